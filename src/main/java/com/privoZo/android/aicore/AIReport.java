/*
 * Gathers per-request usage counts into one map keyed by AIReqID codes and turns them into a
 * report for an AIReporter. The counts come from six feature classes and from AIInference's shared
 * counter map. getReqCounterAndClear reads every counter, then resets them, drops entries that are
 * not positive, and formats the rest as a JSON-style object string stored under key "p1".
 * AIInference hands that map to its reporter.
 */
package com.privoZo.android.aicore;

import com.privoZo.android.dance.iDance;
import com.privoZo.android.dj.iDJ;
import com.privoZo.android.gender.GenderClassifier;
import com.privoZo.android.handgesture.HandGestureDetection;
import com.privoZo.android.huwai.iHuwai;
import com.privoZo.android.yueqi.iYueqi;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AIReport {
    /**
     * Receives the map built by getReqCounterAndClear, which is null when no count was positive.
     */
    public interface AIReporter {
        void uploadCallback(ConcurrentHashMap<String, String> report);
    }

    /**
     * Req ID Count
     */
    protected static ConcurrentHashMap<Integer, Long> reqCounter
            = new ConcurrentHashMap<>();

    /**
     * Zeroes the six feature counters and AIInference's map. The reqCounter map here is not
     * cleared; the next getReqCount overwrites its entries.
     */
    public static void clearReqCount() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(null,629281428501563L).isSupported) {
            return;
        }
        GenderClassifier.clearCounter();
        iDJ.clearCounter();
        HandGestureDetection.clearCounter();
        iHuwai.clearCounter();
        iYueqi.clearCounter();
        iDance.clearCounter();
        AIInference.clearReqCounter();
    }

    /**
     * Copies each counter into the static reqCounter and returns that same map, so old values stay
     * in it until overwritten.
     */
    public static ConcurrentHashMap<Integer, Long> getReqCount() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null,629277133534266L);
            if (proxy0Arg.isSupported) {
                return (ConcurrentHashMap<Integer, Long>) proxy0Arg.result;
            }
        }
        reqCounter.put(AIReqID.REQ_OF_GENDER_RECOGNITION.reqID, GenderClassifier.getCounter().get());
        reqCounter.put(AIReqID.REQ_OF_DJ_RECOGNITION.reqID, iDJ.getCounter().get());
        reqCounter.put(AIReqID.REQ_OF_HAND_GESTURE_DETECTION.reqID, HandGestureDetection.getCounter().get());
        reqCounter.put(AIReqID.REQ_OF_OUTDOOR_RECOGNITION.reqID, iHuwai.getCounter().get());
        reqCounter.put(AIReqID.REQ_OF_YUQI_RECOGNITION.reqID, iYueqi.getCounter().get());
        reqCounter.put(AIReqID.REQ_OF_DANCE_RECOGNITION.reqID, iDance.getCounter().get());
        // AIInference's counts are copied last, so an ID present in both places ends up with the
        // AIInference value.
        ConcurrentHashMap<Integer, AtomicLong> tmpCounter = AIInference.getReqCounter();
        Set<Integer> tmpKeys = tmpCounter.keySet();
        for (Integer key : tmpKeys) {
            reqCounter.put(key, tmpCounter.get(key).get());
        }
        return reqCounter;
    }

    /**
     * Returns null when no count is positive. Example: counts {2001:3, 2002:0, 2006:5} give p1 =
     * {"2001":3,"2006":5}, with entries in the map's key iteration order.
     */
    public static ConcurrentHashMap<String, String> getReqCounterAndClear(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null,629285723468860L);
            if (proxy0Arg.isSupported) {
                return (ConcurrentHashMap<String, String>) proxy0Arg.result;
            }
        }
        ConcurrentHashMap get = getReqCount();
        // Clearing right after the snapshot means the next report starts again from zero.
        clearReqCount();
        ConcurrentHashMap<String,String>  sget = new ConcurrentHashMap<String, String>();
        String s = "{";
        int calidReqID = 0;
        for (Integer id :(Set<Integer>) get.keySet()) {
            // Only positive counts enter the string; calidReqID counts how many did.
            if (0  < (long)get.get(id)) {
                calidReqID++;
                s = s + "\"" + id + "\":" +get.get(id) + ",";
            }
        }
        if(0 == calidReqID) {
            return null;
        }
        // Drops the trailing comma left by the last entry. This needs at least one entry, which
        // the null return above ensures.
        s = s.substring(0,s.length()-1);
        s += "}";
        sget.put("p1",s);
        return sget;
    }
}
