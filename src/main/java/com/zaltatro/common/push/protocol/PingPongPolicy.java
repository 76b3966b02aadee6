/*
 * Tunes the keep-alive ping interval, in seconds, for one network and push server by a binary
 * search between a lower and an upper bound. A pong raises the lower bound to the interval just
 * tried, a timeout lowers the upper bound to it, and each step moves to the midpoint. When the
 * bounds meet after a pong, the interval is marked stable, stored in the "ping-interval" shared
 * preferences under network name plus server, and reported as a net quality record; a later policy
 * for the same key starts from that stored value. Three timeouts without a pong between them,
 * while stable, restart the search. onConnected supplies server bounds, onScreenChanged pins the
 * maximum interval while the screen is off, reset goes back to the suggestion and clears the
 * stored value, and callers read the result through getPingIntervalMillis.
 */
package com.zaltatro.common.push.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.common.apm.NetQualityEntity;
import com.zaltatro.common.apm.netquality.NetQualityData;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.push.PushManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisticsHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.StringUtil;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import nettype.NetworkTypeInfo;

public class PingPongPolicy {
    /**
     * Stable flag (logged as isStable): true once the search has settled; while it is set, pongs
     * change nothing and timeouts are counted in failCount.
     */
    private boolean getCurrentInterval;
    /**
     * Consecutive timeouts while stable; every pong clears it, and three in a row restart the
     * search.
     */
    private int failCount;
    /**
     * Ping interval in seconds returned by getPingIntervalMillis; only setInterval writes it.
     */
    private int interval;
    /**
     * Upper bound of the search in seconds; the initial 240 is also the fallback when the server
     * sends no max.
     */
    private int maxDelay = 240;
    /**
     * True while the screen is off (logged as sleeping); pongs then change nothing and timeouts
     * keep the interval at the maximum.
     */
    private boolean getMaxInterval;
    private int minDelay = 10;
    /**
     * Interval currently being tried, in seconds; 60 unless a stored or server value replaces it.
     */
    private int onTimeout = 60;
    /**
     * Set when the screen turns on, so that the next timeout is dropped instead of shrinking the
     * search.
     */
    private boolean hasSleeped;
    /**
     * Server and network name are concatenated into the preference key of the stored interval.
     */
    private String server;
    private String networkName;

    /**
     * Bounds and suggestion last taken from the server or the defaults; reset, the screen-off
     * interval and the floor check in onTimeout all go back to these values.
     */
    private PingPongParams onPong;

    public PingPongPolicy(ConnectedCmdParams params, String server) {
        this.server = server;
        // Config value 1, also the default when unset, picks the secure network-name lookup; any
        // other value uses the plain one.
        if (SwitchConfig.getInstance().getIntValue("listen.otherparam.push.secure_enabled", 1) == 1) {
            networkName = NetworkUtils.getSecureNetworkName(AppState.getContext());
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("PingPongPolicy", "安全合规问题整改-push_wifi信息和ssid");
            }
        } else {
            networkName = NetworkUtils.getNetworkName(AppState.getContext());
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "new PingPongPolicy params=" + params + ", server=" + server);
        }
        // Any zero in params falls back to the field defaults, e.g. max 0, min 0, suggest 30 gives
        // bounds 240 and 10 with suggestion 30.
        onPong = new PingPongParams(params.max != 0 ? params.max : maxDelay,
                params.min != 0 ? params.min : minDelay, params.suggest != 0 ? params.suggest : onTimeout);
        // With reset the search starts from the suggestion and the stored interval is cleared;
        // otherwise it resumes from the stored interval for this network and server when one
        // exists.
        if (params.reset) {
            reset();
        } else {
            minDelay = onPong.minDelay;
            maxDelay = onPong.maxDelay;
            onTimeout = getSavedInterval(networkName, server);
            onTimeout = (onTimeout == 0) ? onPong.suggestDelay : onTimeout;
        }
    }

    private int getSavedInterval(String networkName, String server) {
        // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the
        // proxy's result replaces this method's body; the same guard opens every later method of
        // PingPongPolicy.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(networkName, server, this, 0 ^ 405840051172899L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Only when both parts are empty is the lookup skipped; one empty part still forms a key.
        if ((TextUtils.isEmpty(networkName)) && (TextUtils.isEmpty(server))) {
            return 0;
        }

        SharedPreferences sp = AppState.getContext().getSharedPreferences("ping-interval",
                Context.MODE_PRIVATE);

        // Zero means nothing is stored; reset writes 0, so a cleared entry reads the same as a
        // missing one.
        int interval = sp.getInt(networkName + server, 0);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "get pref : networkName=" + networkName +
                    ", server=" + server + ", interval=" + interval);
        }

        return interval;
    }

    private void saveInterval(String networkName, String server, int interval) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(networkName, server, Integer.valueOf(interval), this, 0 ^ 405835756205602L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "set pref : networkName=" + networkName +
                    ", server=" + server + ", interval=" + interval);
        }

        SharedPreferences sp = AppState.getContext().getSharedPreferences("ping-interval",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(networkName + server, interval);
        // commit writes synchronously, so the value is persisted before the method returns.
        editor.commit();
    }

    public long getPingIntervalMillis() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405831461238305L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // Seconds to milliseconds, e.g. 150 gives 150000; the product is computed as int and then
        // widened to long.
        return interval * 1000;
    }

    public long getMaxIntervalMillis() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405801396466722L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // -1 signals that no parameters are set.
        return onPong != null ? onPong.maxDelay * 1000 : -1;
    }

    public void onConnected(int min, int max, int suggest, boolean reset) {
//        suggest可能是0

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(Integer.valueOf(min), Integer.valueOf(max), Integer.valueOf(suggest), Boolean.valueOf(reset), this, 0 ^ 405809986401316L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "connected : min=" + min + ", max=" + max + ", suggest=" + suggest + ", reset=" + reset);
        }
        // Zero from the server means no value, so the field defaults apply: 240, 10 and 60
        // seconds.
        if (max == 0) {
            max = 240;
        }
        if (min == 0) {
            min = 10;
        }
        if (suggest == 0) {
            suggest = 60;
        }
        PingPongParams params = new PingPongParams(max, min, suggest);
        // Only changed values restart the search, from the stored interval or else the new
        // suggestion; identical ones leave progress, stable state and failCount as they are. E.g.
        // current (240, 10, 60) and server values (0, 0, 0) become (240, 10, 60), match, and
        // change nothing.
        if (!onPong.equals(params)) {
            onPong = params;
            minDelay = onPong.minDelay;
            maxDelay = onPong.maxDelay;

            int curSavedInterval = getSavedInterval(networkName, server);

            onTimeout = (curSavedInterval == 0) ? onPong.suggestDelay : curSavedInterval;
            setInterval(onTimeout);
            getCurrentInterval = false;
            failCount = 0;
        }
        // Runs after the update so that reset uses the new bounds; it also clears the stored
        // interval.
        if (reset) {
            reset();
        }
    }

    public void onPong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405814281368613L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "onPong isStable=" + getCurrentInterval + ", min=" + minDelay + ", max=" + maxDelay + ", suggest=" + onTimeout);
        }
        // A pong shows the current interval works, so pending failures are forgotten even when
        // stable or asleep.
        failCount = 0;
        // A stable interval is not raised further, and while the screen is off the maximum is in
        // use and says nothing about the search.
        if ((getCurrentInterval) || (getMaxInterval)) {
            return;
        }
