/*
 * Decides whether a funnel error from a given source id is sampled for reporting. Per-source rates
 * are loaded lazily, once, into errorPickMap: first from a bundled raw JSON resource, then from a
 * remote config value that overrides matching ids. isPickedUp looks up the rate, falling back to
 * the entry for id -1. It then compares the rate with one random value shared by all sources,
 * which is redrawn once it is more than 24 hours old. Each method defers to SwordProxy when
 * switches4 is set and the proxy reports support.
 */
package app.trace2;

import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.common.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunnelErrorHelper {
    private static String tag = "FunnelErrorHelper";
    private static ConfigKey configKey = new ConfigKey("listen.switchparam.funnel_error_pick");
    /**
     * Maps source id to sampling rate; key -1 holds the default rate for ids without a usable
     * entry. It stays null until the first getSampleRate call.
     */
    private static volatile Map<Integer, Double> errorPickMap;
    /**
     * -1 means no value has been drawn yet; otherwise it holds a value in [0, 1) shared by all
     * source ids.
     */
    private static volatile float sampleRandomValue = -1;
    /**
     * Wall-clock time at which the current random value was drawn.
     */
    private static volatile long initSampleTimeMs = 0;

    private static float getSampleRate(int sourceId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sourceId, null, 369513217242145L);
            if (result.isSupported) {
                return (float) result.result;
            }
        }
        Double sample = 0.0;
        if (errorPickMap == null) {
            // Double-checked locking on the volatile field lets only one thread build the map. The
            // map is assigned before parsing, so parseErrorPicks fills this instance rather than
            // creating another.
            synchronized (FunnelErrorHelper.class) {
                if (errorPickMap == null) {
                    errorPickMap = new HashMap<>();
                    try {
                        String data = SystemUtils.readRawResourceAsString(AppState.getContext(),
                                R.raw.funnel_error, "UTF-8");
                        // A failure to read the resource is printed and swallowed, so the remote
                        // config is still parsed.
                        parseErrorPicks(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String errorListStr = ConfigManager2.getInstance().getConfig(configKey);
                    // The remote config is parsed second, so its entries replace bundled entries
                    // that share an id.
                    parseErrorPicks(errorListStr);
                }
            }
        }
        sample = errorPickMap.get(sourceId);
        // 不在抽取列表
        if (sample == null || sample < 0) {
            sample = errorPickMap.get(-1);
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(tag, "errorPickMap: " + String.valueOf(errorPickMap)
                    + " sourceId: " + sourceId + " sample: " + String.valueOf(sample));
        }
        // With no default entry either, the rate is 0, which rollSample treats as never picked.
        if (sample == null) {
            return (float) 0;
        }
        return (float) (double) sample;
    }

    /**
     * Parses a JSON array of objects such as {"source_id": 3, "sample": 0.5} or {"source_id": [3,
     * 4], "sample": 0.5} into errorPickMap; a missing sample counts as 0. Objects whose source_id
     * is absent or of another type are skipped, and a null or empty string changes nothing.
     */
    private static void parseErrorPicks(String param) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(param, null, 369508922274848L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(param)) {
            return;
        }
        if (errorPickMap == null) {
            errorPickMap = new HashMap<>();
        }
        try {
            JSONArray jsonArray = new JSONArray(param);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (null == jsonObject) {
                    continue;
                }
                Object sourceObj = jsonObject.opt("source_id");
                List<Integer> sourceList = new ArrayList<>();
                if (sourceObj instanceof Integer) {
                    sourceList.add((Integer) sourceObj);
                } else if (sourceObj instanceof JSONArray) {
                    JSONArray sourceArray = (JSONArray) sourceObj;
                    for (int j = 0; j < sourceArray.length(); j++) {
                        // getInt throws on a non-numeric element. The catch below then stops
                        // parsing the remaining objects, but entries already put are kept.
                        sourceList.add(sourceArray.getInt(j));
                    }
                } else {
                    continue;
                }
                Double sample = jsonObject.optDouble("sample", 0);
                for (Integer source : sourceList) {
                    errorPickMap.put(source, sample);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPickedUp(int sourceId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sourceId, null, 369517512209442L);
            if (result.isSupported) {
                return (boolean) (Boolean) result.result;
            }
        }

        boolean isPickUp = rollSample(getSampleRate(sourceId));
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(tag, sourceId + " isPickUp: " + isPickUp);
        }
        return isPickUp;
    }

    // 随机值每天重新生成一次
    private static boolean rollSample(float sampleRate) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sampleRate, null, 369521807176739L);
            if (result.isSupported) {
                return (boolean) (Boolean) result.result;
            }
        }

        // Rates of 0 or less and 1 or more are decided without drawing or refreshing the random
        // value.
        if (sampleRate <= 0) {
            return false;
        }
        if (sampleRate >= 1) {
            return true;
        }
        // One random value decides every source id until it expires, so picks across sources are
        // correlated. With a value of 0.3, a rate of 0.5 is picked and a rate of 0.2 is not.
        if (sampleRandomValue == -1 || isSampleExpired()) {
            sampleRandomValue = new SecureRandom().nextFloat();
            initSampleTimeMs = System.currentTimeMillis();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(tag, "isPickedUp SAMPLE_RANDOM_VALUE@" + sampleRandomValue +
                        "#INIT_SAMPLE_TIME_MS@" + initSampleTimeMs);
            }
        }
        return sampleRandomValue < sampleRate;
    }

    private static boolean isSampleExpired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 369526102144036L);
            if (result.isSupported) {
                return (boolean) (Boolean) result.result;
            }
        }

        // 86,400,000 ms is 24 hours; an initSampleTimeMs of 0 always counts as expired.
        return System.currentTimeMillis() - initSampleTimeMs > 60 * 60 * 24 * 1000;
    }

}
