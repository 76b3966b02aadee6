package app.reward;

// Reports the start stat of an AdPreloadFunc request on a task thread.
class AdPreloadRetryTask implements Runnable {

    final AdPreloadFunc owner;

    AdPreloadRetryTask(AdPreloadFunc owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads the start time the owning fetch wrote before it queued this task.
        RewardAdObleVelJumpUtils.reportStartStat(owner.param, owner.startTimeHolder[0]);
    }
}
