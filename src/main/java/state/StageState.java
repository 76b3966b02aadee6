package state;

import app.musicalnote.stage.TaskStageAward;

import java.util.List;

/**
 * State of the listen-song stage task as ListenSongStagesTaskRecorder last read it from the task
 * record: the stage awards, the current stage (the first idle one, else the last playing one) and
 * the listening time done (ms). The coin pendant reads it to build its cycles and timer.
 */
public class StageState {
    private List<TaskStageAward> stageList;
    private TaskStageAward currentAward;
    /** Listening time done for the task (ms); the pendant writes back its own, longer, count. */
    private long taskTimeMs;

    public List<TaskStageAward> getStageList() {
        return stageList;
    }

    public void setAwardList(List<TaskStageAward> awardList) {
        this.stageList = awardList;
    }

    public void setCurrentAward(TaskStageAward currentAward) {
        this.currentAward = currentAward;
    }

    /** The record's local done time: the listening time done, from which the timing restarts. */
    public void setLocalDoneTime(long localDoneTimeMs) {
        this.taskTimeMs = localDoneTimeMs;
    }

    public long getTaskTimeMs() {
        return taskTimeMs;
    }

    public void setTaskTimeMs(long taskTimeMs) {
        this.taskTimeMs = taskTimeMs;
    }

    /**
     * The listening time done (ms) the pendant's timer starts from: CoinCycleManager puts its start
     * that long before now, so its elapsed seconds begin at the time done.
     */
    public long getStartTime() {
        return taskTimeMs;
    }

    /** Coins of the stages already received (done). */
    public int getRewardedCoinCount() {
        int coins = 0;
        List<TaskStageAward> list = stageList;
        if (list != null) {
            for (TaskStageAward award : list) {
                if (award != null && award.isDone()) {
                    coins += award.getCoin();
                }
            }
        }
        return coins;
    }

    /**
     * Listening time (ms) left until the current stage is reached: its accumulated duration less
     * the time done; 0 or less when it is reached or there is no current stage.
     */
    public long getRemainingTime() {
        TaskStageAward award = currentAward;
        if (award == null) {
            return 0L;
        }
        return award.getDurationAccMs() - taskTimeMs;
    }
}
