package com.norratra.ad.nativeasset2

import com.norratra.ad.callback4.VideoEventListener

/**
 * The video listener WorldCupCardAdAsset registers with its media view in place of the caller's:
 * every event is handed on to the caller's listener kept in the asset.
 */
class BiReportUtils(private val asset: WorldCupCardAdAsset) : VideoEventListener {

    override fun onVideoLoad() {
        asset.videoEventListener?.onVideoLoad()
    }

    override fun onVideoError(errorCode: Int, msg: String) {
        asset.videoEventListener?.onVideoError(errorCode, msg)
    }

    override fun onVideoAdStartPlay() {
        asset.videoEventListener?.onVideoAdStartPlay()
    }

    override fun onVideoAdComplete() {
        asset.videoEventListener?.onVideoAdComplete()
    }

    override fun onVideoAdPaused() {
        asset.videoEventListener?.onVideoAdPaused()
    }

    override fun onVideoResume() {
        asset.videoEventListener?.onVideoResume()
    }

    override fun onVideoProgress(currTime: Int, total: Int, playableDuration: Int) {
        asset.videoEventListener?.onVideoProgress(currTime, total, playableDuration)
    }

    override fun onMediaVolumeChanged(muted: Boolean) {
        asset.videoEventListener?.onMediaVolumeChanged(muted)
    }

    override fun onVideoSize(w: Int, h: Int, r: Int, b: Int) {
        asset.videoEventListener?.onVideoSize(w, h, r, b)
    }

    override fun onVideoPlayJank() {
        asset.videoEventListener?.onVideoPlayJank()
    }
}
