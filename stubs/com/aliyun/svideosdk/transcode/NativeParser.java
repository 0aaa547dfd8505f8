/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): reads a video's facts
 * from its MP4 boxes. getValue(key) gives them as decimal strings: 3 the duration in µs (mvhd's
 * duration over its timescale), 6 and 7 the video track's stored width and height, 14 its
 * clockwise rotation in degrees (from tkhd's matrix). A key that is not known, or a file that
 * cannot be read, gives null.
 */
package com.aliyun.svideosdk.transcode;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class NativeParser {
    private static final int DURATION = 3, WIDTH = 6, HEIGHT = 7, ROTATION = 14;

    private final Map<Integer, String> values = new HashMap<>();
    /** What the track being read has shown so far: its handler ("vide" for video) and tkhd facts. */
    private String handler;
    private int width, height, rotation;

    public void init(String path) {
        values.clear();
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            readBoxes(file, 0, file.length());
        } catch (IOException | RuntimeException e) {
            values.clear();
        }
    }

    public String getValue(int key) {
        return values.get(key);
    }

    private void readBoxes(RandomAccessFile file, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            file.seek(pos);
            long size = file.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            file.readFully(type);
            long body = pos + 8;
            if (size == 1) {
                size = file.readLong();
                body += 8;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < body - pos) {
                return;
            }
            switch (new String(type, StandardCharsets.US_ASCII)) {
                case "moov":
                case "mdia":
                    readBoxes(file, body, pos + size);
                    break;
                case "trak":
                    handler = null;
                    readBoxes(file, body, pos + size);
                    if ("vide".equals(handler) && !values.containsKey(WIDTH)) {
                        values.put(WIDTH, String.valueOf(width));
                        values.put(HEIGHT, String.valueOf(height));
                        values.put(ROTATION, String.valueOf(rotation));
                    }
                    break;
                case "mvhd":
                    boolean longTimes = file.readInt() >>> 24 == 1;
                    file.skipBytes(longTimes ? 16 : 8);
                    long timescale = file.readInt() & 0xFFFFFFFFL;
                    long duration = longTimes ? file.readLong() : file.readInt() & 0xFFFFFFFFL;
                    values.put(DURATION, String.valueOf(duration * 1000000 / timescale));
                    break;
                case "tkhd":
                    // version, times, ids and duration, then 16 bytes to the matrix {a b u c d v x y w}
                    file.skipBytes((file.readInt() >>> 24 == 1 ? 32 : 20) + 16);
                    int a = file.readInt(), b = file.readInt();
                    file.skipBytes(28);
                    width = file.readInt() >>> 16;
                    height = file.readInt() >>> 16;
                    rotation = (int) ((Math.round(Math.toDegrees(Math.atan2(b, a))) + 360) % 360);
                    break;
                case "hdlr":
                    file.skipBytes(8);
                    file.readFully(type);
                    handler = new String(type, StandardCharsets.US_ASCII);
                    break;
                default:
                    break;
            }
            pos += size;
        }
    }
}
