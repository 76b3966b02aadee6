/*
 * Decides for each traced call whether it is reported, using a randomly chosen sample of command
 * IDs so that each sampled ID is reported once, and sends reports as FunctionTraceTask events
 * under code H3.
 */
package com.zaltatro.android.sword.patch.time;

import app.stats.EasyTraceReporter;

import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.sword.patch.utils.FuncSamplingUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

import java.util.concurrent.ConcurrentHashMap;

public class SwordTimeAidlAdapter extends SwordTimeBaseAdapter {
    /**
     * Filled lazily on the first noReport call; keys are command IDs, and each key is removed when
     * its call is reported.
     */
    public ConcurrentHashMap<Integer, Integer> sampledCodes = new ConcurrentHashMap<>();
    public int count;

    @Override
    public boolean noReport(Object[] params, Object javaMember, @IntRange(to = Integer.MAX_VALUE) int methodID) {
        try {
            int cmdID = (int) params[0];

            // The sample is generated only while nothing has been reported yet; once every sampled
            // ID has been removed, count stays above zero, so the map is not refilled and every
            // later call returns true.
            if (sampledCodes.isEmpty() && count == 0) {
                sampledCodes = FuncSamplingUtil.INSTANCE.generateRandomValuesForUser(0.02F, false, 1000);
            }
            // A key present with any value, 0 included, counts as sampled.
            if (sampledCodes.get(cmdID) == null) {
                return true;
            }

            sampledCodes.remove(cmdID);
            count++;

            Log.i("FuncSamplingUtil", cmdID + " globalSampledMethodIds.size() " + sampledCodes.size() + " count " + count);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // Reached after a sampled ID is consumed, and also when params[0] is missing or not an
        // Integer, because the exception is caught and the call is then reported.
        return false;
    }

    @Override
    public boolean reportCustom(String param, @IntRange(to = Integer.MAX_VALUE)
            long methodID, @IntRange(to = Integer.MAX_VALUE) int timeCost, String name, boolean stackTrace) {
        // methodID and name become strings by concatenation, so a null name is sent as "null"; the
        // method always returns true.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceCodes.H3)
                .setSvar1(methodID + "").setSvar2(name + "").setAbsSvar3(param));

        return true;
    }
}
