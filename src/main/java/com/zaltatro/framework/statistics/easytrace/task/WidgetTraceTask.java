/*
 * Builds and sends analytics reports for home-screen widget shows and taps. traceWidget reads an
 * Intent's extras to find the widget kind, size and tapped element. An exposure report is sent
 * through WidgetBi and the method returns. Otherwise it sends a click report: a FunctionTraceTask
 * through BackgroundServiceUtil, a WidgetBi click record with track ids and the extras as JSON,
 * and, when a remote config switch is 1, an ApmClient record. reportWidgetCount reports the size
 * of one set of recorded widget ids, and the task class adds traceExtra and an optional ivar1 to
 * the base key-value list.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.appwidget.AppWidgetPrefs;
import com.zaltatro.android.appwidget.AppWidgetStyleHelper;
import com.zaltatro.android.appwidget.WidgetTypeUtil;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.datacollect.OaidManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.Constants;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.widget.WidgetHelper;
import apm.ApmClient;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.playback2.WidgetBi;
import widgetrecord.WidgetIdRecorder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class WidgetTraceTask extends FunctionTraceTask implements Constants {

    /**
     * Starts at -1, and assembleKeyValueList writes ivar1 only when this is 0 or more, so the
     * default leaves the key out of the report.
     */
    private int ivar1Value = -1;

    /**
     * Takes the context from AppState, so callers only supply the event.
     */
    public WidgetTraceTask(EasyTraceEvent playbackBi) {
        super(AppState.getContext(), playbackBi);
    }

    public WidgetTraceTask(Context context, EasyTraceEvent appInfo2) {
        super(context, appInfo2);
    }

    public WidgetTraceTask(Context context, EasyTraceEvent info2, String svar1) {
        super(context, info2, svar1);
    }

    /**
     * Builds with the two-argument constructor, then applies svar1 through the setter, so svar1
     * reaches the task by setSvar1 rather than the three-argument super constructor.
     */
    public static WidgetTraceTask create(Context context, EasyTraceEvent info2, String svar1) {
        WidgetTraceTask task = new WidgetTraceTask(context, info2);
        task.setSvar1(svar1);
        return task;
    }

    @Override
    protected void assembleKeyValueList() {
        // Base entries are filled first; the entries below are added after them.
        super.assembleKeyValueList();
        mKeyValueList.put("", traceExtra);

        // For example, -1 adds nothing, while 0 adds ivar1 = 0.
        if (ivar1Value>=0) {
            mKeyValueList.putInt("ivar1", ivar1Value);
        }
    }

    public static void reportWidgetCount() {
        FunctionTraceTask task;
        // Takes the entry at index 1 of the recorder and casts it to a set of ids; when that entry
        // is null the count is sent as -1 rather than 0.
        HashSet<String> widgetIds = (HashSet) WidgetIdRecorder.getWidgetIds().get(1);
        int ivar1 = widgetIds != null ? widgetIds.size() : -1;
        // ivar1 carries the count as text, ivar3 the language, and ivar2 the device model and OS
        // version joined by "/", such as a model M on version 12 giving "M/12".
        task = new FunctionTraceTask(AppState.getContext(), EasyTraceEvent.ZN)
                .setIvar1(ivar1 + "")
                .setIvar3(GlobalEnv.language)
                .setIvar2(SystemUtils.getDeviceModel() + "/" + SystemUtils.getSystemVersion());
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Records tap details on a pooled ApmClient: a state of "0" when the Intent has
     * widget_default_click and "1" otherwise, plus the action and the widgetFrom extra. It then
     * records the event and writes the action and source again after a second getStringValue call.
     */
    public static void traceWidgetClick(final String action, Intent intent) {
        String widgetFrom = intent.getStringExtra("widgetFrom");
        ApmClient traceReport = ApmClient.obtain();
        traceReport.getStringValue("");
        traceReport.recordWithDetail("", "state", intent
                .hasExtra("widget_default_click") ? "0" : "1");
        traceReport.recordWithDetail("", "offline3", action);
        traceReport.recordWithDetail("", "offline5", widgetFrom);
        traceReport.recordEvent("");
        traceReport.getStringValue("");
        traceReport.recordWithDetail("", "offline3", action);
        traceReport.recordWithDetail("", "offline5", widgetFrom);
    }

    /**
     * Sorts a widget Intent into one exposure or click report. The fields set below are passed by
     * position to WidgetBi, so their order in the calls must match what WidgetBi expects.
     */
    public static void traceWidget(final String action, Intent intent) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("widget_trace", "traceWidget: [action %s, getExtras %s]",
                    action, intent.getExtras());
        }
        // Every field starts with a value and is only overwritten by a matching branch, so
        // untouched fields reach the reports as these initial values.
        String svar2 = "";
        String svar5 = "";
        String ivar1 = "";
        String ivar2 = "";//mixId
        String ivar3 = "";
        String ivar4 = "";
        String ivar5 = "";
        String ivar7 = "";
        String newWidget = "";
        String svar4 = "";
        String singerId = "";
        // 部件类型与尺寸
        if (intent.getExtras() != null) {
            // Only the first true flag in this chain counts. ivar4 is the grid size such as "4*2",
            // and svar2 is the provider class name later used as the key for style lookups. For
            // example, from_widget2 gives "4*2" and the Provider2 class name.
            if (intent.getExtras().getBoolean("from_widget1")) {
                ivar4 = "4*1";
                svar2 = "com.zaltatro.android.appwidget.KugouAppWidgetProvider1";
            } else if (intent.getExtras().getBoolean("from_widget2")) {
                ivar4 = "4*2";
                svar2 = "com.zaltatro.android.appwidget.KugouAppWidgetProvider2";
            } else if (intent.getExtras().getBoolean("from_widget_honor")) {
                ivar4 = "4*2";
                svar2 = "com.zaltatro.android.appwidget.KugouAppHonorWidgetProvider2";
            } else if (intent.getExtras().getBoolean("from_widget4")) {
                ivar4 = "4*4";
                svar2 = "com.zaltatro.android.appwidget.KugouAppWidgetProvider4";
            } else if (intent.getExtras().getBoolean("from_widget5")) {
                ivar4 = "4*2";
                svar2 = "com.zaltatro.android.appwidget.KugouAppWidgetProvider5";
            } else if (intent.getExtras().getBoolean("music_listening_statistics1")) {
                ivar4 = "2*2";
                svar2 = "com.zaltatro.android.appwidget.ListeningStatisticsProvider1";
            } else if (intent.getExtras().getBoolean("music_listening_statistics2")) {
                ivar4 = "4*2";
                svar2 = "com.zaltatro.android.appwidget.ListeningStatisticsProvider2";
            } else if (intent.getExtras().getBoolean("mi_player2")) {
                ivar4 = "4*2";
                svar2 = "com.zaltatro.android.appwidget.card.mi.MIWidgetPlayerProvider2";
            } else if (intent.getExtras().getBoolean("mi_player1")) {
                ivar4 = "2*2";
                svar2 = "com.zaltatro.android.appwidget.card.mi.MIWidgetPlayerProvider1";
            } else if (intent.getExtras().getBoolean("goldcoin_widget")) {
                ivar4 = "2*2";
                svar2 = "com.zaltatro.android.appwidget.goldcoin.GoldCoinAppWidgetProvider";
            } else if (intent.getExtras().getBoolean("key_from_all_in_one")) {
                // The all-in-one widget reports its own type name in ivar1 and its size in ivar4
                // from integer extras defaulting to 0; svar2 is not set on this path.
                int type = intent.getIntExtra("key_widget_type", 0);
                int wSize = intent.getIntExtra("key_widget_size", 0);
                ivar1 = WidgetTypeUtil.getTypeName(type);
                ivar4 = WidgetTypeUtil.getTypeSize(wSize);
            }
        }
        // "1" only when extras hold isNewStyle = true; the value stays "0" when the flag is false,
        // absent, or there are no extras.
        String intentAction = "0";
        if (intent.getExtras() != null) {
            boolean tag = intent.getExtras().getBoolean("isNewStyle", false);
            if(tag){
                intentAction="1";
            }else{
                intentAction="0";
            }
        }

        // 曝光数据
        if ("TRACE_TYPE_EXPOSE".equals(intent.getStringExtra("KEY_TRACE_TYPE"))) {
            // On the exposure path the report is sent and the method returns, so no click,
            // FunctionTraceTask or APM report follows. Track ids are added only while ivar1 still
            // has its initial value, e.g. mix 7, collection c, author 9 gives "1-7;2-c;3-9".
            KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
            if ("".equals(ivar1) && currentWrapper != null) {
                ivar2 = "1-" + currentWrapper.getMixId() + ";2-" + currentWrapper.getGlobalCollectionId() + ";3-" + currentWrapper.getAuthorId();
            }
            // The style is looked up by the provider class name in svar2.
            svar5 = AppWidgetStyleHelper.getStyleName(AppWidgetPrefs.getInstance().getStyle(svar2), svar2);
            WidgetBi.instance.reportBi(ivar1, ivar4, ivar2, intentAction, svar5);
            return;
        }
        String clickSource;
        if ("com.zaltatro.android.music.musicservicecommand.previous.from.widget".equals(action)
                || "com.zaltatro.android.music.musicservicecommand.next.from.widget".equals(action)
                || "com.zaltatro.android.music.musicservicecommand.togglepause.from.widget".equals(action)
                || "com.zaltatro.android.music.musicservicecommand.switch_playmode.from.widget".equals(action)) {
            clickSource = "";
        } else {
            clickSource = "";
        }
        // With the isWiget flag, clickSource comes from the first true flag in the order cover,
        // title, lyric, playlist, player fragment, skin list, replacing the action-based value
        // above.
        if (intent.getExtras() != null && intent.getExtras().getBoolean("isWiget")) {
            clickSource = intent.getExtras().getBoolean("clickcover") ? ""
                    : intent.getExtras().getBoolean("clicktitle") ? ""
                    : intent.getExtras().getBoolean("clicklyric") ? ""
                    : intent.getExtras().getBoolean("clickplaylist") ? ""
                    : intent.getExtras().getBoolean("clickplayerfragment") ? ""
                    : intent.getExtras().getBoolean("click2_skin_list_fragment") ? ""
                    : "";
        }
        //统计桌面插件点击广播
        Context context = AppState.getContext();
        // The mini-lyric toggle is left out of this report. Other actions send the stored OAID,
        // the brand, clickSource, svar4 and the OS release through BackgroundServiceUtil.
        if (!TextUtils.equals("com.zaltatro.android.music.musicservicecommand.switch_minilyric",
                action)) { //迷你歌词模式状态切换广播事件过滤该事件
            String oaid = OaidManager.getInstance().getStoredOaid("");
            FunctionTraceTask pcff_task = new FunctionTraceTask(context,
                    FunctionPart1.tj)
                    .setIvar6(oaid)
                    .setSvar2(Build.BRAND + ")")
                    .setAbsSvar3(clickSource)
                    .setSvar4(svar4)
                    .setAbsSvar5(Build.VERSION.RELEASE);
            BackgroundServiceUtil.reportTask(pcff_task);
        }
        // Cylevel 系列部件带上当前样式名
        if ("Cylevel\u672a\u97f3(4x1)".equals(ivar1) || "Cylevel\u672a\u97f3(4x2)".equals(ivar1)
                || "Cylevel\u672a\u97f3(4x4)".equals(ivar1)) {
            // Only ivar1 values equal to one of these three names get the current style name of
            // svar2 in svar5.
            svar5 = AppWidgetStyleHelper.getStyleName(AppWidgetPrefs.getInstance().getStyle(svar2), svar2);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugFormat("widget_trace", "traceWidget: [svar5 %s]", svar5);
            }
        }
        // Only the first match in this chain counts, and the action checks come before the extras
        // flags, so a known widget action with a clickcover extra takes the action's branch.
        if ("com.zaltatro.android.music.musicservicecommand.previous.from.widget".equals(action)) {
            ivar3 = "";
        } else if ("com.zaltatro.android.music.musicservicecommand.next.from.widget".equals(action)) {
            ivar3 = "";
        } else if ("com.zaltatro.android.music.musicservicecommand.favsong.from.basicwidget".equals(action)) {
            ivar3 = "";
        } else if ("com.zaltatro.android.music.musicservicecommand.togglepause.from.widget".equals(action)) {
            // When the Intent carries isPauseIcon, that flag decides. Without it the branch falls
            // back to whether playback is running at trace time.
            if (intent.hasExtra("isPauseIcon")) {
                if (intent.getBooleanExtra("isPauseIcon", true)) {
                    ivar3 = "";
                } else {
                    ivar3 = "";
                }
            } else {
                if (PlaybackServiceUtil.isPlayingNow()) {
                    ivar3 = "";
                } else {
                    ivar3 = "";
                }
            }
        } else if ("com.zaltatro.android.music.musicservicecommand.switch_playmode.from.widget".equals(action)) {
            ivar3 = "";
        } else if ("com.zaltatro.android.music.musicservicecommand.switch_minilyric".equals(action)) {
            // Uses the desktop-lyric setting as stored when the trace runs.
            boolean isLyricsShow = DefaultPrefs.getInstance().isDesktopLyricOpen();
            if (isLyricsShow) {
                ivar3 = "";
            } else {
                ivar3 = "";
            }
        } else if ("com.zaltatro.android.music.change_widget_style".equals(action)) {
            // 当前样式|切换后的样式
            String cur = AppWidgetStyleHelper.getStyleName(AppWidgetPrefs.getInstance().getStyle(svar2), svar2);
            // svar5 holds the current and the next style joined by "|", e.g. styles A and B give
            // "A|B"; ivar3 keeps its initial value here.
            svar5 = cur + "|" + AppWidgetStyleHelper.getStyleName(AppWidgetStyleHelper.getNextStyle(svar2), svar2);
        }
        else if (intent.getExtras() != null && intent.getExtras().getBoolean("click2_skin_list_fragment")) {
            ivar3 = "";
            svar5 = AppWidgetStyleHelper.getStyleName(AppWidgetPrefs.getInstance().getStyle(svar2), svar2);
        }
        else if (intent.getExtras() != null && intent.getExtras().getBoolean("clickcover")) {
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("clicklyric")) {
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("clicktitle")) {
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("clickplaylist")) {
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("clickplayerfragment")) {
            ivar3 = "";
        }
        else if (intent.getExtras() != null && intent.getExtras().getBoolean("iLike")) {
            // These four entry points also set ivar5 as well as ivar3.
            ivar5 = "";
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("search")) {
            ivar5 = "";
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("everydayrecommend")) {
            ivar5 = "";
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("allsong")) {
            ivar5 = "";
            ivar3 = "";
        }
        // 以空键名查询的三个点击标记
        else if (intent.getExtras() != null && intent.getExtras().getBoolean("")) {
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("")) {
            ivar3 = "";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("")) {
            ivar3 = "";
        }
        else if (intent.getExtras() != null && intent.getExtras().getBoolean("goldcoin")) {
            // The gold-coin entry also fills ivar7 with a fixed label.
            ivar3 = "";
            ivar7 = "网赚任务中心";
        } else if (intent.getExtras() != null && intent.getExtras().getBoolean("listenstatistics")) {
            ivar3 = "";
        }
        else if (intent.getExtras() != null && intent.getExtras().getBoolean("key_from_all_in_one")) {
            // The singer id read here is used for ivar2 below when no track is reported; ivar7
            // depends only on whether the type is nonzero.
            int type = intent.getExtras().getInt("key_widget_type", 0);
            singerId = intent.getExtras().getString("key_widget_extras_singer_id", null);
            ivar7 = type != 0 ? "" : "";
        } else if (Intent.ACTION_MAIN.equals(action)) {
            // Reached only when no action or extras flag above matched.
            ivar3 = "";
        }
        // 非一体化部件时带上当前歌曲信息, 否则带上歌手id
        boolean fromAllInOne = intent.getExtras() != null && intent.getExtras().getBoolean("key_from_all_in_one");
        KGTalleRel mPlayer = PlaybackServiceUtil.getCurrentWrapper();
        // With a current track and a non-all-in-one widget, ivar2 lists mix, collection and author
        // ids while ivar1 keeps its initial value, otherwise mix and author only. In any other
        // case it takes singerId, which stays at its initial value unless the all-in-one branch
        // ran.
        if (mPlayer != null && !fromAllInOne) {
            if ("".equals(ivar1)) {
                ivar2 = "1-" + mPlayer.getMixId() + ";2-" + mPlayer.getGlobalCollectionId() + ";3-" + mPlayer.getAuthorId();
            } else {
                ivar2 = "1-" + mPlayer.getMixId() + ";3-" + mPlayer.getAuthorId();
            }
        } else {
            ivar2 = singerId;
        }
        // newWidget is "widget" unless WidgetHelper treats ivar1 as a pet widget.
        if (WidgetHelper.isPetWidget(ivar1)) {
            newWidget = "";
        } else {
            newWidget = "widget";
        }
        //传递extras信息
        String svar6 = "";
        // Every extra is copied into an Object map for JSON. Nested Bundles become the text
        // "bundle data" instead of being serialized; without extras svar6 keeps its initial value.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Map<String, Object> map = new HashMap(); // 必须用Object, 存储时使用基本类型会自动装箱
            for (String key : extras.keySet()) {
                Object object = extras.get(key);
                if (object instanceof Bundle) {
                    map.put(key, "bundle data");
                } else {
                    map.put(key, object);
                }
            }
            svar6 = JsonUtils2.toJson(map);
        }
        // Every non-exposure trace sends this click report, whatever branch ran above.
        WidgetBi.instance.sendClickBi(ivar1, ivar4, ivar2, newWidget, ivar3, ivar5, ivar7, intentAction, svar5, svar6);

        // Defaults to 1 when the config has no value, so the APM trace runs unless the config sets
        // a different number.
        int widgetTraceEnable = ConfigManager2.getInstance().getInt(new ConfigKey("listen.otherparam.widget_apm_switch"), 1);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("widget_apm", widgetTraceEnable + "");
        }
        if (widgetTraceEnable == 1) {
            traceWidgetClick(action, intent);
        }
    }

}
