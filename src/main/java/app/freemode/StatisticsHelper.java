/*
 * Builds EasyTrace tasks for reward-ad related events and hands them to EasyTraceReporter. The
 * reportEvent overloads all end in reportEventWithParams. That method stamps free-mode fields
 * through fillFreeModeTrace, copies a fixed subset of caller keys, adds qualification, experiment,
 * config and is_recommend fields, then submits the task on a background executor.
 * reportTraceWithVars is a separate path. It drops events whose type is outside an allow-list,
 * fills record-manager fields directly, lets copyTraceParams overwrite them from the caller's map,
 * and reports on the calling thread.
 */
package app.freemode;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.freemode2.RewardAdObleVelConfigUtils;
import app.feelimit.LanleLixInterceptUtils;

import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import app.util4.BackgroundExecutor;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsHelper {

    /**
     * 填充免费听模式相关字段
     */
    private static void fillFreeModeTrace(WidgetTraceTask impl, @IntRange(from = 0, to = 82) int type) {
        // When the record is valid, ivar2 is "1" and a positive type also adds the type, its
        // recorded time and its task name; type 0 adds only ivar2. Otherwise ivar2 is "3" and no
        // per-type fields are set.
        if (isObleVelEnabled()) {
            impl.setIvar2("1");
            if (type > 0) {
                impl.setAbsSvar3(String.valueOf(type));
                impl.setIvar3(String.valueOf(RewardAdObleVelRecordManager.getInstance().getTimeByKey(type)));
                impl.setIvar9(RewardAdObleVelRecordManager.getInstance().getTaskName(type));
            }
        } else {
            impl.setIvar2("3");
        }
    }

    private static void copyTraceParams(Map<String, String> params, WidgetTraceTask impl) {
        // A null or empty map leaves impl untouched; keys outside the recognised names are
        // ignored.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Each key is tested against every name with no else, and a matching key overwrites
        // whatever field was set earlier, e.g. an "ivar12" entry replaces the remaining count
        // written in reportTraceWithVars.
        for (String key : params.keySet()) {
            if ("svar1".equals(key)) {
                impl.setSvar1(params.get(key));
            }
            if ("svar2".equals(key)) {
                impl.setSvar2(params.get(key));
            }
            if ("svar3".equals(key)) {
                impl.setAbsSvar3(params.get(key));
            }
            if ("svar4".equals(key)) {
                impl.setSvar4(params.get(key));
            }
            if ("svar5".equals(key)) {
                impl.setAbsSvar5(params.get(key));
            }
            if ("svar6".equals(key)) {
                impl.setAbsSvar6(params.get(key));
            }
            if ("ivar1".equals(key)) {
                impl.setIvar1(params.get(key));
            }
            if ("ivar2".equals(key)) {
                impl.setIvar2(params.get(key));
            }
            if ("ivar3".equals(key)) {
                impl.setIvar3(params.get(key));
            }
            if ("ivar4".equals(key)) {
                impl.setIvar4(params.get(key));
            }
            if ("ivar5".equals(key)) {
                impl.setIvar5(params.get(key));
            }
            if ("ivar6".equals(key)) {
                impl.setIvar6(params.get(key));
            }
            if ("ivar7".equals(key)) {
                impl.setIvar7(params.get(key));
            }
            if ("ivar8".equals(key)) {
                impl.setIvar8(params.get(key));
            }
            if ("ivar9".equals(key)) {
                impl.setIvar9(params.get(key));
            }
            if ("ivar10".equals(key)) {
                impl.setIvar10(params.get(key));
            }
            if ("ivar11".equals(key)) {
                impl.setIvar11(params.get(key));
            }
            if ("ivar12".equals(key)) {
                impl.setIvar12(params.get(key));
            }
        }
    }

    public static boolean isObleVelEnabled() {
        return RewardAdObleVelConfigUtils.isObleVelRecordValid();
    }

    private static void reportTaskAsync(final BaseTraceTask task) {
        // Sending runs on BackgroundExecutor, so callers return before the task is reported.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EasyTraceReporter.reportDefault(task);
            }
        });
    }

    public static void reportEvent(EasyTraceEvent event, @IntRange(from = 0, to = 82) int type) {
        // Passes svar1 0 and an empty svar5; these reach the task only when type is 20.
        reportEventWithExtra(event, type, 0, "");
    }

    public static void reportEventWithExtra(EasyTraceEvent event, @IntRange(from = 0, to = 82) int type,
                                            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int svar1, String svar5) {
        reportEventWithParams(event, type, svar1, svar5, null);
    }

    /**
     * 自定义定义参数：可调用此函数，param的key可根据平台字段中ivar1/ivar2 svar4/ivar5/scidAlbumid/ivar7/ivar12传
     */
    public static void reportEventWithParams(EasyTraceEvent event, @IntRange(from = 0, to = 82) int type,
                                             @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int svar1, String svar5, Map<String, String> params) {
        WidgetTraceTask impl = new WidgetTraceTask(event);
        // Free-mode fields are written first so that an ivar2 entry in params can replace the "1"
        // or "3" set there.
        fillFreeModeTrace(impl, type);
        // Only type 20 carries svar1 and svar5; for every other type these arguments are ignored.
        if (type == 20) {
            impl.setSvar1(String.valueOf(svar1));
            impl.setAbsSvar5(svar5);
        }
        // Only the seven keys checked below are honoured on this path; others, such as "svar1" or
        // "ivar3", are dropped.
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                if ("ivar1".equals(key)) {
                    impl.setIvar1(params.get(key));
                }
                if ("ivar2".equals(key)) {
                    impl.setIvar2(params.get(key));
                }
                if ("svar4".equals(key)) {
                    impl.setIvar4(params.get(key));
                }
                if ("ivar5".equals(key)) {
                    impl.setIvar5(params.get(key));
                }
                if ("scidAlbumid".equals(key)) {
                    impl.setScidAlbumid(params.get(key));
                }
                if ("ivar7".equals(key)) {
                    impl.setIvar7(params.get(key));
                }
                if ("ivar12".equals(key)) {
                    String ivar12 = params.get(key);
                    // An empty ivar12 value is skipped rather than written as an empty field.
                    if (!TextUtils.isEmpty(ivar12)) {
                        impl.setIvar12(ivar12);
                    }
                }
            }
        }
        // These fields come from the record manager and preferences regardless of what params
        // contained.
        impl.setFs(RewardAdObleVelRecordManager.getInstance().isQualificationValid() ? "1" : "0");
        impl.setIvar8(SharedPreferencesForeProcess.getImeiWithAdExpIds());
        impl.setIvar10(RewardAdObleVelRecordManager.getInstance().getExtranceInfoConfigs());
        impl.setIvar11(RewardAdObleVelRecordManager.getInstance().getConfIdByKey(type));
        // If put throws, the exception is swallowed and sh is sent as "{}"; otherwise is_recommend
        // is 1 or 0.
        JSONObject sh = new JSONObject();
        try {
            sh.put("is_recommend", LanleLixInterceptUtils.isLanleLixInterceptEligible() ? 1 : 0);
        } catch (JSONException e) {
        }
        impl.setSh(sh.toString());

        reportTaskAsync(impl);
    }

    public static void reportEventWithIvar1(EasyTraceEvent event, @IntRange(from = 0, to = 82) int type, String ivar1) {
        Map<String, String> params = new HashMap<>();
        params.put("ivar1", ivar1);
        // svar1 0 and the empty svar5 have effect only when type is 20.
        reportEventWithParams(event, type, 0, "", params);
    }

    public static void reportEventWithTwoExtras(EasyTraceEvent event, @IntRange(from = 0, to = 82) int type, String ivar1, String svar4, String ivar2) {
        Map<String, String> params = new HashMap<>();
        params.put("ivar1", ivar1);
        // An empty ivar2 is left out so the value from fillFreeModeTrace stays on the task.
        if (!TextUtils.isEmpty(ivar2)) {
            params.put("ivar2", ivar2);
        }
        // For type 28, scidAlbumid carries the playing song's mix id as a decimal string, e.g. 215000
        // becomes "215000".
        if (type == 28) {
            params.put("svar4", svar4);
            long duration = PlaybackServiceUtil.getCurrentMixId();
            params.put("scidAlbumid", Long.toString(duration));
        }
        reportEventWithParams(event, type, 0, "", params);
    }

    public static void reportEventWithAlbum(EasyTraceEvent event, @IntRange(from = 0, to = 82) int type, String ivar1, String svar4,
                                            String ivar2, String svar4A, String ivar5A, String ivar7A) {

        Map<String, String> params = new HashMap<>();
        params.put("ivar1", ivar1);
        if (!TextUtils.isEmpty(ivar2)) {
            params.put("ivar2", ivar2);
        }
        // Each optional value is added only when non-empty, so empty arguments never clear fields.
        if (!TextUtils.isEmpty(svar4A)) {
            params.put("svar4", svar4A);
        }
        if (!TextUtils.isEmpty(ivar7A)) {
            params.put("ivar7", ivar7A);
        }
        if (!TextUtils.isEmpty(ivar5A)) {
            params.put("ivar5", ivar5A);
        }
        // For type 28 the svar4 argument replaces any svar4A put above, since HashMap.put
        // overwrites the earlier value for the same key.
        if (type == 28) {
            params.put("svar4", svar4);
            long duration = PlaybackServiceUtil.getCurrentMixId();
            params.put("scidAlbumid", Long.toString(duration));
        }
        reportEventWithParams(event, type, 0, "", params);
    }

    public static void reportTraceWithVars(EasyTraceEvent easyTraceEvent, @IntRange(from = 0, to = 82) int type, String svar3, String curpage, Map<String, String> params) {
        //只对以下类型上报
        if (!((type > 0 && type <= 7) || type == 12 || type == 14 || (type > 76 && type <= 82) || type == 13 || type == 22 || type == 75
                || type == 29 || type == 26
                || type == 30 || type == 31
                || type == 41 || type == 46 || type == 52
        )) {
            // Reached for types outside 1–7, 12, 13, 14, 22, 26, 29, 30, 31, 41, 46, 52, 75 and
            // 77–82; e.g. type 5 or 80 is reported, while 0, 8 or 76 returns without reporting.
            return;
        }
        // Unlike reportEventWithParams, this path does not call fillFreeModeTrace, so ivar2 is set
        // only through params.
        WidgetTraceTask impl = new WidgetTraceTask(easyTraceEvent);

        // Empty curpage or svar3 leaves svar1 or svar3 unset instead of writing an empty value.
        if (!TextUtils.isEmpty(curpage)) {
            impl.setSvar1(curpage);
        }
        // svar2 always holds the numeric type as text, e.g. "29".
        impl.setSvar2(String.valueOf(type));
        if (!TextUtils.isEmpty(svar3)) {
            impl.setAbsSvar3(svar3);
        }
        impl.setIvar3(String.valueOf(RewardAdObleVelRecordManager.getInstance().getTimeByKey(type)));
        impl.setIvar8(SharedPreferencesForeProcess.getImeiWithAdExpIds());

        impl.setIvar9(RewardAdObleVelRecordManager.getInstance().getTaskName(type));
        impl.setIvar10(RewardAdObleVelRecordManager.getInstance().getExtranceInfoConfigs());
        impl.setIvar11(RewardAdObleVelRecordManager.getInstance().getConfIdByKey(type));
        // ivar12 is the remaining count as a decimal string unless params supplies its own ivar12.
        impl.setIvar12(String.valueOf(RewardAdObleVelRecordManager.getInstance().getRemainingCount()));
        impl.setFs(RewardAdObleVelRecordManager.getInstance().isQualificationValid() ? "1" : "0");
        JSONObject sh = new JSONObject();
        try {
            sh.put("is_recommend", LanleLixInterceptUtils.isLanleLixInterceptEligible() ? 1 : 0);
        } catch (JSONException e) {
        }
        impl.setSh(sh.toString());
        // Caller params are applied last and may overwrite any recognised field set above.
        copyTraceParams(params, impl);
        // Reported synchronously on the calling thread, not through reportTaskAsync.
        EasyTraceReporter.reportDefault(impl);
    }
}
