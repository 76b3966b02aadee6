/*
 * Computes MD5 digests of files or byte arrays and returns them as uppercase hex strings. fileMd5
 * opens the file and streams it through computeStreamMd5 in 8 KB chunks, while md5Hex hashes an
 * in-memory array in a single update. Both paths end in toHex. fileMd5 returns null when the file
 * can't be opened, read or hashed.
 */
package talvarix.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 用来做文件的md5, 字节数组的md5计算
 */
@SdkMark(code = 58)
public final class Md5Util {
    /**
     * These digits are lowercase, but toHex uppercases its whole result at the end.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    static {
        SdkLoadIndicator_58.trigger();
    }

    private static String computeFileMd5(File f) {
        FileInputStream is;
        try {
            is = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            return null;
        }

        return computeStreamMd5(is);
    }

    private static String computeStreamMd5(InputStream is) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // Stops as soon as read returns 0 or -1; each chunk of n bytes is fed to the digest.
            while ((n = is.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block closes the stream on success and on failure alike, so
            // computeFileMd5 hands ownership of the stream to this method.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String fileMd5(String path) {
        if (null == path) {
            return null;
        }

        File f = new File(path);
        return computeFileMd5(f);
    }

    public static String md5Hex(byte[] bs) {
        return toHex(md5Digest(bs));
    }

    /**
     * MD5的摘要算法
     */
    private static byte[] md5Digest(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            return md5.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String toHex(byte[] bs) {
        StringBuilder sb = new StringBuilder(bs.length * 3);
        for (byte b : bs) {
            // Masking with 0xff turns a negative byte into the range 0..255; for example, byte -1
            // becomes 255 and is written as "ff".
            int bi = b & 0xff;
            sb.append(HEX_DIGITS[bi >> 4]);
            sb.append(HEX_DIGITS[bi & 0x0f]);
        }

        // The result is uppercase; for example, bytes {0x0a, 0xff} give "0AFF".
        return sb.toString().toUpperCase();
    }
}
