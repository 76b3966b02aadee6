/*
 * Lazily created singleton that holds an empty LBookAlbumDaoListener and can detach it from the
 * LBookAudioAlbumManager singleton.
 */
package com.zaltatro.framework.database.audiobook.album

class AlbumRegistryAccessor {
    private val listener = object : LBookAudioAlbumManager.LBookAlbumDaoListener {}
    private val cache = HashMap<String, Any>()

    fun unregisterListener() {
        LBookAudioAlbumManager.instance.removeListener(listener)
    }

    companion object {
        @JvmStatic
        val instance: AlbumRegistryAccessor by lazy { AlbumRegistryAccessor() }
    }
}
