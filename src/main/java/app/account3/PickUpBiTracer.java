/*
 * Decides, by trace task id, whether a FunctionTraceTask is sampled for reporting, and reports
 * sampled tasks on a worker thread. One random value in [0,1) is drawn per process and compared
 * against a per-id rate from a JSON config. Because both are cached, a given id is either always
 * or never reported for the life of the process. Both live in volatile static fields filled lazily
 * on first use. Each proxied method first yields to SwordProxy when switches5 is set and it
 * reports isSupported.
 */
package app.account3;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;

import org.json.JSONObject;

import app.stats.EasyTraceReporter;
import app.realtime.ConfigManager2;

public class PickUpBiTracer {
    private static final ConfigKey pickUpConfigKey = new ConfigKey("listen.switchparam.kg_pickup_bi_per");
    /**
     * The value -1 marks the sample as not yet drawn; any drawn value lies in [0,1).
     */
    private static volatile float pickUpSampleValue = -1.0f;
    private static volatile JSONObject pickUpRateJson = null;

    static boolean shouldPickUp(FunctionTraceTask functionTraceTask) {
        return checkPickUp(functionTraceTask);
    }

    private static JSONObject loadPickUpConfig() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 439937795507758L);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        // The config is read only once. Later calls return the cached object even if the remote
        // value changes.
        if (pickUpRateJson == null) {
            String g = ConfigManager2.getInstance().getConfig(pickUpConfigKey);
            if (TextUtils.isEmpty(g)) {
                // An empty remote value falls back to a built-in JSON string.
                g = "{\"128275\":1,\"128276\":1}";
            }
            if (!TextUtils.isEmpty(g)) {
                try {
                    pickUpRateJson = new JSONObject(g);
                } catch (Exception e) {
                    DebugLog.logThrowable(e);
                }
            }
            JSONObject jSONObject = pickUpRateJson;
            // A parse failure leaves an empty object cached, so every id then gets the default
            // rate of 1 and is reported.
            if (jSONObject == null) {
                jSONObject = new JSONObject();
                pickUpRateJson = jSONObject;
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGCommPickUpBiTracer: initConfig, config = " + pickUpConfigKey.key + ", dataStr = " + g);
            }
        }
        return pickUpRateJson;
    }

    private static boolean checkPickUp(FunctionTraceTask functionTraceTask) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(functionTraceTask, null, 439942090475055L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Null tasks and non-positive ids are never reported.
        if (functionTraceTask == null || functionTraceTask.getId() <= 0) {
            return false;
        }
        // The first qualifying call draws the sample and loads the config together.
        if (pickUpSampleValue == -1.0f) {
            pickUpSampleValue = new SecureRandom().nextFloat();
            pickUpRateJson = loadPickUpConfig();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGCommPickUpBiTracer: isPickup init, CUR_PICKUP_SAMPLE_RANDOM_VALUE = " + pickUpSampleValue + ", mPerPickupBiJson = " + pickUpRateJson);
            }
        }
        boolean z = false;
        if (pickUpRateJson != null) {
            // A missing id defaults to 1.0. For example, a rate of 1 or more always passes and a
            // rate of 0 or below never passes. A rate of 0.3 passes with a sample of 0.2 and fails
            // with a sample of 0.5.
            float optDouble = (float) pickUpRateJson.optDouble("" + functionTraceTask.getId(), 1.0d);
            if (optDouble >= 1.0f || !(optDouble <= 0.0f) && pickUpSampleValue < optDouble) {
                z = true;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGCommPickUpBiTracer: isPickup , bi = " + functionTraceTask.getId() + ", isPickup = " + z);
        }
        return z;
    }

    public static void reportIfPickedUp(final FunctionTraceTask functionTraceTask) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(functionTraceTask, null, 439946385442856L).isSupported) {
            if (functionTraceTask != null) {
                // Both the sampling decision and the report run off the calling thread; a null
                // task is dropped without scheduling anything.
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    public void run() {
                        if (PickUpBiTracer.shouldPickUp(functionTraceTask)) {
                            EasyTraceReporter.reportDefault(functionTraceTask);
                        }
                    }
                });
            }
        }
    }
}
