/*
 * Implements ILikeFeature by handing each call to app-side playlist classes: the factories build
 * concrete dialog and pager objects, while the show methods start the add and edit flows. The
 * caller's OnNewCreateListener reaches the create dialog through a private adapter that maps the
 * dialog's own callbacks onto the API ones. The show methods return nothing, and the edit flow
 * does nothing when its argument is not a Playlist.
 */
package com.zaltatro.ilike.impl

import android.app.Activity

import app.addtoplaylist.AddToPlaylistHelper
import app.addtoplaylist.LikePagerApiImpl
import com.zaltatro.android.app.dialog.playlist.MusicSelectDownCreatePLDialog
import com.zaltatro.android.common.entity.Playlist
import com.zaltatro.android.mymusic.playlist.ModifyPlaylistDialog
import com.zaltatro.ilike.api.ILikeFeature
import com.zaltatro.ilike.api.sub.IAddToPlaylistRequest
import com.zaltatro.ilike.api.sub.ICreatePlaylistDialog
import com.zaltatro.ilike.api.sub.IILikePagerApi
import com.zaltatro.ilike.api.sub.OnNewCreateListener
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = ILikeFeature::class)
class ILikeFeatureImpl : ILikeFeature {
    override fun createCreatePlaylistDialog(
        activity: Activity,
        defaultName: String,
        listener: OnNewCreateListener,
        isNewStyle: Boolean
    ): ICreatePlaylistDialog? {
        // The API listener is wrapped, so the dialog only ever sees its own nested listener type.
        return MusicSelectDownCreatePLDialog(activity, defaultName, NewCreateListenerAdapter(listener), isNewStyle)
    }

    override fun createILikePagerApi(): IILikePagerApi {
        return LikePagerApiImpl()
    }

    override fun showAddToPlayListDialog(activity: Activity, request: IAddToPlaylistRequest) {
        // The activity parameter is not used; the helper gets everything, including its own
        // activity, from the request.
        AddToPlaylistHelper.addToPlaylist(request)
    }

    override fun showEditPlaylistDialog(
        activity: Activity,
        playlist: Any
    ) {
        // Any non-Playlist argument, including other entity types, is silently ignored and no
        // dialog appears.
        if (playlist !is Playlist) {
            return
        }
        // The playlist's Int position is widened to Long for the dialog's third argument.
        ModifyPlaylistDialog(activity, playlist, playlist.position.toLong()).show()
    }

    /**
     * Maps onDismiss to onNewPlaylistNamed and onCreate to onNewPlaylistCreated, passing name and
     * privacy flag through unchanged.
     */
    private class NewCreateListenerAdapter(private val listener: OnNewCreateListener) : MusicSelectDownCreatePLDialog.OnNewCreateListener {
        override fun onDismiss(newPlayListName: String?) {
            listener.onNewPlaylistNamed(newPlayListName)
        }

        override fun onCreate(newPlayListName: String, isPrivate: Boolean) {
            listener.onNewPlaylistCreated(newPlayListName, isPrivate)
        }
    }

}
