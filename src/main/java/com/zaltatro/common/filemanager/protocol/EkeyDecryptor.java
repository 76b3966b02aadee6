/*
 * Decrypts the encrypted key string carried in song URL responses, using AES in CBC mode with
 * PKCS5 padding. The AES key comes from the ekeyAesKey config value, which padKey forces to
 * exactly 32 characters. buildIv then takes the first 16 characters of that same key as the IV.
 * Any failure is reported and turned into an empty string, which callers treat as a decryption
 * miss.
 */
package com.zaltatro.common.filemanager.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.account3.Base64Codec;
import app.realtime.ConfigManager2;

public class EkeyDecryptor {
    public static String decrypt(String encrypted) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(encrypted, null, 501128195485741L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            byte[] cipherBytes = Base64Codec.decode(encrypted);
            String key = padKey(ConfigManager2.getInstance().getConfig(CommonConfigKeys.ekeyAesKey));
            String iv = buildIv(key);
            // getBytes uses the platform default charset, so 32 ASCII characters give a 32-byte
            // AES key; other characters change the byte length and can make init throw, which ends
            // in the catch block.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(), 0, iv.length()));
            byte[] plainBytes = cipher.doFinal(cipherBytes);
            return new String(plainBytes);
        } catch (Exception e) {
            // Malformed Base64, a bad key or bad padding all end here; callers such as
            // SongUrlRequest add their own report when they see the empty result.
            ERM.getInstance().report(11673765, -1, "ekey decrypt null");
            DebugLog.printException(e);
            return "";
        }
    }

    static String buildIv(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 501123900518444L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Keys of 16 or more characters are cut directly; shorter ones are padded first, so
        // substring(0, 16) cannot fail. Example: "abc" becomes "abc" followed by thirteen '0'
        // characters.
        if (key.length() >= 16) {
            return key.substring(0, 16);
        }
        return padKey(key).substring(0, 16);
    }

    static String padKey(String raw) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(raw, null, 501119605551147L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: a 40-character value keeps its first 32 characters, while "abc" gets 29 '0'
        // characters appended to reach 32. A null raw is accepted and padded like a short string.
        if (raw != null && raw.length() >= 32) {
            return raw.substring(0, 32);
        }
        StringBuilder builder = new StringBuilder();
        if (raw != null) {
            builder.append(raw);
        }
        for (int i = builder.length(); i < 32; i++) {
            builder.append('0');
        }
        return builder.toString();
    }
}
