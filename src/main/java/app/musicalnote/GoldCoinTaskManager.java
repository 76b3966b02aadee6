/*
 * Decides whether the gold-coin dialog and pendant may show, combining young mode, fee config, a
 * done count, a per-day dialog counter kept in a DiskJsonCache, a settings flag and the gold-coin
 * info from the task monitor. getInstance builds the single instance lazily. showGoldDialog calls
 * allowShowGoldDialog, which ends with canShowGoldCoinPendant, and posts an EventBus event only
 * when all of them pass. isSubscribed and isRewardEnabled read just the subscription flag of that
 * info.
 */
package app.musicalnote;

import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteGoldCoinInfo;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import ixvezo.Logger2;
import reward.RangeEvent;

import de.greenrobot.event.EventBus;

import java.util.Vector;

//金币任务管理器
public class GoldCoinTaskManager {


    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile GoldCoinTaskManager instance;

    /**
     * Cache directory with a count limit of 100; holds the per-day dialog counter read in
     * allowShowGoldDialog.
     */
    private final DiskJsonCache cache = new DiskJsonCache("MusicalNoteGoldCoinTaskManagerLog", 100);

    private GoldCoinTaskManager() {
    }

    private String getDialogCountKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306188220022297L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Today's date text makes a fresh key each day, so on a new day the counter reads as the
        // getInt default of 0.
        return "gold_coin_dialog_count" + MsgTimeUtils.getTodayDateText();
    }

    public static GoldCoinTaskManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 306145270348319L);
            if (result.isSupported) {
                return (GoldCoinTaskManager) result.result;
            }
        }
        // The first check skips the lock once built; the second, inside the lock, stops two
        // threads from each creating an instance.
        if (instance == null) {
            synchronized (GoldCoinTaskManager.class) {
                if (instance == null) {
                    instance = new GoldCoinTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否允许展示赚乐签弹框（依赖阈值控制但不一定弹窗）
     *
     * @return true 允许弹出,false 不允许
     */
    public boolean allowShowGoldDialog() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306171040152605L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the cache and config a second time, only when logging is on, so the result does
        // not depend on it.
        if (DebugLog.anyLogEnabled) {
            Logger2.logAdaptiveWarn("MusicalNoteGoldCoinTaskManagerLog",
                    "allowShowGoldDialog doneCount:" + CommonSettingPrefs.getInstance().getDoneCount() +
                            ",dialogCount" + cache.getInt(getDialogCountKey()) +
                            ",allowGoldCoinDialog:" + MusicalNoteConfig.isFeeConfigOn() +
                            ",isValidYoungMode:" + YoungModeManager.isYoungModeAvailable());
        }
        // Any failed check returns false at once; the pendant check runs last and passes false, so
        // this path never asks for a refresh.
        if (YoungModeManager.isYoungModeAvailable()) {
            return false;
        }
        if (!MusicalNoteConfig.isFeeConfigOn()) {
            return false;
        }
        // With no config the threshold is 10, e.g. a done count of 9 returns false and 10 goes on.
        if (CommonSettingPrefs.getInstance().getDoneCount() < MusicalNoteConfig.getDoneCountThreshold()) {
            return false;
        }
        // With max 3 and today's count at 3 this returns false; the config default of
        // Integer.MAX_VALUE never blocks.
        if (cache.getInt(getDialogCountKey()) >= MusicalNoteConfig.getMaxDialogCount()) {
            return false;
        }
        if (SettingPrefs.getInstance().isMusicalNoteDownloadGoldDialogDisabled()) {
            return false;
        }

        return canShowGoldCoinPendant(false);
    }

    //是否允许展示任务弹窗
    public boolean allowShowTaskDialog(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskId, this, 306175335119902L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (YoungModeManager.isYoungModeAvailable()) {
            return false;
        }
        // Young mode is checked first, then whether prefs record this task as done, then the
        // config switch.
        if (!CommonSettingPrefs.getInstance().hasNewTaskDone(taskId)) {
            return false;
        }
        if (!MusicalNoteConfig.isNewTaskEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * User ids checked in canShowGoldCoinPendant; Vector synchronizes each call.
     */
    private Vector<Long> shownUserIds = new Vector<>();

    /**
     * 判断是否满足展示金币挂件的条件
     *
     * @param fetchIfNeed true 不可领取时通知任务管理器刷新
     * @return true 可展示，false 不可展示
     */
    public boolean canShowGoldCoinPendant(boolean fetchIfNeed) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fetchIfNeed, this, 306162450218011L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MusicalNoteGoldCoinInfo info = MusicalNoteTaskMonitorManager.getInstance().getGoldCoinInfo();
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("MusicalNoteGoldCoinTaskManagerLog", "canShowGoldCoinPendant info:" + info);
        }
        // Needs info present and subscribed; if gold can be claimed, shows unless the current user
        // id is in shownUserIds, otherwise with fetchIfNeed it asks the monitor to schedule the
        // reward and still returns false.
        if (info != null && info.isSubscribe()) {
            if (info.canReceiveGold()) {
                return !shownUserIds.contains(CommonEnvManager.getUserId());
            } else if (fetchIfNeed) {
                MusicalNoteTaskMonitorManager.getInstance().scheduleGoldCoinReward();
            }
        }
        return false;
    }


    /**
     * 在适当的场景下尝试展示赚乐签弹框(ui相关)
     */
    public void showGoldDialog() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 306166745185308L).isSupported) {
            return;
        }
        if (allowShowGoldDialog()) {
            // Nothing is posted when any check in allowShowGoldDialog fails.
            EventBus.getDefault().post(new RangeEvent(1105));
        }
    }

    public boolean isSubscribed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306153860283417L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MusicalNoteGoldCoinInfo info = MusicalNoteTaskMonitorManager.getInstance().getGoldCoinInfo();
        // Missing info counts as not subscribed.
        return info != null && info.isSubscribe();
    }

    /**
     * Whether the reward of this task (6, 32, 48) may be given. Reading: nothing in the project
     * keeps a per-task reward switch, so it is the gold-coin subscription every reward here needs.
     */
    public boolean isRewardEnabled(int taskId) {
        return isSubscribed();
    }

}
