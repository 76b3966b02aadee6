package com.zaltatro.shortvideo.media.utils;

import com.zaltatro.common.utils.Md5Hasher;

import java.io.File;

/**
 * MD5 helpers of the short-video module: the hex MD5 of a string, or of a file's content.
 */
public class MD5Utils {

    public static String getMd5(String text) {
        return Md5Hasher.getMd5(text);
    }

    /** The hex MD5 of the file's bytes (null when it cannot be read). */
    public static String getMd5(File file) {
        return Md5Hasher.getFileMd5(file);
    }
}
