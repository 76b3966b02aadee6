/*
 * Pairs in-app playback actions (tap, long press, play trigger) with media-button key events that
 * arrive close together in time, and reports each matched pair to EasyTraceReporter along with
 * headset state and the auto-play setting. When no partner is waiting, each side parks itself in a
 * single pending slot. The other side takes and clears that slot, so a record matches at most
 * once, and a newer record overwrites an older unmatched one. Separately, markDisconnect stamps a
 * time, and key events within 2000 ms after it are reported as a trace of their own.
 */
package app.keyevent;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisticsHelper;

public class MediaButtonTracker {
    /**
     * Matching window in milliseconds, read once from SwitchConfig with a default of 2000; an
     * event may follow an action by up to this, but an action may follow an event only by a fifth
     * of it.
     */
    private long interval;
    /**
     * Latest action still waiting for a key event; recordAction writes it and onMediaButton
     * consumes it.
     */
    private volatile ActionRecord pendingAction;
    /**
     * Latest key event still waiting for an action; onMediaButton writes it and recordAction
     * consumes it.
     */
    private volatile ButtonEventRecord pendingButtonEvent;
    /**
     * Wall-clock millis of the last markDisconnect call; it stays zero before any call, which puts
     * every key event far outside the 2000 ms window.
     */
    private long lastDisconnectTime;

    private MediaButtonTracker() {
        // The constructor throws outside the master process only when logging is enabled;
        // otherwise construction proceeds in any process.
        if (DebugLog.anyLogEnabled && !AppState.isMasterProcess())
            throw new RuntimeException("wrong process");
        interval = SwitchConfig.getInstance().getLong("listen.play.keyevent_not_autoplay_interval", 2000L);
    }

    /**
     * Timestamp source for both record classes, routed through currentTimeMillis so a proxy result
     * there applies to record times too.
     */
    static long elapsedNow() {
        return currentTimeMillis();
    }

