/*
 * Scrambles strings by XORing their UTF-8 bytes with a fixed key. xorEncode and xorDecode run the
 * same loop, so applying one after the other restores the bytes. urlEncodeXor URL-encodes its
 * input before scrambling. Each method returns null for null input.
 */
package talvarix.internal;

import java.net.URLEncoder;
import java.nio.charset.Charset;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class XorCodec {
    private static byte[] xorKey;
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    public static String xorEncode(String input) {
        if (input == null) {
            return null;
        }
        byte[] inputBytes = input.getBytes(utf8Charset);
        // Each byte is XORed with every key byte in turn. That equals a single XOR with the XOR of
        // all key bytes.
        for (int i = 0; i < inputBytes.length; i++) {
            byte[] bArr = xorKey;
            int length = bArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                inputBytes[i] = (byte) (inputBytes[i] ^ bArr[i2]);
            }
        }
        return new String(inputBytes);
    }

    public static String xorDecode(String encoded) {
        if (encoded == null) {
            return null;
        }
        byte[] encodedBytes = encoded.getBytes(utf8Charset);
        for (int i = 0; i < encodedBytes.length; i++) {
            byte[] bArr = xorKey;
            int length = bArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                encodedBytes[i] = (byte) (encodedBytes[i] ^ bArr[i2]);
            }
        }
        return new String(encodedBytes);
    }

    static {
        SdkLoadIndicator_58.trigger();
        // Assigned during class initialization, so the key is in place before any static method
        // runs despite this block's position.
        xorKey = "T#$".getBytes(utf8Charset);
    }

    public static String urlEncodeXor(String data) {
        if (data == null) {
            return null;
        }
        try {
            data = URLEncoder.encode(data, "utf-8");
            byte[] dataBytes = data.getBytes(utf8Charset);
            for (int i = 0; i < dataBytes.length; i++) {
                byte[] bArr = xorKey;
                int length = bArr.length;
                for (int i2 = 0; i2 < length; i2++) {
                    dataBytes[i] = (byte) (dataBytes[i] ^ bArr[i2]);
                }
            }
            return new String(dataBytes);
        } catch (Exception unused) {
            return data;
        }
    }
}
