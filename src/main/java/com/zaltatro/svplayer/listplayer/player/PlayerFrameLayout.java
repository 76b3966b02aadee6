/*
 * Stacks a video player view and a cover image inside one RelativeLayout and exposes both through
 * IPlayerFrameLayout. The constructor builds the two children once, and the getters then return
 * those same instances. Each method first checks SwordSwitches and, when SwordProxy reports
 * isSupported, returns its result (or returns early) instead of running its own body.
 */
package com.zaltatro.svplayer.listplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.shortvideo.widget.SVResizeImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerFrameLayout extends RelativeLayout implements IPlayerFrameLayout {

    private SVResizeImageView mResizeImageView;
    private SVPlayerView mSvPlayerView;

    /**
     * Only the two-argument constructor exists, so the view must be created with a Context and an
     * AttributeSet, which may be null.
     */
    public PlayerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // When SwordProxy takes over here, neither child is created, so both fields stay null and
        // getCover/getPlayer return null unless their own SwordProxy checks answer.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 592825747085875L).isSupported) {
            return;
        }
        mSvPlayerView = new SVPlayerView(getContext(), null);
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        playerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSvPlayerView.setLayoutParams(playerParams);
        // Added first, so the player sits at the bottom of the drawing order.
        addView(mSvPlayerView);

        mResizeImageView = new SVResizeImageView(getContext());
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mResizeImageView.setLayoutParams(coverParams);
        // Added after the player and with the same full-size centered params, so the cover draws
        // on top of the whole player area.
        addView(mResizeImageView);
    }

    @Override
    public SVResizeImageView getCover() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 592834337020469L);
            if (result.isSupported) {
                return (SVResizeImageView) result.result;
            }
        }
        return mResizeImageView;
    }

    @Override
    public SVPlayerView getPlayer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 592830042053172L);
            if (result.isSupported) {
                return (SVPlayerView) result.result;
            }
        }
        return mSvPlayerView;
    }
}
