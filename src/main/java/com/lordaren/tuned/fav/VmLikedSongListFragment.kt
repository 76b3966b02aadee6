/*
 * Shows the liked-songs list on top of VmSongListFragment, either standalone or embedded in
 * another page, and create() builds the embedded form through the "extra_embedded" argument. The
 * repository from createRepository is kept so that play-all and single-song taps can hand it, with
 * the presenter and view model, to VmLikedPlayAllTask from the player callback. The EventBus
 * subscription runs from onViewCreated to onDestroyView, and each SongLikedEvent in that window
 * refreshes the list.
 */
package com.lordaren.tuned.fav

import android.os.Bundle
import android.view.View

import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.base.page.PageInfoAnnotation

import de.greenrobot.event.EventBus

import app.favorite.list.VmLikedPlayAllTask
import app.favorite.list.FavoriteSongPlayer
import app.favorite.list.SongAction
import app.mix.event.SongLikedEvent
import app.resource.ids.LayoutIds

@PageInfoAnnotation(id = 108684325)
class VmLikedSongListFragment : VmSongListFragment() {

    /**
     * Set only by createRepository; while it is null, the player callbacks skip
     * VmLikedPlayAllTask.
     */
    private var likedRepository: UserLikedSongListRepository? = null

    override val layoutId: Int get() {
        // Embedded pages use LayoutIds.embeddedSongList, and all others keep the base layout.
        return if (shouldSkipTitleDelegate()) LayoutIds.embeddedSongList else super.layoutId
    }

    override val pageSn: String get() = "like_list_page"

    override val pageName: String get() = "我的/点赞"

    override val listKey: String get() = "liked"

    override val titleText: String get() = "我的点赞"

    override val isTitleBarHidden: Boolean get() = true

    // True when the fragment is shown embedded inside another page.
    override fun shouldSkipTitleDelegate(): Boolean {
        // Missing arguments or a missing key both count as not embedded.
        return arguments?.getBoolean("extra_embedded", false) == true
    }

    override fun createRepository(): VmSongListRepository {
        return UserLikedSongListRepository().also { likedRepository = it }
    }

    override fun onMusicLongPress(music: KGMusicForUI, position: Int) {
        showMusicMenu(music, SongAction.LIKE)
    }

    override fun onPlayAllClicked() {
        // These values are read once into locals, so the callback below works with them rather
        // than reading the fields again.
        val repository = likedRepository
        val player = presenter
        val playlist = viewModel?.getSongList()
        val title = viewModel?.getRepository()?.subtitle
        // A missing or empty list, or no presenter, ends the tap without playing.
        if (playlist.isNullOrEmpty() || player == null) {
            return
        }
        player.playList(playlist, title) {
            notifyLikeListUpdated(repository, player, this@VmLikedSongListFragment)
        }
    }

    override fun onMusicClicked(music: KGMusicForUI, position: Int) {
        val repository = likedRepository
        val player = presenter
        val playlist = viewModel?.getSongList()
        if (playlist.isNullOrEmpty() || player == null) {
            return
        }
        // Here the subtitle falls back to an empty string, but play-all passes it on as possibly
        // null.
        player.playFromList(attachMusicBIData(music), playlist, position, repositoryId, viewModel?.getRepository()?.subtitle ?: "") {
            notifyLikeListUpdatedAt(repository, player, this@VmLikedSongListFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread; the event's contents are not used.
     */
    fun onEventMainThread(event: SongLikedEvent?) {
        viewModel?.refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Matched by the unregister in onDestroyView.
        safeRegistEventBus()
    }

    override val isPullToRefreshEnabled: Boolean get() = true

    companion object {
        fun create(): VmLikedSongListFragment {
            return VmLikedSongListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("extra_embedded", true)
                }
            }
        }

        /**
         * Both helpers do the same thing: they start VmLikedPlayAllTask with the repository,
         * player and the fragment's view model, and do nothing when the repository is null.
         */
        private fun notifyLikeListUpdated(repository: UserLikedSongListRepository?, player: FavoriteSongPlayer, fragment: VmLikedSongListFragment) {
            if (repository != null) {
                VmLikedPlayAllTask.start(repository, player, fragment.viewModel)
            }
        }

        private fun notifyLikeListUpdatedAt(repository: UserLikedSongListRepository?, player: FavoriteSongPlayer, fragment: VmLikedSongListFragment) {
            if (repository != null) {
                VmLikedPlayAllTask.start(repository, player, fragment.viewModel)
            }
        }
    }
}
