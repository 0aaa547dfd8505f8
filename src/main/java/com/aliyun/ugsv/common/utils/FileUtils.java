/*
 * Small file helpers on java.io: an existence test, a stream copy and a delete.
 */
package com.aliyun.ugsv.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * False for a null or empty path.
     */
    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /**
     * Copies src over dst, creating dst's folder first.
     */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        // An existing folder is fine; only a failed mkdirs stops the copy, before dst is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks; the last read may be short, so only the bytes read are
            // written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static boolean deleteFile(String path) {
        // False for null, for a missing file and for a non-empty folder, which File.delete
        // refuses.
        return path != null && new File(path).delete();
    }
}
