/*
 * Thin wrapper: encrypt hands encryption to RsaEncryptor and encoding to SignUtils.encode, and
 * generateKey delegates to SignUtils.
 */
package app.account3;

import app.security.RsaEncryptor;

/**
 * 用服务端公钥（Base64 的 X.509 公钥）加密请求里的密钥与时间等内容，密文以十六进制传输；加密失败时为空串
 */
public class AesCipher {

    public static String encrypt(String text, String publicKey) {
        // Null text or key returns an empty string without encrypting.
        if (text == null || publicKey == null) {
            return "";
        }
        return SignUtils.encode(RsaEncryptor.rsaEncrypt(text, publicKey));
    }

    /**
     * 每次请求用的随机密钥
     */
    public static String generateKey() {
        return SignUtils.generateKey();
    }
}