    public static MediaButtonTracker getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 396232209188390L);
            if (result.isSupported) {
                return (MediaButtonTracker) result.result;
            }
        }
        // The holder class is loaded, and the tracker built, on the first call that reaches this
        // line.
        return MediaButtonTrackerHolder.instance;
    }

    private static long currentTimeMillis() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 396270863894567L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return System.currentTimeMillis();
    }

    private void recordAction(int action, String from) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(action, from, this, 396253684025379L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("Tracker_xiankong", "onAction:" + action + ", extra:" + from + ", mButtonEvent:" + pendingButtonEvent);
        }
        // The slot is read and cleared even when the event is too old to match, so a stale event
        // is dropped here.
        final ButtonEventRecord eventRecord = pendingButtonEvent;
        pendingButtonEvent = null;
        ActionRecord actionRecord = new ActionRecord(action, from);
        // With the default interval of 2000 the limit is 400 ms: an event at t=1000 and this
        // action at t=1300 match; at t=1500 they do not, and the action is parked instead.
        if (eventRecord != null && currentTimeMillis() - eventRecord.timestamp <= interval / 5) {
            checkAutoPlay(actionRecord, eventRecord, true);
        } else {
            pendingAction = actionRecord;
        }
    }

    /**
     * track
     *
     * @param action      ActionRecord
     * @param eventRecord ButtonEventRecord
     * @param isAction    是否为先event 后action
     */
    private void checkAutoPlay(@NonNull ActionRecord action, @NonNull ButtonEventRecord eventRecord, boolean isAction) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(action, eventRecord, isAction, this, 396262273959973L).isSupported) {
            return;
        }
        // The logged difference is event time minus action time, so it is negative when the event
        // came first (isAction true) and positive otherwise; the same value goes into Ivar4.
        PlayerLogger.logSimple("Tracker_xiankong", "CheckedAutoPlay isAction:" + isAction + ",time:" + (eventRecord.timestamp - action.timestamp) + "," + action + "," + eventRecord);
        boolean wiredHeadsetOn = false;
        boolean bluetoothA2dpOn = false;
        try {
            // Any failure getting AudioManager or reading its state is reported and leaves both
            // flags false; the trace is still sent.
            final AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE);
            wiredHeadsetOn = audioManager.isWiredHeadsetOn();
            bluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        } catch (Throwable e) {
            DebugLog.reportException(e);
        }
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.MEDIA_BUTTON_TRACE)
                .setSvar1(String.valueOf(action.actionType))
                .setSvar2(String.valueOf(action.timestamp))
                .setIvar1(String.valueOf(eventRecord.keyCode))
                .setIvar2(String.valueOf(eventRecord.timestamp))
                .setIvar3(isAction ? "1" : "0")
                .setIvar4(eventRecord.timestamp - action.timestamp + "")
                .setIvar5(wiredHeadsetOn ? "1" : "0")
                .setIvar6(bluetoothA2dpOn ? "1" : "0")
                .setIvar7(ApmStatisticsHelper.getSessionId())
                .setIvar8(DefaultPrefs.getInstance().isHeadsetAutoPlayAllowed() ? "1" : "0")
                .setAbsSvar3(String.valueOf(eventRecord.origin))
                .setSvar4(String.valueOf(action.extra)));
    }

    private void traceKeyEventAfterDisconnect(@IntRange(from = Integer.MIN_VALUE) int keyCode, String from) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(keyCode, from, this, 396266568927270L).isSupported) {
            return;
        }
        if (!SystemUtils.isTraceEnabled())
            return;
        // A negative diff, from the wall clock moving back after markDisconnect, is rejected along
        // with anything above 2000 ms; a disconnect at t=5000 and a key at t=6500 give 1500, which
        // is reported.
        final long diff = currentTimeMillis() - this.lastDisconnectTime;
        if (diff < 0 || diff > 2000) {//断开2s内才算在有效时间
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("Tracker_xiankong", "traceKeyEventAfterDisconnect return ...interval:" + diff);
            return;
        }
        PlayerLogger.logSimple("Tracker_xiankong", "traceKeyEventAfterDisconnect keyCode: " + keyCode + ",from: " + from);
        boolean isWiredHeadsetOn = false;
        boolean isBlueOn = false;
        try {
            final AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE);
            isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
            isBlueOn = audioManager.isBluetoothA2dpOn();
        } catch (Throwable e) {
            DebugLog.reportException(e);
        }
        // Unlike checkAutoPlay's report, this one sets Svar1 to "off" and carries device brand,
        // model, SDK level and ROM info in place of action data.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.MEDIA_BUTTON_TRACE)
                .setSvar1("off")
                .setSvar2(String.valueOf(keyCode))
                .setAbsSvar3(from)
                .setAbsSvar6(DefaultPrefs.getInstance().isHeadsetAutoPlayAllowed() ? "1" : "0")
                .setIvar1(Build.BRAND)
                .setIvar2(Build.MODEL)
                .setIvar3(Build.VERSION.SDK_INT + "")
                .setIvar4(SystemUtils.getRomInfo())
                .setIvar5(isWiredHeadsetOn ? "1" : "0")
                .setIvar6(isBlueOn ? "1" : "0")
                .setIvar7(ApmStatisticsHelper.getSessionId()));
    }

    /**
     * Play triggers pass their source string as the action's extra, while tap and long press pass
     * null, which toString prints as null.
     */
    public void onPlayTrigger(String from) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(from, this, 396240799123488L).isSupported) {
            return;
        }
        recordAction(ActionRecord.ACTION_PLAY, from);
    }

    public void markDisconnect() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396245094090785L).isSupported) {
            return;
        }
        // Uses System.currentTimeMillis directly rather than the currentTimeMillis helper, so a
        // proxy result there does not affect this stamp.
        lastDisconnectTime = System.currentTimeMillis();
    }

    /**
     * 按键事件：若间隔内已有 action 则上报，并返回开关取反的结果；否则暂存事件并返回 false
     */
    public boolean onMediaButton(@IntRange(from = Integer.MIN_VALUE) int keyCode, String from) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(keyCode, from, this, 396257978992676L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Runs before and independently of matching, so every key event is checked against the
        // disconnect window.
        traceKeyEventAfterDisconnect(keyCode, from);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("Tracker_xiankong", "onMediaButton keyCode:" + keyCode + ", from:"
                    + from + ", mAction:" + pendingAction + ",mTimeInterval:" + interval);
        }
        final ActionRecord actionRecord = pendingAction;
        pendingAction = null;
        ButtonEventRecord buttonEventRecord = new ButtonEventRecord(keyCode, from);
        // Strictly less than interval here, whereas recordAction uses less-or-equal; with interval
        // 2000, an action at t=1000 matches events up to t=2999.
        if (actionRecord != null && (currentTimeMillis() - actionRecord.timestamp) < interval) {
            checkAutoPlay(actionRecord, buttonEventRecord, false);
            // True exactly when headset auto-play is not allowed, and only for a matched pair.
            return !DefaultPrefs.getInstance().isHeadsetAutoPlayAllowed();
        } else {
            // An unmatched or expired event waits for a later action, replacing any earlier
            // waiting event.
            pendingButtonEvent = buttonEventRecord;
            return false;
        }
    }

    public void recordTapAction() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396236504155687L).isSupported) {
            return;
        }
        recordAction(ActionRecord.ACTION_TAP, null);
    }

    public void recordLongPressAction() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396249389058082L).isSupported) {
            return;
        }
        recordAction(ActionRecord.ACTION_LONG_PRESS, null);
    }

    /**
     * Holds an action type, the caller's source string and its creation time; checkAutoPlay copies
     * all three into the trace.
     */
    private static class ActionRecord {
        public static final int ACTION_TAP = 1;
        public static final int ACTION_PLAY = 2;
        public static final int ACTION_LONG_PRESS = 3;
        public int actionType;
        public long timestamp;
        public String extra;

        public ActionRecord(int actionType, String extra) {
            this.actionType = actionType;
            this.extra = extra;
            this.timestamp = elapsedNow();
        }

        @Override
        public String toString() {
            return "Action{" +
                    "type=" + actionType +
                    ", extra='" + extra + '\'' +
                    ", time=" + timestamp +
                    '}';
        }
    }

    /**
     * Holds a key code, a source string and a creation time for one key event; origin becomes
     * AbsSvar3 in the pairing trace.
     */
    private static class ButtonEventRecord {
        public long timestamp;
        public int keyCode;
        public String origin;

        public ButtonEventRecord(int keyCode, String origin) {
            this.keyCode = keyCode;
            this.origin = origin;
            this.timestamp = elapsedNow();
        }

        @Override
        public String toString() {
            return "ButtonEvent{" +
                    "keyCode=" + keyCode +
                    ", from='" + origin + '\'' +
                    ", time=" + timestamp +
                    '}';
        }
    }

    private static class MediaButtonTrackerHolder {
        static MediaButtonTracker instance = new MediaButtonTracker();
    }
}
