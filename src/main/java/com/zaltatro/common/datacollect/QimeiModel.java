/*
 * Obtains the device identifiers q16 and q36 through an SDK, caches them in fields and
 * SettingPrefs, and reports init and update events. init2 runs only in the foreground process and
 * only when the init_ostar switch is 1. It then queues one of two flows. The first is
 * updateQ36ByNet, where the SDK calls back into OstarCallback to send requests (trigger) and
 * deliver the ids (update). The second is retryUpdate, which drives the legacy flow that fetches a
 * token, posts it through CrashHttpClient and parses the ids itself. Both flows save through
 * saveQ16Value and saveQ36Value and then notify the caller's QimeiCallBack.
 */
package com.zaltatro.common.datacollect;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.crash3.CrashHttpClient;
import app.ixvanex.datacollect.DataCollectorHelper;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.ixtatix.star.sdk.IOstarInterface;
import com.ixtatix.star.sdk.IOstarSDK;
import com.ixtatix.star.sdk.OstarSDK;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

import org.json.JSONObject;

public class QimeiModel {

    /**
     * Read once when the class loads; later changes to DebugLog.anyLogEnabled are not seen.
     */
    private static boolean debug = DebugLog.anyLogEnabled;

    static boolean isDebug() {
        return debug;
    }

    private CrashHttpClient httpClient;

    /**
     * Empty until loaded from SettingPrefs by getQ16 or set by saveQ16Value; q36 follows the same
     * scheme through getQ36 and saveQ36Value.
     */
    String q16 = "";

    String q36 = "";

    String sdkVersion = "";

