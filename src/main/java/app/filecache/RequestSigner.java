/*
 * Replaces identifying values in request headers and parameter maps before they are sent or
 * signed. A value that contains the stored user identity or session token becomes an encrypted id
 * derived from the URL. A value that contains the MD5 device key becomes an encrypted uuid, but
 * only for URLs that EncryptPathUtils marks for encryption. Every entry point calls loadConfig
 * first, which once per process may turn replacement off or replace the key lists from remote
 * config. Maps and header arrays are changed in place and returned.
 */
package app.filecache;

import android.text.TextUtils;

import app.context2.AppState;
import app.net.protocol.EncryptPathUtils;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RequestSigner {
    /**
     * Header names that signHeaders inspects. loadConfig may replace this list with the configured
     * keys.
     */
    public static String[] uuidKeys = {"uuid"};
    /**
     * Parameter keys inspected by signParams, signParamsDefault and signStringMap, and passed in
     * by ProtocolRequest.buildPostParams.
     */
    public static String[] signedKeys = {"uuid", "device", "device2", "muuid", "mid", "imei", "kfd"};
    /**
     * userIdentity, sessionToken and encodedDevice are read once when the class loads and are not
     * reassigned here, so later changes to the stored values are not seen.
     */
    private static String userIdentity = CommonSettingPrefs.getInstance().getUserIdentity(AppState.getContext());
    private static String sessionToken = CommonSettingPrefs.getInstance().getSessionToken();
    /**
     * MD5 of the device user key, matched as a substring of parameter values.
     */
    private static String encodedDevice = new Md5Hasher().md5(DeviceInfoUtils.getUserKey(AppState.getContext()), "utf-8");
    /**
     * When false, every signing method returns its input unchanged.
     */
    private static boolean signingEnabled = true;
    /**
     * Set on the first loadConfig call so the config is only read once.
     */
    private static boolean configLoaded = false;

    private static void loadConfig() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 196546294792209L).isSupported) {
            return;
        }
        // The flag is set before the config reads, so if a read throws, later calls do not try
        // again.
        if (configLoaded) return;
        configLoaded = true;
        String keys = ConfigManager2.getInstance().getString(KGConfigKeys.KTV_ENCRYPT_PARA_KEY);
        // Replacement stays on unless the config explicitly turns it off.
        signingEnabled = ConfigManager2.getInstance().getBoolean(KGConfigKeys.KTV_ENCRYPT_REPLACE_OPEN, true);
        if (signingEnabled && !TextUtils.isEmpty(keys)) {
            // A value of uuid#mid gives ["uuid", "mid"], which then serves as both key lists.
            String[] parts = keys.split("#");
            if (parts != null && parts.length > 0) {
                // Replace both uuid selection and all signed keys
                uuidKeys = parts;
                signedKeys = parts;
            }
        }
    }

    public static Map<String, Object> signParams(Map<String, Object> params, String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(params, url, null, 196567769628694L);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        // loadConfig runs before signedKeys is read, so the configured list rather than the
        // default is passed on.
        loadConfig();
        return signMapKeys(params, signedKeys, url);
    }

    public static Header[] signHeaders(Header[] headers, String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(headers, url, null, 196559179694100L);
            if (proxyResult.isSupported) {
                return (Header[]) proxyResult.result;
            }
        }
        loadConfig();
        // A null header array or an empty URL returns null rather than the input.
        if (headers != null && !TextUtils.isEmpty(url)) {
            if (!signingEnabled) return headers;
            try {
                for (int i = 0; i < headers.length; i++) {
                    Header header = headers[i];
                    // Only the first matching key counts for each header, then the loop moves to
                    // the next header.
                    for (String key : uuidKeys) {
                        if (key.equals(header.getName())) {
                            String value = header.getValue();
                            if (TextUtils.isEmpty(value)) continue;
                            String replace = null;
                            // Identity and session matches take priority. The device match applies
                            // only when shouldEncryptUrl accepts the URL, and a value matching
                            // neither is left as it was.
                            if (value.contains(userIdentity) || value.contains(sessionToken)) {
                                replace = EncryptPathUtils.getPrimaryEncryptedId(url);
                            } else if (value.contains(encodedDevice) && EncryptPathUtils.shouldEncryptUrl(url)) {
                                replace = SystemUtils.getEncryptedUuid();
                            }
                            if (replace != null) {
                                // Replaces the element in the caller's array, so the caller sees
                                // the change even without using the return value.
                                headers[i] = new BasicHeader(key, replace);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return headers;
        }
        return null;
    }

    public static Hashtable<String, Object> signHashtable(Hashtable<String, Object> params, String[] keysToSign, String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(params, keysToSign, url, null, 196563474661397L);
            if (proxyResult.isSupported) {
                return (Hashtable) proxyResult.result;
            }
        }
        // Returns null before loading config here, while signMapKeys loads config even for a null
        // map.
        if (params == null) return null;
        loadConfig();
        if (!signingEnabled) return params;
        try {
            for (String key : keysToSign) {
                if (params.containsKey(key)) {
                    Object raw = params.get(key);
                    // Only String values are examined. Integers such as platform and empty strings
                    // stay unchanged.
                    if (!(raw instanceof String)) continue;
                    String value = (String) raw;
                    if (TextUtils.isEmpty(value)) continue;
                    String replace = null;
                    if (value.contains(userIdentity) || value.contains(sessionToken)) {
                        replace = EncryptPathUtils.getPrimaryEncryptedId(url);
                    } else if (value.contains(encodedDevice) && EncryptPathUtils.shouldEncryptUrl(url)) {
                        replace = SystemUtils.getEncryptedUuid();
                    }
                    if (replace != null) {
                        // Writes into the caller's table, and the same instance is returned.
                        params.put(key, replace);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

    /**
     * Same replacement rule as signHashtable, applied to any Map.
     */
    public static Map<String, Object> signMapKeys(Map<String, Object> params, String[] keysToSign, String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(params, keysToSign, url, null, 196576359563792L);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        // Config is loaded even when params is null.
        loadConfig();
        if (params == null) return null;
        if (!signingEnabled) return params;
        try {
            for (String key : keysToSign) {
                if (params.containsKey(key)) {
                    Object raw = params.get(key);
                    if (!(raw instanceof String)) continue;
                    String value = (String) raw;
                    if (TextUtils.isEmpty(value)) continue;
                    String replace = null;
                    if (value.contains(userIdentity) || value.contains(sessionToken)) {
                        replace = EncryptPathUtils.getPrimaryEncryptedId(url);
                    } else if (value.contains(encodedDevice) && EncryptPathUtils.shouldEncryptUrl(url)) {
                        replace = SystemUtils.getEncryptedUuid();
                    }
                    if (replace != null) {
                        params.put(key, replace);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

    public static Map<String, String> signStringMap(Map<String, String> params, String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(params, url, null, 196580654531089L);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        loadConfig();
        // As in signParams, loadConfig runs before signedKeys is passed.
        return signStringMapKeys(params, signedKeys, url);
    }

    public static Map<String, String> signStringMapKeys(Map<String, String> params, String[] keysToSign, String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(params, keysToSign, url, null, 196584949498386L);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        loadConfig();
        if (params == null) return null;
        if (!signingEnabled) return params;
        try {
            for (String key : keysToSign) {
                if (params.containsKey(key)) {
                    // A value of the wrong type at runtime throws ClassCastException, which the
                    // catch below prints before returning the map.
                    String value = (String) params.get(key);
                    if (TextUtils.isEmpty(value)) continue;
                    String replace = null;
                    if (value.contains(userIdentity) || value.contains(sessionToken)) {
                        replace = EncryptPathUtils.getPrimaryEncryptedId(url);
                    } else if (value.contains(encodedDevice) && EncryptPathUtils.shouldEncryptUrl(url)) {
                        replace = SystemUtils.getEncryptedUuid();
                    }
                    if (replace != null) {
                        params.put(key, replace);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

    public static Map<String, Object> signParamsDefault(Map<String, Object> params, String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(params, url, null, 196572064595991L);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        loadConfig();
        // Does the same as signParams: loads config, then replaces values under signedKeys.
        return signMapKeys(params, signedKeys, url);
    }
}
