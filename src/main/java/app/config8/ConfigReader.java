/*
 * Turns a ConfigKey into a string, mostly a full URL: most getters fetch the key's path from
 * UrlConfig and join it onto one of the AppPaths base URLs, returning "" when the path is empty.
 * getConfigOrDefault instead prefers the value from ConfigManager2 and falls back to getRawConfig,
 * the unjoined UrlConfig path. Every public method first hands its call to SwordProxy when the
 * switch table is set and returns the proxied result if it is supported. isReleaseEnv reports
 * whether AppPaths.envType is 0.
 */
package app.config8;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class ConfigReader {

    /**
     * Joins the key's UrlConfig path onto AppPaths.secureBaseUrl; a null or empty path yields ""
     * rather than a bare base URL.
     */
    public static String getSecureConfig(ConfigKey key) {
        // A set SwordSwitches.switches3 lets the proxy intercept; only a supported result
        // short-circuits the lookup below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225193725547039L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.secureBaseUrl, url);
        }
        return "";
    }

    /**
     * A non-empty value from ConfigManager2 wins; otherwise the raw UrlConfig path is returned,
     * with no base URL and no mapping of an empty path to "".
     */
    public static String getConfigOrDefault(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225129301037080L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String value = ConfigManager2.getInstance().getConfig(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getRawConfig(key);
    }

    /**
     * Same lookup as getSecureConfig, joined onto AppPaths.decodedBaseUrl.
     */
    public static String getDecodedConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225137890971674L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.decodedBaseUrl, url);
        }
        return "";
    }

    /**
     * Returns the UrlConfig path as it stands, with no base URL and no empty check, so callers
     * receive whatever that lookup holds.
     */
    public static String getRawConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225125006069279L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return UrlConfig.getUrl(key);
    }

    /**
     * Same pattern, joined onto AppPaths.prefixedBaseUrl.
     */
    public static String getPrefixedConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225198020514840L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.prefixedBaseUrl, url);
        }
        return "";
    }

    /**
     * Same pattern, joined onto AppPaths.cachedBaseUrl.
     */
    public static String getCachedConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225215200384028L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.cachedBaseUrl, url);
        }
        return "";
    }

    /**
     * Same pattern, joined onto AppPaths.storedBaseUrl.
     */
    public static String getStoredConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225142185938971L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.storedBaseUrl, url);
        }
        return "";
    }

    /**
     * Same pattern, joined onto AppPaths.altBaseUrl.
     */
    public static String getAltConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225172250710554L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.altBaseUrl, url);
        }
        return "";
    }

    /**
     * Same pattern, joined onto AppPaths.mappedBaseUrl.
     */
    public static String getMappedConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225150775873565L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.mappedBaseUrl, url);
        }
        return "";
    }

    /**
     * Same pattern, joined onto AppPaths.taggedBaseUrl.
     */
    public static String getTaggedConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225146480906268L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.taggedBaseUrl, url);
        }
        return "";
    }

    /**
     * Joins onto AppPaths.cachedBaseUrl, the same base as getCachedConfig, so both give the same
     * URL for a key unless the proxy steps in.
     */
    public static String getFallbackConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225155070840862L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.cachedBaseUrl, url);
        }
        return "";
    }

    /**
     * Same pattern, joined onto AppPaths.indexedBaseUrl.
     */
    public static String getIndexedConfig(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225176545677851L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            return ImageUrlUtil.joinUrl(AppPaths.indexedBaseUrl, url);
        }
        return "";
    }

    /**
     * Joins the path onto a fixed logging host rather than an AppPaths base, and returns "" for an
     * empty path.
     */
    public static String getLogUrl(ConfigKey key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, (Object) null, 225133596004377L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String url = UrlConfig.getUrl(key);
        if (!TextUtils.isEmpty(url)) {
            if (isReleaseEnv()) {
                return ImageUrlUtil.joinUrl("http://log.web.example", url);
            }
            return ImageUrlUtil.joinUrl("http://log.web.example", url);
        }
        return "";
    }

    /**
     * Release means envType equals 0; any other value counts as non-release.
     */
    public static boolean isReleaseEnv() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object) null, 225120711101982L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return AppPaths.envType == 0;
    }
}
