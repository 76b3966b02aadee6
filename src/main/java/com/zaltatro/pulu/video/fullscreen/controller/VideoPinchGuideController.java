/*
 * Shows a pinch guide over the player once, and only in FEED_NORMAL mode, and remembers in shared
 * preferences that it was shown. maybeShowGuide checks the player overlay, the host's video and
 * mode, and the stored flag. It then writes the flag, lays out and shows the guide, and posts
 * three rechecks. Each recheck lays the guide out again while the guide container stays visible
 * and the mode is still FEED_NORMAL. The host supplies the mode, the video and the guide bounds,
 * and is told when the guide starts; stopGuide hides it.
 */
package com.zaltatro.pulu.video.fullscreen.controller;

import android.content.Context;
import android.view.View;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;

import video.fullscreen.controls.PlayerOverlayViews;

public final class VideoPinchGuideController {

    public interface Host {
        DisplayMode getDisplayMode();

        IVideo getVideo();

        int[] getGuideBounds(DisplayMode displayMode);

        void onGuideShown();
    }

    private static final String PINCH_GUIDE_PREF_KEY = "cylevel_video_pinch_guide_shown";

    private final Context appContext;
    private final Host host;
    private final PlayerOverlayViews player;

    public VideoPinchGuideController(Context context, PlayerOverlayViews player, Host host) {
        // Keeps the application context. With a null context the flag is never read or written, so
        // isGuideShown returns false and the guide is not remembered.
        this.appContext = context == null ? null : context.getApplicationContext();
        this.player = player;
        this.host = host;
    }

    private DisplayMode currentDisplayMode() {
        // Without a host, the mode counts as FEED_NORMAL.
        return host == null ? DisplayMode.FEED_NORMAL : host.getDisplayMode();
    }

    private boolean isGuideShown() {
        if (appContext == null) {
            return false;
        }
        return appContext.getSharedPreferences(
                "cylevel_video_player_pref",
                Context.MODE_PRIVATE
        ).getBoolean(PINCH_GUIDE_PREF_KEY, false);
    }

    private void postGuideCheck(long delayMs) {
        final View guideView = player == null ? null : player.getGuideContainer();
        if (guideView == null) {
            return;
        }
        Runnable showGuide = new Runnable() {
            @Override
            public void run() {
                // Visibility and mode are checked when the runnable runs, not when it is posted,
                // because either may change during the delay.
                if (guideView.getVisibility() == View.VISIBLE
                        && currentDisplayMode() == DisplayMode.FEED_NORMAL) {
                    showPinchGuide();
                }
            }
        };
        if (delayMs <= 0L) {
            guideView.post(showGuide);
        } else {
            guideView.postDelayed(showGuide, delayMs);
        }
    }

    // Re-applies the guide a few times while the layout settles.
    private void postGuideChecks() {
        postGuideCheck(0L);
        postGuideCheck(120L);
        postGuideCheck(360L);
    }

    private void notifyHostGuideStart() {
        if (host != null) {
            host.onGuideShown();
        }
    }

    private void showPinchGuide() {
        if (player != null && host != null) {
            // Bounds are always requested for FEED_NORMAL, the only mode the guide is shown in.
            player.layoutLandscapeBar(host.getVideo(), host.getGuideBounds(DisplayMode.FEED_NORMAL));
        }
    }

    public void stopGuide() {
        if (player != null) {
            player.hidePinchGuide();
        }
    }

    public void markGuideShown() {
        if (appContext == null) {
            return;
        }
        appContext.getSharedPreferences(
                "cylevel_video_player_pref",
                Context.MODE_PRIVATE
        ).edit().putBoolean(PINCH_GUIDE_PREF_KEY, true).apply();
    }

    public void maybeShowGuide() {
        IVideo video = host == null ? null : host.getVideo();
        // The player must already report its guide as showing. Any failed check, including a
        // stored true flag, returns before anything is written or shown.
        if (player == null
                || !player.isGuideShowing()
                || video == null
                || currentDisplayMode() != DisplayMode.FEED_NORMAL
                || isGuideShown()) {
            return;
        }
        markGuideShown();
        showPinchGuide();
        player.showPinchGuide();
        postGuideChecks();
        notifyHostGuideStart();
    }
}
