/*
 * Wraps AES in CBC mode with PKCS5 padding to encrypt and decrypt strings or byte arrays with a
 * key and IV given by the caller. It also loads a default key and IV string from NativeCrypto when
 * the class loads. Each method first lets SwordProxy supply the result when
 * SwordSwitches.switches4 is set, and falls through to javax.crypto only when the proxy reports it
 * unsupported. The decrypt methods catch failures and return null, while the encrypt methods let
 * exceptions reach the caller.
 */
package crypto2;

import com.zaltatro.common.player.kugouplayer.NativeCrypto;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Set once by the static block from the loaded bytes using the platform default charset; it
     * stays an empty string when the native lookup yields null or no bytes.
     */
    public static String defaultKey;
    public static String defaultIv;

    static {
        byte[] keyBytes = NativeCrypto.loadBytes(859335521, "null".getBytes());
        byte[] ivBytes = NativeCrypto.loadBytes(859335009, "null".getBytes());
        if (keyBytes == null || keyBytes.length == 0) {
            defaultKey = "";
        } else {
            defaultKey = new String(keyBytes);
        }
        if (ivBytes == null || ivBytes.length == 0) {
            defaultIv = "";
        } else {
            defaultIv = new String(ivBytes);
        }
    }

    public static String decryptToString(byte[] data, String charset, String key, String iv) throws Exception {
        // When the switch holder is non-null, all arguments and a fixed long constant go to
        // SwordProxy, and a result flagged isSupported replaces the local decryption entirely.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(data, charset, key, iv, null, 322320115890213L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // Key bytes are taken as ASCII here, while the other three methods use the platform
            // default charset. AES needs 16, 24 or 32 bytes, so a 16-character ASCII key selects
            // AES-128, and any other length makes init throw, which the catch below turns into
            // null.
            byte[] keyBytes = key.getBytes("ASCII");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE, and CBC needs a 16-byte IV. doFinal also fails if the
            // data length is not a multiple of 16 or if the padding does not check out, as happens
            // with a wrong key.
            cipher.init(2, keySpec, new IvParameterSpec(iv.getBytes()));
            byte[] decrypt = cipher.doFinal(data);
            return new String(decrypt, charset);
        } catch (Exception e) {
            // Any failure, whether from the key, the IV, the data or the charset name, is printed,
            // and the method returns null despite its throws clause.
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptBytes(byte[] data, String key, String iv) throws Exception {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(data, key, iv, null, 322315820922916L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        try {
            byte[] secretKey = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(secretKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, keySpec, new IvParameterSpec(iv.getBytes()));
            // Returns the raw plaintext bytes; the caller chooses how to decode them.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encryptString(String data, String charset, String key, String iv) throws Exception {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(data, charset, key, iv, null, 322307230988322L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        byte[] bytes = key.getBytes();
        SecretKeySpec key2 = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE. PKCS5 padding always adds 1 to 16 bytes, so a 20-byte
        // input gives 32 bytes, and an input of exactly 16 bytes also gives 32.
        cipher.init(1, key2, new IvParameterSpec(iv.getBytes()));
        // There is no catch here, so a bad key or IV length or an unknown charset name reaches the
        // caller as an exception.
        byte[] encrypted = cipher.doFinal(data.getBytes(charset));
        return encrypted;
    }

    public static byte[] encryptBytes(byte[] data, String key, String iv) throws Exception {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(data, key, iv, null, 322311525955619L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        byte[] bytes = key.getBytes();
        SecretKeySpec key2 = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(1, key2, new IvParameterSpec(iv.getBytes()));
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }
}
