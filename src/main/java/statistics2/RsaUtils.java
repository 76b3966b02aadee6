/*
 * Encrypts a short string with a fixed RSA public key and returns the ciphertext as hex. On any
 * error it falls back to "orig:" plus the plain text. The key is parsed from Base64 on first use
 * and cached in a static field. Encryption uses raw RSA with no padding over a single zero-filled
 * block.
 */
package statistics2;

import android.util.Base64;

import com.zaltatro.common.utils.Md5Hasher;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    private static RSAPublicKey publicKey = null;

    public static String encrypt(String text) {
        try {
            // Zero-padded into a single 128-byte RSA block
            byte[] block = new byte[128];
            // The text bytes use the platform default charset. Input longer than 128 bytes
            // overflows the block and throws, so it gets the "orig:" fallback.
            System.arraycopy(text.getBytes(), 0, block, 0, text.getBytes().length);
            return Md5Hasher.toHexString(rsaEncrypt(getPublicKey(), block)).replace(" ", "").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "orig:" + text;
        }
    }

    private static byte[] rsaEncrypt(RSAPublicKey key, byte[] data) throws Exception {
        if (key == null) {
            throw new Exception("publicKey is Null");
        }
        Cipher instance = Cipher.getInstance("RSA/ECB/NOPADDING");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, key);
        return instance.doFinal(data);
    }

    private static RSAPublicKey getPublicKey() {
        if (publicKey == null) {
            // If parsing fails the field stays null, so parsing is retried on the next call and
            // rsaEncrypt throws for this one.
            publicKey = parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDVF8yGd5xv+kULHMQRKVrH4WYBpXkUiuGlQ27UFlyAOVhjVbEH3GRXwTsp87kZusGdz3cNlO2RNRAjxX6jogd3euSfNC1v1qL7MoU3Rf7PAWP2aSPBNp3tiPNTmj2UQWCYNZdChlcyEVqUFfznfYG9Pw/yzJ1LOAIPz9mU6VFsjwIDAQAB");
        }
        return publicKey;
    }

    private static RSAPublicKey parsePublicKey(String encodedKey) {
        try {
            // Flag 2 is Base64.NO_WRAP.
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encodedKey, 2)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
