/*
 * Static helpers that turn semicolon-separated stage configuration into an ordered list of
 * TaskStageAward stages, then read and update those stages against a record's accumulated
 * listening time. parseStageTasks builds the list with cumulative and per-stage durations.
 * setupAwardStates resets each stage and rebuilds its idle, playing or done state from the
 * record's done count and local done time. The sums, buildRewardParams, willReachOneAward and
 * getCurrentStage then read those states, so they reflect the record only as far as the stage
 * states were last set. Every public method except getCurrentStage first hands its arguments to
 * SwordProxy with a fixed id, and returns that result instead of running its body when the proxy
 * reports it supported.
 */
package app.musicalnote.stage;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;
import app.lbook.LBookLogger;
import app.reward2.RewardParams;

import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class StageTaskUtils {

    /**
     * 音符分阶段任务，已完成所有阶段判断。
     *
     * @return true：所有阶段已领取
     */
    public static boolean isFinished(MusicalNoteTaskProcessRecordInfo localRecord) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(localRecord, null, 306613421790748L);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }

        // A null record or an empty award list counts as not finished; otherwise only the last
        // stage is checked, so earlier stages have no effect on the result.
        if (localRecord == null || !CollectionUtils.isNotEmpty(localRecord.getAwardList())) {
            return false;
        }
        // 最后一阶段
        TaskStageAward taskStageAward = localRecord.getAwardList().get(localRecord.getAwardList().size() - 1);
        if (taskStageAward != null && localRecord.getLocalDoneTime() <= taskStageAward.getDurationAccMs()) {
            return true;
        }
        return false;
    }

    /**
     * 本地阶段任务,组装RewardParams
     */
    public static RewardParams buildRewardParams(MusicalNoteTaskProcessRecordInfo localRecord) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(localRecord, null, 306639191595034L);
            if (proxyResult.isSupported)
                return (RewardParams) proxyResult.result;
        }

        // Stages here come from getAwardListAndRefresh, while the other methods read getAwardList;
        // an empty list yields null.
        List<TaskStageAward> awardList = localRecord.getAwardListAndRefresh();
        if (ListUtil.isEmpty(awardList)) {
            return null;
        }
        TaskStageAward targetAward = null;
        long doneTimeMilli = localRecord.getLocalDoneTime();
        // Scans from the last stage back, so the highest playing stage whose cumulative threshold
        // equals the done time exactly wins. With stages at 60000 and 180000 ms both playing and a
        // done time of 180000, the second is chosen; a done time of 170000 matches none and the
        // method returns null.
        for (int i = awardList.size() - 1; i >= 0; i--) {
            TaskStageAward taskStageAward = awardList.get(i);
            // 定位：当前阶段
            if (taskStageAward.isPlaying() && doneTimeMilli == taskStageAward.getDurationAccMs()) {
                targetAward = taskStageAward;
                break;
            }
        }
        if (targetAward == null) {
            return null;
        }

        if (DebugLog.anyLogEnabled) {
            LBookLogger.log("jdoe.getRewardParams", "localDoneTime:" + doneTimeMilli
                + ",targetAward:" + targetAward);
        }
        //组装RewardParams
        RewardParams rewardParams = new RewardParams();
        // The totals cover every playing stage, not only the target: in that example, the coins of
        // both stages and 60000 + 120000 = 180000 ms of listening.
        rewardParams.coinCount = sumCoins(awardList);
        rewardParams.haveListenDuration = sumDurationMs(awardList);
        rewardParams.stageAward = targetAward;
        return rewardParams;
    }

    /**
     * 已领取总金币= 已领取的金币之和。
     */
    public static int sumCoins(List<TaskStageAward> awardList) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(awardList, null, 306643486562331L);
            if (proxyResult.isSupported)
                return (Integer) proxyResult.result;
        }


        // Only playing stages count; idle and done stages are skipped, and an empty list gives 0.
        int coins = 0;
        for (TaskStageAward award : awardList) {
            if (award.isPlaying()) {
                coins = coins + award.getCoin();
            }
        }
        return coins;
    }

    /**
     * 已领取时长毫秒= 已领取的阶段时长之和。
     */
    public static long sumDurationMs(List<TaskStageAward> awardList) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(awardList, null, 306647781529628L);
            if (proxyResult.isSupported)
                return (Long) proxyResult.result;
        }

        // Adds the per-stage durationMs of playing stages, so when every stage up to the highest
        // playing one is playing, the sum equals that stage's cumulative threshold; an empty list
        // gives 0.
        long durationMs = 0L;
        for (TaskStageAward award : awardList) {
            if (award.isPlaying()) {
                durationMs = durationMs + award.getDurationMs();
            }
        }
        return durationMs;
    }

    /**
     * 解析 配置参数
     */
    public static List<TaskStageAward> parseStageTasks(@IntRange(from = 0L) int taskId,
                                                       String stageDoneCoins,
                                                       String stageDoneDurations,
                                                       String stageCyclePlayTimesStr,
                                                       String stageCycleSecondsStr) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(taskId, stageDoneCoins, stageDoneDurations, stageCyclePlayTimesStr, stageCycleSecondsStr, null, 306634896627737L);
            if (proxyResult.isSupported)
                return (List<TaskStageAward>) proxyResult.result;
        }


        List<TaskStageAward> stageTaskList = new ArrayList<>();
        // 校验参数
        if (TextUtils.isEmpty(stageDoneCoins) || TextUtils.isEmpty(stageDoneDurations)) {
            return stageTaskList;
        }

        // 解析配置
        String[] coinInfo = TextUtils.isEmpty(stageDoneCoins) ? null : stageDoneCoins.split(";");
        String[] durationInfo = TextUtils.isEmpty(stageDoneDurations) ? null : stageDoneDurations.split(";");
        String[] allowedPlayTimes = TextUtils.isEmpty(stageCyclePlayTimesStr) ? null : stageCyclePlayTimesStr.split(";");
        String[] allowedPlaySeconds = TextUtils.isEmpty(stageCycleSecondsStr) ? null : stageCycleSecondsStr.split(";");

        // 阶段数取 coinInfo 与 durationInfo 中较短的长度
        int length = (coinInfo == null || durationInfo == null) ? 0 :
            Math.min(coinInfo.length, durationInfo.length);
        // Shorter optional arrays are not an error: missing entries fall back to the defaults
        // below, and the mismatch is only logged when debug logging is on.
        if (DebugLog.anyLogEnabled && ((allowedPlaySeconds != null && allowedPlaySeconds.length < length)
            || (allowedPlayTimes != null && allowedPlayTimes.length < length))) {
            DebugLog.logDebugPair("lsl_stage_task", "parseStageTasks optional config length mismatch: taskId=" + taskId
                + ", stageSize=" + length
                + ", cycleSize=" + (allowedPlayTimes == null ? 0 : allowedPlayTimes.length)
                + ", circleSecondsSize=" + (allowedPlaySeconds == null ? 0 : allowedPlaySeconds.length));
        }

        // 以时长作为进度基准进行设置任务进度值
        // 阶段时长，当前记录时长->当前阶段任务->当前阶段奖励。
        long duration = 0;
        // Stages are built in config order with cumulative thresholds. For example, seconds
        // "60;180;300" give durationAccMs of 60000, 180000 and 300000, and per-stage durationMs of
        // 60000, 120000 and 120000.
        for (int i = 0; i < length; i++) {
            int coin = StringUtils2.parseInt(coinInfo[i], 0);
            int dSeconds = StringUtils2.parseInt(durationInfo[i], 0);
            // A missing or unparsable play-times entry gives 0.
            int cyclePlayTimes = allowedPlayTimes == null || i >= allowedPlayTimes.length ? 0 : StringUtils2.parseInt(allowedPlayTimes[i], 0);
            // The default cycle seconds is 30 for task id 4013 and 10 otherwise. A configured
            // entry replaces it but is raised to at least 10, and an unparsable one gives 10.
            long circleSeconds = (taskId == 4013) ? 30L : 10L;
            if (allowedPlaySeconds != null && i < allowedPlaySeconds.length) {
                circleSeconds = Math.max(10L, StringUtils2.parseInt(allowedPlaySeconds[i], 10));
            }
            // Entries with a non-positive coin or duration are dropped and do not advance
            // duration, so the next kept stage's durationMs spans back to the last kept threshold.
            // Coins "10;0;30" with seconds "60;120;300" give two stages: 60000/60000 and
            // 300000/240000 ms.
            if (coin > 0 && dSeconds > 0) {
                // Multiplying by the long 1000L widens before the product, so large second counts
                // do not overflow int.
                long durationAccMs = dSeconds * 1000L;
                long durationMs = durationAccMs - duration;
                // Joins the task id and the cumulative seconds, for example 7_60.
                String stageId = taskId + "_" + dSeconds;
                TaskStageAward stageAward = new TaskStageAward(taskId, coin, durationAccMs, durationMs, cyclePlayTimes, stageId);
                stageAward.setCircleSecondsMs(circleSeconds);
                stageTaskList.add(stageAward);
                duration = durationAccMs;
            }
        }

        return stageTaskList;
    }

    /**
     * 当前阶段 领取判断。
     * 任务上报中听歌时长突破当前阶段时时进行Award状态变更感知。
     */
    public static void setupAwardStates(MusicalNoteTaskProcessRecordInfo localRecord) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(localRecord, null, 306630601660440L);
            if (proxyResult.isSupported)
                return;
        }

        // Without a record or stages nothing changes.
        if (localRecord == null) {
            return;
        }

        List<TaskStageAward> awardList = localRecord.getAwardList();
        if (!CollectionUtils.isNotEmpty(awardList)) {
            // This empty-list line is written without the anyLogEnabled guard used elsewhere.
            DebugLog.logDebugPair("LBookStagesTaskUtils", "setupAwardDataStateLoop==taskId:" +
                localRecord.getTaskId() + " awardList is null .");
            return;
        }

        int taskId = localRecord.getTaskId();
        // maxDoneCount is read only for the log line below.
        int maxDoneCount = localRecord.getMaxDoneCount();
        int doneCount = localRecord.getDoneCount();
        int size = awardList.size();

        // 上报总时长
        long curDoneTime = localRecord.getLocalDoneTime();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookStagesTaskUtils", "setupAwardDataStateLoop==taskId:" +
                taskId + ",maxCount:" + maxDoneCount + ",doneCount:" + doneCount
                + " ,AwardSize:" + size + ",localPlayedTime:" + curDoneTime);
        }

        long preDurationAccMs = 0L;
        // Each pass rebuilds a stage's state from scratch. With thresholds 60000, 180000 and
        // 300000, doneCount 1 and curDoneTime 100000: stage 0 is done, stage 1 gets 100000 - 60000
        // = 40000 ms played, and stage 2 gets a negative value that updatePlayedTime ignores,
        // leaving it idle at 0. A curDoneTime of 0 leaves every stage past doneCount idle.
        for (int i = 0; i < size; i++) {
            TaskStageAward stageAward = awardList.get(i);
            // Null entries are skipped and do not move preDurationAccMs forward.
            if (stageAward == null) {
                continue;
            }
            // reset all stage
            stageAward.reset();
            long durationAccMs = stageAward.getDurationAccMs();

            // 1. 已保底领取
            if (i < doneCount) {
                // markDone only moves a playing stage to done, so startStage must come first; the
                // first doneCount stages end up done whatever the listening time.
                stageAward.startStage();
                stageAward.markDone();
            } else {
                // 2.阶段进行中
                if (curDoneTime > 0) {
                    // 已进入阶段
                    if (curDoneTime >= durationAccMs) {
                        // A reached stage becomes playing, with its played time filled to its
                        // durationMs.
                        stageAward.startStage();
                    } else {
                        // 阶段 未到期，更新当前阶段听歌时长
                        stageAward.updatePlayedTime(curDoneTime - preDurationAccMs);
                    }
                }
            }

            // 累计时长ms作为每个阶段的基数，每个阶段的时长=stage时长-上一个阶段的stage时长.
            preDurationAccMs = durationAccMs;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LBookStagesTaskUtils", "setupAwardDataStateLoop:" + stageAward);
            }
        }
    }

    /**
     * 预计在接下来 curListenMSec 毫秒内，是否会触发一个阶段的完成（即进度条满格）。
     *
     * @param localRecord    本地听歌记录，包含奖励列表及当前完成状态。
     * @param curListenMSec  将要累加的播放时长（毫秒）。
     * @return 若会使任意一个未完成的阶段达到时间门槛，则返回 true；否则 false。
     */
    public static boolean willReachOneAward(MusicalNoteTaskProcessRecordInfo localRecord, @IntRange(from = 0) long curListenMSec) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(localRecord, curListenMSec, null, 306626306692639L);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }

        // A null record, a non-positive listen time or no stages gives false.
        if (localRecord == null || curListenMSec <= 0 || !CollectionUtils.isNotEmpty(localRecord.getAwardList())) {
            return false;
        }
        List<TaskStageAward> awardList = localRecord.getAwardList();
        long localDoneTime = localRecord.getLocalDoneTime();
        boolean oneDone = false;
        // Done stages and stages already reached are ignored. For example, a done time of 170000
        // plus 15000 reaches a 180000 threshold and gives true, while 160000 plus 15000 does not.
        for (TaskStageAward award : awardList) {
            // 找到一个未完成且未播放到对应门槛的的阶段，若当前记录 + 阈值能跨过它，就说明到期
            if (!award.isDone() && localDoneTime < award.getDurationAccMs() &&
                (localDoneTime + curListenMSec >= award.getDurationAccMs())) {
                oneDone = true;
                break;
            }
        }
        if (DebugLog.anyLogEnabled) {
            LBookLogger.log("LBookStagesTaskUtils", localRecord.getTaskId() + "-> willReachOneAward:" + oneDone);
        }
        return oneDone;
    }

    /**
     * The stage now listened toward: the first stage of the record's award list that is not done
     * yet (null without a record or stages, or when every stage is done).
     */
    public static TaskStageAward getCurrentStage(MusicalNoteTaskProcessRecordInfo localRecord) {
        if (localRecord == null || !CollectionUtils.isNotEmpty(localRecord.getAwardList())) {
            return null;
        }
        for (TaskStageAward award : localRecord.getAwardList()) {
            // Null entries are skipped; a playing stage counts as current because only the done
            // state is excluded.
            if (award != null && !award.isDone()) {
                return award;
            }
        }
        return null;
    }

}
