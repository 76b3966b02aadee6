/*
 * Routes task events into MusicalNoteTaskMonitorManager: pushData initializes the manager and
 * dispatches data only while MusicalNoteConfig.isPrefsEnabled() is true. pushFixedId and
 * pushFixedTimeTask wrap a task id, with or without a time, in FixedIdMonitorData before pushing.
 * Id 1101 with a time also notifies the VIP fee module and, when its switch is on, the free mode
 * voice guide. Each method first returns early if SwordProxy reports the call as supported while
 * SwordSwitches.switches3 is non-null.
 */
package app.musicalnote.monitor;

import androidx.annotation.IntRange;

import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitorData;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.IVipFeeInterface;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.freemode.FreeModeVoiceGuideUtil;
import app.musicalnote.MusicalNoteConfig;
import app.router.CommonModuleFactory;

/**
 * 统一音符任务的监听器事件处理
 */
public class MusicalNoteMonitorUtils {

    public static void pushFixedTimeTask(int taskId, long time) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(Integer.valueOf(taskId), Long.valueOf(time), null, 306287004271640L).isSupported) {
                return;
            }
        }
        // Read once here, so the logged flag matches this init decision even if the config changes
        // before pushData reads it again.
        boolean openListener = MusicalNoteConfig.isPrefsEnabled();
        if (openListener) {
            MusicalNoteTaskMonitorManager.getInstance().init();
        }
        ixvezo.Logger2.logForce("MusicalNoteTaskMonitorUtils2", "fore open:" + openListener + ",taskid:" + taskId + ",time:" + time);
        pushData(new FixedIdMonitorData(taskId, time));
        // Runs after pushData, so monitors receive the id-1101 data before the fee and voice guide
        // hooks fire; both hooks get the same time value.
        if (taskId == 1101) {
            notifyVipFee(time);

            if (FreeModeVoiceGuideUtil.isSwitcherOn()) {
                FreeModeVoiceGuideUtil.recordTriggerTime(time);
            }
        }
    }

    public static void reportSupportedListen(KGTalleRel wrapper, long time) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(wrapper, Long.valueOf(time), null, 306291299238937L).isSupported) {
                return;
            }
        }
        // Audiobook wrappers are only logged and add no time; every other wrapper adds the time to
        // task 1101 through FeeForeServerUtils, bypassing pushData and the monitors.
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce("MusicalNoteTaskMonitorUtils1", "support open ,but drop LISTEN_BOOK type:" + MusicalNoteConfig.isPrefsEnabled()
                        + ",taskid:23,delay:" + time);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce("MusicalNoteTaskMonitorUtils1", "support open:" + MusicalNoteConfig.isPrefsEnabled() + ",taskid:1101,delay:" + time);
            }
            FeeForeServerUtils.addMusicalNoteTaskTime(1101, time);
        }
    }

    private static void notifyVipFee(@IntRange(from = -9223372036854775808L) long time) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(time), null, 306282709303839L).isSupported) {
                return;
            }
        }
        // Any exception from the module lookup or the callback is caught and dropped, so a failing
        // fee module cannot stop pushFixedTimeTask; a null implementation is skipped.
        try {
            IVipFeeInterface vipFee = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFee != null) {
                vipFee.onSongBuyStarted(time);
            }
        } catch (Exception e) {
        }
    }


    public static void pushData(IMusicalNoteTaskMonitorData data) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(data, null, 306299889173531L).isSupported) {
                return;
            }
        }
        if (MusicalNoteConfig.isPrefsEnabled()) {
            MusicalNoteTaskMonitorManager.getInstance().init();
        }

        // Only data for task 4013 is logged here, and only when debug logging is on.
        if (DebugLog.anyLogEnabled) {
            if (data instanceof FixedIdMonitorData && ((FixedIdMonitorData) data).getTaskId() == 4013) {
                DebugLog.logDebugPair("lsl_task4013_progress", "push: " + data);
            }
        }

        if (MusicalNoteConfig.isPrefsEnabled()) {
            MusicalNoteTaskMonitorManager.getInstance().dispatchMonitorData(data);
        }
    }

    public static void pushFixedId(int taskId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(taskId), null, 306295594206234L).isSupported) {
                return;
            }
        }
        ixvezo.Logger2.logForce("MusicalNoteTaskMonitorUtils2", "pushFixedId open:" + MusicalNoteConfig.isPrefsEnabled() + " taskid:" + taskId);
        pushData(new FixedIdMonitorData(taskId));
    }
}
