package com.norratra.ad.tmead.nativead.template.gallerybanner

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.integration.IMediaPlayerProxy

/**
 * Lets the ad asset supply the player of the gallery cards and a player listener per card;
 * null means the widget's own default (see PlayerSupportDelegate).
 */
@Keep2
interface GalleryBannerMediaPlayerSupport {

    fun createPlayer(): IMediaPlayerProxy?

    fun createListener(pageIndex: Int): MediaControllerListener?
}
