/*
 * Bundles what an add-to-playlist flow needs: host activity, songs, target playlist and its id,
 * privacy flag and origin.
 */
package com.zaltatro.ilike.api.sub

import android.app.Activity

interface IAddToPlaylistRequest {
    val activity: Activity

    val sourceInfo: Any

    val songList: List<*>

    val isPrivate: Boolean

    val playlist: Any

    val playlistId: Long

    val dialogInfoBean: Any?

    val initiator: Any
}
