/*
 * Chooses which push server the websocket client connects to and reacts to each connection
 * outcome. The constructor builds an ordered host list: configured hosts, then the default host, a
 * backup host and disaster-recovery hosts. getUrl turns the entry at addressIndex into a signed
 * URL, and onRetryResult advances addressIndex on each failure, keeping at least ten seconds
 * between attempts, until isAddressExhausted reports the end of the list. setRetryState switches
 * into persistent mode, where setEnabled reconnects with growing delays from nextRetryDelay. A
 * successful onResponse resets the index, flags and backoff, then hands the connection to
 * QuicklyRetryMode for pinging.
 */
package net.torbeto;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.player.kugouplayer.NativeParams;
import com.zaltatro.common.push.ErrorClassifier;
import com.zaltatro.common.push.PushManager;
import com.zaltatro.common.push.protocol.ConnectedCmdParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.push.errors.ServiceException;
import app.health.HealthStat;
import stat.ExceptionStat;
import stat.ExceptionStatFactory;
import user.UserInfo2;
import resids.StringRes2;
import app.account3.StringUtil;
import app.report8.WebSocketMonitor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SwitchServerRetryMode extends BaseRetryMode {

    /**
     * Hosts taken from configuration. clearTempAddress and preRetryTempAddress both rebuild
     * addressList from this list.
     */
    private List<String> configAddresses = new ArrayList<>();
    /**
     * Ordered hosts that are tried in turn. addressIndex points into this list, and getUrl uses
     * the entry there as the host of the next URL.
     */
    private List<String> addressList = new ArrayList<>();
    /**
     * Disaster-recovery hosts, appended after the defaults in the constructor only. Neither
     * rebuild method adds them again.
     */
    private List<String> disasterAddresses = new ArrayList<>();
    /**
     * Hosts supplied by preRetryTempAddress. While usingTempAddress is true, addressList holds
     * them, so entering persistent mode calls clearTempAddress.
     */
    private List<String> tempAddresses = new ArrayList<>();
    // When set, the next failure retries the current address instead of moving on
    private boolean switchPending;
    private int addressIndex;
    /**
     * True when the configured connect retry count is above zero. In that case switchPending is
     * re-armed after every advance, so each host gets two attempts.
     */
    private boolean retryEnabled;
    private boolean usingTempAddress = false;
    private int extraRetryCount = 0;
    /**
     * The backoff cap of 30 minutes here and the base of 2 minutes below are both in milliseconds
     * and are used by nextRetryDelay.
     */
    private static long maxRetryDelay = 30l * 60 * 1000;
    private static long baseRetryDelay = 2l * 60 * 1000;
    /**
     * Elapsed-realtime moment at which the last connect was scheduled to start, including its
     * delay. The ten-second gap in onRetryResult is measured from this value.
     */
    private long lastConnectMillis;
    /**
     * Number of persistent-mode delays handed out since the last successful response.
     * nextRetryDelay squares it to grow the wait.
     */
    private int backoffCount = 0;
    /**
     * Configured connect timeout in seconds, defaulting to 30, converted to milliseconds (30
     * becomes 30000) and read once when the object is created.
     */
    private int timeoutMillis = ConfigManager2.getInstance().getInt(CommonConfigKeys.onlinePushConnectTimeout, 30) * 1000;


    public SwitchServerRetryMode(List<String> configAddresses, List<String> disasterRecoveryAddresses,
                                 PushManager pushManager) {
        // getDefaultAddress is static because it runs before the instance exists. The URL it
        // returns is passed to the base constructor.
        super(getDefaultAddress(), pushManager);

        this.retryEnabled = ConfigManager2.getInstance().getInt(CommonConfigKeys.onlinePushConnectRetryTimes, 0) > 0;
        // Start with a pending switch so that the first failure repeats the first host instead of
        // advancing to the next one.
        this.switchPending = retryEnabled;

        // A null or empty configured list leaves configAddresses as the empty list created at the
        // field, so later rebuilds can still iterate it.
        if (configAddresses != null && configAddresses.size() > 0) {
            this.configAddresses = configAddresses;
            addressList.addAll(configAddresses);
        }
        // Defaults go after the configured hosts and before the disaster hosts, so the disaster
        // hosts are tried last.
        addDefaultAddresses();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("SwitchServerRetryMode", "disaster addressSize : "
                    + (disasterRecoveryAddresses == null ? 0 : disasterRecoveryAddresses.size()));
        }
        if (disasterRecoveryAddresses != null && disasterRecoveryAddresses.size() > 0) {
            this.disasterAddresses = disasterRecoveryAddresses;
            addressList.addAll(disasterRecoveryAddresses);
            for (int i = 0; i < disasterRecoveryAddresses.size(); i++) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("SwitchServerRetryMode", "disaster address : " + disasterRecoveryAddresses.get(i));
                }
            }
        }

        addressIndex = 0;

    }

    /**
     * Rebuilds addressList from the configured hosts plus the default host, drops the temporary
     * hosts and restarts from index 0. The backup and disaster hosts are not put back, and no
     * duplicate check is made here.
     */
    private void clearTempAddress() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 405359014828579L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("SwitchServerRetryMode", "clear temmp address");
            }
            addressList.clear();
            tempAddresses = null;

            if (configAddresses != null && configAddresses.size() > 0) {
                addressList.addAll(configAddresses);
            }

            String host = NetworkUtils.extractHost(baseUrl);
            addressList.add(host);


            addressIndex = 0;
            usingTempAddress = false;
        }
    }

    /**
     * Appends the default host and the configured backup host, each only if not already present,
     * and skips an empty backup host. When the default host is the only entry, it is repeated
     * extraRetryCount more times.
     */
    private void addDefaultAddresses() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 405350424893985L).isSupported) {
            String host = NetworkUtils.extractHost(baseUrl);
            if (!addressList.contains(host)) {
                addressList.add(host);
            }

            if (addressList.size() == 1) {
                for (int i = 0; i < extraRetryCount; i++) {
                    addressList.add(host);
                }
            }


            String backupUrl = NetworkUtils.extractHost(ConfigManager2.getInstance().getString(CommonConfigKeys.onlineMobileBackupV2WsUrl));
            if (!TextUtils.isEmpty(backupUrl) && !addressList.contains(backupUrl)) {
                addressList.add(backupUrl);
            }
        }
    }

    /**
     * Returns the configured default websocket URL, or an empty string when none is configured.
     */
    private static String getDefaultAddress() {
        String result = "";
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 405346129926688L);
            if (proxyResult.isSupported) {
                String defVal = (String) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        String url = ConfigManager2.getInstance().getString(CommonConfigKeys.onlineMobileV2WssUrl);
        if (!TextUtils.isEmpty(url)) {
            result = url;
        }

        return result;
    }

    @Override
    public boolean isListExhausted() {
        return isAddressExhausted();
    }

    /**
     * Exhausted means the list is null, or the index sits on the last host (or beyond) with no
     * pending switch. With three hosts and retry enabled, failures move (index, pending) from (0,
     * pending) to (0), (1, pending), (1), (2, pending), (2). Only the sixth failure finds the list
     * exhausted.
     */
    private boolean isAddressExhausted() {
        boolean result = false;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405363309795876L);
            if (proxyResult.isSupported) {
                boolean defVal = (boolean) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        // Because && binds tighter than ||, a null list alone is enough to return true.
        result = (addressList == null || addressIndex >= addressList.size() - 1 && !switchPending);

        return result;
    }

    @Override
    public void setRetryState(int code, boolean enableRetry) {
        // Restarts from the first host and re-arms the pending switch, then publishes a
        // RetryAction. With retry enabled it is persistent with code 1 for failure code 5 and 0
        // otherwise. Without retry it is non-persistent with a mapped status: 2 stays 2, 4 becomes
        // 3, and anything else becomes 1.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(code, enableRetry, this, 405384784632865L).isSupported) {
            addressIndex = 0;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SwitchServerRetryMode", "onFailed() index = " + addressIndex + " code = " + code + " enableRetry = " + enableRetry);
            }

            switchPending = retryEnabled;

            if (enableRetry) {
                persist = true;
                // Temporary hosts are dropped before the persistent loop starts, so that loop
                // cycles over the configured and default hosts.
                if (usingTempAddress) {
                    clearTempAddress();
                }
                if (code == 5) {
                    listener.setConnectState(new RetryAction(1, true));
                } else {
                    listener.setConnectState(new RetryAction(0, true));
                }

            } else {
                int status = 1;
                switch (code) {
                    case 1:
                        status = 1;
                        break;
                    case 2:
                        status = 2;
                        break;
                    case 4:
                        status = 3;
                        break;
                    default:
                        break;
                }
                listener.setConnectState(new RetryAction(status, false));
            }
        }
    }

    @Override
    public void onEnabledChanged(final boolean isAvailable) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(isAvailable, this, 405419144371745L).isSupported) {
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> result = null;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405414849404448L);
            if (proxyResult.isSupported) {
                result = (Map<String, String>) proxyResult.result;
                return result;
            }
        }

        // If reading the device id or timestamp throws, the exception is reported and the header
        // is sent with an empty value.
        String deviceId = "";
        String time = "";
        try {
            CommonSettingPrefs settingPrefs = CommonSettingPrefs.getInstance();
            deviceId = NativeParams.getMachineIdCode(settingPrefs);
            time = NativeParams.getTimeStamp(settingPrefs);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return ParamGenerator.newBuilder()
                .put("KG-DEVID", deviceId)
                .put("KG-CLIENTTIMEMS", time)
                .build();
    }

    @Override
    public void onRetryFailed(int code, String reason, Exception e,
                              long heartbeatBrokenMillis) {
        // Acts only while the listener's connect state value is 3 or 4. Normal close codes without
        // an exception, and ServiceException failures, are only logged. Any other failure is
        // recorded as an ExceptionStat while addressIndex is still within the list.
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(code, reason, e, heartbeatBrokenMillis, this, 405410554436647L).isSupported) && (listener.getConnectStateValue() == 3 || listener.getConnectStateValue() == 4)) {

            if (e == null && (code == 1000 || code == 1005 || code == 40001
                    || code == 40003)) {
                DebugLog.writeNetworkException("websocket_client : retry=" + getType() + ", code=" + code,
                        e);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("websocket_client", "retry=" + getType() + ", code=" + code + ", error=" + (e == null ? null : e.getMessage()));
                }

            } else if (e instanceof ServiceException) {
                DebugLog.writeNetworkException("websocket_client : retry=" + getType() + ", code=" + code,
                        e);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("websocket_client", "retry=" + getType() + ", code=" + code + ", error=" + (e == null ? null : e.getMessage()));

                }
            } else {
                if (addressIndex < addressList.size()) {

                    DebugLog.logErrorPair("SwitchServerRetryMode", "SwitchServerRetryMode::handleException() called with: code = [" + code + "], reason = [" + reason + "" + e + "], heartbeatBrokenMillis = [" + heartbeatBrokenMillis + "]");
                    // The error reaches WebSocketMonitor only when the monitor is stopped and no
                    // host is left to try.
                    if (WebSocketMonitor.stopped) {
                        if (isAddressExhausted()) {
                            WebSocketMonitor.reportError(e, code, reason);
                        }
                    }

                    ExceptionStat stat = ExceptionStatFactory.create(code, reason, e, false);
                    stat.code = code;
                    stat.url = url;

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("SwitchServerRetryMode", "Stat Exception : " + stat);
                    }
                    DebugLog.writeNetworkException("websocket_client : retry=" + getType() + ", detail=" + stat,
                            e);
                    listener.getPushStatistics().addStat(stat);
                    // This is the isAddressExhausted condition without the null check, so the
                    // collected statistics are flushed after the final attempt.
                    if (addressIndex == addressList.size() - 1 && !switchPending) {
                        listener.getPushStatistics().flush();
                    }
                }


            }
        }
    }

    @Override
    public void onRetryResult(int code, String reason, boolean shouldCheckTencentError, Exception exception, long heartbeatBrokenMillis) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy5Arg(code, reason, shouldCheckTencentError, exception, heartbeatBrokenMillis,
                this, 405367604763173L).isSupported) && (listener.getConnectStateValue() == 3 || listener.getConnectStateValue() == 4)) {
            // Code 40001, a ServiceException or a token error sets a non-persistent state
            // classified from the error, so no further host is tried.
            if (code == 40001 || exception instanceof ServiceException || (exception instanceof IllegalArgumentException && "token error".equals(exception.getMessage())) || "token error".equals(reason)) {
                listener.setConnectState(
                        new RetryState(ErrorClassifier.classifyPushError(code, reason, shouldCheckTencentError, exception), false));
            } else {
                HealthStat.getInstance(AppState.getContext()).connectFail();

                // Code 40002 sets persistent state 5 without marking the host down or moving the
                // index.
                if (code == 40002) {
                    listener.setConnectState(new RetryState(5, true));
                } else {
                    // The failed host is marked unavailable in both the retry and the general host
                    // tables of the ack service.
                    if (!TextUtils.isEmpty(url)) {
                        String host = url;
                        host = NetworkUtils.extractHost(host);
                        boolean availabled = AckServiceProxy.updateRetryHostState(host, false);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("SwitchServerRetryMode", "setWSAddressAvailable result=" + availabled);
                        }

                        availabled = AckServiceProxy.updateHostState(host, false);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("SwitchServerRetryMode", "setWSAddressAvailable result=" + availabled);
                        }
                    }


                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("SwitchServerRetryMode", "onPerClose : code=" + code + ", persist=" + persist + ", index=" + addressIndex);
                    }
                    // Outside persistent mode, an exhausted list ends in persistent state 3.
                    // Otherwise either the pending switch is consumed, or the index advances and
                    // the switch is re-armed when retry is enabled, and then a reconnect is
                    // scheduled.
                    if (!persist) {
                        if (isAddressExhausted()) {
                            listener.setConnectState(new RetryState(3, true));
                        } else {
                            if (switchPending) {
                                switchPending = !switchPending;
                            } else {
                                addressIndex++;
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("SwitchServerRetryMode", "onPerClose() !persistMode ++index =" + addressIndex);

                                }
                                if (retryEnabled) {
                                    switchPending = !switchPending;
                                }
                            }
                            // Keep at least 10 seconds between two connection attempts
                            long currentMillis = SystemClock.elapsedRealtime();
                            long delay = 0;
                            // Example: if the last connect was scheduled at 100000 ms and now is
                            // 104000 ms, the delay is 6000 and lastConnectMillis becomes 110000.
                            if (currentMillis - lastConnectMillis < 10000L) {
                                delay = 10000L - (currentMillis - lastConnectMillis);
                            }
                            WebSocketMonitor.endSession();
                            listener.connectAfter(delay);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoAndFile("SwitchServerRetryMode", "connect 1 delay=" + delay);
                            }

                            lastConnectMillis = currentMillis + delay;
                        }

                    } else {
                        // In persistent mode the index is reset to 0 on exhaustion, so the next
                        // round starts again from the first host.
                        if (isAddressExhausted()) {

                            addressIndex = 0;

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("SwitchServerRetryMode", "onPerClose() persistMode index = 0 " + addressIndex);
                            }

                            listener.setConnectState(new RetryState(3, true));

                        } else {

                            if (switchPending) {
                                switchPending = !switchPending;
                            } else {
                                addressIndex++;
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("SwitchServerRetryMode", "onPerClose() persistMode ++index =" + addressIndex);
                                }
                                if (retryEnabled) {
                                    switchPending = !switchPending;
                                }
                            }

                            long currentMillis = SystemClock.elapsedRealtime();
                            long delay = 0;
                            if (currentMillis - lastConnectMillis < 10000L) {
                                delay = 10000L - (currentMillis - lastConnectMillis);
                            }
                            WebSocketMonitor.endSession();
                            listener.connectAfter(delay);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoAndFile("SwitchServerRetryMode", "connect persist retry loop : delay=" + delay);
                            }
                            lastConnectMillis = currentMillis + delay;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onUserChanged(UserInfo2 userInfo) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(userInfo, this, 405423439339042L).isSupported)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("SwitchServerRetryMode", "userid=" + userInfo.userId);
            }
            this.userInfo = userInfo;
        }
    }

    @Override
    public void onResponse(ConnectedCmdParams response) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(response, this, 405380489665568L).isSupported)) {
            if (WebSocketMonitor.stopped) {
                WebSocketMonitor.reportState();
            }

            // Marks the connected host available in both tables. It then clears the index,
            // persistent mode and backoff and re-arms the pending switch, so a later drop starts a
            // fresh cycle.
            String host = url;
            host = NetworkUtils.extractHost(host);
            boolean availabled = AckServiceProxy.updateRetryHostState(host, true);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("SwitchServerRetryMode", "onConnected setWSAddressAvailable result=" + availabled);
            }
            availabled = AckServiceProxy.updateHostState(host, true);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("SwitchServerRetryMode", "setWSAddressAvailable result=" + availabled);
            }

            addressIndex = 0;
            persist = false;
            switchPending = retryEnabled;

            backoffCount = 0;
            // The connection is handed to a QuicklyRetryMode built from this URL and response. The
            // first ping is scheduled after that mode's protocol ping interval.
            QuicklyRetryMode ping = new QuicklyRetryMode(url, response, listener);
            listener.setRetryMode(ping);
            listener.pingAfter(ping.getProtocol().getPingIntervalMillis());
            listener.getPushStatistics().flush();
            // currentUser was captured by buildQueryString when the URL was built, so a user
            // change that arrived during the connect is reported here.
            if (!userInfo.equals(currentUser)) {
                listener.notifyUserStateChanged(userInfo);
            }
        }
    }

    @Override
    public int getTimeout() {
        int result = 0;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405401964502053L);
            if (proxyResult.isSupported) {
                int defVal = (int) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        result = timeoutMillis;
        return result;
    }

    @Override
    public int getType() {
        int result = 0;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405406259469350L);
            if (proxyResult.isSupported) {
                int defVal = (int) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        // Type 1 identifies this mode in the retry log lines written by onRetryFailed.
        result = 1;
        return result;
    }

    @Override
    public String getUrl() {
        String result = null;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405393374567459L);
            if (proxyResult.isSupported) {
                String defVal = (String) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        // The URL takes its scheme and path from baseUrl and its host from the entry at
        // addressIndex. If the index is past the end or the entry is empty, baseUrl itself is
        // kept.
        String url = baseUrl;
        URI uri;
        try {
            uri = new URI(url);
            String path = uri.getPath();

            url = baseUrl;
            if (addressIndex <= addressList.size() - 1) {
                if (!TextUtils.isEmpty(addressList.get(addressIndex))) {
                    String schemeString = "";
                    try {
                        URI base = new URI(url);
                        String scheme = base.getScheme();
                        schemeString = scheme + "://";
                    } catch (URISyntaxException e) {
                    }

                    url = schemeString + addressList.get(addressIndex) + ((TextUtils.isEmpty(path)) ? "" : path);
                }
            }

            // In IP-switch mode the cached realtime push host is used with port 1028 and the
            // mobile path, or a test URL from string resources when nothing is cached. Any query
            // part is cut off before the signed query is appended.
            if (listener.isSwitchIp()) {
                String host = getRealtimePushHost();
                if (TextUtils.isEmpty(host)) {
                    host = AppState.getContext().getResources().getString(StringRes2.testPushUrl);
                } else {
                    host = host + "" + ":1028/v2/mobile";
                }

                if (host.indexOf("?") != -1) {
                    url = host.substring(0, host.indexOf("?"));
                } else {
                    url = host;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("SwitchServerRetryMode", "Websocket in Test url=" + url);
                }

            }

            url = url + buildQueryString();

            // The chosen URL is stored in the url field, which the failure and response handlers
            // later read to mark the host down or up.
            this.url = url;
        } catch (URISyntaxException e) {
            // An unparsable baseUrl yields null, and the exception is reported.
            url = null;
            DebugLog.reportException(e);
        }
        result = url;
        return result;

    }

    @Override
    public void setEnabled(boolean isEnabled) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(isEnabled, this, 405376194697767L).isSupported)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("SwitchServerRetryMode", "onWaitting connect=" + isEnabled + ", persist=" + persist);
            }

            // Reconnects only when enabled: immediately outside persistent mode, or after the next
            // backoff delay inside it.
            if (isEnabled) {
                if (!persist) {
                    listener.connectAfter(0);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("SwitchServerRetryMode", "connect 4 delay=0");
                    }
                    lastConnectMillis = SystemClock.elapsedRealtime();
                } else {
                    long delay = nextRetryDelay();
                    listener.connectAfter(delay);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("SwitchServerRetryMode", "connect 4 delay=" + delay);
                    }
                    // Recording the planned start keeps the ten-second spacing in onRetryResult
                    // measured from the real attempt.
                    lastConnectMillis = SystemClock.elapsedRealtime() + delay;
                }


            }
        }
    }

    @Override
    public void onConnectChanged(int code, String reason, boolean enableRetry) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(code, reason, enableRetry, this, 405371899730470L).isSupported)) {
        }

    }


    public String getRealtimePushHost() {
        String host = null;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405397669534756L);
            if (proxyResult.isSupported) {
                String defVal = (String) proxyResult.result;
                host = defVal;
                return host;
            }
        }

        // Reads the host cached under the realtime push key. Any Throwable is logged, and null is
        // returned.
        try {
            ACache cache = ACache.getInstance(AppState.getContext());
            host = cache.getAsString("msgcenter_realtimepush_ip");
            return host;
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("torahlog", e);
            }
        }
        return host;
    }

    public String buildQueryString() {
        String result = "";
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405389079600162L);
            if (proxyResult.isSupported) {
                String defVal = (String) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        // Hashtable rejects null values, so each value added here must be non-null or put throws a
        // NullPointerException.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("", SystemUtils.getAppChannel2(AppState.getContext()));
        params.put("machine", SystemUtils.getDeviceModel());

        String mUnicomAccount = CommonEnvManager.getUnicomAccountTokenOrName();
        // As a side effect, currentUser is rebuilt from the current user id and type plus the
        // carrier account token, and onResponse compares it with userInfo.
        currentUser = new UserInfo2(userInfo.userId, mUnicomAccount, userInfo.userType);
        params.put("uid", currentUser.userId);

        // User type and token are sent only for a logged-in user (non-zero id) who has a non-empty
        // account token.
        if (currentUser.userId != 0 && !TextUtils.isEmpty(mUnicomAccount)) {
            params.put("utype", currentUser.userType);
            params.put("token", mUnicomAccount);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("SwitchServerRetryMode", "user token =***");
            }
        }

        params.put("", CommonSettingPrefs.getInstance().getClientParam());
        params.put("", 1);

        Context ctx = AppState.getContext();
        params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        params.put("appid", Long.toString(SystemUtils.getConfiguredTimeout()));
        params.put("mid", SystemUtils.getAppIdentifier(ctx));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(64));
        params.put("clientver", String.valueOf(StringUtil.getVersionCode(ctx)));
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
        // The signature covers every parameter added so far. It must be computed after all other
        // parameters and before the signature itself is added.
        String str = ParamGenerator.sign(ParamGenerator.joinParams(params) + "");
        params.put("signature", str);

        result = buildQuery(params);
        return result;
    }

    public long nextRetryDelay() {
        long delay = 0;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405427734306339L);
            if (proxyResult.isSupported) {
                long defVal = (long) proxyResult.result;
                delay = defVal;
                return delay;
            }
        }

        // When isPersistEnabled is false the delay stays 0. Otherwise backoffCount 0, 1, 2, 3, 4
        // and 5 give 2, 3, 6, 11, 18 and 27 minutes. From 6 on, 2 + 36 = 38 minutes exceeds the
        // cap, so 30 minutes is returned.
        if (isPersistEnabled()) {

            // Quadratic backoff in minutes, capped at the maximum delay
            delay = baseRetryDelay + (long) (60 * 1000 * Math.pow(backoffCount, 2));
            if (delay >= maxRetryDelay) {
                delay = maxRetryDelay;
            }
            // Each call advances the backoff, so call this only when a connect is actually being
            // scheduled. onResponse resets the count to 0.
            backoffCount++;

        }

        return delay;

    }

    /**
     * Puts the given hosts first, then any configured hosts not already present (skipping empty
     * ones), then the defaults, and restarts at index 0. The list must not be null, because addAll
     * would throw.
     */
    public void preRetryTempAddress(List<String> list) {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(list, this, 405354719861282L).isSupported)) {
            addressList.clear();
            tempAddresses = list;
            addressList.addAll(list);
            if (configAddresses != null) {
                for (int i = 0; i < configAddresses.size(); i++) {
                    if (TextUtils.isEmpty(configAddresses.get(i))) {
                        continue;
                    }
                    if (!addressList.contains(configAddresses.get(i))) {
                        addressList.add(configAddresses.get(i));
                    }
                }
            }


            addDefaultAddresses();

            addressIndex = 0;
            // Flags the list as temporary so that setRetryState restores the normal hosts when
            // persistent mode starts.
            usingTempAddress = true;

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("SwitchServerRetryMode", "preRetryTempAddress : address=" + addressList);
            }
        }
    }
}
