/*
 * Supplies the app-side answers that the network layer's NetBaseCallbacks asks for. These cover
 * gateway, DNS and retry lookups forwarded to AckServiceProxy, settings read from ConfigManager2,
 * signed request parameters, broadcast registration, and error and traffic reporting. Every method
 * first offers its call to the Sword proxy and returns the proxy's result when the call is
 * reported as supported; only otherwise does the local body run. The largest path,
 * handleNetQuality, takes a finished or failed request's RetryParam and exception, classifies the
 * outcome, gathers header, host and module details, and reports one NetQualityData record through
 * ApmStatisticsHelper. Instance state is a cached multi-card switch, lock-guarded debug counters
 * and a lazily loaded app id and version, while a static request id counter and id set are shared
 * by all instances.
 */
package com.zaltatro.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import nettype.NetworkTypeInfo;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.NetQualityEntity;
import com.zaltatro.common.apm.netquality.NetQualityData;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.zaltatro.common.network.netgate.NetgateEntity;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.retry.RetryConfigInfo;
import com.zaltatro.common.network.retrystatics.NetStatInfo;
import com.zaltatro.common.network.retrystatics.RetryStatics;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.fanxing.entity.AckHostListWrapper;
import com.zaltatro.framework.service.ipc.iservice.msgpush.MessagePusherHelper;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisticsHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.realtime.ConfigManager2;
import app.crash3.CrashReportRequest;
import device.info.DeviceInfo2;
import app.user.CommonEnvManager;
import exception.report.ErrorCodeHelper;
import exception.report.ExceptionData;
import errortask.ExceptionReportTask;
import kingproxy.KingProxyUtils;
import app.monitor2.NetQualityClassifier;
import app.pageinfo.ActivityUtils;
import retry.RetryParam;
import retry.RetryParamWithBody;
import retry.RetryParamWithRequest;
import server.ServerConfig;
import app.network.stats.RequestUrlStatistics;
import version.VersionUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.util.InetAddressUtils;

/**
 * The Sword check at the top of each method works as a guard: when SwordSwitches.switches4 is
 * non-null and the proxy call reports isSupported, the local logic is skipped entirely, and
 * methods that return a value cast the proxy's result to their return type.
 */
public class KGACKVariables extends NetBaseCallbacks {
    private static final String TAG = KGACKVariables.class.getSimpleName();
    public static boolean sampleNetReqStack;
    /**
     * Null means not yet read; isConfigEnableMultiNetworkCard fills it once from config, so later
     * config changes are not seen by this instance.
     */
    private Boolean enableMultiNetCard = null;

    /**
     * Running count and summed duration of traced requests, read and updated only under reqLock in
     * printReqCount to compute the logged average.
     */
    private int reqCount = 0;
    private long reqTotalDuration = 0;
    private final Object reqLock = new Object();

    /**
     * Static source of the reqId attached to each net quality record; ids start at 1000 and grow
     * by one per record built, across all instances.
     */
    private static final AtomicInteger reqIncrement = new AtomicInteger(1000);
    /**
     * Each reqId traced while verbose logging is on is kept here so printlnReqIdInfo can list
     * gaps; the set is static, shared by all instances and never cleared.
     */
    private static final SortedSet<Integer> sortedSet = new TreeSet<>();

    /**
     * Set once handleNetQuality has loaded versionCode and appId, so the config read and parse
     * happen only on this instance's first report.
     */
    boolean isInitConstantData = false;
    int versionCode = 0;
    int appId = 0;

    /**
     * Decided once at class load: the NetworkXlog config value, default 0, is the percentage given
     * to isPickedByPercent, and when picked every net quality record is also written to NetLog
     * with the response body.
     */
    private static final boolean NET_LOG_IS_PICKED = SystemUtils.isPickedByPercent(ConfigManager2.getInstance().getInt(KGConfigKeysBase.NetworkXlog, 0));

    @Override
    public boolean setAckDnsAddressAvailable(String host, String address, boolean available) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(host, address, available, this, 394716085710373L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }

