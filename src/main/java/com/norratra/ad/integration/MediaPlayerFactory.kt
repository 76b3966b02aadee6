/*
 * Chooses the player implementation. ThumbPlayerImpl is used only when the caller asks for it and
 * ThumbPlayerManager.hasThumbPlayer is true; otherwise SystemMediaPlayer is used. The choice is
 * logged either way.
 */
package com.norratra.ad.integration

import com.norratra.ad.core.player.thumbplayer.ThumbPlayerImpl
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.player.SystemMediaPlayer

@Keep2
object MediaPlayerFactory {

    /**
     * 创建播放器
     */
    fun createMediaPlayer(useThumbPlayer: Boolean, usePcdn: Boolean): IMediaPlayerProxy {
        // usePcdn only reaches ThumbPlayerImpl; the SystemMediaPlayer path ignores it.
        return if (useThumbPlayer && ThumbPlayerManager.hasThumbPlayer) {
            CoreLog.i("ThumbPlayerManager", "useThumbPlayer，usePcdn==$usePcdn")
            ThumbPlayerImpl(usePcdn)
        } else {
            CoreLog.i("ThumbPlayerManager", "useMediaPlayer")
            SystemMediaPlayer()
        }
    }
}
