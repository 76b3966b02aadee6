/*
 * Computes MD5 digests as lower-case hex strings from text, byte arrays and files. The text and
 * file methods reduce to md5OfBytes or getFileMd5, and both format the digest through toHexString.
 * Null input, a missing file or any digest error gives "" instead of throwing. The many other
 * public names only forward to these methods.
 */
package com.zaltatro.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * MD5 digests as lower-case hex: of text (UTF-8 unless a charset is given), of bytes and of files.
 * A digest that can't be made (no file, null input) is "".
 */
public class Md5Hasher {

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff makes the byte unsigned, so -1 prints as "ff" and not "ffffffff";
            // %02x pads 10 to "0a", so each byte yields exactly two characters.
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String md5OfBytes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return toHexString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null charset falls back to UTF-8. An unknown charset name throws from Charset.forName,
     * outside md5OfBytes's catch, rather than giving "".
     */
    public static String md5(String text, String charset) {
        if (text == null) {
            return "";
        }
        return md5OfBytes(text.getBytes(Charset.forName(charset == null ? "UTF-8" : charset)));
    }

    public static String md5(String text) {
        return md5(text, "UTF-8");
    }

    /**
     * This name and every other String-taking name through toMd5 give the same UTF-8 digest as
     * md5(text).
     */
    public static String hash(String text) {
        return md5(text);
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    public static String hashOf(String text) {
        return md5(text);
    }

    public static String md5Hex(String text) {
        return md5(text);
    }

    public static String md5OfString(String text) {
        return md5(text);
    }

    public static String toMd5(String text) {
        return md5(text);
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            // The file is digested in 8192-byte chunks, so it is never held in memory all at once;
            // any read error gives "".
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            return toHexString(digest.digest());
        } catch (Exception e) {
            return "";
        } finally {
            FileUtil.closeQuietly(in);
        }
    }

    public static String md5OfFile(File file) {
        return getFileMd5(file);
    }

    public static String computeHash(File file) {
        return getFileMd5(file);
    }

    /**
     * These three instance methods need an object but otherwise match the static md5 overloads.
     */
    public String getMd5WithCharset(String text, String charset) {
        return md5(text, charset);
    }

    public String encode(String text, String charset) {
        return md5(text, charset);
    }

    public String getMD5ofStr(String text) {
        return md5(text);
    }

    // ---- the names callers of HashUtils use ----

    public static String digest(String text) {
        return md5(text);
    }

    public static String digest(String text, String charset) {
        return md5(text, charset);
    }

    public static String hashString(String text) {
        return md5(text);
    }

    public static String md5Of(String text) {
        return md5(text);
    }

    public static String getMd5Hash(String text) {
        return md5(text);
    }

    public static String getSign(String text) {
        return md5(text);
    }

    /**
     * A password as sent: its MD5.
     */
    public static String encrypt(String text) {
        return md5(text);
    }

    /**
     * A bare null argument must be cast to choose between md5(String) and md5(File).
     */
    public static String md5(File file) {
        return getFileMd5(file);
    }

    public static String getFileDigest(File file) {
        return getFileMd5(file);
    }

    public static String fileHash(File file) {
        return getFileMd5(file);
    }

    public static String fileMd5(File file) {
        return getFileMd5(file);
    }

    public static String fileDigest(File file) {
        return getFileMd5(file);
    }

    public static String hashFile(File file) {
        return getFileMd5(file);
    }

    /**
     * This overload of hash takes raw bytes, which are digested without any charset conversion;
     * null gives "".
     */
    public static String hash(byte[] bytes) {
        return md5OfBytes(bytes);
    }
}
