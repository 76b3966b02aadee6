/*
 * Gives callers uniform access to the playing bar's marquee title, avatar, button and container
 * views, whatever layout implements it.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.view.View;

import com.zaltatro.android.app.player.view.KGMarqueeTextView3;

/**
 * 统一获取播放条各个 view 的接口
 */

public interface IPlayingBarView {

    KGMarqueeTextView3 getMarqueeText();

    View getAvatarView();

    KGPlayingBarButton getPlayingBarButton();

    View getContainerView();
}
