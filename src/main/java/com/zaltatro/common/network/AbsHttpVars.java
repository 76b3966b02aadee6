/*
 * Holds HTTP client settings: public static timeouts and flags shared by every instance and
 * process-wide, per-instance platform, version, keep-alive and retry fields, and overridable query
 * methods. Subclasses must supply reset, statistics, retry delay, the HTTPS rule, base URL, retry
 * strategy, logger and proxy creation. The concrete methods answer with fixed defaults (null,
 * false, 0, an empty string, or 7) unless a subclass overrides them or the interception hook
 * returns a result first. The setters write their field only when the hook declines the call, so a
 * handled call leaves the stored value unchanged.
 */
package com.zaltatro.common.network;

import androidx.core.util.Pair;

import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.networkutils.NetLog;
import com.zaltatro.common.network.proxy.KGHttpProxy;
import com.zaltatro.common.network.retry.IRetryStrategy;
import com.zaltatro.common.network.retrystatics.RetryStatics;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

// Every non-abstract method first asks the SwordProxy hot-patch hook, which may supply the result instead.
public abstract class AbsHttpVars {
    /**
     * Public, static and mutable, so any caller can change it for every instance at once; the
     * default 10000 is ten seconds if read as milliseconds, as the suffix suggests.
     */
    public static int connectTimeoutMs = 10000;
    public static int readTimeoutMs = 10000;
    public static int uploadTimeoutMs = 15000;
    public static int uploadReadTimeoutMs = 15000;
    /**
     * Download limits default to 20000, twice the plain connect and read values, and uploads sit
     * between at 15000.
     */
    public static int downloadTimeoutMs = 20000;
    public static int downloadReadTimeoutMs = 20000;
    public static boolean sslVerifyEnabled = true;
    public static boolean debugMode = false;
    /**
     * Kept apart from getRetryCount, which defaults to 0; nothing in this class links the two
     * values.
     */
    public static int maxRetryCount = 1;
    public static boolean forceHttps = false;
    /**
     * Default returned by getPlatform until setPlatform replaces it.
     */
    private String platform = "Phone";
    private String appVersion = "201";
    private boolean keepAliveEnabled = true;
    /**
     * Private with no setter in this class, so isRetryEnabled yields true unless the hook answers
     * or a subclass overrides it.
     */
    private boolean retryEnabled = true;

    public abstract void resetConfig();

    public abstract void setRequestStatistics(RetryStatics retryStatics);

    public abstract void setMaxRetryDelay(long delayMs);

    /**
     * Defaults to null, so callers must treat a missing proxy host as the normal case.
     */
    public String getProxyHost() {
        if (SwordSwitches.switches6 != null) {
            // When the hook reports isSupported, its result is cast and returned; a value of
            // another type would raise ClassCastException at this cast.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563684393548338L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return null;
    }

    public String getPlatform() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563662918711349L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.platform;
    }

    /**
     * The default is the field value "201", or whatever setAppVersion last stored.
     */
    @Deprecated
    public String getAppVersion() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563632853939766L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.appVersion;
    }

    /**
     * The default ignores both host and list and returns null, so a caller needs its own fallback
     * to the original host.
     */
    public String resolveHost(String host, List<AckHostConfigEntity.UrlHostEntity> list) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(host, list, this, 563740228123703L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return null;
    }

    public void setPlatform(String platform) {
        // The && short-circuits: with switches6 null the hook is never called and the field is
        // written directly.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(platform, this, 563667213678646L).isSupported) {
            return;
        }
        this.platform = platform;
    }

    @Deprecated
    public void setAppVersion(String appVersion) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(appVersion, this, 563637148907063L).isSupported) {
            return;
        }
        this.appVersion = appVersion;
    }

    public void setKeepAliveEnabled(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enabled, this, 563654328776755L).isSupported) {
            return;
        }
        this.keepAliveEnabled = enabled;
    }

    /**
     * By default no URL counts as trusted.
     */
    public boolean isTrustedUrl(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 563761702960692L);
            if (result.isSupported) {
                // Unboxing a null hook result here would throw NullPointerException, since the
                // return type is primitive.
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * By default no host is blocked.
     */
    public boolean isHostBlocked(String host) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(host, this, 563757407993395L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isRetryEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563671508645943L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.retryEnabled;
    }

    public abstract boolean isHttpsRequired();

    public boolean isHttpDnsEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563770292895286L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public String getDeviceId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563680098581041L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return null;
    }

    /**
     * Returns 0 by default; the method gives no meaning to that value.
     */
    public int getNetworkType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563658623744052L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public boolean isProxyEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563753113026098L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * The unchecked cast trusts the hook to return a Pair of two strings; the default is null.
     */
    public Pair<String, String> createCredentials(String host, String appId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(host, appId, this, 563744523091504L);
            if (result.isSupported) {
                return (Pair<String, String>) result.result;
            }
        }
        return null;
    }

    public boolean isCacheEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563692983482932L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isDebugEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563697278450229L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isGzipEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563688688515635L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isSslEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563718753287218L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isSignEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563710163352624L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isLogEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563701573417526L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public abstract String getBaseUrl();

    public abstract IRetryStrategy getRetryStrategy();

    public abstract NetLog.ILog getLogger();

    public abstract KGHttpProxy createProxy(String url);

    /**
     * Defaults to 0 retries, unlike the static maxRetryCount of 1.
     */
    public int getRetryCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563765997927989L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * Empty string rather than null by default, so callers can append it without a null check.
     */
    public String getBaseUrlPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563723048254515L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    public String getChannel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563714458319921L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    /**
     * Defaults to 0L rather than the current time.
     */
    public long getTimestamp() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563705868384823L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return 0L;
    }

    /**
     * The default returns an empty string, not the unchanged param.
     */
    public String getEncodedParam(String param) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(param, this, 563778882830384L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    /**
     * The only non-zero numeric default in the class.
     */
    public int getThreadPoolSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563783177797681L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 7;
    }

    public boolean isWifiOnly() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563774587862583L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * SOURCE retention means the compiler drops this annotation, so it helps only lint and IDE
     * checks and is not visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkMode {}
}
