/*
 * Decides when the playback page's bottom traffic tip should appear and builds its text. The
 * constructor reads the last record time once to decide whether the tip is suppressed. If it is
 * not, it loads the text template and the threshold record, reusing the persisted record on the
 * same day and rebuilding it from remote config otherwise. recordUsageTraffic accumulates today's
 * usage in preferences and picks a waiting threshold; getTextInfo promotes that waiting threshold
 * to the shown one and formats its text; resetCurShowTrafficTip marks it exposed, persists the
 * record and clears it. The shown and waiting thresholds are guarded by lock, and changes are
 * announced through TrafficRefreshBroadcaster.
 */
package app.traffic;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.business.flowtip.PlayPageBottomTrafficTipTextInfo;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import app.vipinfo.VipOverdueChecker;
import app.realtime.ConfigManager2;
import app.label.LabelContentManager;

import ixvezo.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 播放时长和流量弹窗入口管理类
 */
public class PlayPageBottomTrafficTipManager {
    private static volatile PlayPageBottomTrafficTipManager instance;
    /**
     * Set before any other work in initTrafficConfig, so initialization is attempted at most once
     * per instance, even when it returns early or throws.
     */
    private boolean initialized;
    /**
     * Text template from label content; assigned only inside initTrafficConfig, which runs from
     * the constructor, so later readers see a fixed value.
     */
    private PlayPageBottomTrafficTipTextInfo textInfo;
    /**
     * Threshold whose tip is currently displayed; stays set until resetCurShowTrafficTip clears
     * it, and is accessed under lock.
     */
    private PlayPageBottomTrafficTipConfig curShowConfig;
    private TrafficTipRecord trafficRecord;
    /**
     * Candidate threshold chosen from today's usage; getTextInfo copies it into curShowConfig only
     * when nothing is currently shown.
     */
    private PlayPageBottomTrafficTipConfig waitShowConfig;
    /**
     * When true, recordUsageTraffic returns at once, so no threshold is ever selected for the rest
     * of the process.
     */
    private boolean disabled;//当日不弹出
    /**
     * Zero-length array used purely as the monitor for curShowConfig and waitShowConfig.
     */
    private final byte[] lock = new byte[0];

    private PlayPageBottomTrafficTipManager() {
        // Passes the stored last record time, which defaults to 0 when nothing has been recorded
        // yet.
        initTrafficConfig(PlayPageBottomTrafficTipPreferences.getInstance().getLastRecordTime());
    }

