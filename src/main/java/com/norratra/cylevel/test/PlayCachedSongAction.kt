/*
 * Wraps a CachedSongDebugFragment as a function value, so each call with a CachedSongItem is
 * forwarded to that fragment's playCachedSong.
 */
package com.norratra.cylevel.test

import cache3.CachedSongItem

internal class PlayCachedSongAction(private val receiver: CachedSongDebugFragment) : (CachedSongItem) -> Unit {

    /**
     * 播放缓存歌曲
     */
    private fun playCachedSong(cachedSongItem: CachedSongItem) {
        this.receiver.playCachedSong(cachedSongItem)
    }


    override fun invoke(cachedSongItem: CachedSongItem): kotlin.Unit {
        return playCachedSong(cachedSongItem)
    }
}
