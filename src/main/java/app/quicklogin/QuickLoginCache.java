/*
 * Encrypts a string and stores it in a file named quicklogin under the quick-login directory,
 * doing the work on a background task. The AES key and IV both come from the MD5 digest of a
 * configured secret, and the ciphertext is saved Base64-encoded. Each method first lets the
 * SwordProxy hook take over the call.
 */
package app.quicklogin;

import android.text.TextUtils;

import app.account3.Base64Codec;
import app.context2.PackageUtils;
import app.realtime.ConfigManager2;
import crypto2.AesCrypto;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class QuickLoginCache {
    /**
     * Used by the background writer in saveQuickLoginData; it only delegates to encryptWithKey.
     */
    static String encryptText(String plainText) {
        return encryptWithKey(plainText);
    }

    private static String encryptWithKey(String plainText) {
        // When the proxy switches are set and the proxy reports the call as supported, its result
        // is returned and no local encryption happens.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(plainText, null, 37615324138509L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Null or empty input is turned into an empty string, so the cipher always receives a
        // non-null value.
        if (TextUtils.isEmpty(plainText)) {
            plainText = "";
        }
        String input = plainText;
        String result = "";
        try {
            // The secret comes from remote config; when none is set, the built-in seed is used, so
            // the key is never derived from an empty secret.
            String secret = ConfigManager2.getInstance().getString(CommonConfigKeys.listenLogiinSecret);
            if (TextUtils.isEmpty(secret)) {
                secret = "QUICK_LOGIN_AES_SEED_PLACEHOLDER";
            }
            Md5Hasher hasher = new Md5Hasher();
            // The substring calls below need a digest of at least 32 characters, because the key
            // and IV are taken from characters 0–16 and 16–32.
            String digest = hasher.md5(secret);
            // first half of the digest is the key, second half the IV
            byte[] encrypted = AesCrypto.encryptString(input, "UTF-8", digest.substring(0, 16), digest.substring(16, 32));
            result = Base64Codec.encode(encrypted);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static void saveQuickLoginData(final String data) {
        // The proxy hook may take over the whole save; otherwise the write happens only when
        // PackageUtils accepts the running package.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(data, null, 37619619105806L).isSupported) {
            if (!PackageUtils.isKugouPackage()) {
                return;
            }
            // Encryption and file IO run on the shared executor, so this method returns before the
            // file is written and callers cannot tell whether the write succeeded.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    try {
                        String encryptText = QuickLoginCache.encryptText(data);
                        // The directory is created on demand, and the result of mkdirs is not
                        // checked, so a failure shows up as an exception from FileWriter below.
                        File file = new File(GlobalEnv.QUICK_LOGIN_DIR);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File targetFile = new File(file, "quicklogin");
                        BufferedWriter bufferedWriter = null;
                        try {
                            // FileWriter without an append flag truncates the file, so each save
                            // replaces the previous content rather than adding to it.
                            bufferedWriter = new BufferedWriter(new FileWriter(targetFile));
                            bufferedWriter.write(encryptText);
                        } catch (Throwable th) {
                            // On a failed write the writer is still flushed and closed before the
                            // error is rethrown to the outer catch, which prints it.
                            if (bufferedWriter != null) {
                                bufferedWriter.flush();
                                bufferedWriter.close();
                            }
                            throw th;
                        }
                        bufferedWriter.flush();
                        bufferedWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
