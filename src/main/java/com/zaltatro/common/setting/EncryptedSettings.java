/*
 * Turns a plain value read from CommonSettingPrefs into a DES-encrypted, Base64- and URL-encoded
 * string, and caches one boolean config flag. getValue serves the cached string or calls
 * loadEncryptedValue. That method builds the DES key once, encrypts in CBC mode with a fixed IV,
 * then encodes the result. A CacheSkipFlag reports back when the source was empty, so that result
 * is not kept. The single instance comes from double-checked locking, and each method first defers
 * to the proxy hook when it reports support.
 */
package com.zaltatro.common.setting;

import android.text.TextUtils;

import app.account3.Base64Codec;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.player.kugouplayer.NativeCrypto;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedSettings {
    /**
     * The IV and key bytes are computed once at class initialisation and shared by every
     * encryption.
     */
    private static final byte[] ivBytes = NativeCrypto.process(1768975211, "null".getBytes());
    private static final byte[] keyBytes = NativeCrypto.process(1802529643, "null".getBytes());
    private static volatile EncryptedSettings instance = null;
    private String cachedValue;
    private Boolean cachedFlag;
    /**
     * Built on first load and then reused; it stays null if creation failed, so the next load
     * tries again.
     */
    private SecretKey secretKey;

    private static String desEncrypt(String str, SecretKey secretKey, byte[] bArr) throws Exception {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy3Arg(str, secretKey, bArr, null, 472648266921518L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        // Mode 1 is Cipher.ENCRYPT_MODE. DES works on 8-byte blocks, so PKCS5 padding turns 5
        // input bytes into 8 and 8 input bytes into 16, and the IV must be 8 bytes.
        Cipher instance2 = Cipher.getInstance("DES/CBC/PKCS5Padding");
        instance2.init(1, secretKey, new IvParameterSpec(bArr));
        return Base64Codec.encode(instance2.doFinal(str.getBytes("UTF-8")));
    }

    /**
     * An out-parameter that lets loadEncryptedValue tell getValue not to cache what it returned.
     */
    private class CacheSkipFlag {
        boolean skipCache;

        public CacheSkipFlag() {
            this.skipCache = false;
        }
    }

    private EncryptedSettings() {
        this.cachedValue = null;
        this.cachedFlag = null;
        this.secretKey = null;
    }

    public static EncryptedSettings getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(null, 472631087052330L);
            if (sword.isSupported) {
                return (EncryptedSettings) sword.result;
            }
        }
        // The volatile field makes the instance created inside the lock visible to threads that
        // skip the lock.
        if (instance == null) {
            Class<EncryptedSettings> cls = EncryptedSettings.class;
            synchronized (cls) {
                if (instance == null) {
                    instance = new EncryptedSettings();
                }
            }
        }
        return instance;
    }

    public String getValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(this, 472639676986924L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        String str = this.cachedValue;
        // A null or empty cache triggers a load, so an empty result is never served from the cache
        // and is recomputed on the next call.
        if (TextUtils.isEmpty(str)) {
            CacheSkipFlag cacheSkipFlag = new CacheSkipFlag();
            str = loadEncryptedValue(cacheSkipFlag);
            // Caching is skipped when the source value was empty, so a value stored later is
            // picked up.
            if (!cacheSkipFlag.skipCache) {
                this.cachedValue = str;
            }
        }
        return str;
    }

    public boolean isConfigEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy0Arg(this, 472635382019627L);
            if (sword.isSupported) {
                return ((Boolean) sword.result).booleanValue();
            }
        }
        // The config is read only once; later changes to the config value are not seen by this
        // instance.
        Boolean bool = this.cachedFlag;
        if (bool != null) {
            return bool.booleanValue();
        }
        boolean h = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.mobileLogEduHidden);
        this.cachedFlag = Boolean.valueOf(h);
        return h;
    }

    private String loadEncryptedValue(CacheSkipFlag cacheSkipFlag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy1Arg(cacheSkipFlag, this, 472643971954221L);
            if (sword.isSupported) {
                return (String) sword.result;
            }
        }
        String str = "";
        String plainValue = CommonSettingPrefs.getInstance().getPlainValue();
        // When both debug flags are on, the source is replaced with an empty string, which also
        // takes the no-cache path below.
        if (DebugLog.anyLogEnabled && DebugLog.debugEnabled) {
            plainValue = str;
        }
        if (TextUtils.isEmpty(plainValue)) {
            // An empty source value must not be cached, so it is read again next time
            if (cacheSkipFlag != null) {
                cacheSkipFlag.skipCache = true;
            }
            plainValue = str;
        }
        SecretKey secretKey2 = this.secretKey;
        if (secretKey2 == null) {
            try {
                // If the key cannot be created, the exception is reported and an empty string is
                // returned; the key field stays null.
                secretKey2 = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
                this.secretKey = secretKey2;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return str;
            }
        }
        try {
            String desEncrypt = desEncrypt(plainValue, secretKey2, ivBytes);
            // Even an empty plain value encrypts to one full padding block, so this check only
            // fails when the encoder itself returns empty.
            if (!TextUtils.isEmpty(desEncrypt)) {
                str = EncodeUtils.encodeUrl(desEncrypt);
            } else {
                str = desEncrypt;
            }
        } catch (Exception e2) {
            // On an encryption failure, the initial empty string is returned.
            DebugLog.reportException(e2);
        }
        return str;
    }
}
