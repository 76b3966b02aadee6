package com.xingin.xhssharesdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for XhsShareSdkTools of the Xiaohongshu share SDK (not served by any registry): the two
 * helpers the app calls, a file delete and an MD5 hex digest.
 */
public final class XhsShareSdkTools {

    private XhsShareSdkTools() {
    }

    /**
     * Deletes a file, or a directory with everything under it. With keepRoot true a directory is
     * emptied but kept. Returns whether everything asked for is gone.
     */
    public static boolean deleteFile(File file, boolean keepRoot) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteFile(child, false);
                }
            }
            if (keepRoot) {
                return ok;
            }
        }
        return file.delete() && ok;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of text; "" for null or when no MD5 is available. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
