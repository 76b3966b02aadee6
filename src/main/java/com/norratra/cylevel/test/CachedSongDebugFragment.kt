package com.norratra.cylevel.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cache3.CacheSongLoader
import cache3.CachedSongItem
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.service.util.PlaybackServiceUtil

/**
 * Lists the cached songs (CacheSongLoader); a click plays the song built from the record.
 */
@PageInfoAnnotation(id = 339875476)
class CachedSongDebugFragment : DelegateFragment() {

    private val adapter = CachedSongAdapter(PlayCachedSongAction(this))

    override fun hasPlayingBar(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableTitleDelegate()
        initDelegates()
        getTitleDelegate().setTitle("缓存歌曲")
        // The cache table is read off the main thread; the list is filled back on it.
        Thread {
            val result = CacheSongLoader.loadCachedSongs()
            view.post {
                result.onSuccess { adapter.submitList(it) }
                    .onFailure { ToastUtil.show("读取缓存失败: ${it.message}") }
            }
        }.start()
    }

    fun playCachedSong(cachedSongItem: CachedSongItem) {
        val song = cachedSongItem.playableSong
        val activity = getContext()
        if (song == null || activity == null) {
            ToastUtil.show("无法播放该缓存歌曲")
            return
        }
        PlaybackServiceUtil.playSong(activity, song, false, Initiator.create(339875476L, "CachedSongDebug"), activity.getValreNixDelegate())
    }
}
