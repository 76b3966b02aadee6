/*
 * Turns an integer event code into a trace value and reports it. Codes 1–8 use PHOTO_ALBUM_CLICK
 * and also send an EventReporter event carrying the value, the tag and extra params. Codes
 * 1001–1006 use PHOTO_ALBUM_RESULT_CLICK and clear the tag, and 1003 also sends a separate
 * preview-click event. Any other code leaves the value empty and reports nothing. The static
 * shareStatus is shared state that is read only for code 7.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.text.TextUtils;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.shortvideo.statistics.SvKPIStatisticsData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import analytics.EventReporter;
import app.context2.AppState;
import app.stats.EasyTraceReporter;

public class MvStatisticsReporter {
    /**
     * Read only by code 7 when the tag is "2" or "3": 1 reports status "1", and any other value
     * reports "2". Nothing in this class writes it.
     */
    public static int shareStatus;

    public static void reportEvent(int eventType, Object obj, String tag) {
        // When the proxy reports support for the static call (null receiver), nothing is reported
        // here.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy3Arg(Integer.valueOf(eventType), obj, tag, null, 117922622299671L).isSupported) {
            String value = "";
            String event = "";
            EasyTraceEvent easyTraceEvent = Function2Part1.PHOTO_ALBUM_CLICK;
            EventReporter.EventParams newInstance = EventReporter.EventParams.newInstance();
            switch (eventType) {
                case 1:
                    value = "1";
                    break;
                case 2:
                    value = "2";
                    break;
                case 3:
                    value = "3";
                    break;
                case 4:
                    value = "4";
                    break;
                case 5:
                    value = "5";
                    break;
                case 6:
                    value = "6";
                    break;
                case 7:
                    value = "7";
                    // Example: eventType 7, obj Integer 3 and tag "2" give value "7"; "3" becomes
                    // svar2 and the "number" param, and status is added from shareStatus.
                    if (obj instanceof Integer) {
                        event = "" + ((Integer) obj).intValue();
                        newInstance.addParam("number", event);
                    }
                    if (TextUtils.equals(tag, "2") || TextUtils.equals(tag, "3")) {
                        newInstance.addParam("status", shareStatus == 1 ? "1" : "2");
                    }
                    break;
                case 8:
                    // Code 8 reports "9" when the tag is "2" or "3", and "8" otherwise.
                    value = (TextUtils.equals(tag, "2") || TextUtils.equals(tag, "3")) ? "9" : "8";
                    break;
                default:
                    switch (eventType) {
                        case 1001:
                            value = "1";
                            easyTraceEvent = Function2Part1.PHOTO_ALBUM_RESULT_CLICK;
                            break;
                        case 1002:
                            value = "2";
                            easyTraceEvent = Function2Part1.PHOTO_ALBUM_RESULT_CLICK;
                            break;
                        case 1003:
                            value = "3";
                            easyTraceEvent = Function2Part1.PHOTO_ALBUM_RESULT_CLICK;
                            EventReporter.onEvent(AppState.getContext(), SvKPIStatisticsData.dk_ting_player_sv_photoalbum_preview_click, "", tag, "", "");
                            break;
                        case 1004:
                            value = "4";
                            easyTraceEvent = Function2Part1.PHOTO_ALBUM_RESULT_CLICK;
                            break;
                        case 1005:
                            value = "5";
                            easyTraceEvent = Function2Part1.PHOTO_ALBUM_RESULT_CLICK;
                            break;
                        case 1006:
                            value = "6";
                            easyTraceEvent = Function2Part1.PHOTO_ALBUM_RESULT_CLICK;
                            break;
                        default:
                            break;
                    }
                    // Runs for every code that reaches the inner switch, unknown ones included, so
                    // result events never set svar3 and never pass a tag.
                    tag = "";
                    break;
            }
            // Unknown codes stop here, so no trace and no EventReporter event is sent.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // ivar1 is "2" when PlayerUtils.isCurrentBelriVik() is true, and "1" otherwise.
            FunctionTraceTask task = new ExtraParamsTask(SvEnvInnerManager.getInstance().getContext(), easyTraceEvent).setSvar1(value).setIvar1(PlayerUtils.isCurrentBelriVik() ? "2" : "1");
            if (!TextUtils.isEmpty(event)) {
                task.setSvar2(event);
            }
            if (!TextUtils.isEmpty(tag)) {
                task.setAbsSvar3(tag);
            }
            EasyTraceReporter.reportDefault(task);
            // Only codes 1–8 keep PHOTO_ALBUM_CLICK, so result codes skip this second event.
            if (easyTraceEvent == Function2Part1.PHOTO_ALBUM_CLICK) {
                EventReporter.onEvent(AppState.getContext(), SvKPIStatisticsData.dk_ting_player_sv_photoalbum_click, "", value, tag, newInstance.toString());
            }
        }
    }
}
