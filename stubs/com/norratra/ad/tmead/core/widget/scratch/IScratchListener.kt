// Stand-in for the ad SDK's scratch-view callbacks (the scratch view is a renderer, not rebuilt).
package com.norratra.ad.tmead.core.widget.scratch

/** What a scratch view tells its owner; the stand-in view never calls it. */
interface IScratchListener {
    fun onStartScratch(view: ScratchTextureView?)

    fun onFinishScratch(isAd: Boolean, view: ScratchTextureView?)

    fun onAutoScratchFinish(view: ScratchTextureView?)

    fun onFirstRender()
}
