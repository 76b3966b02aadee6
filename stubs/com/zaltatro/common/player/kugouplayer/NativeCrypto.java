// Stand-in for the player library's native security module (JNI in the player's .so, which no registry serves): it holds
// no keys and no cipher. A key asked for by its id answers an empty array, encrypting, signing and decrypting answer null,
// and the data-collect cipher engine can't be made (its constructor throws, which IxvaNexCypher takes as no engine).
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

public class NativeCrypto {

    /** The text and the one-time key of an encrypted report. */
    public static class CryptoResult {
        public byte[] data;
        public byte[] key;
    }

    /** The data-collect SDK's cipher engine. */
    public static class Engine {
        public Engine(Context context) {
            throw new IllegalStateException("no native crypto library");
        }

        public void setPlatformName(String name) {
        }

        public byte[] encrypt(byte[] source) {
            return null;
        }

        public void storeData(String data) {
        }

        public String getCipherKey(String arg) {
            return null;
        }

        public String getCipherVersion(String arg) {
            return null;
        }

        public String getCipherType(String arg) {
            return null;
        }

        public String genClientEncodeBase64(String text) {
            return null;
        }

        public boolean isAvailable(String arg) {
            return false;
        }
    }

    public static byte[] y(int id, byte[] fallback) {
        return new byte[0];
    }

    public static byte[] loadBytes(int id, byte[] fallback) {
        return new byte[0];
    }

    public static byte[] deriveBytes(int id, byte[] fallback) {
        return new byte[0];
    }

    public static byte[] process(int id, byte[] fallback) {
        return new byte[0];
    }

    public static byte[] decrypt(int id, byte[] fallback) {
        return new byte[0];
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return null;
    }

    public static byte[] crypt(int mode, byte[] data) {
        return null;
    }

    public static String encrypt(byte[] data) {
        return null;
    }

    public static CryptoResult encryptWithKey(byte[] data) {
        return null;
    }
}
