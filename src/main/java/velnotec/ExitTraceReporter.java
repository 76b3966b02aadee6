/*
 * Gathers the status traces sent when the app shuts down. sendExitTraces builds trace tasks for
 * settings, sound-effect state, audio quality, local music and lyric options. Most go through
 * addTrace into the pending list, a few are reported directly, and it ends with an app-settings
 * report and a lyric status bar report. reportExit flushes the support collector's cache, sends
 * each pending record line, then clears the list and sets it to null. sendExitTraces must
 * therefore run before reportExit for its queued traces to be sent.
 */
package velnotec;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Pair;

import app.context2.AppState;
import app.audio.settings.AudioSettings;
import app.stats.EasyTraceReporter;
import app.statistics.StatisticsReporter;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.eq.EqEffectTraceEvents;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.SoundEffectDescriber;
import com.zaltatro.android.app.eq.VirSurroundRepository;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperSinger;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.database.FontDao;
import com.zaltatro.framework.service.ipc.iservice.statis.statismanager.StatisManagerHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.ExtraParamTask;
import com.zaltatro.framework.statistics.easytrace.task.LocalMusicStatTask;
import com.zaltatro.framework.statistics.easytrace.task.SettingsStatusTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报ShutDown类型trace(软件退出时的一些关于软件运行的状态统计)
 *
 */
public class ExitTraceReporter {
    final int traceSendNow = 0;
    final int traceSendLater = 1;
    final int traceSendDefault = 2;
    /**
     * Records queued by addTrace and sent by reportExit; null once reportExit has sent a non-empty
     * list.
     */
    private List<TraceRecord> pendingTraces;
    private Context context;

    public ExitTraceReporter(Context context) {
        this.context = context;
        pendingTraces = new ArrayList<TraceRecord>();
    }

    // 退出时缓存发送Trace
    private void sendTrace(TraceRecord record) {
        // Passes on only the line captured when the record was made, through the statistics
        // manager.
        StatisManagerHelper.report(record.getRecordLine());
    }

    /**
     * Reports the lyric status bar state through StatisticsReporter; it is the last step of
     * sendExitTraces.
     */
    private void flushTraceBuffer() {
        StatisticsReporter.reportLyricStatusBar();
    }

    /**
     * Marks the task postponed when no network connection is present, snapshots it into a
     * TraceRecord, then lets isTraceFiltered decide; a filtered task is not queued. Any exception
     * is swallowed, so one failing trace does not stop the remaining exit steps.
     */
    private void addTrace(BaseTraceTask newTrace) {
        try {
            boolean flag = NetworkUtils.isNetworkConnected(context);
            if (!flag) {
                newTrace.setPostpone();
            }

            TraceRecord newRecord = new TraceRecord(newTrace);
            if (isTraceFiltered(newTrace)) {
                return;
            }

            pendingTraces.add(newRecord);
        } catch (Exception e) {

        }
    }

    private void reportAppSettings() {
        // Falls back to the default-font label when no font record exists or its format type is
        // -1.
        String font = "默认字体";
        AudioSettings audioSettings = FontDao.getFont();
        if ((audioSettings != null) && (audioSettings.getFormatType() != -1)) {
            font = audioSettings.getDeviceLabel();
        }
        // Reported directly rather than queued, carrying lyric-scale state, the font label, a
        // fixed exit label and bounce-animation state.
        BaseTraceTask widgetTask = new WidgetTraceTask(Function2Part1.Lr)
                .setSvar1(DefaultPrefs.getInstance().isLyricScaleSet() ? "打开" : "关闭")
                .setSvar2(font).setAbsSvar3("退出")
                .setSvar4(DefaultPrefs.getInstance().isLyricBounceAnimationEnabled() ? "打开" : "关闭");
        EasyTraceReporter.reportDefault(widgetTask);
    }

    /**
     * The collector cache is flushed first, then pending lines are sent in insertion order. With a
     * null or empty list only the flush and the two log lines happen. Once a non-empty list has
     * been sent, later calls send nothing.
     */
    public void reportExit() {
        DebugLog.logInfoWithStack("Exit001", "start commit traces");
        DataCollector.getSupportCollector().flushCache();
        if (pendingTraces != null && pendingTraces.size() > 0) {
            for (TraceRecord track : pendingTraces) {
                sendTrace(track);
            }
            pendingTraces.clear();
            pendingTraces = null;
        }
        DebugLog.logInfoWithStack("Exit001", "end commit traces");
    }

