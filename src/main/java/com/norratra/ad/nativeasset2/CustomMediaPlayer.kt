package com.norratra.ad.nativeasset2

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport

/**
 * The flip gallery asset's player support: the widget's default player (createPlayer null) and
 * one BannerItemState per card, kept in the asset's itemStates so click and close handling find
 * the state the card's player reports to (as GalleryBannerAdAsset's createListener does).
 */
class CustomMediaPlayer(private val asset: FlipGalleryBannerAdAsset) : GalleryBannerMediaPlayerSupport {

    override fun createPlayer(): IMediaPlayerProxy? {
        return null
    }

    override fun createListener(pageIndex: Int): MediaControllerListener? {
        return asset.itemStates[pageIndex] ?: BannerItemState(pageIndex, asset.adInfo).also {
            asset.itemStates[pageIndex] = it
        }
    }
}
