/*
 * Converts strings with DES in CBC mode with PKCS5 padding: decrypt takes Base64 ciphertext and
 * returns text, and encrypt returns the ciphertext as lowercase hexadecimal. Both methods first
 * offer the call to SwordProxy and return its result when it is supported. Otherwise any failure
 * is reported and yields null instead of an exception.
 */
package app.account3;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {

    public static String decrypt(String input, byte[] key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(input, key, null, 440251328124975L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }

        if (input == null) {
            return null;
        } else {
            try {
                byte[] encrypted = Base64Codec.decode(input);
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                DESKeySpec keySpec = new DESKeySpec(key);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                // the key bytes double as the IV
                cipher.init(2, keyFactory.generateSecret(keySpec), new IvParameterSpec(key));
                input = new String(cipher.doFinal(encrypted));
            } catch (Exception e) {
                DebugLog.reportException(e);
                input = null;
            }

            return input;
        }
    }

    public static String encrypt(String input, byte[] key, byte[] iv) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(input, key, iv, null, 440247033157678L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }

        String result;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec keySpec = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // Mode 1 is Cipher.ENCRYPT_MODE. Here the IV is separate from the key and must be
            // eight bytes long.
            cipher.init(1, keyFactory.generateSecret(keySpec), new IvParameterSpec(iv));
            // BigInteger with signum 1 reads the ciphertext as an unsigned number, so toString(16)
            // gives hex; for example, bytes 0xAB 0xCD become "abcd". A null input throws at
            // getBytes and, like any other failure, ends as null.
            result = (new BigInteger(1, cipher.doFinal(input.getBytes("UTF-8")))).toString(16);
        } catch (Exception e) {
            DebugLog.reportException(e);
            result = null;
        }

        return result;
    }
}
