/*
 * Gates an internal-test fast login screen and decrypts Base64 RSA ciphertext with a built-in
 * private key. startInnerTestLogin launches the screen only when isInnerTestEnabled agrees.
 * decryptRsa forwards to the nested RsaDecryptor, which does all the cipher work.
 */
package app.innertest;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.android.innertest.KgInnerTestFastLoginActivity;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class InnerTestLogin {

    public static boolean isInnerTestEnabled() {
        return false;
    }

    /**
     * Returns false with no side effects for a null activity or when the switch is off; since
     * isInnerTestEnabled returns false, this method returns before any screen is started. When
     * isUser is true, the calling activity is finished after the launch so that back navigation
     * does not return to it.
     */
    public static boolean startInnerTestLogin(Activity activity, boolean isUser) {
        if (activity == null || !isInnerTestEnabled()) {
            return false;
        }
        Intent intent = new Intent(activity, KgInnerTestFastLoginActivity.class);
        activity.startActivity(intent);
        if (isUser) {
            activity.finish();
        }
        return true;
    }

    public static String decryptRsa(String rsaString) {
        return RsaDecryptor.decrypt(rsaString);
    }

    private static class RsaDecryptor {
        /**
         * Null or empty input returns "" before any key setup. Any exception during key parsing,
         * decoding or decryption is printed and also gives "", so callers cannot tell a failure
         * from an empty plaintext.
         */
        static String decrypt(String rsaString) {
            if (TextUtils.isEmpty(rsaString)) {
                return "";
            }
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                byte[] keyBytes = Base64.decode("".getBytes(), Base64.DEFAULT);
                PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                byte[] encryptedData = Base64.decode(rsaString, Base64.DEFAULT);
                int dataLenth = encryptedData.length;
                ByteArrayOutputStream byteArrayDeOutputStream = new ByteArrayOutputStream();
                int offset = 0;
                int blockIndex = 0;
                // Ciphertext is decrypted in 128-byte blocks, each with its own doFinal, and the
                // plaintexts are joined in order. For example, 300 bytes become blocks at offsets
                // 0 and 128, then a final 44-byte block at offset 256.
                while (dataLenth - offset > 0) {
                    if (dataLenth - offset > 128) {
                        // 分段解密
                        byte[] cache = cipher.doFinal(encryptedData, offset, 128);
                        byteArrayDeOutputStream.write(cache, 0, cache.length);
                    } else {
                        byte[] cache = cipher.doFinal(encryptedData, offset, dataLenth - offset);
                        byteArrayDeOutputStream.write(cache, 0, cache.length);
                    }
                    blockIndex++;
                    // The offset is recomputed from the block count rather than incremented, which
                    // gives the same 128-byte steps.
                    offset = blockIndex * 128;
                }
                byte[] decryptedData = byteArrayDeOutputStream.toByteArray();
                byteArrayDeOutputStream.close();
                // The joined plaintext bytes are read as UTF-8.
                String decryptedString = new String(decryptedData, "UTF-8");
                return decryptedString;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
