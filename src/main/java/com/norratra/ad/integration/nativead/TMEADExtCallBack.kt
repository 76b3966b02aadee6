package com.norratra.ad.integration.nativead

import android.graphics.Bitmap
import android.os.Bundle

/**
 * The extra callbacks of a native ad beyond its event listener: clicks on the ad, the red packet,
 * the reward entry and the voice icon, the click type, the video's last frame, its layout size and
 * its play events. Every callback does nothing by default; a subclass overrides the ones it needs.
 */
abstract class TMEADExtCallBack {

    /** Whether a floating view may be shown over the ad; true unless overridden. */
    open fun canShowFloatView(): Boolean {
        return true
    }

    open fun getVideoLastFrame(videoUrl: String?, bitmap: Bitmap?) {
    }

    open fun onClickAd(bundle: Bundle) {
    }

    open fun onClickRedPackageInfo(info: String?) {
    }

    open fun onClickShowRewardAd() {
    }

    open fun onClickVoiceIcon(isMute: Boolean) {
    }

    open fun onVlLayoutParams(width: Int, height: Int) {
    }

    open fun postAdClickType(type: Int) {
    }

    open fun videoPlayCallBack(videoUrl: String?, map: Map<String, Any>) {
    }
}
