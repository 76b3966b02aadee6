package com.zaltatro.android.sv.open;

import android.view.View;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;

/**
 * The short-video module's entry for the lyric-video share page (MvContributeBridge implements it):
 * creates the page's video player, and tells whether the module's environment is missing.
 */
public interface IBridgeSv {

    IShareVideo createShareVideo(AbsBaseActivity activity, int type, String argument, View view);

    boolean isEnvMissing();
}
