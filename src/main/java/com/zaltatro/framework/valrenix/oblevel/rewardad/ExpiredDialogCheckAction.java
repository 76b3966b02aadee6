/*
 * Decides, after a free-mode expiry check has been scheduled, whether to show the expired dialog
 * or record why it was held back. It runs as an Action1 callback, and its String argument is used
 * only in the proxy check. It reads every input from the ExpiredDialogCheckTask. Gates run in a
 * fixed order, and the first one that fails sends one reportFreeModeClick code with the task's
 * posId and then returns. Only the final branch opens the dialog through the manager.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import app.stats.EasyTraceReporter;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.abtest.FreeModeAutoGetUi;

import app.freemode.RewardAdObleVelHelper;
import app.freemode.RewardAdObleVelUtils;
import app.freemode.UnionExperimentIdHelper;

import app.reward.FreeModeLog;

import app.musicalnote.ApmReporter;

import app.user.CommonEnvManager;

import ads.FeatureFlags;

import ixvezo.Logger2;

import freemode.bi.FreeModeInterceptReporter;

import rx.functions.Action1;

class ExpiredDialogCheckAction implements Action1<String> {
    /**
     * This is read but never changed. It supplies posId for every report, context for the display
     * check and the dialog, manager for the playback, new-day and dialog calls, and the
     * fromClickOut, fromRecommend and needMainFragment flags.
     */
    final ExpiredDialogCheckTask task;

    ExpiredDialogCheckAction(ExpiredDialogCheckTask task) {
        this.task = task;
    }

    @Override
    public void call(String s) {
        // When the switch table is set and the proxy reports the call as supported, the method
        // returns before any gate, log or report runs.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(s, this, 380748851855905L).isSupported) {

            return;

        }

        // The method goes on only while isClimaxDisabled() is true, which is the same value logged
        // later as freeModeAuthExpired. Otherwise intercept code 8 is sent.
        if (!FeeSupportServerUtils.isClimaxDisabled()) {

            if (DebugLog.anyLogEnabled) {

                DebugLog.logInfoWithStack("RewardAdObleVelRecordManager", "checkFreeModeExpiredDialog AuthExpired false");

            }

            FreeModeInterceptReporter.sendInterceptInfo2(8, "11", "本地未过期", task.posId);


            return;

        }

        ApmReporter.startApm("112980");

        // A click origin counts only when the experiment gate also allows it. When fromClick is
        // true, the auto-banner gate is skipped and the flow is sent into the show branch below.
        boolean fromClick = (task.fromClickOut && UnionExperimentIdHelper.canExpireClickOpt()) ? true : false;

        FreeModeLog.logForce("RewardAdObleVelRecordManager", "checkFreeModeExpiredDialog fromClickOut " + task.fromClickOut + " fromClick " + fromClick);

        // A dialog that is already showing takes precedence. Code 3 is reported with that dialog's
        // name.
        if (CommonEnvManager.isDialogShowing()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelRecordManager", "checkFreeModeExpiredDialog exist other dialog");
            }
            RewardAdObleVelHelper.reportFreeModeClick("3", "已有弹窗 " + CommonEnvManager.getMainActivityTipDialogName(), task.posId);


            return;

        }

        // Needs the screen on and unlocked and the app in the foreground; otherwise code 4 is
        // reported.
        if (SystemUtils.isExternalDisplayActive(task.context) && KGSystemUtil.isAppOnForeground()) {

            // This applies only to non-click checks. It needs invokeIsFeeVideoPlaying and the
            // auto-banner flag to both be true before it reports code 5.
            if (!fromClick && RewardAdObleVelRecordManager.invokeIsFeeVideoPlaying(task.manager) && FeatureFlags.instance.hasAutoBanner()) {

                if (DebugLog.anyLogEnabled) {

                    DebugLog.logInfoWithStack("RewardAdObleVelRecordManager", "checkFreeModeExpiredDialog has auto banner");

                }

                RewardAdObleVelHelper.reportFreeModeClick("5", "tme banner", task.posId);


                return;

            }

            if (task.fromRecommend) {

                // A recommend-triggered check stops here only under strategy one. Other strategies
                // fall through to the later gates.
                if (FreeModeAutoGetUi.getInstance().isStrategyOne()) {

                    if (DebugLog.anyLogEnabled) {

                        DebugLog.logInfoWithStack("RewardAdObleVelRecordManager", "fromRecommend true and strategy1");

                    }

                    RewardAdObleVelHelper.reportFreeModeClick("6", "推荐拦截", task.posId);


                    return;

                }

            }

            if (DebugLog.anyLogEnabled) {

                Logger2.logForce("RewardAdObleVelRecordManager", "checkFreeModeExpiredDialog 2--isNeedShowExpiredDiloag:" + task.manager.isNeedShowExpiredDialog() + ",freeModeAuthExpired:" + FeeSupportServerUtils.isClimaxDisabled());

            }

            if (task.needMainFragment) {

                // The same invokeIsFeeVideoPlaying call as the banner gate must return true here
                // when needMainFragment is set. If it returns false, code 8 is reported.
                if (!RewardAdObleVelRecordManager.invokeIsFeeVideoPlaying(task.manager)) {

                    if (DebugLog.anyLogEnabled) {

                        DebugLog.logInfoWithStack("RewardAdObleVelRecordManager", "isMainFragmentContainer false");

                    }

                    RewardAdObleVelHelper.reportFreeModeClick("8", "界面不对", task.posId);


                    return;

                }

            }

            // This is computed once, before the branch, so the condition and both report paths use
            // the same result.
            boolean newDayFirst = RewardAdObleVelRecordManager.invokeCheckNewDayFirst(task.manager, 8);

            // 非点击触发时，跨天或过期时间不在今天都不展示弹窗
            if (fromClick || (!newDayFirst && !RewardAdObleVelUtils.canShowExpiredDialog())) {

                // Even on the show path, free mode must be enabled. Otherwise code 10 is reported
                // and no dialog opens.
                if (!task.manager.isFreeModeEnabled()) {

                    if (DebugLog.getReportLogEnabled()) {

                        DebugLog.logErrorPair("RewardAdObleVelRecordManager", " checkFreeModeExpiredDialog: from push, do not show dialog :");

                    }

                    RewardAdObleVelHelper.reportFreeModeClick("10", "push 弹窗", task.posId);


                    return;

                }

                RewardAdObleVelRecordManager.invokeShowFreeModeExpiredDialog(task.manager, task.context, task.fromRecommend);

            } else {

                if (DebugLog.getReportLogEnabled()) {

                    DebugLog.logErrorPair("RewardAdObleVelRecordManager", " checkFreeModeExpiredDialog: NewDayFirst: " + newDayFirst);

                }

                if (newDayFirst) {

                    RewardAdObleVelHelper.reportFreeModeClick("9", "热启动跨天", task.posId);


                } else {

                    RewardAdObleVelHelper.reportFreeModeClick("13", "过期时间不在今天", task.posId);


                }

                // Both skip cases also send this trace event. Its absSvar3 is "1" when newDayFirst
                // is true and "0" otherwise.
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.FREE_MODE_DIALOG_INTERCEPT).setSvar2(String.valueOf(8)).setSvar4("次日不展示").setAbsSvar3(newDayFirst ? "1" : "0"));


            }

        } else {

            if (DebugLog.anyLogEnabled) {

                DebugLog.logInfoWithStack("RewardAdObleVelRecordManager", "checkFreeModeExpiredDialog not screen on or in foreground");

            }

            // This is reached when either the display check or the foreground check fails. None of
            // the later gates run.
            RewardAdObleVelHelper.reportFreeModeClick("4", "不在前台", task.posId);


        }

    }
}
