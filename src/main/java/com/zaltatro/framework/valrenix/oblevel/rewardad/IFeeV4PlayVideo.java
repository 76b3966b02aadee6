/*
 * Declares a reward-video player: one method shows a video for an activity and URL action, another
 * loads and plays with a status callback, and three queries report playing, readiness and an int
 * state.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.android.ads.feev4.FeeV2PlayVideoParam;
import com.zaltatro.android.ads.feev4.IFeeV4PlayVideoStatusCall;

import app.welmevel.UrlAction;

public interface IFeeV4PlayVideo {
    /**
     * 播放激励视频
     */
    void showRewardVideo(Activity activity, UrlAction urlAction, String source);

    void loadAndPlayVideo(FeeV2PlayVideoParam playParam, IFeeV4PlayVideoStatusCall statusCall, Context context);

    boolean isPlaying();

    boolean isVideoReady();

    int getPlayState();
}
