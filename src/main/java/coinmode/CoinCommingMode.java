package coinmode;

/**
 * What the task-center coin widget of the player shows: the daily guide (its lead-in and the guide
 * itself), a coin arriving (full or small-cycle turn), the reward tips, or every task done.
 */
public enum CoinCommingMode {
    GUIDE_FORE,
    GUIDE,
    COIN_COMMING,
    COIN_COMMING_SMALL_CYCLE_MODE_SMALL_TURN,
    REWARD_TIPS,
    ALL_TASK_COMPLETE
}
