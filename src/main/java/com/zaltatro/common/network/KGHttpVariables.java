/*
 * Supplies the network layer's configuration values and callbacks as a lazily created singleton
 * subclass of AbsHttpVars. The constructor runs initConfig once, copying timeouts, HTTPS settings
 * and a header-control bit mask from SwitchConfig into inherited fields and ctrlFlags, and several
 * boolean getters later test single bits of that mask. The remaining overrides forward to app-wide
 * helpers such as DebugLog, AckServiceProxy, WnsSDKAPI, traffic statistics and preferences, or
 * return fixed values. An anonymous logger routes the network library's log calls into DebugLog.
 * Every method body, the constructor aside, first checks SwordSwitches.switches4 and returns
 * SwordProxy's result instead of its own when the proxy reports the call as supported.
 */
package com.zaltatro.common.network;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.network.interceptor.RetrofitRequestInterceptor;
import com.zaltatro.common.network.interceptor.TimeoutUrlInterceptor;
import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.networkutils.NetLog;
import com.zaltatro.common.network.proxy.KGHttpProxy;
import com.zaltatro.common.network.retry.IRetryStrategy;
import com.zaltatro.common.network.retry.RetryStrategies;
import com.zaltatro.common.network.retry.DebugRetryStrategies;
import com.zaltatro.common.network.retrystatics.RetryStatics;
import com.zaltatro.common.network.retrystatics.RetryStaticsEntity;
import com.zaltatro.common.network.wns.WnsSDKAPI;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.zaltatro.framework.service.ipc.iservice.nettraffic.NetTrafficStatClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.account3.BelriVikStateUtils;
import app.context2.AppState;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import traffic.TrafficChannel;
import devops.env.DevOpsEnvironment;
import debug.DebugConfig;
import app.network8.UnicomHttpProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KGHttpVariables extends AbsHttpVars {

    private static final Object lock = new Object();
    private static final Set<String> hostSetOne = new HashSet<String>();
    private static final Set<String> hostSetTwo = new HashSet<String>();
    /**
     * Set once the first getNetworkType call has computed and stored the flag value; volatile so
     * the unlocked first check in getNetworkType sees the write made inside the synchronized
     * block.
     */
    private volatile boolean settingLoaded = false;
    /**
     * Bit mask loaded by initConfig with a default of 15 when the switch is absent: bit 1 drives
     * isGzipEnabled, 2 isDebugEnabled, 4 isHttpDnsEnabled, 8 isSslEnabled, 0x10 isLogEnabled and
     * 0x20 isSignEnabled, so the default 15 turns the first four on and the last two off.
     */
    private int ctrlFlags = 0;

    private KGHttpVariables() {
        initConfig();
    }

    /**
     * Returns an empty string for a null throwable or when any link of its cause chain is an
     * UnknownHostException, so host-resolution failures are logged by message only; otherwise it
     * prints the full trace into a StringWriter and returns that text.
     */
    private String stackTraceToString(Throwable e) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(e, this, 394256524203042L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (e == null) {
            return "";
        }
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Static and shared by every getBaseUrl call; stays true for as long as calls arrive while
     * DebugConfig.isDebug() is true, and is cleared by the first call made with it false.
     */
    private static boolean firstRun = true;

    /**
     * Volatile so the unlocked null check in getInstance never observes a reference to a partly
     * constructed object.
     */
    volatile static KGHttpVariables instance;

    /**
     * Double-checked locking: the outer check avoids taking the class lock once the singleton
     * exists, and the inner check stops two threads that both saw null from each building one.
     */
    public static KGHttpVariables getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 394260819170339L);
            if (result.isSupported) {
                return (KGHttpVariables) result.result;
            }
        }
        if (instance == null) {
            synchronized (KGHttpVariables.class) {
                if (instance == null) {
                    instance = new KGHttpVariables();
                }
            }
        }
        return instance;
    }


    /**
     * Runs only from the constructor, so each value is read from SwitchConfig once per process and
     * later switch changes do not reach these fields; each getter call supplies the default used
     * when the key is missing.
     */
    private void initConfig() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 394269409104933L).isSupported) {
                return;
            }
        }
        setPlatform(SystemUtils.getSystemInfo());
        setAppVersion(SystemUtils.getAppChannel2(AppState.getContext()));

        setKeepAliveEnabled(DebugLog.getReportLogEnabled());

        debugMode = SwitchConfig.getInstance().getBoolean("listen.switchparam.telpackage_with_old_header", false);
        sslVerifyEnabled = SwitchConfig.getInstance().getBoolean("listen.switchparam.restag", true);
        downloadTimeoutMs = SwitchConfig.getInstance().getInt("listen.timeoutparam.2gconnent", 20000);
        downloadReadTimeoutMs = SwitchConfig.getInstance().getInt("listen.timeoutparam.2gread", 20000);
        uploadTimeoutMs = SwitchConfig.getInstance().getInt("listen.timeoutparam.3gconnent", 15000);
        uploadReadTimeoutMs = SwitchConfig.getInstance().getInt("listen.timeoutparam.3gread", 15000);
        connectTimeoutMs = SwitchConfig.getInstance().getInt("listen.timeoutparam.wificonnect", 10000);
        readTimeoutMs = SwitchConfig.getInstance().getInt("listen.timeoutparam.wifiread", 10000);
        forceHttps = SwitchConfig.getInstance().getBoolean("listen.switchparam.use_https_quic", true);
        // Stored here rather than in an inherited field because isDebugEnabled, isHttpDnsEnabled,
        // isGzipEnabled, isSignEnabled, isLogEnabled and isSslEnabled all test bits of this value.
        ctrlFlags = SwitchConfig.getInstance().getInt("listen.otherparam.ctrl_request_headers", 15);

    }

    /**
     * Returns false for any large or extra-large screen; on smaller screens it returns false when
     * the lowercased model or manufacturer contains "cmcc" or "a100t004", and true otherwise.
     * Example: a phone-sized screen with MODEL "X-CMCC" lowercases to "x-cmcc", matches the first
     * test, and yields false.
     */
    public static boolean isSupportedDevice() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 394406848060453L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isTabletLayout(AppState.getContext())) {
            return !((Build.MODEL != null && Build.MODEL.toLowerCase().contains("cmcc"))
                    || (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("cmcc"))
                    || (Build.MODEL != null && Build.MODEL.toLowerCase().contains("a100t004"))
                    || (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("a100t004")));
        }
        return false;
    }

    public static boolean isUseHttpsQuic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 394282294007328L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // forceHttps is a static field set only by initConfig, so the singleton is created first;
        // otherwise a call made before anyone obtained the instance would read the field before
        // the switch value was loaded.
        if (KGHttpVariables.instance == null) {
            KGHttpVariables.getInstance();
        }
        return AbsHttpVars.forceHttps;
    }

    private static boolean isTabletLayout(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 394411143027750L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Masking keeps only the size bits of screenLayout, so the comparison is true exactly for
        // SCREENLAYOUT_SIZE_LARGE and SCREENLAYOUT_SIZE_XLARGE; context must be non-null.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Adapter handed to the network library by getLogger; error, debug and info output is written
     * only while DebugLog.debugEnabled is set, whereas logThrowable reports unconditionally.
     */
    private NetLog.ILog logger = new NetLog.ILog() {

        @Override
        public void e(String tag) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy1Arg(tag, this, 394449797733927L).isSupported) {
                    return;
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logError(tag);
            }
        }

        @Override
        public void e(String tag, String msg) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy2Arg(tag, msg, this, 394454092701728L).isSupported) {
                    return;
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(tag, msg);
            }
        }

        @Override
        public void e(String tag, String msg, Throwable e) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy3Arg(tag, msg, e, this, 394458387669025L).isSupported) {
                    return;
                }
            }
            if (DebugLog.debugEnabled) {
                // The appended trace comes from stackTraceToString, so for an UnknownHostException
                // chain only the message is logged.
                DebugLog.logErrorPair(tag, msg + stackTraceToString(e));
            }
        }

        @Override
        public void logThrowable(Throwable e) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy1Arg(e, this, 394471272570916L).isSupported) {
                    return;
                }
            }
            // Not gated by debugEnabled, so exceptions passed here are reported in every build.
            DebugLog.reportException(e);
        }

        @Override
        public void d(String tag, String info) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy2Arg(tag, info, this, 394445502766630L).isSupported) {
                    return;
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(tag, info);
            }
        }

        @Override
        public void i(String tag, String msg) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy2Arg(tag, msg, this, 394466977603619L).isSupported) {
                    return;
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(tag, msg);
            }
        }

        @Override
        public boolean isDebug() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 394475567538213L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Follows the report-log setting rather than debugEnabled, so isDebug can be true
            // while the other methods of this logger write nothing.
            return DebugLog.getReportLogEnabled();
        }

    };

    public static KGHttpVariables getInstance2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 394265114137636L);
            if (result.isSupported) {
                return (KGHttpVariables) result.result;
            }
        }
        return KGHttpVariables.getInstance();
    }

    @Override
    public boolean isHostBlocked(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(host, this, 394398258125859L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public boolean isHttpsRequired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394312358778407L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return AckServiceProxy.isNetgateReady();
    }

    @Override
    public boolean isTrustedUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 394393963158562L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }


    @Override
    public boolean isCacheEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394419732962848L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SharedPreferencesForeProcess.isEnableWnsIgnoreHttpProxy();

    }

    /**
     * retryStatics must be non-null; its saveToDb, interval, state and result fields are copied
     * into a new RetryStaticsEntity that is handed to AckServiceProxy for reporting.
     */
    @Override
    public void setRequestStatistics(RetryStatics retryStatics) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(retryStatics, this, 394299473876516L).isSupported) {
                return;
            }
        }
        RetryStaticsEntity entity = new RetryStaticsEntity();
        entity.saveToDb = retryStatics.saveToDb;
        entity.interval = retryStatics.interval;
        entity.state = retryStatics.state;
        entity.result = retryStatics.result;

        AckServiceProxy.reportRetryStatics(entity);

    }

    @Override
    public void resetConfig() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 394303768843813L).isSupported) {
                return;
            }
        }
        // Stops traffic accounting on the TRAFFIC_PROTOCOL channel, the same channel that
        // setMaxRetryDelay reports to.
        NetTrafficStatClient.stopTraffic(TrafficChannel.TRAFFIC_PROTOCOL);
    }

    @Override
    public void setMaxRetryDelay(long delay) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(delay), this, 394308063811110L).isSupported) {
                return;
            }
        }
        // The delay argument is passed on as the traffic amount recorded for TRAFFIC_PROTOCOL.
        NetTrafficStatClient.reportTraffic(TrafficChannel.TRAFFIC_PROTOCOL, delay);
    }


    /**
     * Builds the value returned by getNetworkType: bit 2 is set when the splash switcher
     * preference is on and bit 1 when the person FM preference is on. Example: both on gives 2 | 1
     * = 3, logged as "11"; only the second on gives 1.
     */
    public int computeCtrlFlags() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394277999039527L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int flag = 0;
        if (DefaultPrefs.getInstance().isSplashSwitcherOn()) {
            flag |= 2;
        } else {
            flag |= 0;
        }
        if (DefaultPrefs.getInstance().isPersonFmEnabled()) {
            flag |= 1;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("kg_net", "setting: " + Integer.toBinaryString(flag));
        }
        // Saving the value in global slot 165 lets getNetworkType return it later without reading
        // the preferences again.
        GlobalVariableAccess.getInstance().setInt(165, flag);
        return flag;
    }

    @Override
    public KGHttpProxy createProxy(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(host, this, 394316653746208L);
            if (result.isSupported) {
                return (KGHttpProxy) result.result;
            }
        }
        // A new proxy is obtained from UnicomHttpProxy for each requested host.
        return UnicomHttpProxy.createUnicomProxy(host);
    }

    @Override
    public NetLog.ILog getLogger() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394329538648099L);
            if (result.isSupported) {
                return (NetLog.ILog) result.result;
            }
        }
        return logger;
    }

    @Override
    public String getBaseUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394325243680802L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Trace: with debug config on, every call returns "" and firstRun stays true; the first
        // call with it off sets firstRun false and returns the app UUID, and from then on the UUID
        // is returned even if debug is switched on again.
        if (firstRun) {
            if (DebugConfig.isDebug()) {
                return "";
            }
            firstRun = false;
        }
        return SystemUtils.getAppUuid();
    }


    @Override
    public String getProxyHost() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394290883941922L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the fully qualified class name of TimeoutUrlInterceptor, not a value derived
        // from the current request.
        return TimeoutUrlInterceptor.class.getName();
    }

    @Override
    public String resolveHost(String host, List<AckHostConfigEntity.UrlHostEntity> urlHostsSet) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(host, urlHostsSet, this, 394385373223968L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394286588974625L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Likewise returns the fully qualified class name of RetrofitRequestInterceptor.
        return RetrofitRequestInterceptor.class.getName();
    }

    @Override
    public int getNetworkType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394273704072230L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Only the first caller runs computeCtrlFlags, under the instance lock; every later call
        // reads global slot 165, defaulting to 0. settingLoaded is set after computeCtrlFlags has
        // stored the value, so a reader that sees it true finds the slot already written.
        int result = 0;
        if (!settingLoaded) {
            synchronized (this) {
                if (!settingLoaded) {
                    result = computeCtrlFlags();
                    settingLoaded = true;
                } else {
                    // Reached when another thread finished the computation while this one waited
                    // for the lock.
                    result = GlobalVariableAccess.getInstance().getInt(165, 0);
                }
            }
        } else {
            result = GlobalVariableAccess.getInstance().getInt(165, 0);
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("kg_net", "recValue: " + Integer.toBinaryString(result));
        }
        return result;
    }

    @Override
    public String getEncodedParam(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 394428322897442L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The key is resolved through WnsSDKAPI.resolveHost and the result is returned unchanged,
        // including null.
        return WnsSDKAPI.getInstance().resolveHost(key);
    }

    @Override
    public IRetryStrategy getRetryStrategy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394320948713505L);
            if (result.isSupported) {
                return (IRetryStrategy) result.result;
            }
        }
        // Either DebugLog.flag4Enabled or an enabled DevOps environment is enough to switch to the
        // debug strategy set.
        if (DebugLog.flag4Enabled || DevOpsEnvironment.isEnabled()) {
            return DebugRetryStrategies.getDebug();
        } else {
            return RetryStrategies.getDefault();
        }
    }

    @Override
    public Pair<String, String> createCredentials(String username, String password) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(username, password, this, 394389668191265L);
            if (result.isSupported) {
                return (Pair) result.result;
            }
        }
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            synchronized (lock) {
                return null;
            }
        }

        return null;
    }

    @Override
    public int getRetryCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394402553093156L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public String getBaseUrlPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394368193354276L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The SVIP assets value is converted with String.valueOf, so a numeric value comes back as
        // its decimal text.
        return String.valueOf(VipPrivilegeChecker.getSvipAssetsValue());
    }

    @Override
    public String getChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394359603419682L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Passes on the fee state string from BelriVikStateUtils without changes.
        return BelriVikStateUtils.getFeeState();
    }

    @Override
    public long getTimestamp() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394351013485088L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns the current user id; any exception thrown while reading it yields 0 instead of
        // propagating to the network layer.
        try {
            return CommonEnvManager.getUserId();
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public int getThreadPoolSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394432617864739L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The value comes from WnsSDKAPI.getMaxRetry.
        return WnsSDKAPI.getInstance().getMaxRetry();
    }

    @Override
    public boolean isWifiOnly() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394415437995047L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Shares isSupportedDevice's result, so it is false on any large screen and on the
        // matching model or manufacturer names.
        return isSupportedDevice();
    }


    @Override
    public boolean isDebugEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394338128582693L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With the default mask 15 this bit is set, so true unless the switch supplies a value
        // without bit 2.
        return (ctrlFlags & 2) != 0;
    }

    @Override
    public boolean isHttpDnsEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394342423549990L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (ctrlFlags & 4) != 0;
    }

    @Override
    public boolean isGzipEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394333833615396L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (ctrlFlags & 1) != 0;
    }

    @Override
    public boolean isSignEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394363898386979L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // All three DebugLog flags together force true regardless of ctrlFlags; otherwise bit 0x20
        // decides, which the default mask 15 leaves clear.
        if (DebugLog.debugEnabled &&
                DebugLog.flag16Enabled &&
                DebugLog.flag4Enabled) {
            return true;
        }
        return (ctrlFlags & 0x20) != 0;
    }

    @Override
    public boolean isLogEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394355308452385L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same three-flag override as isSignEnabled; otherwise bit 0x10 decides, also clear in the
        // default mask 15.
        if (DebugLog.debugEnabled &&
                DebugLog.flag16Enabled &&
                DebugLog.flag4Enabled) {
            return true;
        }
        return (ctrlFlags & 0x10) != 0;
    }


    @Override
    public boolean isSslEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394346718517287L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Bit 8 is part of the default mask 15, so true unless the switch value clears it.
        return (ctrlFlags & 8) != 0;
    }


    @Override
    public boolean isProxyEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394424027930145L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The value is read from the WNS app log preference each time this is called.
        return SharedPreferencesForeProcess.isEnableWnsAppLog();
    }

    @Override
    public boolean isRetryEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394295178909219L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Delegates to CommonEnvManager.checkNetMode on every call, so the result tracks the
        // current network mode.
        return CommonEnvManager.checkNetMode();
    }

}
