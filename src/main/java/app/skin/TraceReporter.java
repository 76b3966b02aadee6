/*
 * Builds a widget trace task for a skin event and hands it to the background reporting service.
 * The task gets a label and navigation source from the entry-point code, and a detail value from
 * either the skin id or a result parsed from a URL. The two public methods differ only in event
 * type and in whether a URL is supplied.
 */
package app.skin;

import android.text.TextUtils;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

public class TraceReporter {

    /**
     * Shared mutable source path, read only when from is 4, so it must be set before reporting
     * from that entry point.
     */
    public static String source;

    private static void reportTrace(int skinId, int from, EasyTraceEvent what, String url) {
        if (what == null) return;

        // result codes "0" and "-1" carry an extra detail part
        String why = nightmode.NightModeUtils.getResultCode(url);
        if ("0".equals(why)) {
            why += "," + nightmode.NightModeUtils.getResultDetail(url);
        } else if ("-1".equals(why)) {
            why += "," + nightmode.NightModeUtils.getErrorDetail(url);
        }

        FunctionTraceTask task = new WidgetTraceTask(what);
        // With a null or empty URL, as reportDefault always passes, svar2 is the skin id, e.g. 42
        // gives "42"; otherwise it is the result code, with a detail appended for "0" or "-1".
        task.setSvar2(TextUtils.isEmpty(url) ? String.valueOf(skinId) : why);

        // Entry codes 0, 1 and 4 get a fixed label and source; every other code, such as 2 or 3,
        // gets the fallback label and no source.
        switch (from) {
            case 0:
                task.setSvar1("侧边栏");
                task.setSource("侧边栏/皮肤中心/皮肤详情页");
                break;
            case 1:
                task.setSvar1("设置");
                task.setSource("侧边栏/设置/皮肤中心/皮肤详情页");
                break;
            case 4:
                task.setSvar1("歌手页");
                task.setSource(source);
                break;
            default:
                task.setSvar1("其他");
        }

        BackgroundServiceUtil.reportTask(task);
    }

    public static void reportWithParam(int skinId, int from, String url) {
        reportTrace(skinId, from, FunctionPart1.SKIN_TRACE_WITH_PARAM, url);
    }

    public static void reportDefault(int skinId, int from) {
        reportTrace(skinId, from, FunctionPart1.SKIN_TRACE_DEFAULT, null);
    }
}
