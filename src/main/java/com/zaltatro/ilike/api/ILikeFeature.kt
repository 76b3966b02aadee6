/*
 * Declares the playlist feature surface, marked @HiveApiFace: factories for a create-playlist
 * dialog and an IILikePagerApi, plus entry points that show add-to-playlist and edit-playlist
 * dialogs over a given Activity.
 */
package com.zaltatro.ilike.api

import android.app.Activity

import com.zaltatro.ilike.api.sub.IAddToPlaylistRequest
import com.zaltatro.ilike.api.sub.ICreatePlaylistDialog
import com.zaltatro.ilike.api.sub.IILikePagerApi
import com.zaltatro.ilike.api.sub.OnNewCreateListener
import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface ILikeFeature {

    fun createCreatePlaylistDialog(
        activity: Activity,
        defaultName: String,
        listener: OnNewCreateListener,
        isNewStyle: Boolean
    ): ICreatePlaylistDialog?

    fun createILikePagerApi(): IILikePagerApi

    fun showAddToPlayListDialog(activity: Activity, request: IAddToPlaylistRequest)

    fun showEditPlaylistDialog(activity: Activity, playlist: Any)
}
