/*
 * Sends load timings to the APM stats. reportLoadTime turns a LoadTimeBean's non-negative fields
 * into a JSON detail record, and reportAndClear follows that by recording the event itself. start
 * begins the event's timing and cancelLoadTime reads the event's string value, while report and
 * reportFinish only forward. reportLoadTime, reportAndClear and cancelLoadTime first let
 * SwordProxy take over when SwordSwitches.switches3 is set and the proxy reports support.
 */
package com.zaltatro.android.mymusic;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import app.json.util.JsonConverter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

public class LoadTimeReporter {

    /**
     * Fields below zero are left out of the table, and a null bean records nothing. Example:
     * realtime3 = -1 with the other fields at 0 gives JSON with six keys and no realtime3. The
     * detail is recorded under the literal key "realtime1" whatever fields are present.
     */
    public static void reportLoadTime(String eventName, LoadTimeBean loadTimeBean) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(eventName, loadTimeBean, null, 267026707633691L).isSupported) {
            Hashtable<String, Number> jsonData = new Hashtable();
            if (loadTimeBean != null) {
                long realtime1 = loadTimeBean.realtime1;
                if (realtime1 >= 0) {
                    jsonData.put("realtime1", realtime1);
                }
                long realtime2 = loadTimeBean.realtime2;
                if (realtime2 >= 0) {
                    jsonData.put("realtime2", realtime2);
                }
                long realtime3 = loadTimeBean.realtime3;
                if (realtime3 >= 0) {
                    jsonData.put("realtime3", realtime3);
                }
                long realtime4 = loadTimeBean.realtime4;
                if (realtime4 >= 0) {
                    jsonData.put("realtime4", realtime4);
                }
                long realtime5 = loadTimeBean.realtime5;
                if (realtime5 >= 0) {
                    jsonData.put("realtime5", realtime5);
                }
                long realtime6 = loadTimeBean.realtime6;
                if (realtime6 >= 0) {
                    jsonData.put("realtime6", realtime6);
                }
                long totalTime = loadTimeBean.totalTime;
                if (totalTime >= 0) {
                    jsonData.put("totalTime", totalTime);
                }
                AutoApmStatsPrimary.getInstance().recordWithDetail(eventName, "realtime1", JsonConverter.hashtableToJsonString(jsonData));
            }
        }
    }

    /**
     * The stage details are written before recordEvent for the same name. With a null bean no
     * detail is written, but the event is still recorded.
     */
    public static void reportAndClear(String eventName, LoadTimeBean loadTimeBean) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(eventName, loadTimeBean, null, 267031002600988L).isSupported) {
            reportLoadTime(eventName, loadTimeBean);
            AutoApmStatsPrimary.getInstance().recordEvent(eventName);
        }
    }

    /** Starts the event's timing in the APM stats (the begin that cancelLoadTime/reportAndClear close). */
    public static void start(String eventName) {
        AutoApmStatsPrimary.getInstance().begin(eventName);
    }

    /** Callers' name for reportLoadTime. */
    public static void report(String eventName, LoadTimeBean loadTimeBean) {
        reportLoadTime(eventName, loadTimeBean);
    }

    /** Callers' name for reportAndClear: the stage details, then the event itself. */
    public static void reportFinish(String eventName, LoadTimeBean loadTimeBean) {
        reportAndClear(eventName, loadTimeBean);
    }

    public static void cancelLoadTime(String eventName) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(eventName, null, 267022412666394L).isSupported) {
            // The returned value is ignored, so this method produces no result of its own.
            AutoApmStatsPrimary.getInstance().getStringValue(eventName);
        }
    }


}
