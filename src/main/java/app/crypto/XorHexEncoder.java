package app.crypto;

import app.priretro.ByteCipher;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a value before it leaves the app (AppInfoPlugin's OAID): its UTF-8 bytes XORed with the
 * encoder's repeating key (ByteCipher.xorWithRepeatingKey), written as lower-case hex. The key's
 * value is not in the tree: until it is set, KEY stays empty and encode gives "" so the value is
 * never sent as stored.
 */
public final class XorHexEncoder {

    /** The encoder's key (not in the tree). */
    private static final byte[] KEY = new byte[0];

    private static final XorHexEncoder INSTANCE = new XorHexEncoder();

    private XorHexEncoder() {
    }

    public static XorHexEncoder getInstance() {
        return INSTANCE;
    }

    /** The XOR-then-hex form of value; "" for null/empty value or while there is no key. */
    public String encode(String value) {
        if (value == null || value.isEmpty() || KEY.length == 0) {
            return "";
        }
        byte[] bytes = ByteCipher.xorWithRepeatingKey(0, value.getBytes(StandardCharsets.UTF_8), KEY);
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
