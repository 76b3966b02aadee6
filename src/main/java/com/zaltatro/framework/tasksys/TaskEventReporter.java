/*
 * Routes lists of KeyValue events, only from the foreground or master process and only for
 * logged-in users, to BI monitoring and to coupon task matching.
 */
package com.zaltatro.framework.tasksys;

import com.zaltatro.common.statistics.easytrace.KeyValue;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.tasksys.monitor.KeyValueMatchTask;

import app.context2.AppState;
import app.musicalnote.MusicalNoteConfig;
import app.musicalnote.monitor.BIMonitorData;
import app.musicalnote.monitor.MusicalNoteMonitorUtils;
import app.user.CommonEnvManager;

import java.util.List;

public class TaskEventReporter {


    /**
     * Reporting goes ahead when either consumer is on, and dispatchEvents checks each switch again
     * for its own consumer.
     */
    private static boolean shouldReport() {
        return CouponTaskGrayGate.isCouponTaskGray() || MusicalNoteConfig.isPrefsEnabled();
    }




    public static void reportEvents(final List<KeyValue> events) {
        if (!AppState.isForeProcess() && !AppState.isMasterProcess()) {
            return;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        if (!shouldReport()) {
            return;
        }
        // The foreground process dispatches directly. The master process hands the list to
        // KGPlayerManager.notifyForceCallback with code 1 on AppConfig's executor and does not
        // dispatch it here.
        if (AppState.isForeProcess()) {
            dispatchEvents(events);
        } else if (AppState.isMasterProcess()) {
            //先送到前台进程

            AppConfig.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    KGPlayerManager.getInstance().notifyForceCallback(1, events);

                }
            });

        }

    }

    public static void dispatchEvents(final List<KeyValue> events) {
        if (MusicalNoteConfig.isPrefsEnabled()) {
            BIMonitorData monitorData = new BIMonitorData(events);
            MusicalNoteMonitorUtils.pushData(monitorData);
        }
        if (CouponTaskGrayGate.isCouponTaskGray()) {
            // Coupon matching always uses task type 1, with the whole event list wrapped in a
            // single KeyValueMatchTask.
            TaskDispatcher.getInstance().scheduleTask(1, new KeyValueMatchTask(events));
        }


    }
}
