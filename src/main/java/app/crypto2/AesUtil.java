/*
 * AES/CBC encryption and decryption with a string key, plus variants that build the IV from the
 * device IMEI. The IMEI variants call getImeiIv and pass its result to encrypt or decrypt, so data
 * encrypted with encryptWithImei is read back with decryptWithImei on a device reporting the same
 * IMEI. An empty key makes both directions pass the data through. Cryptographic failures are
 * printed and yield null.
 */
package app.crypto2;

import android.text.TextUtils;

import app.core.Logger2;

import app.core.ImeiReader;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * Uses the key's UTF-8 bytes as they are, so they must be 16, 24 or 32 bytes long or init
     * throws and null is returned; iv needs at least 16 bytes, and only its first 16 are used.
     */
    public static String decrypt(String aesKey, byte[] data, byte[] iv) {
        // With no key the data is taken as already plain and only decoded from UTF-8.
        if (TextUtils.isEmpty(aesKey)) {
            Logger2.debug("BLUE", "empty aesKey is AesToll.encryptWithImeiIv");
            String newData = null;
            try {
                newData = new String(data, "UTF-8");
                return newData;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return newData;
            }
        }
        String newData2 = null;
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv, 0, 16);
            // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or IV usually surfaces as
            // BadPaddingException from doFinal and ends in the catch below.
            cipher.init(2, key, ivSpec);
            byte[] newData3 = cipher.doFinal(data);
            newData2 = new String(newData3, "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return newData2;
    }

    public static String decryptWithImei(String aesKey, byte[] data) {
        byte[] iv = getImeiIv();
        return decrypt(aesKey, data, iv);
    }

    /**
     * Returns the same array unchanged when the key is empty, the ciphertext on success, and null
     * if any of the listed exceptions is caught.
     */
    public static byte[] encrypt(String aesKey, byte[] data, byte[] iv) {
        if (TextUtils.isEmpty(aesKey)) {
            Logger2.debug("BLUE", "empty aesKey is AesToll.encryptWithImeiIv");
            return data;
        }
        byte[] newData = null;
        try {
            // The key bytes are zero-padded or truncated to exactly 32 bytes, giving AES-256 for
            // any non-empty key; for example "abc" becomes 3 key bytes followed by 29 zeros.
            byte[] key2 = Arrays.copyOf(aesKey.getBytes("UTF-8"), 32);
            SecretKeySpec key = new SecretKeySpec(key2, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv, 0, 16);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key, ivSpec);
            newData = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (InvalidKeyException e3) {
            e3.printStackTrace();
        } catch (IllegalBlockSizeException e4) {
            e4.printStackTrace();
        } catch (BadPaddingException e5) {
            e5.printStackTrace();
        } catch (InvalidAlgorithmParameterException e6) {
            e6.printStackTrace();
        } catch (UnsupportedEncodingException e7) {
            e7.printStackTrace();
        }
        return newData;
    }

    public static byte[] encryptWithImei(String aesKey, byte[] data) {
        byte[] iv = getImeiIv();
        return encrypt(aesKey, data, iv);
    }

    /**
     * Fits the IMEI's UTF-8 bytes to the 16 bytes the ciphers read: a 15-digit IMEI gives 15 bytes
     * plus one zero, while a longer value is returned whole and the IvParameterSpec calls use only
     * its first 16 bytes.
     */
    public static byte[] getImeiIv() {
        String imei = ImeiReader.getImei();
        byte[] iv = null;
        try {
            iv = imei.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding failed, and falls back to 16 zero bytes so the ciphers
        // still get a full-length IV.
        if (iv == null) {
            return new byte[16];
        }
        if (iv.length < 16) {
            // pad short values with zeros up to the 16-byte IV size
            byte[] newIv = new byte[16];
            System.arraycopy(iv, 0, newIv, 0, iv.length);
            return newIv;
        }
        return iv;
    }
}