        return AckServiceProxy.setAckDnsAddressAvailable(host, address, available);
    }

    @Override
    public void setLastNetworkActiveMillies(long millis) {

        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(millis, this, 394703200808482L).isSupported) {
            return;
        }

        // The timestamp is handed to the ack service unchanged.
        AckServiceProxy.updateAckTimestamp(millis);
    }

    @Override
    public List<String> getAckDnsAddress(String host) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 394707495775779L);
            if (proxy.isSupported) {
                return ((List) proxy.result);
            }
        }

        // Host lists come from AckServiceProxy on every call; this class stores none of them.
        return AckServiceProxy.getHostList(host);
    }

    @Override
    public HostKeyProtocolEntity getAckProtocolEntity(String host) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 394711790743076L);
            if (proxy.isSupported) {
                return (HostKeyProtocolEntity) proxy.result;
            }
        }
        return AckServiceProxy.getHostKeyProtocol(host);
    }

    @Override
    public Hashtable<String, String> getAckRequestParams() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394630186363425L);
            if (proxy.isSupported) {
                return (Hashtable) proxy.result;
            }
        }
        // Id and key both come from the tuned config; both feed the signature below, and the id is
        // also sent as a plain parameter.
        String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
        String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
        int clientVersion = SystemUtils.getVersionCode(AppState.getContext());
        // Client time is in whole seconds, and the same value goes into the signature and the
        // clienttime parameter, so the two always agree.
        long clientTime = System.currentTimeMillis() / 1000L;
        // Request signature over app id, app key, client version and client time
        String key = new Md5Hasher().getMd5(appId + appKey + String.valueOf(clientVersion) + clientTime).toLowerCase();
        Hashtable<String, String> params = new Hashtable<>();
        params.put("appid", appId);
        params.put("clientver", String.valueOf(clientVersion));
        // Concatenating with an empty string turns the numeric user id into text, e.g. 0 becomes
        // "0".
        params.put("uid", "" + CommonSettingPrefs.getInstance().getUserId());
        params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(36));
        params.put("clienttime", String.valueOf(clientTime));
        params.put("key", key);
        return params;
    }

    @Override
    public void markRequest(String url, String host, int type, int count) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy4Arg(url, host, type, count, this, 394690315906087L).isSupported) {
                return;
            }
        }

        AckServiceProxy.recordRetry(url, host, type, count);
    }

    @Override
    public void sendException(boolean isSuccess, boolean isBackup, String message) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(isSuccess, isBackup, message, this, 394570056820259L).isSupported) {
                return;
            }
        }
        // The report type 111 is fixed; only the error code varies, chosen below from the success
        // flag first and from the backup flag only on success.
        ExceptionData exceptionData = new ExceptionData(111);
        if (isSuccess) {
            if (isBackup) {
                exceptionData.setErrorCode(1201113);
            } else {
                exceptionData.setErrorCode(1201112);
            }
        } else {
            // A failure gets this one code whether or not the backup path was used, because
            // isBackup is not consulted here.
            exceptionData.setErrorCode(1201111);
        }

        exceptionData.setMessage(message);
        // Dispatched asynchronously, so the caller returns before the report is sent.
        StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(AppState.getContext(), exceptionData));
    }

    @Override
    public boolean setNetgateAvailable(String host, boolean enabled) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(host, enabled, this, 394698905841185L);
            if (swordResult.isSupported) {
                return (Boolean) swordResult.result;
            }
        }

        return AckServiceProxy.setNetgateEnabled(host, enabled);
    }

    @Override
    public boolean canDNSIP(String ip) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(ip, this, 394733265580065L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // The configured listen list is a single string, and the ip is accepted when it appears
        // anywhere inside it; an empty list or an empty ip both give false.
        String sListenDnsIp = ConfigManager2.getInstance().getString(CommonConfigKeys.listenDnsIp);
        if (TextUtils.isEmpty(sListenDnsIp))
            return false;
        if (TextUtils.isEmpty(ip))
            return false;
        return sListenDnsIp.contains(ip);
    }

    @Override
    public boolean canLoadLocalAck() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394737560547362L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.listenLocalAck);
    }

    @Override
    public boolean canUseUnicomProxy() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394638776298019L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return UnicomProxyManager.canUseUnicomProxy();
    }

    @Override
    public boolean checkOnline(String url) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(url, this, 394754740416550L);
            if (swordResult.isSupported) {
                return (Boolean) swordResult.result;
            }
        }
        try {
            // Any exception from the manager is reported and treated as true, so a failing check
            // still asks for the online check.
            return RequestFoManager.instance.shouldCheckOnline(url);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return true;
        }
    }

    @Override
    public void execute(Runnable runnable) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(runnable, this, 394608711526436L).isSupported) {
                return;
            }
        }
        TaskExecutor.getInstance().execute(runnable);
    }

    @Override
    public HostKeyProtocolEntity getExtraAckProtocolEntity(String host) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 394728970612768L);
            if (proxy.isSupported) {
                return (HostKeyProtocolEntity) proxy.result;
            }
        }
        // Without a proxy result there is no extra protocol entity, and callers get null.
        return null;
    }

    @Override
    public List<AckHostConfigEntity.UrlHostEntity> getAckHostList(String host) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 394724675644967L);
            if (proxy.isSupported) {
                return ((List) proxy.result);
            }
        }
        AckHostListWrapper ackHostList = AckServiceProxy.getAckHostList(host);
        // A missing wrapper for the host yields null rather than an empty list.
        if (ackHostList != null) {
            return ackHostList.getUrlHosts();
        }
        return null;
    }

    @Override
    public String getKingProxyCheckUrl(String host) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(host, this, 394681725971493L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }

        Uri uri;
        // Http hosts use the http health check url from config or the built-in one; no port is
        // appended for them, so the host is used as given.
        if (KingProxyUtils.isHttpHost(host)) {
            String g = ConfigManager2.getInstance().getString(CommonConfigKeys.kingProxyHealthCheck);
            uri = Uri.parse(TextUtils.isEmpty(g) ? "http://netagent.musicapp.example/kcard_proxy/health_check" : g);
            // port 默认是 -1
        } else {
            String g2 = ConfigManager2.getInstance().getString(CommonConfigKeys.kingProxyHealthCheckHttps);
            uri = Uri.parse(TextUtils.isEmpty(g2) ? "https://netagent.musicapp.example:8443/kcard_proxy/health_check" : g2);
            // port 默认是 定制的
            int port = uri.getPort();
            // Only a positive explicit port is appended; the built-in https url carries port 8443,
            // so host h becomes h:8443, while a url with no port returns -1 and leaves host
            // unchanged.
            if (port > 0) {
                host += ":" + port;
            }
        }

        Context context = AppState.getContext();
        // Scheme and path come from the health check url, but the authority is replaced by the
        // given host; then platform, version code, device model, network type code and app
        // identifier are added as query parameters.
        Uri uri2 = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(host).path(uri.getPath())
                .appendQueryParameter("plat", SystemUtils.getPlatform(context))
                .appendQueryParameter("version", String.valueOf(VersionUtil.getVersionCode(context)))
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("net_type", String.valueOf(SystemUtils.getNetworkTypeCode(context)))
                .appendQueryParameter("mid", SystemUtils.getAppIdentifier(context))
                .build();
        return uri2.toString();
    }

    @Override
    public List<NetgateEntity> getNetgate(String host) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 394694610873888L);
            if (proxy.isSupported) {
                return ((List) proxy.result);
            }
        }
        return AckServiceProxy.getNetgateEntities(host);
    }

    @Override
    public String getReportFo(String url) {

        String requestFo = "";
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(url, this, 394746150481956L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        try {
            // The request fo string is built only while listenCanRequestFo is on (default true);
            // when it is off, or when building throws, an empty string is returned.
            if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.listenCanRequestFo, true)) {
                requestFo = RequestFoManager.instance.buildRequestFo(url);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            requestFo = "";
        }

        return requestFo;
    }

    @Override
    public List<String> getRequestRetryUrls(RequestPackage requestPackage) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(requestPackage, this, 394673136036899L);
            if (swordResult.isSupported) {
                return (List) swordResult.result;
            }
        }

        List<String> hostList = new ArrayList<String>();
        // Crash reports supply their own candidate urls, and config-key packages look up a string
        // array by their key; any other package type gets an empty list.
        if (requestPackage instanceof CrashReportRequest) {
            CrashReportRequest crashReportRequest = (CrashReportRequest) requestPackage;
            String[] urlCandidates = crashReportRequest.getUrlCandidates();
            for (String candidate : urlCandidates) {
                // Empty and repeated candidates are dropped while first-seen order is kept, e.g.
                // [a, "", b, a] gives [a, b].
                if (!TextUtils.isEmpty(candidate) && !hostList.contains(candidate)) {
                    hostList.add(candidate);
                }
            }
        } else if (requestPackage instanceof ConfigKeyPackage) {
            ConfigKeyPackage configKeyPackage = (ConfigKeyPackage) requestPackage;
            ConfigKey configKey = configKeyPackage.getConfigKey();
            String[] urlCandidates = ConfigManager2.getInstance().getStringArray(configKey);
            // A missing config array leaves the list empty.
            if (urlCandidates != null) {
                for (String candidate : urlCandidates) {
                    if (!TextUtils.isEmpty(candidate) && !hostList.contains(candidate)) {
                        hostList.add(candidate);
                    }
                }
            }
        }
        return hostList;
    }

    @Override
    public RetryConfigInfo getRetryConfigInfo(@NonNull String host) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 394720380677670L);
            if (proxy.isSupported) {
                return (RetryConfigInfo) proxy.result;
            }
        }

        return AckServiceProxy.getRetryConfigByHost(host);
    }

    @Override
    public RetryStatics getRetryStaticsLOG() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394677431004196L);
            if (proxy.isSupported) {
                return (RetryStatics) proxy.result;
            }
        }
        // A new statistics object is created on every call.
        return new RequestUrlStatistics(AppState.getContext());
    }

    @Override
    public String getRetryTime() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394578646754853L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Returned as the raw config string; any parsing is up to the caller.
        return ConfigManager2.getInstance().getString(CommonConfigKeys.gatewayAckRetryTime);
    }

    @Override
    public long getStartTime() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394565761852962L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        return AppState.startTime;
    }

    @Override
    public boolean isAvalidNetSetting(Context context) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(context, this, 394574351787556L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return NetworkUtils.isNetSettingValid(context);
    }

    @Override
    public boolean isBgProcess() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394557171918368L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return AppState.isMasterProcess();
    }

    @Override
    public boolean isConfigEnableMultiNetworkCard() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394617301461030L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Read lazily with a default of true, then reused for the life of this instance.
        if (enableMultiNetCard == null) {
            enableMultiNetCard = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.multiNetworkCardSwitch, true);
        }
        return enableMultiNetCard;
    }

    @Override
    public boolean isEnableProtocolRetry() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394634481330722L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }

        // Protocol retry is on exactly when KGHttpVariables reports the https quic setting as on.
        return KGHttpVariables.isUseHttpsQuic();
    }

    @Override
    public boolean isInternalTestingUser() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394741855514659L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Only a stored flag of exactly 1 counts as an internal tester.
        return CommonSettingPrefs.getInstance().getInternalTestFlag() == 1;
    }

    @Override
    public boolean isProbePickUp() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394643071265316L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }

        return NetworkTypeInfo.BUSINESS.isPicked();
    }

    @Override
    public void onMultiNetworkCardSwitchToSuccess(String info) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(info, this, 394613006493733L).isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dbg_net", "onMultiNetworkCardSwitchToSuccess");
        }
        // The caller's info text is reported under a fixed message id.
        ERM.getInstance().reportMessage(11526112, info);
    }

    @Override
    public String onReportTraffic(String url, long sendBytes, long receiveBytes, String extra) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(url, sendBytes, receiveBytes, extra, this, 394750445449253L);
            if (proxy.isSupported) {
                return ((String) proxy.result);
            }
        }
        String reportResult = "";
        try {
            // Exceptions from the monitor are reported and turned into an empty result, so they do
            // not reach the network layer.
            reportResult = TrafficMonitor.instance.reportRequestTraffic(url, sendBytes, receiveBytes, extra);
        } catch (Exception e) {
            DebugLog.reportException(e);
            reportResult = "";
        }
        return reportResult;
    }

    @Override
    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(broadcastReceiver, intentFilter, this, 394587236689447L).isSupported) {
                return;
            }
        }
        // Receivers registered here go to local broadcasts; registerSysReceiver differs only in
        // using the global registration.
        BroadcastUtils.registerLocalReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void registerSysReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(broadcastReceiver, intentFilter, this, 394582941722150L).isSupported) {
                return;
            }
        }
        // Global registration, so system broadcasts reach this receiver.
        BroadcastUtils.registerGlobalReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void reportKingProxyError(int code, String message, Exception e, long time) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy4Arg(code, message, e, time, this, 394686020938790L).isSupported) {
                return;
            }
        }
        // Without an exception, code, message and time are formatted as
        // c:<code>,m:<message>,t:<time> in the default locale; with one, only the exception is
        // reported under the same id and the other arguments are not sent.
        if (e == null) {
            ERM.getInstance().reportMessage(11301442, String.format(Locale.getDefault(), "c:%d,m:%s,t:%d", code, message, Long.valueOf(time)));
        } else {
            ERM.getInstance().reportException(11301442, e);
        }
    }

    @Override
    public void setLocalServers(String servers) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(servers, this, 394621596428327L).isSupported) {
                return;
            }
        }
        ServerConfig.setLocalServers(servers);
    }

    @Override
    public void setServerTime(long timestamp) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(timestamp, this, 394561466885665L).isSupported) {
                return;
            }
        }

        CommonEnvManager.setServerTime(timestamp);
    }

    @Override
    public AbsHttpClient getHttpClient() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394625891396128L);
            if (proxy.isSupported) {
                return (AbsHttpClient) proxy.result;
            }
        }
        return NetworkManager.getHttpClient();
    }

    @Override // com.zaltatro.common.network.NetBaseCallbacks
    public String getAckUrl() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394600121591842L);
            if (proxy.isSupported) {
                return ((String) proxy.result);
            }
        }

        // The primary ack url and the backup domain below are separate config keys, so either can
        // change without the other.
        return ConfigManager2.getInstance().getString(CommonConfigKeys.gatewayAckV2Url);
    }

    @Override // com.zaltatro.common.network.NetBaseCallbacks
    public String getBackupAddress() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394595826624545L);
            if (proxy.isSupported) {
                return ((String) proxy.result);
            }
        }
        return ConfigManager2.getInstance().getString(CommonConfigKeys.gatewayAckDomainBackup);
    }

    @Override // com.zaltatro.common.network.NetBaseCallbacks
    public String getBgServiceConnectAction() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394591531657248L);
            if (proxy.isSupported) {
                return ((String) proxy.result);
            }
        }
        return "com.zaltatro.android.action.background_service_connected";
    }

    @Override
    public Context getContext() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394552876950567L);
            if (proxy.isSupported) {
                return (Context) proxy.result;
            }
        }
        return AppState.getContext();
    }

    @Override // com.zaltatro.common.network.NetBaseCallbacks
    public int getDefalutRawResource() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 394604416559139L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return R.raw.ack_default;
    }

    private void printReqCount(RetryParam retryParam, String url, @IntRange(from = 0) long timestamp, @IntRange(from = 0) int success) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy4Arg(retryParam, url, timestamp, success, this, 394660251135008L).isSupported) {
                return;
            }
        }

        // Tracing does nothing unless some debug logging is on.
        if (!DebugLog.anyLogEnabled) return;
        synchronized (reqLock) {
            // A zero timestamp means the caller passed none, so the request's own duration is
            // used; handleNetQuality always passes 0.
            if (timestamp == 0) timestamp = retryParam.duration;
            // Non-positive durations are not counted, so the average covers only timed requests,
            // e.g. durations 120 and 80 log avg 100 and count 2.
            if (timestamp > 0) {
                reqCount++;
                reqTotalDuration += timestamp;
                Log.d("dbg_net_trace", (success == 1) + " avg: " + reqTotalDuration / reqCount + " count: " + reqCount + " duration: " + timestamp + " \t" + url);
            }
        }
    }

    @Override
    public void networkHasReady() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 394668841069602L).isSupported) {
                return;
            }
        }

        // Local listeners learn the network layer is ready through a broadcast with a fixed
        // action.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.network_has_ready"));
    }

    private int convertWnsErrorToFS(WnsHttpStatusException e) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(e, this, 394655956167207L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // The wns code is checked first; the http status matters only when the wns code is 0.
        int staus = e.wnsCode;
        int status2 = e.httpStatus;
        // Listed wns codes map to fixed types, other negative codes give 13 and positive ones 14;
        // e.g. wnsCode -602 gives 8, -500 gives 13, and wnsCode 0 gives 15 with http status 404 or
        // 17 with status 200.
        if (staus == -602) {
            return 8;
        } else if (staus == -621) {
            return 9;
        } else if (staus == -622) {
            return 10;
        } else if (staus == -808) {
            return 12;
        } else if (staus == -300) {
            return 16;
        } else if (staus == -301) {
            return 11;
        } else if (staus < 0) {
            return 13;
        } else if (staus > 0) {
            return 14;
        } else if (300 <= status2 && status2 < 800) {
            return 15;
        } else {
            return 17;
        }
    }

    private void printlnReqIdInfo(@IntRange(from = -1) int reqId, String url) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(reqId, url, this, 394664546102305L).isSupported) {
                return;
            }
        }

        // Only runs with verbose logging on.
        if (!DebugLog.verboseLogEnabled) return;

        SortedSet<Integer> sortedSet2 = sortedSet;
        sortedSet2.add(reqId);
        StringBuilder sb = new StringBuilder();
        sb.append(reqId).append(" lostReqId: ");
        // -1 marks that no earlier id has been seen yet; real ids from reqIncrement start at 1000.
        int prev = -1;
        // Logs every gap between consecutive request ids seen so far
        for (Integer is : sortedSet2) {
            // Example: ids {1000, 1001, 1004} with current id 1004 log "1004 lostReqId:
            // 1001->1004", because only the step from 1001 to 1004 is larger than one.
            if (prev != -1 && is - prev > 1) {
                sb.append(prev).append("->").append(is).append(" ");
            }
            prev = is;
        }
        Log.d("dbg_net", sb.append(" url => ").append(url).toString());
    }

    @Override
    public void handleNetQuality(RetryParam retryParam, Exception e) {

        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(retryParam, e, this, 394651661199910L).isSupported) {
                return;
            }
        }
        // The whole report is skipped unless networkQualityUploadStatus is 1, which is also its
        // default.
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.networkQualityUploadStatus, 1) != 1) {
            return;
        }
        // A null retryParam produces no report.
        if (retryParam != null) {
            String fullTag;
            // Excluded api urls are dropped before any other work is done.
            if (!TextUtils.isEmpty(retryParam.apiUrl) && NetQualityClassifier.isExcluded(retryParam.apiUrl, true)) {
                return;
            }
            NetStatInfo info = retryParam.netStatInfo;
            String retryTag = info.getRetryTag();
            // Wns requests get a wns_ prefix on their tag so they are reported apart from others.
            if (info.isWns()) {
                fullTag = "wns_" + retryTag;
            } else {
                fullTag = retryTag;
            }
            String url = retryParam.url;
            String activity = String.valueOf(ActivityUtils.getCurrentActivity());
            HashMap<String, String> respHeaders = info.getResponseHeaders();
            HashMap<String, String> reqHeaders = info.getRequestHeaders();
            // Header sizes are the byte lengths of each map's toString form, not of the headers as
            // sent.
            String requestHeaderSize = String.valueOf(reqHeaders.toString().getBytes().length);
            String responseHeaderSize = String.valueOf(respHeaders.toString().getBytes().length);
            String host = "";
            String kgRf = "";
            String kgRc = "";
            String contentLength = "";
            boolean isHttps = false;
            try {
                // Host resolution order: the host carried by the retry param subtype, then the
                // stat info's host when the request had no Host header, and finally the url's own
                // host if still empty.
                if (retryParam instanceof RetryParamWithBody) {
                    host = ((RetryParamWithBody) retryParam).host;
                } else if (retryParam instanceof RetryParamWithRequest) {
                    host = ((RetryParamWithRequest) retryParam).request.host;
                }

                // A tag of exactly wns reports KG-RC as 0 instead of reading the header.
                if ("wns".equals(fullTag)) {
                    kgRc = "0";
                } else {
                    // KG-RC and KG-RF come from the request headers and stay null when absent.
                    kgRc = reqHeaders.get("KG-RC");
                }
                kgRf = reqHeaders.get("KG-RF");

                String hostHeader = reqHeaders.get("Host");
                contentLength = reqHeaders.get("Content-Length");
                if ((hostHeader == null) && !TextUtils.isEmpty(info.getHost())) {
                    host = info.getHost();
                }

                if (TextUtils.isEmpty(host)) {
                    // A malformed url throws here and ends this block, so isHttps stays false.
                    host = new URI(url).getHost();
                }

                isHttps = url.startsWith("https");
            } catch (URISyntaxException e2) {
                e2.printStackTrace();
            }


            // May be replaced below by an address taken from an https connect timeout message.
            String ip = info.getIp();

            int netQualeType = 0;
            String errorMsg = "";
            // Stays 1 unless an exception is passed in.
            int isSuc = 1;
            if (e != null) {
                isSuc = 0;
                String nm = e.getMessage();
                // Messages are cut to 110 characters; a NullPointerException under the wns tag
                // uses its full stack trace instead, which is logged and cut to 200.
                int maxlen = 110;
                if ("wns".equals(fullTag) && e instanceof NullPointerException) {
                    nm = getExceptionToString(e);
                    DebugLog.logInfoWithStack(TAG, nm);
                    maxlen = 200;
                }
                if ((nm != null) && nm.length() > maxlen) {
                    nm = nm.substring(0, maxlen);
                }
                errorMsg = nm;

                StringBuilder sbString = new StringBuilder();
                sbString.append(ErrorCodeHelper.getErrorCode(e));
                sbString.append(":");
                sbString.append(errorMsg);
                // The text becomes <error code>:<message> passed through formatErrorMessage, and
                // it is also folded into the method field below.
                errorMsg = NetworkUtils.formatErrorMessage(sbString.toString());

                // Order matters: ConnectException is a SocketException, so it is tested first to
                // get type 3 rather than 4, and the specific IOException subclasses are sorted out
                // before the generic IOException case.
                if (e instanceof UnknownHostException) {
                    netQualeType = 1;
                } else if (e instanceof SocketTimeoutException) {
                    netQualeType = 5;
                } else if (e instanceof ConnectTimeoutException) {
                    netQualeType = 2;
                    if (isHttps) {
                        // The connect timeout message carries the target address
                        String connectMsg = e.getMessage();
                        try {
                            String[] msgs = null;

                            if (!TextUtils.isEmpty(connectMsg)) {
                                msgs = connectMsg.split(" ");
                            }

                            if (msgs != null) {
                                for (int i = 0; i < msgs.length; i++) {
                                    // The last token that parses as an IPv4 address replaces the
                                    // recorded ip; tokens with other characters attached are not
                                    // matched.
                                    if (InetAddressUtils.isIPv4Address(msgs[i])) {
                                        ip = msgs[i];
                                    }
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                } else if (e instanceof ConnectException) {
                    netQualeType = 3;
                } else if (e instanceof SocketException) {
                    netQualeType = 4;
                } else if (e instanceof IOException) {
                    if (e instanceof RequestIOException) {
                        RequestIOException exception = (RequestIOException) e;
                        if (exception.getErrorType() == 3) {
                            String shortUrl = url.replace("http://", "");
                            ERM.getInstance().reportMessage(11967933, new StringBuilder(info.getIp()).append("#").append(shortUrl, 0, Math.min(50, shortUrl.length())).append("#").append(exception.getResponseData() == null ? "" : new String(exception.getResponseData())).toString());
                        } else if (exception.getErrorType() == 4) {
                            KGUncaughtHandler.sendCrashToBugTree(e);
                        }
                        netQualeType = 7;
                    } else if (e instanceof WnsHttpStatusException) {
                        netQualeType = convertWnsErrorToFS((WnsHttpStatusException) e);
                    } else {
                        netQualeType = 7;
                    }
                } else {
                    netQualeType = 7;
                }

                // Only for failed requests, an http status of 400 or more replaces the exception
                // type with the status itself, e.g. a 503 response records 503.
                int errorCode = retryParam.httpStatus;
                if (errorCode >= 400) {
                    DebugLog.logDebugPair(TAG, "handleNetQuality retryParam.httpStatus=" + retryParam.httpStatus);
                    netQualeType = errorCode;
                }
            }

            // Each record uses the BUSINESS_P network type.
            NetworkTypeInfo networkType = NetworkTypeInfo.BUSINESS_P;
            String pushToken = MessagePusherHelper.getPushToken();

            // Loaded once per instance; an empty tuned app id becomes 0.
            if (!isInitConstantData) {
                String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
                versionCode = SystemUtils.getVersionCode(AppState.getContext());
                this.appId = TextUtils.isEmpty(appId) ? 0 : Integer.valueOf(appId).intValue();
                isInitConstantData = true;
            }
            String bc = "";
            String contentBackLength = "";
            String svrVersion = "";

            // Header names match regardless of case; KG-BC-MS is kept only when all digits, so a
            // value like 12ms leaves bc empty.
            if (!respHeaders.isEmpty()) {
                Set<String> keySet = respHeaders.keySet();
                for (String key : keySet) {
                    if ("KG-BC-MS".equalsIgnoreCase(key)) {
                        String bcTemp = respHeaders.get(key);
                        if (!TextUtils.isEmpty(bcTemp) && TextUtils.isDigitsOnly(bcTemp)) {
                            bc = bcTemp;
                        }
                    } else if ("kg-svr-version".equalsIgnoreCase(key)) {
                        svrVersion = respHeaders.get(key);
                    } else if ("Content-Length".equalsIgnoreCase(key)) {
                        contentBackLength = respHeaders.get(key);
                    }
                }
            }

            // Successes use the api url as the method; failures append "-" and the formatted
            // error, e.g. apiUrl-<code>:<message>.
            String method = TextUtils.isEmpty(errorMsg) ? retryParam.apiUrl : retryParam.apiUrl + "-" + errorMsg;

            // The first matching check wins, in this order: multi-net 2, backup 4, proxy 5, relay
            // 6, switched network 3; none matching gives 1.
            String netMulti = "1";
            if (NetQualityClassifier.isMultiNetUrl(retryParam.apiUrl)) {
                netMulti = "2";
            } else if (NetQualityClassifier.isBackupUrl(retryParam.apiUrl)) {
                netMulti = "4";
            } else if (NetQualityClassifier.isProxyUrl(retryParam.apiUrl)) {
                netMulti = "5";
            } else if (NetQualityClassifier.isRelayUrl(retryParam.apiUrl)) {
                netMulti = "6";
            } else if (NetQualityClassifier.isSwitchedNetwork(info)) {
                netMulti = "3";
            }

            String isRandom = "1";
            // isRandom is 0 only for a failed request whose current target differs from the
            // original one; successes, and failures on the original target, give 1.
            if (!(isSuc == 1 || retryParam.currentTarget == retryParam.originalTarget)) {
                isRandom = "0";
            }

            String ccFlag = "1";
            // ccFlag records whether the request carried a KG-CC header.
            if (!retryParam.netStatInfo.getRequestHeaders().containsKey("KG-CC")) {
                ccFlag = "0";
            }

            String apiModule = "";
            String apiPath = "";
            try {
                URL apiURL = new URL(retryParam.apiUrl);
                apiPath = apiURL.getPath();
                // For the gateway host the module is the first path segment plus the domain
                // suffix, and apiPath drops that segment; e.g. a path /v3/search/song gives module
                // v3 with the suffix and apiPath /search/song.
                if (apiURL.getHost().equals("gateway.musicapp.example")) {
                    // The first path segment after the gateway host names the module
                    int start = retryParam.apiUrl.indexOf("gateway.musicapp.example");

                    int end = -1;
                    int begin = -1;
                    // Scanning starts at the gateway host text, so the first slash found ends the
                    // host and sets begin, and the next slash ends the segment.
                    for (int index = start; index < retryParam.apiUrl.length(); index++) {
                        if (retryParam.apiUrl.charAt(index) == '/') {
                            if (begin != -1) {
                                end = index;
                                break;
                            } else {
                                begin = index + 1;
                            }
                        }
                    }
                    String substring = retryParam.apiUrl.substring(begin, end);
                    apiModule = substring + ".musicapp.example";
                    apiPath = apiPath.substring(substring.length() + 1);
                } else {
                    HashMap<String, String> requestHeaderMap = info.getRequestHeaders();
                    // For other hosts an x-router request header names the module, falling back to
                    // the url's host.
                    if (requestHeaderMap.containsKey("x-router")) {
                        apiModule = info.getRequestHeaders().get("x-router");
                    } else {
                        apiModule = apiURL.getHost();
                    }
                }
            } catch (Exception e3) {
                // A failure while parsing keeps whatever module and path were set before it.
                e3.printStackTrace();
            }

            try {
                int reqId = reqIncrement.getAndIncrement();
                // Request time is divided by 1000 before reporting, and the duration is passed
                // both as a number and as text; the proxy field is 1 whenever a system default
                // proxy host is set.
                NetQualityData netQualityData = NetQualityData.create(host, isSuc, retryParam.duration, 0, ip, retryParam.requestTime / 1000, netQualeType, method, pushToken, info.isRetry() ? 1 : 0,
                        appId, versionCode, reqId, contentLength, contentBackLength, fullTag, apiModule, isRandom, apiPath,
                        netMulti, ccFlag, "" + retryParam.duration, TextUtils.isEmpty(Proxy.getDefaultHost()) ? "0" : "1",
                        activity, requestHeaderSize, responseHeaderSize
                        , svrVersion, bc);

                // Debug traces run before the null check and do not change the record.
                printlnReqIdInfo(reqId, retryParam.url);
                printReqCount(retryParam, url, 0, isSuc);

                if (netQualityData != null) {
                    netQualityData.setKgRc(kgRc);
                    netQualityData.setKgRf(kgRf);
                    // Foreground state and network type are read at report time, not at request
                    // time.
                    netQualityData.setAppState(SystemUtils.isAppForeground(getContext()) ? "fore" : "back");
                    netQualityData.setNetType(DeviceInfo2.getNetworkType(getContext()));
                    NetQualityEntity netQualityEntity = new NetQualityEntity(networkType, netQualityData);

                    // Only on sampled devices, as decided once in NET_LOG_IS_PICKED.
                    if (NET_LOG_IS_PICKED) {
                        HashMap<String, Object> temHash = (HashMap) netQualityData.toMap();
                        temHash.put("respBody", info.getResponseBody());
                        NetLog.write("NetQuality", temHash.toString());
                    }

                    // Each record is passed to both report calls.
                    ApmStatisticsHelper.reportNetQuality(netQualityEntity);
                    ApmStatisticsHelper.reportNetQualityAll(netQualityEntity);
                }
            } catch (Exception e4) {
                // Failures while building or reporting are printed and swallowed, so they do not
                // escape handleNetQuality.
                e4.printStackTrace();
            }
        }
    }

    private String getExceptionToString(Throwable throwable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(throwable, this, 394647366232613L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Null gives an empty string; otherwise the result is the full stack trace text that
        // printStackTrace writes.
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

}
