package app.cscc;

import android.text.TextUtils;
import android.util.Base64;

import app.cscc2.CsccGenFetcher;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The session key of the statistics channel. regenerate() makes a random AES key, sends it
 * wrapped with the app's RSA public key (from config) to the gen url, and keeps the cookie the
 * server answers with; posts are then encrypted with the key and carry the cookie. The app id and
 * sign key come from config.
 */
public class KeyManager {

    public static final String appId = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId);
    public static final String appKey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey);

    private static volatile KeyManager instance;

    private volatile byte[] key;
    private volatile String cookie;

    public static KeyManager getInstance() {
        if (instance == null) {
            synchronized (KeyManager.class) {
                if (instance == null) {
                    instance = new KeyManager();
                }
            }
        }
        return instance;
    }

    private KeyManager() {
    }

    public boolean isReady() {
        return key != null && !TextUtils.isEmpty(cookie);
    }

    /**
     * Makes a new key and registers it; false when the public key is not configured or the server
     * refused it (the old key is then dropped).
     */
    public synchronized boolean regenerate() {
        key = null;
        cookie = null;
        try {
            String rsa = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa);
            if (TextUtils.isEmpty(rsa)) {
                return false;
            }
            byte[] newKey = new byte[16];
            new SecureRandom().nextBytes(newKey);
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(rsa, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            String wrapped = Base64.encodeToString(cipher.doFinal(newKey), Base64.NO_WRAP);
            CsccGenFetcher.CsccGenResult result = new CsccGenFetcher().fetch(wrapped);
            if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.data)) {
                key = newKey;
                cookie = result.data;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return isReady();
    }

    /** The sequence a post is sent under: the current time in seconds. */
    public long currentSeq() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * AES/CBC of the data under the session key, the random IV first. Without a key the data is
     * returned as it is.
     */
    public byte[] encrypt(byte[] data) {
        byte[] k = key;
        if (k == null || data == null) {
            return data;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return data;
        }
    }

    public String getCookie() {
        String c = cookie;
        return c == null ? "" : c;
    }

    /** The install's id the packet headers carry. */
    public String getGuid() {
        return CommonSettingPrefs.getInstance().getUuid();
    }

    /** A record's time (ms) as its header field. */
    public String encodeTimestamp(long timestamp) {
        return String.valueOf(timestamp);
    }
}