    /**
     * Creates the client on first use and reuses it for every later request, including those from
     * OstarCallback.trigger.
     */
    private CrashHttpClient getHttpClient() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435664302984747L);
            if (result.isSupported) {
                return (CrashHttpClient) result.result;
            }
        }
        if (httpClient == null) {
            httpClient = new CrashHttpClient(AppState.getContext());
        }
        return httpClient;
    }

    private void reportInit(String version) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(version, this, 435733022462507L).isSupported) {
            return;
        }

        FunctionTraceTask task = new FunctionTraceTask(
                new EasyTraceEvent(12579,
                        "qimei", "统计", "无埋点"));
        // The current q36 is read through getQ36, so it may be loaded from SettingPrefs at this
        // point.
        task.setSvar1("ostar_init").setSvar2(version).setAbsSvar3(getQ36());
        EasyTraceReporter.reportDefault(task);
    }

    private static void reportUpdateEvent(String oQ36, String nowQ36, String version, boolean isFailed) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(oQ36, nowQ36, version, Boolean.valueOf(isFailed), null, 435728727495210L).isSupported) {
            return;
        }

        FunctionTraceTask task = new FunctionTraceTask(
                new EasyTraceEvent(12579,
                        "qimei", "统计", "无埋点"));
        task.setSvar1("ostar_update_q36");
        // isFailed is sent as "1" or "0"; every call site shown passes false.
        task.setSvar2(oQ36).setAbsSvar3(nowQ36).setSvar4(version).setAbsSvar5(isFailed ? "1" : "0");
        EasyTraceReporter.reportDefault(task);
    }


    public static void logBeacon(String s) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(s, null, 435720137560616L).isSupported) {
            log("BeaconModel", s);
        }
    }

    public static void log(String tag, String s) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(tag, s, null, 435724432527913L).isSupported) {
            if (debug) {
                Log.d(tag, s);
            } else {
                // When debug logging is off, the message goes to DebugLog.logInfoWithStack instead
                // of Log.d.
                DebugLog.logInfoWithStack(tag, s);
            }
        }
    }

    private void reportInitAsync(final String version) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(version, this, 435681482853935L).isSupported) {
            return;
        }
        // Init events are sent only on gray channels, and off the calling thread.
        if (!SystemUtils.isGrayChannel()) {
            return;
        }
        TaskExecutor.runAsync(new Runnable() {
            @Override
            public void run() {
                reportInit(version);
            }
        });
    }

    private void reportUpdateAsync(final String oldQ36, final String nowQ36, final String version, final boolean isFailed) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(oldQ36, nowQ36, version, Boolean.valueOf(isFailed), this, 435685777821736L).isSupported) {
            return;
        }
        if (!SystemUtils.isGrayChannel()) {
            return;
        }
        TaskExecutor.runAsync(new Runnable() {
            @Override
            public void run() {
                reportUpdateEvent(oldQ36, nowQ36, version, isFailed);
            }
        });
    }

    /**
     * Sets the field first so getQ16 returns the new value without reading SettingPrefs, then
     * persists it.
     */
    private void saveQ16Value(String q1) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(q1, this, 435694367756330L).isSupported) {
            return;
        }
        logBeacon("saveQ16:" + q1);
        this.q16 = q1;
        SettingPrefs.getInstance().setQimeiQ16Key(q1);
    }

    private void saveQ36Value(String q3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(q3, this, 435698662723627L).isSupported) {
            return;
        }
        logBeacon("saveQ36:" + q3);
        this.q36 = q3;
        SettingPrefs.getInstance().setQimeiQ36Key(q3);
        // Also broadcasts the new q36 through DataCollectorHelper, with the other three values
        // null.
        DataCollectorHelper.broadcastDataInfo(q3, null, null, null);
    }

    private void saveSdkVersion(String sdkVersion) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sdkVersion, this, 435702957690924L).isSupported) {
            return;
        }
        this.sdkVersion = sdkVersion;
        SettingPrefs.getInstance().setQimeiQ36Version(sdkVersion);
    }

    /**
     * Starts the SDK-driven flow and returns 0 on every path shown; the ids come through
     * OstarCallback.update rather than through this result. Exceptions are printed and swallowed.
     */
    private long updateQ36ByNet(QimeiCallBack qimeiCallBack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(qimeiCallBack, this, 435690072789033L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        try {
            IOstarSDK sdk = OstarSDK.getInstance("YOUR_OSTAR_APP_KEY");
            String originOaid = SettingPrefs.getInstance().getTencentOriginOaid();
            sdk.getStrategy().setUserAgreePrivacy(true).enableAudit(true).setOAID(originOaid);
            String q16 = getQ16();
            String q36 = getQ36();
            // Empty cached ids are passed to init as null.
            if (TextUtils.isEmpty(q16)) {
                q16 = null;
            }
            if (TextUtils.isEmpty(q36)) {
                q36 = null;
            }
            logBeacon("updateQ36ByNet o:" + originOaid + ", q16=" + this.q16 + ", q36" + this.q36);

            sdk.setLogAble(true).init(AppState.getContext(), q16, q36, new OstarCallback(qimeiCallBack));
            // Stores the SDK's reported version in the field and in SettingPrefs.
            saveSdkVersion(sdk.getSdkVersion());

            reportInitAsync("v2");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs one legacy request and returns the value retryUpdate uses to decide on another attempt:
     * 0 after success or after any exception, otherwise the server's timestamp when the response
     * code is non-zero.
     */
    private long updateQ36ByLegacyNet(QimeiCallBack qimeiCallBack, @IntRange(from = 0) long lastRequestTime) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(qimeiCallBack, Long.valueOf(lastRequestTime), this, 435677187886638L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        try {
            reportInitAsync("v1");

            IOstarSDK sdk = OstarSDK.getInstance("YOUR_OSTAR_APP_KEY");
            sdk.getStrategy().setUserAgreePrivacy(true).enableAudit(true);
            sdk.init(AppState.getContext());

            String channel;

            channel = SystemUtils.getAppChannel2(AppState.getContext());

            // The second init follows setting the channel and app version, and its result is only
            // logged.
            DebugLog.logDebugPair("BeaconModel", "sdk1Success:" + sdk.setChannelID(channel)
                    .setAppVersion(DeviceInfoUtils.getVersionName(AppState.getContext())).init(AppState.getContext()));


            String token = sdk.getToken();

            DebugLog.logDebugPair("BeaconModel", "token:" + token);

            AbsHttpClient client = getHttpClient();
            client.setRequestOption(true);
            BeaconModel model = new BeaconModel();

            // lastRequestTime goes into the request package along with the token.
            QimeiRequestPackage p = new QimeiRequestPackage(token, lastRequestTime);
            client.execute(p, model);
            String j = model.getQimeiJson();
            JSONObject obj = new JSONObject(j);
            int code = obj.optInt("code");

            if (code != 0) {
                // optLong yields 0 when timestamp is absent, which ends the retries in
                // retryUpdate.
                return obj.optLong("timestamp");
            }

            // The data field holds escaped JSON, so backslashes are stripped before parsing; a
            // missing inner data object throws, is caught, and the method returns 0.
            String s = obj.optString("data").replace("\\", "");
            JSONObject data = new JSONObject(s);
            String q16 = data.optJSONObject("data").optString("q16");

            saveQ16Value(q16);

            // The old q36 must be read before saveQ36Value overwrites the field, or the update
            // report would carry the new value twice.
            String oldQ36 = getQ36();
            String q36 = data.optJSONObject("data").optString("q36");
            saveQ36Value(q36);

            reportUpdateAsync(oldQ36, q36, "v1", false);


            if (qimeiCallBack != null) {
                qimeiCallBack.onSuccess(q16, q36);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    private void retryUpdate(QimeiCallBack qimeiCallBack) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(qimeiCallBack, this, 435672892919341L).isSupported) {
            // Seconds since the epoch seed the first request; each later request sends the
            // timestamp that the previous failure returned.
            long timestamp = System.currentTimeMillis() / 1000;
            timestamp = updateQ36ByLegacyNet(qimeiCallBack, timestamp);

            if (timestamp > 0) {
                // At most four requests in total: the first plus three retries, stopping as soon
                // as one returns 0. E.g. a first reply with a non-zero code and timestamp T leads
                // to a retry sent with T.
                for (int i = 0; i < 3; i++) {
                    logBeacon("updateQ36ByNet: " + i);
                    timestamp = updateQ36ByLegacyNet(qimeiCallBack, timestamp);

                    if (timestamp == 0) {
                        break;
                    }
                }
            }
        }
    }


    public String getQ16() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435707252658221L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // If SettingPrefs also holds nothing, the field stays empty and SettingPrefs is read again
        // on the next call.
        if (TextUtils.isEmpty(q16)) {
            q16 = SettingPrefs.getInstance().getQimeiQ16Key();
        }
        return q16;
    }

    public String getQ36() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435711547625518L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(q36)) {
            q36 = SettingPrefs.getInstance().getQimeiQ36Key();
        }
        return q36;
    }


    public void init2(final QimeiCallBack callBack) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callBack, this, 435668597952044L).isSupported) {
            return;
        }
        logBeacon("begin:QimeiModel");

        // Other processes never start the id request.
        if (!AppState.isForeProcess()) return;
        // The init switch defaults to 0, so nothing runs unless it is set to 1; the v2 switch
        // defaults to 1, which picks the SDK-driven flow.
        if (SwitchConfig.getInstance().getInt("listen.switchparam.init_ostar", 0) == 1)
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    logBeacon("updateQ36ByNet: first");
                    if (SwitchConfig.getInstance().getInt("listen.switchparam.ostar_request_v2", 1) == 1) {
                        startNetUpdate(QimeiModel.this, callBack);
                    } else {
                        startRetryUpdate(QimeiModel.this, callBack);
                    }
                }
            });
    }


    /**
     * Bridges the SDK to this model: trigger performs the HTTP exchange the SDK asks for, and
     * update receives the resulting ids.
     */
    class OstarCallback implements IOstarInterface {
        QimeiCallBack callBack;

        public OstarCallback(QimeiCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public String trigger(String s) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 429002808609324L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            boolean debug = isDebug();
            if (debug) {
                logBeacon("trigger s:" + s);
            }

            AbsHttpClient client = getClient(QimeiModel.this);
            client.setRequestOption(true);
            BeaconModel model = new BeaconModel();

            try {
                client.setRequestOption(true);
                // The SDK's string is wrapped in a QimeiRequestPackage and the raw response JSON
                // is returned to the SDK; on any exception an empty string is returned instead.
                QimeiRequestPackage p = new QimeiRequestPackage(s);
                client.execute(p, model);
                String j = model.getQimeiJson();
                return j;
            } catch (Exception e) {
                if (debug) {
                    logBeacon("exception:" + Arrays.toString(e.getStackTrace()));
                }
            }
            return "";
        }

        @Override
        public void update(String q16, String q36) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(q16, q36, this, 428998513642027L).isSupported) {
                return;
            }
            boolean debug = isDebug();
            if (debug) {
                logBeacon("update success " + " q16:" + q16 + ", q36:" + q36);
            }

            // Captured before saving, so the report carries both the previous and the new q36.
            String oldQ36 = getQ36();
            saveQ16(QimeiModel.this, q16);
            saveQ36(QimeiModel.this, q36);

            reportUpdate(QimeiModel.this, oldQ36, q36, "v2", false);

            if (callBack != null) {
                // The callback reads the ids back through the getters, which return the values
                // just saved unless they are empty.
                callBack.onSuccess(getQ16(), getQ36());
            }
        }
    }

    /**
     * Called with q16 and q36 after a successful update in either flow.
     */
    public interface QimeiCallBack {
        void onSuccess(String q16, String q36);
    }

    static void saveQ16(QimeiModel q, String q16) {
        q.saveQ16Value(q16);
    }

    static void saveQ36(QimeiModel q, String q36) {
        q.saveQ36Value(q36);
    }

    static CrashHttpClient getClient(QimeiModel mode) {
        return mode.getHttpClient();
    }


    /**
     * Forwards to the private async reporter so OstarCallback can send the update event.
     */
    static void reportUpdate(QimeiModel q, String oQ36, String nQ36, String v, boolean f) {
        q.reportUpdateAsync(oQ36, nQ36, v, f);
    }

    static long startNetUpdate(QimeiModel q, QimeiCallBack callBack) {
        return q.updateQ36ByNet(callBack);
    }

    static void startRetryUpdate(QimeiModel q, QimeiCallBack callBack) {
        q.retryUpdate(callBack);
    }
}
