/*
 * Listener that receives a reward-video play state change, along with the video info, extra coins,
 * action, finish flag, alert text, source and ad data.
 */
package com.zaltatro.android.ads.feev4;

import ads.AdVideoInfo;

import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdEmpty;

import org.json.JSONObject;

public interface IFeeV4PlayVideoStatusCall {

    void onPlayVideoStatusChanged(boolean start, int musicTaskExtraCoins, AdVideoInfo videoInfo, RewardAdEmpty empty, int action, boolean finished, String alertText, String source, JSONObject adData);
}
