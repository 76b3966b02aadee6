/*
 * One stage of a staged listening task: a fixed coin reward, its own duration and the cumulative
 * threshold at which it ends, plus a mutable state and played time. State moves only forward, from
 * idle (0) to playing (1) to done (2), through startStage and markDone; only reset returns it to
 * idle and clears the played time. updatePlayedTime and startStage drive each other: reaching the
 * stage duration starts the stage, and starting it fills the played time. Every method except the
 * constructor and toString first hands the call to SwordProxy with a fixed id, and skips its body
 * when the proxy reports support.
 */
package app.musicalnote.stage;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 单个阶段任务：时长+金币数
 */
public class TaskStageAward {

    private final int coin;//当前阶段金币数
    private final long durationMs;//当前阶段时长（毫秒）
    private final long durationAccMs;//截至当前阶段的累计时长（毫秒）
    /**
     * Kept between 0 and durationMs by updatePlayedTime.
     */
    private long playedTimeMs;//当前阶段已经播放时长。

    /**
     * 0（默认） idle：未触发状态
     * 1 playing：已触发任务，正在上报中。
     * 2 done：已领取，之后状态无法改变。
     */
    private int state;
    private long cycleCount;// 周期播放次数。
    /**
     * Stays 0 until setCircleSecondsMs is called, because the constructor does not set it.
     */
    private long circleSecondsMs;// 循环播放秒数。
    private int taskId;
    private String idTag;

    /**
     * Nothing here links durationAccMs to durationMs; parseStageTasks supplies durationMs as the
     * gap to the previous kept threshold. A new stage starts idle with no played time.
     */
    public TaskStageAward(@IntRange(from = 0) int taskId,
                          @IntRange(from = 0) int coin,
                          @IntRange(from = 0) long durationAccMs,
                          @IntRange(from = 0) long durationMs,
                          @IntRange(from = 0) long cycleCount,
                          String idTag) {
        this.taskId = taskId;
        this.coin = coin;
        this.durationMs = durationMs;
        this.durationAccMs = durationAccMs;
        this.cycleCount = cycleCount;
        this.idTag = idTag;
    }

    /**
     * 开启监听。
     */
    public void startStage() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306583357019165L);
            if (proxyResult.isSupported)
                return;
        }

        // The state is set before updatePlayedTime runs because that call re-enters startStage
        // once the time reaches durationMs, and state 1 makes the inner call do nothing instead of
        // looping.
        if (state == 0) {
            state = 1;
            updatePlayedTime(durationMs);
        }
    }

    /**
     * 完成（已领取）。
     */
    public void markDone() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306591946953759L);
            if (proxyResult.isSupported)
                return;
        }

        // An idle stage ignores this, which is why callers run startStage first.
        if (state == 1) {
            state = 2;
        }
    }

    public long getCircleSecondsMs() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306574767084571L);
            if (proxyResult.isSupported)
                return (Long) proxyResult.result;
        }

        return circleSecondsMs;
    }

    public int getCoin() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306557587214879L);
            if (proxyResult.isSupported)
                return (Integer) proxyResult.result;
        }

        return coin;
    }

    public long getCycleCount() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306570472117274L);
            if (proxyResult.isSupported)
                return (Long) proxyResult.result;
        }

        return cycleCount;
    }

    public long getDurationAccMs() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306566177149977L);
            if (proxyResult.isSupported)
                return (Long) proxyResult.result;
        }

        return durationAccMs;
    }

    public long getDurationMs() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306561882182680L);
            if (proxyResult.isSupported)
                return (Long) proxyResult.result;
        }

        return durationMs;
    }

    public boolean isPlaying() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306600536888857L);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }

        return state == 1;
    }

    public boolean isDone() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306604831856154L);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }

        return state == 2;
    }

    public boolean isIdle() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306596241921560L);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }

        return state == 0;
    }

    public void reset() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306548997280285L);
            if (proxyResult.isSupported)
                return;
        }

        // Also clears a done stage, so a stage stays done only if startStage and then markDone are
        // applied again.
        state = 0;
        playedTimeMs = 0;
    }

    public void setCircleSecondsMs(long circleSecondsMs) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(circleSecondsMs, this, 306579062051868L);
            if (proxyResult.isSupported)
                return;
        }

        this.circleSecondsMs = circleSecondsMs;
    }

    /**
     * 更新该阶段内当前已播放的时长（毫秒）。
     */
    public void updatePlayedTime(@IntRange(from = 0) long playedTimeMs) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playedTimeMs, this, 306544702312988L);
            if (proxyResult.isSupported)
                return;
        }

        // Unchanged and negative values are ignored, the stored value is capped at durationMs, and
        // reaching that cap starts the stage. For a durationMs of 120000, a value of 40000 is
        // stored as is, while 150000 stores 120000 and moves an idle stage to playing.
        if (this.playedTimeMs != playedTimeMs && playedTimeMs >= 0L) {
            this.playedTimeMs = Math.min(playedTimeMs, durationMs);
            if (playedTimeMs >= durationMs) {
                startStage();
            }
        }
    }

    @Override
    public String toString() {
        // Printed by the debug log lines in StageTaskUtils.
        return "TaskStageAward{" +
            "taskId=" + taskId +
            ", durationAccMs =" + durationAccMs +
            ", durationMs=" + durationMs +
            ", coin=" + coin +
            ", playedTimeMs=" + playedTimeMs +
            ", state=" + state +
            ",idTag=" + idTag +
            '}';
    }
}
