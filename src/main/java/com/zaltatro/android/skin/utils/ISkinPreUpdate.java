package com.zaltatro.android.skin.utils;

/**
 * The skin auto-update's pre-update step (SkinUpdateManager): its download progress in percent,
 * and the call that makes the downloaded skin ready before it is applied.
 */
public interface ISkinPreUpdate {
    int getProgress();

    void prepareUpdate();
}