    /**
     * 发送退出时的各类统计数据
     */
    public void sendExitTraces() {
        BaseTraceTask settingsTrace = new SettingsStatusTask(context); // 软件设置项状态
        addTrace(settingsTrace);
        // The sound-effect block runs at most once per calendar day. The saved send time is tested
        // with DateUtils.isToday and refreshed before the traces are built, e.g. a time from
        // yesterday lets it run and stores now, so a later exit today skips it.
        boolean isSameDay = DateUtils.isToday(DefaultPrefs.getInstance().getEqStatisticsSend());
        boolean isAnyEqOpen = false;
        if (!isSameDay) {
            DefaultPrefs.getInstance().setEqStatisticsSend(System.currentTimeMillis());
            Pair effectInfo = SoundEffectDescriber.getEffectStatus();
            // The pair carries whether any effect is on and, in second, the text sent as svar1 of
            // the switch trace.
            isAnyEqOpen = (Boolean) effectInfo.first;
            if (isAnyEqOpen) {
                FunctionTraceTask eqSwitchTrace = new WidgetTraceTask(AppState.getContext(),
                        EasyTraceEvent.QV); // EQ状态：打开/关闭
                eqSwitchTrace.setSvar1((String) effectInfo.second);
                addTrace(eqSwitchTrace);
                // A detailed trace is queued only when TraceCodeMapper finds an event for the
                // current EQ and a current Viper attribute exists.
                if (DefaultPrefs.getInstance().isAnyEqEffectOpen()) {
                    // 不同类型的eq有不同的统计项
                    EasyTraceEvent traceEvent = TraceCodeMapper.getCurrentQualityTrace();
                    ViperCurrAttribute currQuality = CommonEnvManager.getViperCurrEntity211();
                    FunctionTraceTask fTrace = null;
                    if (traceEvent != null && currQuality != null) {
                        fTrace = new WidgetTraceTask(context, traceEvent);
                        // A file size of -15 records auto or manual mode. A positive size records
                        // the size as source and the base name, plus the display name when the
                        // Viper type is 2. Zero or other negative sizes add the trace with no
                        // extra values.
                        if (currQuality.getFileSize() == -15) {
                            fTrace.setIvar1(PlaybackServiceUtil.isAutoPlayEnabled2() ? "自动模式" : "手动模式");
                        } else if (currQuality.getFileSize() > 0) {
                            fTrace.setSource(currQuality.getFileSize() + "");
                            fTrace.setIvar1(currQuality.getBaseName());
                            if (currQuality.getViperType() == 2) {
                                fTrace.setSvar1(currQuality.getDisplayName());
                            }
                        }
                    }
                    if (fTrace != null) {
                        addTrace(fTrace);
                    }
                }

                // One trace per Viper singer, each with the singer's id as source; a null list
                // adds none.
                List<ViperSinger> list = PlaybackServiceUtil.getViperSingers();
                if (list != null) {
                    for (ViperSinger ws : list) {
                        FunctionTraceTask fTrace = new WidgetTraceTask(context, EasyTraceEvent.iW);
                        fTrace.setSource(String.valueOf(ws.id));
                        addTrace(fTrace);
                    }
                }

            } else {
                // With no effect on, only this off-state trace is queued in place of the switch,
                // detail and singer traces; the traces below are still added.
                BaseTraceTask eqSwitchTrace = new WidgetTraceTask(context,
                        EasyTraceEvent.RV); // EQ状态：打开/关闭
                addTrace(eqSwitchTrace);
            }

            if (DefaultPrefs.getInstance().isViperCarOpen()) {
                BaseTraceTask fTrace = new WidgetTraceTask(context, EasyTraceEvent.FW);
                addTrace(fTrace);
            }
            //音效的各种开关上传
            addTrace(new WidgetTraceTask(context, EqEffectTraceEvents.T30)
                    .setSvar1(DefaultPrefs.getInstance().isViperAmbientSoundOpen() ?
                            "开启" : "关闭"));
            addTrace(new WidgetTraceTask(context, EqEffectTraceEvents.M30)
                    .setSvar1(DefaultPrefs.getInstance().isViperEchoAutoEnable() ? "打开" : "关闭"));
            // The speaker scene count is sent as text, e.g. 4 scenes give "4".
            int size = EqManager.getSpeakerSceneList().size();
            addTrace(new ExtraParamTask(String.valueOf(size), null, EasyTraceEvent.fW));

        }

        // Sent directly on every exit, outside the daily check, whenever the stored time is
        // nonzero.
        long time = VirSurroundRepository.getInstance().getBlessTime();
        if (time != 0) {
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EqEffectTraceEvents.t30).setSvar1(String.valueOf(time)));
        }

        // Queued on every exit when the stored hearing-guard value passes EqManager.isFlagSet.
        if (EqManager.isFlagSet(DefaultPrefs.getInstance().getViperHearGuard())) {
            BaseTraceTask vTrace = new WidgetTraceTask(context, EasyTraceEvent.yX);
            addTrace(vTrace);
        }

        /*
         * 数据流量
         */
        // 2GQ音质统计
        EasyTraceEvent trace2GQ = TraceCodeMapper.getNetworkQualityTrace(
                SettingPrefs.getInstance().get2GQuality(), false);
        // 3G/WIFI音质统计
        EasyTraceEvent traceWIFI = TraceCodeMapper.getNetworkQualityTrace(
                SettingPrefs.getInstance().getWifiPlayQuality(), true);
        // TraceCodeMapper returns null for quality levels outside 0 to 3, and that network's trace
        // is then skipped; e.g. a WiFi quality of 2 queues its WiFi event.
        if (trace2GQ != null) {
            addTrace(new WidgetTraceTask(context, trace2GQ));
        }
        if (traceWIFI != null) {
            addTrace(new WidgetTraceTask(context, traceWIFI));
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("asmith", "quality2G@" + trace2GQ + " qualityWIFI@" + traceWIFI);
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("exit", "trace shutdown");
        }
        BaseTraceTask songStats = new LocalMusicStatTask(context);
        addTrace(songStats);
        // Built here but queued only after the identify-ball trace below is reported directly.
        // Flags are sent as "1" or "0", and the manufacturer falls back to "unknown" when null.
        BaseTraceTask feedBackTrace = new WidgetTraceTask(Function2Part1.B1)
                .setSvar1(DefaultPrefs.getInstance().isDesktopLyricOpen() ? "1" : "0").setSvar2("退出未音")
                .setAbsSvar3(DefaultPrefs.getInstance().isDesktopLyricLocked() ? "1" : "0")
                .setIvar1(DefaultPrefs.getInstance().isStatusBarLyricOpen() ? "1" : "0")
                .setIvarr2(DefaultPrefs.getInstance().isLockScreenOn() ? "1" : "0")
                .setSvar4(Build.MANUFACTURER == null ? "unknown" : Build.MANUFACTURER);
        EasyTraceReporter.reportDefault(
                new WidgetTraceTask(Function2Part1.jy)
                        .setSvar1(DefaultPrefs.getInstance().isIdentifyBallOpen() ? "打开" : "关闭")
                        .setSvar2("退出")
        );
        addTrace(feedBackTrace);

        // Both bypass the pending list, so they do not wait for reportExit.
        reportAppSettings();
        flushTraceBuffer();
    }

    /**
     * Filter mode 0 keeps every trace. Any other mode first posts the trace line to the foreground
     * collector in the foreground process, or to the support collector in the master process, and
     * posts nothing elsewhere. Mode 1 then drops the trace from the queue, while any other mode
     * also keeps it, so it is both posted and later sent.
     */
    boolean isTraceFiltered(BaseTraceTask traceTask) {
        int filterMode = DataCollectConfig.getInstance().getFilterMode();
        if (filterMode == 0) {
            //不过滤
            return false;
        }

        if (AppState.isForeProcess()) {
            DataCollector.getForegroundCollector().postSimpleEvent(true, traceTask.recordLine());
        } else if (AppState.isMasterProcess()) {
            DataCollector.getSupportCollector().postSimpleEvent(true, traceTask.recordLine());
        }

        if (filterMode == 1) {
            return true;
        }

        return false;
    }
}
