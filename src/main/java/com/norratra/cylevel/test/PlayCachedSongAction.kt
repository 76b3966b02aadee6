package com.norratra.cylevel.test

import songcache.CachedSongDebugItem

/**
 * Function object that forwards each clicked item to the fragment's playCachedSong.
 */
internal class PlayCachedSongAction(private val receiver: CachedSongDebugFragment) : (CachedSongDebugItem) -> Unit {

    /**
     * 播放缓存歌曲
     */
    private fun playCachedSong(cachedSongItem: CachedSongDebugItem) {
        this.receiver.playCachedSong(cachedSongItem)
    }


    override fun invoke(cachedSongItem: CachedSongDebugItem): kotlin.Unit {
        return playCachedSong(cachedSongItem)
    }
}
