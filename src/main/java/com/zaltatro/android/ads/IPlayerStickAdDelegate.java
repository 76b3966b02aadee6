package com.zaltatro.android.ads;

/**
 * The player's stick ad (the ad card stuck to the player page) across modules: refreshing it,
 * whether it shows, and whether it rolled back to the plain listen part (which ends free listening
 * through the ad).
 */
public interface IPlayerStickAdDelegate {

    void refreshStickAd();

    boolean isAdShowing();

    boolean isRollbackToListenPart();
}
