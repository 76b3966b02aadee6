/*
 * Encrypts a string with an RSA public key given as Base64 text. loadPublicKey decodes and parses
 * the key as X.509, and rsaEncrypt then encrypts the string's bytes in one PKCS#1-padded block.
 */
package app.security;

import android.util.Base64;

import com.zaltatro.common.utils.DebugLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

  public static byte[] decodeBase64(String base64) {
    return Base64.decode(base64, Base64.DEFAULT);
  }

  /**
   * 使用公钥加密
   *
   * @param str 加密明文
   * @param publicKey 公钥
   * @return 加密后的密文
   */
  public static byte[] rsaEncrypt(String str, String publicKey) {
    try {
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      byte[] data = str.getBytes();
      PublicKey pubKey = loadPublicKey(publicKey);
      cipher.init(Cipher.ENCRYPT_MODE, pubKey);
      // A single doFinal accepts at most the key size minus 11 bytes, for example 245 bytes for a
      // 2048-bit key; longer input throws into the catch.
      byte[] result = cipher.doFinal(data);
      return result;
    } catch (Exception e) {
      // Any failure, from a malformed key to oversized input, is reported, and the method then
      // returns null instead of throwing.
      DebugLog.reportException(e);
    }
    return null;
  }

  public static PublicKey loadPublicKey(String base64PubKey) throws Exception {
    byte[] data = decodeBase64(base64PubKey);
    X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
    KeyFactory factory = KeyFactory.getInstance("RSA");
    return factory.generatePublic(spec);
  }
}
