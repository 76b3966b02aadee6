package com.norratra.ad.tmead.core.activity

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * An ActivityProxy of a reward page: it also takes the ad list and its load-more failures, the
 * reward free time, the video volume and a custom floating player view.
 */
interface ActivityProxyExt : ActivityProxy {
    fun notifyDataSetChanged(adList: List<AdInfo>?)

    fun notifyLoadMoreFailed(errorCode: Int, errorMsg: String)

    fun setRewardFreeTime(freeTime: Int)

    fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams)

    fun setVideoVolumeOn(volumeOn: Boolean)
}