//        maxDelay与minDelay差不大于1时，就认为定位完成了
        if (maxDelay - minDelay <= 1) {
            // Converged: the tried interval is stored for this network and server, applied, and
            // reported once as a keep-alive quality record.
            getCurrentInterval = true;
            saveInterval(networkName, server, onTimeout);
            setInterval(onTimeout);

            // An empty app id is reported as 0.
            String tunedAppId = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppId);


            // getPingIntervalMillis runs after the setInterval above, so the record carries the
            // settled interval in milliseconds, while the event time is in seconds.
            NetQualityData netQualityEntity = NetQualityData.create(//        [tcp_url]
                    server
//            [tcp_distance] = 1
                    , 1
//            [interval_time]
                    , getPingIntervalMillis()
//            [rtt]
                    , 0
//            [socket_ipaddr]
                    , PushManager.getInstance(AppState.getContext()).getRemoteSocketIp()
//            [happen_time]  ping间隔发生时间的时间戳
                    , System.currentTimeMillis() / 1000
//            [has_jump]暂时没法定义
                    , 0
//            [network_name]
                    , ""
//            [dns_result]
                    , PushManager.getInstance(AppState.getContext()).getServerIp()
//            [signal_strength]
                    , -1
//            [app_id]
                    , TextUtils.isEmpty(tunedAppId) ? 0 : Integer.valueOf(tunedAppId)
//            [code版本号]
                    , StringUtil.getVersionCode(AppState.getContext())
//            [tcp_state]
                    , -1
//            [family_type]
                    , ""
//            [push_ip]
                    , ""
            );
            // create may return null, in which case nothing is reported.
            if (null != netQualityEntity) {
                ApmStatisticsHelper.reportNetQuality(new NetQualityEntity(NetworkTypeInfo.KEEPLIVE, netQualityEntity));
            }

            return;
        }
        // Not converged: the tried interval worked, so it becomes the lower bound and the midpoint
        // is tried next, e.g. min 10, max 240, tried 60 gives min 60 and next 150.
        minDelay = onTimeout;
        onTimeout = ((minDelay + maxDelay) / 2);
        setInterval(onTimeout);
    }

    public void onScreenChanged(boolean isOn) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Boolean.valueOf(isOn), this, 0 ^ 405805691434019L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "screen isOn=" + isOn);
        }
        // Screen on: the tried interval is restored and the next timeout is skipped once.
        if (isOn) {
            getMaxInterval = false;
            hasSleeped = true;
            setInterval(onTimeout);
        } else {
            // Screen off: ping at the server maximum; bounds and the tried interval are kept for
            // when the screen comes back on.
            getMaxInterval = true;
            hasSleeped = false;
            setInterval(onPong.maxDelay);
        }
    }

    public void onTimeout() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405822871303207L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "onTimeout stable=" + getCurrentInterval +
                    ", min=" + minDelay + ", max=" + maxDelay + ", suggest=" + onTimeout);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "onTimeout sleeping=" + getMaxInterval + ", hasSleeped=" + hasSleeped);
        }
        // The first timeout after the screen turned on only clears the flag; bounds and interval
        // stay as they are.
        if ((!getMaxInterval) && (hasSleeped)) {
            hasSleeped = false;
            return;
        }
        // While the screen is off, timeouts shrink nothing and the interval stays at the maximum.
        if (getMaxInterval) {
            setInterval(onPong.maxDelay);
        } else if (onTimeout <= onPong.minDelay) {
            getCurrentInterval = true;
            failCount = 0;
            setInterval(onPong.suggestDelay);
            String tunedAppId = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppId);

