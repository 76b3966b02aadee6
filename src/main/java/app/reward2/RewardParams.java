/*
 * Mutable holder for a reward's listened duration, coin count, task id and stage award, with
 * public fields that callers set directly.
 */
package app.reward2;

import app.musicalnote.stage.TaskStageAward;

/**
 * 奖励参数
 */
public class RewardParams {
    public long haveListenDuration;//已听时长
    public int coinCount;//金币数量
    public int taskId;//任务id
    public TaskStageAward stageAward;//阶段奖励

    @Override
    public String toString() {
        // Lists all four fields; stageAward is printed through its own toString.
        return "RewardParams{" +
                "haveListenDuration=" + haveListenDuration +
                ", coinCount=" + coinCount +
                ", taskId=" + taskId +
                ", stageAward=" + stageAward +
                '}';
    }
}
