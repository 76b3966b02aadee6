/*
 * Transforms a file by XORing its bytes with an RC4 keystream derived from a hex key, then reports
 * the SHA-1 of the result. transformFile reads the whole input into memory, decodes the key with
 * hexToBytes, generates 8192 keystream bytes with rc4Keystream and applies them through
 * xorWithRepeatingKey. Because XOR undoes itself, the same call with the same key restores the
 * original bytes.
 */
package app.priretro;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class ByteCipher {

    /**
     * Lowercase hex, two digits per digest byte, so always 40 characters.
     */
    public static String sha1Hex(byte[] input) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] dig = md.digest(input);
        StringBuilder sb = new StringBuilder();
        for (byte b : dig) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public static byte[] xorTransform(int startOffset, byte[] input, byte[] key) {
        return xorWithRepeatingKey(startOffset, input, key);
    }

    /** XOR 算法：适用于加密/解密。 */
    public static byte[] xorWithRepeatingKey(int startOffset,byte[] inputData, byte[] keyBlock) {
        int keyLen = keyBlock.length;
        // startOffset selects where in the key to begin: byte i uses key[(startOffset + i) %
        // keyLen], so the key repeats for longer input. An empty key throws ArithmeticException
        // here.
        int keyStart = startOffset % keyLen;
        byte[] result = new byte[inputData.length];

        for (int i = 0; i < inputData.length; i++) {
            int keyIndex = (keyStart + i) % keyLen;
            result[i] = (byte) (inputData[i] ^ (keyBlock[keyIndex] & 0xFF));
        }

        return result;
    }

    /** HEX 转字节数组 */
    public static byte[] hexToBytes(String key) {
        int len = key.length();
        // Two hex characters make one byte, high nibble first, so "0aff" gives 0x0a and 0xff; an
        // odd length throws when reading the missing second character.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(key.charAt(i), 16) << 4)
                            + Character.digit(key.charAt(i + 1), 16));
        }
        return data;
    }

    /** RC4 密钥流生成器 */
    public static byte[] rc4Keystream(byte[] key, int outputLength) {
        byte[] output = new byte[outputLength];
        // State is rebuilt on each call, so the same key always yields the same stream.
        byte[] S = new byte[256];
        for (int i = 0; i < 256; i++) S[i] = (byte) i;

        int j = 0;
        // Key scheduling: each S[i] is swapped with S[j], where j accumulates S[i] and the key
        // byte, cycling through the key.
        for (int i = 0; i < 256; i++) {
            int swapIndex = i % key.length;
            int keyVal = S[i] & 0xFF;
            j = (j + keyVal + (key[swapIndex] & 0xFF)) % 256;
            byte tmp = S[i];
            S[i] = S[j];
            S[j] = tmp;
        }

        int i = 0;
        j = 0;
        for (int k = 0; k < outputLength; k++) {
            i = (i + 1) % 256;
            byte tmp = S[i];
            j = (j + (tmp & 0xFF)) % 256;
            S[i] = S[j];
            S[j] = tmp;
            // After the swap, S[j] holds the old S[i], so t is the sum of the two swapped entries
            // modulo 256.
            int t = ((S[i] & 0xFF) + (tmp & 0xFF)) & 0xFF;
            output[k] = S[t];
        }
        return output;
    }



    /**
     * Transforms the content of a file using XOR encryption with RC4 keystream.
     * The transformed content is then written to another output file.
     * @param inputPath 输入文件路径
     * @param outputPath 输出文件路径
     * @param key 密钥
     * @return SHA-1哈希值
     * @throws Exception 处理过程中的异常
     */
    public static String transformFile(String inputPath, String outputPath, String key) throws Exception {
        byte[] input;
        try (FileInputStream fis = new FileInputStream(inputPath);
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            input = baos.toByteArray();
        }

        byte[] keyBytes = hexToBytes(key);
        // Only 8192 keystream bytes are made, so input bytes beyond that reuse the keystream from
        // its start.
        byte[] keystream = rc4Keystream(keyBytes, 8192);
        byte[] output = xorTransform(0,input, keystream);

        try (FileOutputStream fos = new FileOutputStream(outputPath)) {
            fos.write(output);
        }

        // The hash is of the transformed bytes written to outputPath, not of the input.
        String sha1 = sha1Hex(output);
        System.out.println("path:" + outputPath + ", sha1:" + sha1 + ", err:");
        return sha1;
    }
}