//            定位完成，埋点
            NetQualityData netQualityEntity = NetQualityData.create(//        [tcp_url]
                    server
//            [tcp_distance] = 1
                    , 1
//            [interval_time]
                    , getPingIntervalMillis()
//            [rtt]
                    , 0
//            [socket_ipaddr]
                    , PushManager.getInstance(AppState.getContext()).getRemoteSocketIp()
//            [happen_time]  ping间隔发生时间的时间戳
                    , System.currentTimeMillis() / 1000
//            [has_jump]暂时没法定义
                    , 0
//            [network_name]
                    , ""
//            [dns_result]
                    , PushManager.getInstance(AppState.getContext()).getServerIp()
//            [signal_strength]
                    , -1
//            [app_id]
                    , TextUtils.isEmpty(tunedAppId) ? 0 : Integer.valueOf(tunedAppId)
//            [code版本号]
                    , StringUtil.getVersionCode(AppState.getContext())
//            [tcp_state]
                    , -1
//            [family_type]
                    , ""
//            [push_ip]
                    , ""
            );
            if (null != netQualityEntity) {
                ApmStatisticsHelper.reportNetQuality(new NetQualityEntity(NetworkTypeInfo.KEEPLIVE, netQualityEntity));
            }

        } else if (getCurrentInterval) {
            // Stable but timing out: three timeouts without a pong between them restore the full
            // server bounds and restart the search from the current interval.
            failCount += 1;
            if (failCount >= 3) {
                getCurrentInterval = false;
                failCount = 0;
                maxDelay = onPong.maxDelay;
                minDelay = onPong.minDelay;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PingPongPolicy", "stable=true, fail=3 : ping delay=" + onTimeout);
                }
                setInterval(onTimeout);
            }
        } else {
            // Searching: the tried interval failed, so it becomes the upper bound.
            getCurrentInterval = false;
            // A range already narrowed to one second is reopened downward to the server floor,
            // e.g. min 104, max 105, tried 104 gives max 104, min 10 and next 57.
            if (maxDelay - minDelay <= 1) {
                maxDelay = onTimeout;
                minDelay = onPong.minDelay;
                onTimeout = (minDelay + maxDelay) / 2;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PingPongPolicy", "stable=false, <=1 : ping delay=" + onTimeout);
                }
                setInterval(onTimeout);
            } else {
                // Otherwise the search halves toward the lower bound, e.g. min 60, max 150, tried
                // 105 gives max 105 and next 82.
                maxDelay = onTimeout;
                onTimeout = (minDelay + maxDelay) / 2;
                setInterval(onTimeout);
            }
        }
    }

    public void reset() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405818576335910L);
            if (proxy.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PingPongPolicy", "reset");
        }
        // Goes back to the server bounds and suggestion and writes 0, so later policies for this
        // network and server also start from the suggestion.
        minDelay = onPong.minDelay;
        maxDelay = onPong.maxDelay;
        onTimeout = onPong.suggestDelay;
        setInterval(onTimeout);
        getCurrentInterval = false;
        failCount = 0;
        saveInterval(networkName, server, 0);
    }

    /**
     * Only stores the value; callers read it through getPingIntervalMillis.
     */
    public void setInterval(int delay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(delay), this, 0 ^ 405827166271008L);
            if (proxy.isSupported) {
                return;
            }
        }
//        单位秒

        interval = delay;
    }

    /**
     * Server-supplied bounds and suggestion in seconds, compared by value so that onConnected can
     * tell whether anything changed.
     */
    public class PingPongParams {
        int maxDelay;
        int minDelay;
        int suggestDelay;

        public PingPongParams(int max, int min, int suggest) {
            maxDelay = max;
            minDelay = min;
            suggestDelay = suggest;
        }

        /**
         * Equal only for the same class and the same three values.
         */
        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }
            if ((obj == null) || (getClass() != obj.getClass())) {
                return false;
            }
            PingPongParams that = (PingPongParams) obj;


            if (maxDelay != that.maxDelay) {
                return false;
            }
            if (minDelay != that.minDelay) {
                return false;
            }
            return suggestDelay == that.suggestDelay;
        }

        @Override
        public int hashCode() {


            int result = super.hashCode();
            return result;
        }
    }
}
