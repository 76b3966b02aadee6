package com.zaltatro.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Whole-file decryption of a stored copy (the database backup): the bytes go through the
 * player's file crypto (com.zaltatro.common.player.fxplayer.Crypto.FileCrypto), which passes them
 * through unchanged while no crypto builder is set.
 */
public class FileCrypto {

    /** True when the file at path is a non-empty readable file. */
    public static boolean canDecrypt(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }

    /**
     * Decrypts srcPath into dstPath (created or overwritten). Returns false, leaving a partial
     * dstPath behind, when reading or writing fails.
     */
    public static boolean decrypt(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        com.zaltatro.common.player.fxplayer.Crypto.FileCrypto crypto =
                new com.zaltatro.common.player.fxplayer.Crypto.FileCrypto();
        try (FileInputStream in = new FileInputStream(srcPath);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int offset = 0;
            int read;
            while ((read = in.read(buffer)) > 0) {
                int length = crypto.decrypt(offset, buffer, read);
                out.write(buffer, 0, length);
                offset += read;
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            crypto.release();
        }
    }
}
