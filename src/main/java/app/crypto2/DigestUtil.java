/*
 * Null input is hashed as an empty array, so it returns the digest of no bytes instead of failing.
 */
package app.crypto2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest SignUtil2 signs request parameters with, as 32 lowercase hex digits.
 */
public class DigestUtil {

    public String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking each nibble with 0xf undoes the sign extension, so byte -1 writes "ff",
                // high nibble first.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
