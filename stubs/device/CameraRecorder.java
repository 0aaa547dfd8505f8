/*
 * Stand-in for the phone's camera and microphone (devices, not rebuilt): records one segment at a
 * time into an MP4 file as long as the segment lasted (by SystemClock). Its picture is the one
 * frame of placeholder.mp4 kept beside it, shown for the whole segment; no sound is kept.
 */
package device;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class CameraRecorder {
    private File output;
    private long startedAt;

    /** Starts a segment that goes to the given file. */
    public void start(File file) {
        output = file;
        startedAt = SystemClock.elapsedRealtime();
    }

    public boolean isRecording() {
        return output != null;
    }

    /** Ends the segment: writes its file and returns its length in milliseconds. */
    public long stop() throws IOException {
        long length = SystemClock.elapsedRealtime() - startedAt;
        ByteBuffer mp4 = ByteBuffer.wrap(placeholder());
        setDuration(mp4, 0, mp4.limit(), length, 1000);
        output.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(output)) {
            out.write(mp4.array());
        }
        output = null;
        return length;
    }

    private static byte[] placeholder() throws IOException {
        try (InputStream in = CameraRecorder.class.getResourceAsStream("placeholder.mp4")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    /**
     * Sets the movie's, the track's and the one frame's duration (version 0 boxes, as the
     * placeholder has them) to length ms, each in its own timescale.
     */
    private static void setDuration(ByteBuffer mp4, int from, int to, long length, int timescale) {
        for (int box = from; box < to; box += mp4.getInt(box)) {
            String type = new String(mp4.array(), box + 4, 4);
            switch (type) {
                case "moov": case "trak": case "mdia": case "minf": case "stbl":
                    setDuration(mp4, box + 8, box + mp4.getInt(box), length, timescale);
                    break;
                case "mvhd": case "mdhd":
                    timescale = mp4.getInt(box + 20);
                    mp4.putInt(box + 24, (int) (length * timescale / 1000));
                    break;
                case "tkhd": // in the movie's timescale, which mvhd (before it) set
                    mp4.putInt(box + 28, (int) (length * timescale / 1000));
                    break;
                case "stts": // one entry: one frame
                    mp4.putInt(box + 20, (int) (length * timescale / 1000));
                    break;
                default:
            }
        }
    }
}
