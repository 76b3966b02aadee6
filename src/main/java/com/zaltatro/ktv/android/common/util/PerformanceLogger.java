/*
 * Requests one performance sample and, in its callback, writes it as a single debug log entry. The
 * sampler comes from the PerformanceApm singleton; if it is null, nothing is requested. The
 * callback formats app and system figures into two JSON string arrays, wraps them in one object,
 * and logs that object together with total and available memory under the tag "PerformanceUtil".
 * Every number goes through the sampler's shared DECIMAL_FORMAT.
 */
package com.zaltatro.ktv.android.common.util;

import com.zaltatro.common.apm.performance.PerformanceApm;
import com.zaltatro.common.app.monitor.util.PerformanceSampler;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceLogger {
    /**
     * 获取手机性能信息
     *
     */
    public static void logPerformance() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 220791384003102L).isSupported) {
            PerformanceSampler sampler = PerformanceApm.getInstance().getSampler();
            if (sampler != null) {
                sampler.requestSample(new PerformanceSampler.ResultCallBack() {
                    @Override
                    public void callback(PerformanceSampler.SampleResult sampleResult) {
                        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(sampleResult, this, 222298917546525L).isSupported) {
                            Map<String, String> logMap = new HashMap<>();
                            JSONObject pJson = new JSONObject();
                            NumberFormat numberFormat = PerformanceSampler.DECIMAL_FORMAT;
                            try {
                                // Each array holds, in order: memory PSS, CPU rate as a percent,
                                // PSS as a percent of total memory, and temperature. The same
                                // temperature is written to both arrays.
                                JSONArray gubox = new JSONArray();
                                gubox.put(String.valueOf(numberFormat.format(sampleResult.appStats.memoryPss)));
                                // cpuRate is scaled by 100, so 0.125 becomes 12.5 before the
                                // format rounds it.
                                gubox.put(String.valueOf(numberFormat.format(sampleResult.appStats.cpuRate * 100.0f)));
                                // PSS is divided by 1024 before it is compared with totalMemory.
                                // For example, PSS 204800 gives 200, and with totalMemory 4000 the
                                // share is 200 / 4000 * 100 = 5.
                                gubox.put(String.valueOf(numberFormat.format((sampleResult.appStats.memoryPss / 1024.0f) / sampleResult.totalMemory * 100.0f)));
                                gubox.put(String.valueOf(numberFormat.format(sampleResult.temperature)));
                                pJson.put("kugou", gubox);
                                JSONArray support = new JSONArray();
                                support.put(String.valueOf(numberFormat.format(sampleResult.systemStats.memoryPss)));
                                support.put(String.valueOf(numberFormat.format(sampleResult.systemStats.cpuRate * 100.0f)));
                                support.put(String.valueOf(numberFormat.format((sampleResult.systemStats.memoryPss / 1024.0f) / sampleResult.totalMemory * 100.0f)));
                                support.put(String.valueOf(numberFormat.format(sampleResult.temperature)));
                                pJson.put("support", support);
                            } catch (JSONException e) {
                                DebugLog.logThrowable(e);
                                return;
                            }
                            // The JSON object is stored as a string, and the map's toString is
                            // what reaches KtvLogUtil, so entry order follows HashMap iteration.
                            logMap.put("processinfo", pJson.toString());
                            logMap.put("memory", numberFormat.format(sampleResult.totalMemory));
                            logMap.put("leavememory", numberFormat.format(sampleResult.availableMemory));
                            KtvLogUtil.debug("PerformanceUtil", logMap.toString());
                        }
                    }
                });
            }
        }
    }
}