    public static PlayPageBottomTrafficTipManager getInstance() {
        if (instance == null) {
            synchronized (PlayPageBottomTrafficTipManager.class) {
                if (instance == null) {
                    instance = new PlayPageBottomTrafficTipManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取文案和跳转url
     *
     * @return 文案
     */
    private PlayPageBottomTrafficTipTextInfo loadTextInfo() {
        PlayPageBottomTrafficTipTextInfo textInfo = null;
        try {
            // Any parse failure below is logged and leaves textInfo null, which later makes
            // recordUsageTraffic skip threshold selection.
            String content = LabelContentManager.getInstance().getContent(187);
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                textInfo = gson.fromJson(content, PlayPageBottomTrafficTipTextInfo.class);
            }
        } catch (Exception e) {
            Logger2.logForce("PlayPageBottomTrafficTipManagerLog", "getPlayPageBottomTrafficTipTextInfo e:" + Log.getStackTraceString(e));
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "getPlayPageBottomTrafficTipTextInfo textInfo:" + textInfo);
        }
        return textInfo;
    }

    private void initTrafficConfig(@IntRange(from = Long.MIN_VALUE) long currentTimeMillis) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Suppression window in days, defaulting to 7 when the remote config has no value.
        int interval = ConfigManager2.getInstance().getInt(KGConfigKeys.listenTrafficPlayPageTipInterval, 7);
        // Whole days from the last usage record to the current server time; 0 means the record is
        // from today.
        int intervalDay = MsgTimeUtils.daysBetween(currentTimeMillis, VipOverdueChecker.getServerTimeMillis());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "initTrafficConfig interval:" + interval + ",intervalDay:" + intervalDay);
        }
        // With the default 7, a record from 3 days ago disables the tip and loads nothing, whereas
        // a record from 8 days ago, or a negative gap, falls through to a fresh setup.
        if (intervalDay > 0 && intervalDay <= interval) {
            disabled = true;
            return;
        } else {
            // True for gaps outside the suppression window, so the persisted exposure record is
            // discarded and rebuilt; a same-day gap of 0 keeps it.
            boolean needRest = intervalDay != 0;//小于0也需要重置
            textInfo = loadTextInfo();

            try {
                String config = ConfigManager2.getInstance().getString(KGConfigKeys.listenTrafficPlayPageTipConfig);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "initTrafficConfig config:" + config);
                }
                TrafficTipRecord trafficTipRecord = null;
                // Stays true when the remote config is empty, so an empty string is persisted and
                // trafficRecord ends up null.
                boolean needResetConfig = true;
                if (!TextUtils.isEmpty(config)) {
                    String exposureRecord = PlayPageBottomTrafficTipPreferences.getInstance().getExposureRecord();
                    if (!TextUtils.isEmpty(exposureRecord)) {
                        Gson gson = new Gson();
                        trafficTipRecord = gson.fromJson(exposureRecord, TrafficTipRecord.class);
                    } else {
                        trafficTipRecord = null;
                    }
                    // The record is rebuilt from config either after a day change or when nothing
                    // usable was persisted.
                    if (needRest || trafficTipRecord == null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "initTrafficConfig needResetConfig:" + needRest + ",trafficTipRecord:" + (trafficTipRecord == null));
                        }
                        JSONArray jsonArray = new JSONArray(config);
                        int size = jsonArray.length();
                        List<PlayPageBottomTrafficTipConfig> playPageBottomTrafficTipConfigs = new ArrayList<>();
                        trafficTipRecord = new TrafficTipRecord();
                        trafficTipRecord.setItems(playPageBottomTrafficTipConfigs);
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            PlayPageBottomTrafficTipConfig playPageBottomTrafficTipConfig = new PlayPageBottomTrafficTipConfig();
                            // getLong throws when an entry has no traffic value; the outer catch
                            // then leaves trafficRecord unassigned.
                            playPageBottomTrafficTipConfig.setTraffic(jsonObject.getLong("traffic"));
                            // An entry without exposureTime gets 10.
                            playPageBottomTrafficTipConfig.setExposureTime(jsonObject.optLong("exposureTime", 10));
                            playPageBottomTrafficTipConfigs.add(playPageBottomTrafficTipConfig);
                        }
                    } else {
                        needResetConfig = false;
                    }
                }
                // Persists only what was rebuilt or cleared; a reused same-day record is left
                // exactly as stored.
                if (needResetConfig) {
                    String exposureRecord = trafficTipRecord != null ? new Gson().toJson(trafficTipRecord) : "";
                    PlayPageBottomTrafficTipPreferences.getInstance().setExposureRecord(exposureRecord);
                }
                this.trafficRecord = trafficTipRecord;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "initTrafficConfig trafficTipRecord:" + trafficTipRecord);
                }
            } catch (Exception e) {
                Logger2.logForce("PlayPageBottomTrafficTipManagerLog", "initTrafficConfig e:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 获取文案里的时长和流量值
     *
     * @return 曝光策略
     */
    public PlayPageBottomTrafficTipTextInfo getTextInfo() {
        // Promotion and formatting happen under the lock so a concurrent reset cannot clear
        // curShowConfig between the two steps.
        synchronized (lock) {
            if (curShowConfig == null) {
                // A shown tip is never replaced here; a newer waiting threshold waits until the
                // current one is reset.
                if (waitShowConfig != null) {
                    curShowConfig = waitShowConfig;
                }
            }
            return createTextInfo(curShowConfig);
        }
    }

    private PlayPageBottomTrafficTipTextInfo createTextInfo(PlayPageBottomTrafficTipConfig trafficTipConfig) {
        // Returns null when nothing is waiting or shown, which is the normal idle result.
        if (trafficTipConfig == null) {
            return null;
        }
        try {
            PlayPageBottomTrafficTipTextInfo trafficTipTextInfo = new PlayPageBottomTrafficTipTextInfo();
            // The template is a format string filled with the megabyte value, so a template of
            // "已用%sM" with traffic 100 yields "已用100M".
            trafficTipTextInfo.setText(String.format(Locale.CHINA, textInfo.getText(), trafficTipConfig.getTraffic()));
            String shortText = textInfo.getShortText();
            //"今日已使用超过%sM流量"
            trafficTipTextInfo.setShortText(String.format(Locale.CHINA, TextUtils.isEmpty(shortText) ? "今日已使用超过%sM流量" : shortText, trafficTipConfig.getTraffic()));
            trafficTipTextInfo.setBtnText(textInfo.getBtnText());
            trafficTipTextInfo.setJumpType(textInfo.getJumpType());
            trafficTipTextInfo.setJumpUrl(textInfo.getJumpUrl());
            trafficTipTextInfo.setExposureTime(trafficTipConfig.getExposureTime());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "createLorleZoBarTextInfo trafficTipTextInfo:" + trafficTipTextInfo);
            }
            return trafficTipTextInfo;
        } catch (Exception e) {
            Logger2.logForce("PlayPageBottomTrafficTipManagerLog", "createLorleZoBarTextInfo e:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 更新今日当前已经使用的流量
     *
     * @param todayTotalUsageTraffic 今日已经使用的流量
     */
    public void recordUsageTraffic(@IntRange(from = Long.MIN_VALUE) long todayTotalUsageTraffic) {
        // Usage is neither counted nor acted on while UnicomProxyManager reports that its proxy is
        // usable.
        if (UnicomProxyManager.canUseUnicomProxy()) {
            return;
        }
        if (disabled) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "recordUsageTraffic disable Show");
            }
            return;
        }
        // Last record time starts at 0, so the first call always takes the new-day branch and
        // stamps the current server time.
        boolean today = MsgTimeUtils.isToday(PlayPageBottomTrafficTipPreferences.getInstance().getLastRecordTime());
        if (today) {
            // Within the same day the argument is added to the stored total, so a stored 30 plus
            // an incoming 5 becomes 35, and 35 is what drives selection below.
            todayTotalUsageTraffic += PlayPageBottomTrafficTipPreferences.getInstance().getUsageTraffic();
            PlayPageBottomTrafficTipPreferences.getInstance().setUsageTraffic(todayTotalUsageTraffic);
        } else {//新的一天
            PlayPageBottomTrafficTipPreferences.getInstance().setLastRecordTime(VipOverdueChecker.getServerTimeMillis());
            // On a new day the stored total restarts from the incoming value alone.
            PlayPageBottomTrafficTipPreferences.getInstance().setUsageTraffic(todayTotalUsageTraffic);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "recordUsageTraffic todayTotalUsageTraffic:" + todayTotalUsageTraffic);
        }
        PlayPageBottomTrafficTipTextInfo playPageBottomTrafficTipTextInfo = textInfo;
        // Thresholds are only chosen when a template exists and reports itself valid, because
        // getTextInfo could not build text otherwise.
        if (playPageBottomTrafficTipTextInfo != null && playPageBottomTrafficTipTextInfo.isValid()) {
            TrafficTipRecord trafficRecord = this.trafficRecord;
            // When no items remain unplayed, no new waiting threshold is chosen.
            if (trafficRecord != null && trafficRecord.hasUnplayedItems()) {
                synchronized (lock) {
                    PlayPageBottomTrafficTipConfig tempWaitShow = trafficRecord.findLastItemBefore(todayTotalUsageTraffic);
                    // Compared by reference, so the refresh broadcast fires only when the selected
                    // record item actually changes, including a change to null.
                    if (waitShowConfig != tempWaitShow) {
                        waitShowConfig = tempWaitShow;
                        TrafficRefreshBroadcaster.sendRefreshBroadcast(true);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "recordUsageTraffic waitShowTrafficTipConfig:" + waitShowConfig);
                    }
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "recordUsageTraffic traffic is null or already show");
                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "recordUsageTraffic text config is null");
            }
        }
    }

    /**
     * 重置当前展示的流量提示，并保存曝光记录
     */
    public void resetCurShowTrafficTip() {
        // Runs on TaskExecutor, so callers return before the record is written and the refresh
        // broadcast is sent.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("PlayPageBottomTrafficTipManagerLog", "resetCurShowTrafficTip curShowTrafficTipConfig:" + curShowConfig);
                    }
                    TrafficTipRecord trafficRecord = PlayPageBottomTrafficTipManager.this.trafficRecord;
                    PlayPageBottomTrafficTipConfig curShowTrafficTipConfig = curShowConfig;
                    if (curShowTrafficTipConfig != null && trafficRecord != null) {
                        // Items up to the shown threshold are marked, and the whole record is then
                        // serialized back so the exposure survives a restart.
                        trafficRecord.markItemsBefore(curShowTrafficTipConfig);
                        PlayPageBottomTrafficTipPreferences.getInstance().setExposureRecord(new Gson().toJson(trafficRecord));
                    }
                    // Clears the waiting threshold only if it is the one just shown; a different
                    // one selected meanwhile remains eligible for promotion.
                    if (curShowTrafficTipConfig == waitShowConfig) {
                        waitShowConfig = null;
                    }
                    curShowConfig = null;
                    // Sent even when nothing was showing, so listeners get a hide signal on every
                    // reset.
                    TrafficRefreshBroadcaster.sendRefreshBroadcast(false);
                }
            }
        });
    }
}
