package reward;

import app.musicalnote.stage.TaskStageAward;

/**
 * EventBus event: a musical-note listening task (23, or the staged 1148 with its current stage)
 * has started and its reward reminder is due: the coins awarded, the task's minimum listening
 * time, and the reminder settings (time before, limit, time length) of its record.
 */
public class MusicalNoteRewardEvent {
    public final int awardCoins;
    public final int minTime;
    public final int notifyTimeBefore;
    public final int notifyLimit;
    public final int notifyTimeLength;
    public int taskId;
    public TaskStageAward stage;

    public MusicalNoteRewardEvent(int awardCoins, int minTime, int notifyTimeBefore, int notifyLimit, int notifyTimeLength) {
        this.awardCoins = awardCoins;
        this.minTime = minTime;
        this.notifyTimeBefore = notifyTimeBefore;
        this.notifyLimit = notifyLimit;
        this.notifyTimeLength = notifyTimeLength;
    }

    public MusicalNoteRewardEvent setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public void setStage(TaskStageAward stage) {
        this.stage = stage;
    }
}
