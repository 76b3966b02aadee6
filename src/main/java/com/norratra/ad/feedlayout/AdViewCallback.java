package com.norratra.ad.feedlayout;

import android.view.View;

import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives a feed ad view's readiness, playback, mute, size, visibility and jump events.
 */
public interface AdViewCallback {
    void onAdReady();

    void onAdStateChanged(@NotNull FeedAdKbRewardInfo feedAdKbRewardInfo);

    void onAdJumpActionCall(@Nullable AdJumpActionInfo adJumpActionInfo);

    void onMuteChanged(boolean z);

    void onPause();

    void onPlay();

    void onSizeChanged(int i, int i2);

    void onViewAttached(@NotNull View view);

    void onViewVisibilityChanged(@NotNull View view, boolean z);
}
