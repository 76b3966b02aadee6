/*
 * Sends debug broadcasts about load events, and does so only while DebugLog.anyLogEnabled is true.
 * Each method builds a KGIntent with the same action, tags it with its own logType (1, 2 or 3),
 * copies its arguments into extras and sends it through BroadcastUtils.sendGlobalBroadcast. No
 * state is kept between calls.
 */
package loadinfo;

import android.content.Intent;

import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;

public class LoadInfoLogger {


    /**
     * The success flag is sent as para 0 for success and 1 otherwise; the url goes in unchanged,
     * even when null.
     */
    public static void reportLoadResult(boolean success, int pageId, long totalTime, int loadType, String url, boolean timeout, boolean cancel) {
        if (DebugLog.anyLogEnabled) {
            Intent report = new KGIntent("com.zaltatro.android.load_info");
            report.putExtra("logType", 2);
            report.putExtra("para", success ? 0 : 1);
            report.putExtra("pageId", pageId);
            report.putExtra("totalTime", totalTime);
            report.putExtra("loadType", loadType);
            report.putExtra("url", url);
            report.putExtra("timeout", timeout);
            report.putExtra("cancel", cancel);
            BroadcastUtils.sendGlobalBroadcast(report);
        }
    }

    /**
     * isCache is sent under the key "auto", not under its own name.
     */
    public static void reportLoadStart(boolean success, int pageId, int loadType, long totalTime, boolean isCache, boolean timeout, boolean cancel) {
        if (DebugLog.anyLogEnabled) {
            Intent report = new KGIntent("com.zaltatro.android.load_info");
            report.putExtra("logType", 1);
            report.putExtra("para", success ? 0 : 1);
            report.putExtra("pageId", pageId);
            report.putExtra("loadType", loadType);
            report.putExtra("totalTime", totalTime);
            report.putExtra("auto", isCache);
            report.putExtra("timeout", timeout);
            report.putExtra("cancel", cancel);
            BroadcastUtils.sendGlobalBroadcast(report);
        }
    }

    /**
     * Carries only the flag, page id, load type and time; unlike the other two methods, it sends
     * no timeout or cancel extras.
     */
    public static void reportLoadSuspend(boolean success, int pageId, int loadType, long totalTime) {
        if (DebugLog.anyLogEnabled) {
            Intent report = new KGIntent("com.zaltatro.android.load_info");
            report.putExtra("logType", 3);
            report.putExtra("para", success ? 1 : 0);
            report.putExtra("pageId", pageId);
            report.putExtra("loadType", loadType);
            report.putExtra("totalTime", totalTime);
            BroadcastUtils.sendGlobalBroadcast(report);
        }
    }
}
