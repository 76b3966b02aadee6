/*
 * Encrypts and decrypts byte arrays with a block cipher over 32-bit words. encrypt and decrypt use
 * a built-in key when given null and pass the work to encryptBlock and decryptBlock. Those methods
 * shorten long keys with MD5, pack data and key into little-endian int arrays, run the mixing
 * rounds and unpack the result. The ciphertext keeps the plain length in its last word, and
 * decryptBlock checks that length before trimming its output to it.
 */
package talvarix.internal;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * XXTEA-style block cipher working on little-endian 32-bit words.
 */
@SdkMark(code = 58)
public final class TeaCipher {
    static {
        SdkLoadIndicator_58.trigger();
    }

    // Packs bytes little-endian into words; a trailing partial word goes into the next slot.
    private static void bytesToInts(byte[] data, int[] v) {
        int count = data.length >> 2;
        int index = 0;
        int pos = 0;
        for (; index < count; index++) {
            v[index] = data[pos] & 0xff | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16
                    | (data[pos + 3] & 0xff) << 24;
            pos += 4;
        }
        // For 6 bytes the loop fills v[0], and bytes 4 and 5 land in the low 16 bits of v[1], so v
        // needs a slot for every started word.
        if (pos < data.length) {
            v[index] = data[pos] & 0xff;
            for (int p = pos + 1, shift = 8; p < data.length; p++, shift += 8)
                v[index] |= (data[p] & 0xff) << shift;
        }
    }

    // Unpacks at most n words into data, filling a trailing partial word if room is left.
    private static void intsToBytes(int[] v, int n, byte[] data) {
        int count;
        // count is the smaller of n and the number of whole words that fit in data. For 6 bytes
        // and n = 2 it is 1, and the step below then writes the low two bytes of v[1].
        if (data.length >> 2 > n)
            count = n;
        else
            count = data.length >> 2;
        int index;
        int pos = 0;
        for (index = 0; index < count; index++) {
            int word = v[index];
            data[pos] = (byte) (word & 0xff);
            data[pos + 1] = (byte) (word >>> 8 & 0xff);
            data[pos + 2] = (byte) (word >>> 16 & 0xff);
            data[pos + 3] = (byte) (word >>> 24 & 0xff);
            pos += 4;
        }
        if (n > count && pos < data.length) {
            data[pos] = (byte) (v[index] & 0xff);
            for (int p = pos + 1, shift = 8; shift <= 24 && p < data.length; shift += 8, p++)
                data[p] = (byte) (v[index] >>> shift & 0xff);
        }
    }

    private static byte[] defaultKey() {
        try {
            return "DEFAULT_KEY_PLACEHOLDER".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Keys longer than 16 bytes are reduced to their MD5 digest.
    private static byte[] md5Key(byte[] key) {
        byte[] k = key;
        // Keys of 16 bytes or fewer pass through unchanged. If MD5 is unavailable the key becomes
        // null, and the block methods then return data unchanged.
        if (key != null && key.length > 16)
            try {
                MessageDigest encrypt = MessageDigest.getInstance("MD5");
                encrypt.update(key);
                k = encrypt.digest();
            } catch (NoSuchAlgorithmException e) {
                k = null;
            }
        return k;
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] k = key;
        // If defaultKey also gives null, encryptBlock returns the data as it was passed in.
        if (k == null)
            k = defaultKey();
        return encryptBlock(data, k);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] k = key;
        if (k == null)
            k = defaultKey();
        return decryptBlock(data, k);
    }

    @Deprecated
    private static byte[] encryptBlock(byte[] data, byte[] key) {
        byte[] k = md5Key(key);
        if (data == null || k == null)
            return data;
        if (data.length == 0)
            return data;
        // One extra word holds the length, and one more is added for a partial word. For example,
        // 5 bytes give 1 + 2 = 3 words, and 8 bytes give 2 + 1 = 3 words.
        int length = data.length % 4 != 0 ? (data.length >>> 2) + 2 : (data.length >>> 2) + 1;
        int[] v = new int[length];
        bytesToInts(data, v);
        // the last word carries the plain length
        v[length - 1] = data.length;
        // md5Key leaves at most 16 bytes and n is raised to at least 4, so n is always 4. Shorter
        // keys are zero-padded in ik.
        int n = k.length % 4 == 0 ? k.length >>> 2 : (k.length >>> 2) + 1;
        if (n < 4)
            n = 4;
        int[] ik = new int[n];
        for (int i = 0; i < n; i++)
            ik[i] = 0;
        bytesToInts(k, ik);
        int sum = 0;
        int y;
        int z = v[length - 1];
        int delta = -1640531527;
        // The round count is 52 / length + 6, so length 3 gives 23 rounds. Inside the loop, sum -=
        // ~delta + 1 is sum += delta in two's complement.
        for (int n2 = 52 / length + 6; n2-- > 0;) {
            sum -= ~delta + 1;
            // e changes with sum each round and, XORed with j & 3, picks one of ik's four words.
            int e = sum >>> 2 & 0x3;
            int j;
            for (j = 0; j < length - 1; j++) {
                y = v[j + 1];
                z = v[j] = v[j] + ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (ik[j & 0x3 ^ e] ^ z));
            }
            y = v[0];
            // The last word takes v[0] as its neighbour, so the mixing wraps around the array.
            z = v[length - 1] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y)
                    + (ik[j & 0x3 ^ e] ^ z);
        }
        // The output is length * 4 bytes, at least 8 and a multiple of four.
        byte[] result = new byte[length << 2];
        intsToBytes(v, length, result);
        return result;
    }

    @Deprecated
    private static byte[] decryptBlock(byte[] data, byte[] skey) {
        byte[] k = md5Key(skey);
        if (data == null || k == null)
            return data;
        if (data.length == 0)
            return data;
        // encryptBlock only produces lengths that are multiples of 4 and at least 8, so any other
        // length returns null.
        if (data.length % 4 != 0 || data.length < 8)
            return null;
        int n = k.length % 4 == 0 ? k.length >>> 2 : (k.length >>> 2) + 1;
        int length = data.length >>> 2;
        int[] v = new int[length];
        bytesToInts(data, v);
        if (n < 4)
            n = 4;
        int[] ik = new int[n];
        for (int i = 0; i < n; i++)
            ik[i] = 0;
        bytesToInts(k, ik);
        // sum starts at its final encryption value, rounds times delta with the same wrapping. The
        // loop walks sum back to 0 and undoes the rounds in reverse, with j running downward.
        int sum = (52 / length + 6) * -1640531527;
        int z;
        int y = v[0];
        for (int delta = -1640531527; sum != 0; sum -= delta) {
            int e = sum >>> 2 & 0x3;
            int j;
            for (j = length - 1; j > 0; j--) {
                z = v[j - 1];
                y = v[j] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y)
                        + (ik[j & 0x3 ^ e] ^ z);
            }
            z = v[length - 1];
            y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y)
                    + (ik[j & 0x3 ^ e] ^ z);
        }
        // The last word gives the plain length, which must fit in the other words. For example, 12
        // ciphertext bytes allow at most 8, and any length outside that range returns null.
        n = v[length - 1];
        if (n >= 0 && n <= (length - 1) << 2) {
            byte[] result = new byte[n];
            // Only length - 1 words are copied, so the stored length word never appears in the
            // result.
            intsToBytes(v, length - 1, result);
            return result;
        } else
            return null;
    }
}
