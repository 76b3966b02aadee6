/*
 * Encrypts and decrypts strings with DES/CBC/PKCS5Padding under three fixed key and IV pairs
 * (avatar, VIP, PAY) and converts bytes to and from hex. The static initializer fills all six
 * arrays from NativeCrypto.deriveBytes before any method runs. Encryption turns UTF-8 text into an
 * uppercase hex string. Decryption reverses that, so its input must be the hex form that
 * encryption produced. getAA, getBB and encryptString call native code only when NativeKeyLoader
 * reports it loaded, and return an empty string otherwise.
 */
package com.zaltatro.framework.player;

import com.zaltatro.common.player.kugouplayer.NativeCrypto;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NativeKeyLoader;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KGKey {
    private static byte[] mAvatarIv;
    private static byte[] mAvatarKey;
    private static byte[] mPAYIv;
    private static byte[] mPAYKey;
    private static byte[] mVIPIv;
    private static byte[] mVIPKey;

    /**
     * Each byte is masked to 0..255 and left-padded to two digits, so the output is twice the
     * input length. For example, {0x0A, (byte)0xFF} gives "0a" and "ff", which become "0AFF". Null
     * input returns null.
     */
    public static String byteToHexString(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bArr) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() < 2) {
                hexString = "0" + hexString;
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String decryptAvatarInJava(String str) {
        return decrypt(str, mAvatarIv, mAvatarKey);
    }

    public static String decryptPAY(String str) {
        return decrypt(str, mPAYIv, mPAYKey);
    }

    public static String decryptVIP(String str) {
        return decrypt(str, mVIPIv, mVIPKey);
    }

    public static String encryptPAY(String str) {
        return encrypt(str, mPAYIv, mPAYKey);
    }

    public static String encryptVIP(String str) {
        return encrypt(str, mVIPIv, mVIPKey);
    }

    /**
     * Any Throwable from the native call, including a link error, is turned into an empty string.
     */
    public static String getAA(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        if (NativeKeyLoader.isLoaded()) {
            try {
                return getA(str, str2, str3, str4, str5, str6, str7, str8);
            } catch (Throwable unused) {
                return "";
            }
        } else {
            return "";
        }
    }

    public static String getBB(String str, String str2, String str3, String str4, String str5, String str6) {
        if (NativeKeyLoader.isLoaded()) {
            try {
                return getB(str, str2, str3, str4, str5, str6);
            } catch (Throwable unused) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Expects an even-length hex string. An odd trailing digit is dropped because length/2 rounds
     * down, so "0AF" yields the single byte 0x0A. A pair such as "FF" parses to 255 and the cast
     * wraps it to -1, which byteToHexString's masking undoes. A non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexStringTobyte(String str) {
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < bArr.length; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) Integer.parseInt(str.substring(i2, i2 + 2), 16);
        }
        return bArr;
    }

    private static native String decryptAvatar(String str);

    private static native String getA(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8);

    private static native String getB(String str, String str2, String str3, String str4, String str5, String str6);

    private static native String native_encryptString(String str);

    static {
        // Runs once at class load, so every encrypt and decrypt call sees these arrays already
        // set. Nothing in this class reassigns them afterwards.
        mAvatarIv = NativeCrypto.deriveBytes(1767992171, "null".getBytes());
        mAvatarKey = NativeCrypto.deriveBytes(1801546603, "null".getBytes());
        mVIPIv = NativeCrypto.deriveBytes(1769368427, "null".getBytes());
        mVIPKey = NativeCrypto.deriveBytes(1802922859, "null".getBytes());
        mPAYIv = NativeCrypto.deriveBytes(1768975211, "null".getBytes());
        mPAYKey = NativeCrypto.deriveBytes(1802529643, "null".getBytes());
    }

    /**
     * Decodes the hex input, then runs the cipher in mode 2 (DECRYPT_MODE) with the given IV and
     * key. The plaintext is built with the platform default charset, which on Android is UTF-8.
     * Any failure, such as malformed hex, bad padding or a wrong-length key, is reported through
     * DebugLog and yields an empty string.
     */
    private static String decrypt(String str, byte[] bArr, byte[] bArr2) {
        try {
            byte[] hexStringTobyte = hexStringTobyte(str);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, "DES");
            Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            instance.init(2, secretKeySpec, ivParameterSpec);
            byte[] doFinal = instance.doFinal(hexStringTobyte);
            return new String(doFinal);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    /**
     * Mode 1 is ENCRYPT_MODE. The text is encoded as UTF-8 before encryption and the ciphertext
     * comes back as uppercase hex. Failures return an empty string without being reported, unlike
     * decrypt.
     */
    private static String encrypt(String str, byte[] bArr, byte[] bArr2) {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, "DES");
            Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            instance.init(1, secretKeySpec, ivParameterSpec);
            return byteToHexString(instance.doFinal(str.getBytes("UTF-8")));
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Unlike getAA and getBB, this wrapper does not catch exceptions from the native call, so they
     * reach the caller.
     */
    public static String encryptString(String str) {
        if (NativeKeyLoader.isLoaded()) {
            return native_encryptString(str);
        }
        return "";
    }
}
