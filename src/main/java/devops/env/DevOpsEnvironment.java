/*
 * Keeps one DevOps routing response, with its network choice and ID, in a private
 * SharedPreferences file, and lazily parses the saved response into a UrlRewriter that getHostRule
 * queries for a per-URL rule. The volatile initialized and config fields cache that parse: save
 * and clear set both directly under the class lock, and loadConfig fills them once by
 * double-checked locking so later reads take no lock. Cookies recorded through saveCookie are
 * expired whenever the environment is saved, cleared or disabled. Each static method first asks
 * the proxy switch and, when it reports support, returns early or returns the proxy's result
 * instead.
 */
package devops.env;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

/** Stores and applies one DevOps routing response. */
public final class DevOpsEnvironment {

    /**
     * Once true, loadConfig stops reading the stored response; save and clear set it after writing
     * config themselves, so the cache matches what they committed.
     */
    private static volatile boolean initialized;
    /**
     * Parsed routing config, or null when nothing is saved, parsing failed or the environment was
     * cleared; written only while holding the class lock.
     */
    private static volatile UrlRewriter config;

    private DevOpsEnvironment() {
    }

    /**
     * Parsing comes before any write, so an exception from the UrlRewriter constructor leaves
     * stored values, cookies and cache untouched; commit() writes synchronously, and a false
     * result throws before cookies or cache change.
     */
    public static synchronized void saveEnvironment(String response, int network, String mtpId) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(response, network, mtpId, null, 560707981167669L).isSupported) {
            return;
        }
        UrlRewriter parsed = new UrlRewriter(response);
        if (!getPrefs().edit()
                .putString("response", response)
                .putInt("network", network)
                .putString("mtp_id", mtpId)
                .commit()) {
            throw new IOException("环境配置保存失败");
        }
        clearCookies();
        config = parsed;
        initialized = true;
    }

    /**
     * Afterwards isEnabled is false because the "enabled" flag is wiped with the rest of the file,
     * and loadConfig returns null without reparsing.
     */
    public static synchronized void clearEnvironment() throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(null, 560712276134966L).isSupported) {
            return;
        }
        // Must run before the prefs are cleared, because clearCookies reads the "cookies" entry
        // that clear() removes.
        clearCookies();
        if (!getPrefs().edit().clear().commit()) {
            throw new IOException("环境配置清除失败");
        }
        config = null;
        initialized = true;
    }

    private static void clearCookies() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(null, 560742340906549L).isSupported) {
            return;
        }
        try {
            java.util.Iterator<String> it = new org.json.JSONObject(
                    getPrefs().getString("cookies", "{}")).keys();
            while (it.hasNext()) {
                String[] parts = it.next().split("\n", 2);
                if (parts.length == 2) {
                    android.webkit.CookieManager.getInstance().setCookie(parts[0],
                            parts[1] + "=; Max-Age=0; Path=/");
                }
            }
            android.webkit.CookieManager.getInstance().flush();
            getPrefs().edit().remove("cookies").commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Disabled gives baseEnvironment "production" with empty requirementId and laneId. Enabled
     * with network 1 and ID "42" gives "shenzhen_test", "42" and "test-mtp-42"; any other network,
     * including the default 0, gives "guangzhou_test", and an empty ID leaves laneId empty.
     */
    public static String getEnvironmentJson() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 560746635873846L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        JsonObject envJson = new JsonObject();
        final boolean enabled = isEnabled();
        envJson.addProperty("baseEnvironment", enabled
                ? (getNetwork() == 1 ? "shenzhen_test" : "guangzhou_test")
                : "production");
        envJson.addProperty("requirementId", enabled ? getMtpId() : "");
        envJson.addProperty("laneId", enabled && !getMtpId().isEmpty() ? "test-mtp-" + getMtpId() : "");
        return envJson.toString();
    }

    private static String toBaseUrl(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(url, null, 560733750971955L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** DevOps is only exposed in the gray package and is enabled separately by the user. */
    public static boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 560686506331184L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The stored flag defaults to false and both checks run on every call, so a non-gray build
        // reads as disabled whatever the flag holds.
        return com.zaltatro.common.utils.SystemUtils.isGrayChannel() && getPrefs().getBoolean("enabled", false);
    }

    // Logs only the part of each URL before its query or fragment.
    static void logRewrite(String requestUrl, String rewrittenUrl) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(requestUrl, rewrittenUrl, null, 560729456004658L).isSupported) {
            return;
        }
        if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
            com.zaltatro.common.utils.DebugLog.logDebugPair("log.test.devops",
                    toBaseUrl(requestUrl) + " -R> " + toBaseUrl(rewrittenUrl));
        }
    }

    /**
     * Null while disabled, for a null URL, or for a URL containing the host-config path, so the
     * interceptor passes that request through unchanged; otherwise the loaded config's match, or
     * null when no valid config exists.
     */
    public static UrlRewriter.Rule getHostRule(String requestUrl) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(requestUrl, null, 560720866070064L);
            if (swordProxyResult.isSupported) {
                return (UrlRewriter.Rule) swordProxyResult.result;
            }
        }
        if (!isEnabled() || requestUrl == null || requestUrl.contains("/public/get_host_config")) {
            return null;
        }
        UrlRewriter loaded = loadConfig();
        return loaded == null ? null : loaded.findRule(requestUrl);
    }

    public static int getNetwork() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 560690801298481L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        // Defaults to 0 when nothing was saved; getEnvironmentJson treats only 1 specially.
        return getPrefs().getInt("network", 0);
    }

    private static android.content.SharedPreferences getPrefs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 560682211363383L);
            if (swordProxyResult.isSupported) {
                return (android.content.SharedPreferences) swordProxyResult.result;
            }
        }
        // Mode 0 is Context.MODE_PRIVATE; every key this class uses lives in this one file.
        return app.context2.AppState.getContext()
                .getSharedPreferences("cylevel_devops_environment", 0);
    }

    static synchronized void saveCookie(String url, String cookie) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(url, cookie, null, 560738045939252L).isSupported) {
            return;
        }
        try {
            org.json.JSONObject cookies = new org.json.JSONObject(getPrefs().getString("cookies", "{}"));
            java.net.URI uri = java.net.URI.create(url);
            String origin = uri.getScheme() + "://" + uri.getRawAuthority() + "/";
            cookies.put(origin + "\n" + cookie, cookie);
            getPrefs().edit().putString("cookies", cookies.toString()).commit();
        } catch (Exception ignored) {
        }
    }

    public static String getMtpId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 560695096265778L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return getPrefs().getString("mtp_id", "");
    }

    public static String getResponse() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 560699391233075L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return getPrefs().getString("response", "");
    }

    /**
     * Both enable checks run before any side effect, so a refused enable changes nothing; the flag
     * is committed last, so a failed commit still leaves cookies expired or the private
     * environment off.
     */
    public static synchronized void setEnabled(boolean enabled) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(enabled, null, 560703686200372L).isSupported) {
            return;
        }
        if (enabled && !com.zaltatro.common.utils.SystemUtils.isGrayChannel()) {
            throw new IOException("仅灰度包可启用测试环境");
        }
        if (enabled && loadConfig() == null) {
            throw new IOException("请先获取有效环境配置");
        }
        // Enabling turns off the private environment override; disabling clears the saved cookies.
        if (enabled) {
            app.util.empty.PrivateEnvConfig.setPrivateEnv(false);
        } else {
            clearCookies();
        }
        if (!getPrefs().edit().putBoolean("enabled", enabled).commit()) {
            throw new IOException("环境开关保存失败");
        }
    }

    private static UrlRewriter loadConfig() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 560716571102263L);
            if (swordProxyResult.isSupported) {
                return (UrlRewriter) swordProxyResult.result;
            }
        }
        // The unlocked read skips the lock once initialized, and the second read under the lock
        // keeps two threads from both parsing.
        if (!initialized) {
            synchronized (DevOpsEnvironment.class) {
                if (!initialized) {
                    try {
                        if (!getResponse().isEmpty()) {
                            config = new UrlRewriter(getResponse());
                        }
                    } catch (RuntimeException ignored) {
                        config = null;
                    }
                    initialized = true;
                }
            }
        }
        return config;
    }
}
