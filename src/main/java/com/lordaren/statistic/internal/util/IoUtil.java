/*
 * Offers an MD5 digest helper that returns an empty array instead of null, and a close helper that
 * swallows IOException and reports whether closing succeeded.
 */
package com.lordaren.statistic.internal.util;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IoUtil {
    /**
     * __md5 转换
     *
     * @param input
     * @return
     */
    public static byte[] md5(final byte[] input) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            // An empty array stands for an unavailable algorithm, which getSignatureHash then
            // hex-encodes to "".
            return new byte[0];
        }
        if (messageDigest == null) {
            return new byte[0];
        }
        byte[] ret = messageDigest.digest(input);
        return ret == null ? new byte[0] : ret;
    }

    /**
     * __安静关闭
     *
     * @param cloesable
     * @return
     */
    public static boolean closeQuietly(final Closeable cloesable) {
        // false means nothing was closed: null input or a close that threw IOException.
        if (cloesable == null) return false;
        try {
            cloesable.close();
            return true;
        } catch (final IOException e) {
            // Ignore exception
        }
        return false;
    }
}
