/*
 * Shows a paged song queue in a RecyclerView, with an optional loading footer row after the songs.
 * Callers add pages with appendSongs. The scroll listener from attachLoadMoreListener calls
 * onLoadMore when the user scrolls down near the end while hasMore is true and isLoadingMore is
 * false. The caller owns both flags, and the adapter never notifies on their changes, so they take
 * effect on the next count query or rebind. Each song row checks its mixId against currentMixId,
 * which updateCurrentMixId reads from the playback service, and highlights the matching song,
 * running a playing animation while playback is active.
 */
package app.queue.ui

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.context2.AppState
import app.resource.ids.DrawableIds
import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds

import com.bumptech.glide.Glide
import com.zaltatro.android.app.nplayer.queue.SongTitleLayout
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.uilib.widget.imageview.KGUIImageView

/**
 * singerNameResolver supplies the text under each song, and an empty result hides the whole singer
 * row.
 */
class SongQueueAdapter2(
    private val context: android.content.Context,
    private val singerNameResolver: (KGMusicForUI) -> String
) : AbstractKGRecyclerAdapter<KGMusicForUI>() {

    companion object {
        private const val TYPE_SONG = 0
        private const val TYPE_FOOTER = 1
    }

    /**
     * Each click callback gets the bound song and its position at bind time, and a null callback
     * makes the click do nothing.
     */
    var onActionClick: ((KGMusicForUI, Int) -> Unit)? = null
    var onAvatarClick: ((KGMusicForUI, Int) -> Unit)? = null
    var onItemClick: ((KGMusicForUI, Int) -> Unit)? = null
    var onLoadMore: (() -> Unit)? = null
    /**
     * Only updateCurrentMixId changes this, and null means no row counts as the current song; rows
     * already on screen keep their look until they are rebound.
     */
    var currentMixId: Long? = null
        private set

    var hasMore: Boolean = false
    var isLoadingMore: Boolean = false

    val songCount: Int
        get() = items.size

    /**
     * The footer needs both flags, so reaching the last page (hasMore false) removes it even while
     * isLoadingMore is still true.
     */
    private fun shouldShowFooter(): Boolean = hasMore && isLoadingMore

    /**
     * Songs go after the existing ones, so with 20 songs an append of 10 reports positions 20 to
     * 29 as inserted, and a shown footer moves down behind them.
     */
    fun appendSongs(list: List<KGMusicForUI>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun attachLoadMoreListener(recyclerView: KGRecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Upward and zero scrolls are ignored, so scrolling back up never starts a load.
                if (dy <= 0) return
                val lm = rv.layoutManager as? LinearLayoutManager ?: return
                val total = lm.itemCount
                val lastVisible = lm.findLastVisibleItemPosition()
                // With 30 rows counted, a last visible position of 26 or more triggers a load; the
                // count includes the footer when it is shown.
                val threshold = 4
                // This runs on every scroll event, so the caller must set isLoadingMore to true
                // when onLoadMore starts, or one fling can request the same page many times.
                if (!isLoadingMore && hasMore && lastVisible >= total - threshold) {
                    onLoadMore?.invoke()
                }
            }
        })
    }

    fun updateCurrentMixId() {
        currentMixId = PlaybackServiceUtil.getMixId(true)
    }

    // A loading footer row is appended only when the list already has songs
    override fun getItemCount(): Int {
        val base = items.size
        // With 15 songs and both flags true this gives 16, and with 0 songs it gives 0 whatever
        // the flags are.
        return if (base <= 0) base else base + if (shouldShowFooter()) 1 else 0
    }

    override fun getDataItemViewType(position: Int): Int {
        // The footer sits at position items.size, just after the last song, and every other
        // position is a song.
        return if (shouldShowFooter() && position == items.size) TYPE_FOOTER else TYPE_SONG
    }

    override fun onBindDataViewHolder(kvh: KGRecyclerView.ViewHolder<*>?, position: Int) {
        if (kvh is LoadingViewHolder) {
            // The footer is rebound from the adapter's current flags, so a rebind after the flags
            // change shows or hides its spinner.
            kvh.updateState(hasMore, isLoadingMore)
        } else if (kvh is SongViewHolder) {
            kvh.refresh(getItem(position) as KGMusicForUI, position)
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): KGRecyclerView.ViewHolder<*> {
        return if (viewType == TYPE_FOOTER) {
            val view = LayoutInflater.from(context).inflate(LayoutIds.LOADING_FOOTER, parent, false)
            LoadingViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(LayoutIds.SONG_ITEM, parent, false)
            SongViewHolder(view)
        }
    }

    inner class LoadingViewHolder(itemView: View) : KGRecyclerView.ViewHolder<KGMusicForUI>(itemView) {
        private val loadingView: KG11CommLoadingView = itemView.findViewById(ViewIds.LOADING_VIEW)

        init {
            loadingView.setType(3)
        }

        /**
         * The spinner restarts on every bind where both flags are true, and it is stopped and
         * hidden otherwise.
         */
        fun updateState(hasMore: Boolean, isLoading: Boolean) {
            if (hasMore && isLoading) {
                loadingView.visibility = View.VISIBLE
                loadingView.restartLoading()
            } else {
                loadingView.visibility = View.GONE
                loadingView.endLoading()
            }
        }
    }

    inner class SongViewHolder(itemView: View) : KGRecyclerView.ViewHolder<KGMusicForUI>(itemView) {
        private val coverImage: KGUIImageView = itemView.findViewById(ViewIds.COVER_IMAGE)
        private val titleLayout = itemView.findViewById<SongTitleLayout>(ViewIds.SONG_TITLE_LAYOUT)
        private val singerLayout: LinearLayout = itemView.findViewById(ViewIds.SINGER_LAYOUT)
        private val avatarImage: ImageView = itemView.findViewById(ViewIds.SINGER_AVATAR)
        private val singerName: TextView = itemView.findViewById(ViewIds.SINGER_NAME)
        private val actionButton: KGUIImageView = itemView.findViewById(ViewIds.ACTION_BUTTON)
        private val secondaryButton: KGUIImageView = itemView.findViewById(ViewIds.SECONDARY_BUTTON)
        private var animView: ImageView? = null

        /**
         * The play state is applied last, after the title is set, because it recolors that same
         * title text.
         */
        override fun refresh(music: KGMusicForUI, position: Int) {
            titleLayout.tvSongName.text = music.trackName.orEmpty()
            loadCover(music)
            bindSinger(music)
            bindClicks(music, position)
            updatePlayingState(music)
        }

        private fun loadCover(music: KGMusicForUI) {
            // The cover URL is resized to 150 before loading, and the placeholder shows until the
            // image arrives or if the load fails.
            val url = StringUtils2.resizeImageUrl(music.imgUrl, 150)
            Glide.with(AppState.getContext())
                .load(url)
                .placeholder(R.drawable.tt_icon_def_music)
                .into(coverImage)
        }

        private fun bindSinger(music: KGMusicForUI) {
            val singerText = singerNameResolver(music)
            // When the singer row is hidden, the name and avatar are not touched, so they keep the
            // values of the last song bound to this recycled row.
            if (singerText.isNullOrEmpty()) {
                singerLayout.visibility = View.GONE
                return
            }
            singerLayout.visibility = View.VISIBLE
            singerName.text = singerText
            singerName.visibility = View.VISIBLE
            val avatarUrl = StringUtils2.resizeImageUrl(SingerNameHelper.getSingerText(music), 40)
            avatarImage.visibility = View.VISIBLE
            Glide.with(AppState.getContext())
                .load(avatarUrl)
                .placeholder(R.drawable.tt_icon_def_avatar)
                .into(avatarImage)
        }

        private fun bindClicks(music: KGMusicForUI, position: Int) {
            // Listeners are set again on each bind so that they capture this row's current song
            // instead of the one from the holder's earlier use.
            itemView.setOnClickListener { onItemClick?.invoke(music, position) }
            actionButton.setOnClickListener { onActionClick?.invoke(music, position) }
            secondaryButton.setOnClickListener { onAvatarClick?.invoke(music, position) }
        }

        private fun updatePlayingState(music: KGMusicForUI) {
            val musicMixId = music.mixId
            val currentMixId = this@SongQueueAdapter2.currentMixId
            when {
                // A row that is not the current song gets a normal title, no animation and a
                // hidden animation frame, even when nothing is playing.
                currentMixId == null || musicMixId != currentMixId -> {
                    stopAnim()
                    highlightTitle(false)
                    ViewUtils.setGone(titleLayout.flAnim)
                }
                // The current song while playback is active gets a highlighted title and the
                // running animation.
                PlaybackServiceUtil.isPlayingNow() -> {
                    startAnim(titleLayout.flAnim)
                    highlightTitle(true)
                    ViewUtils.setVisible(titleLayout.flAnim)
                }
                else -> {
                    // The current song while paused keeps its highlighted title, but the animation
                    // is stopped and hidden.
                    stopAnim()
                    highlightTitle(true)
                    ViewUtils.setGone(titleLayout.flAnim)
                }
            }
        }

        private fun highlightTitle(highlight: Boolean) {
            if (highlight) {
                titleLayout.tvSongName.setTextColor(SongTitleLayout.getHighlightTextColor())
            } else {
                titleLayout.tvSongName.setTextColor(SongTitleLayout.getNormalTextColor())
            }
        }

        /**
         * The drawable from PLAYING_ANIM is cast to AnimationDrawable, so that resource must be an
         * animation list.
         */
        private fun startAnim(container: FrameLayout) {
            ensureAnimView(container)
            (animView!!.drawable as AnimationDrawable).start()
            animView!!.visibility = View.VISIBLE
        }

        private fun stopAnim() {
            // This does nothing until ensureAnimView has created the view, so rows that never
            // showed the current song skip it.
            animView?.drawable?.let { drawable ->
                if (drawable is AnimationDrawable) drawable.stop()
            }
        }

        private fun ensureAnimView(container: FrameLayout) {
            // The view is made once per holder and stays in the container across rebinds, so later
            // plays reuse it; the -1 sizes make it fill the container.
            if (animView == null) {
                val iv = ImageView(container.context)
                animView = iv
                iv.setImageDrawable(ContextCompat.getDrawable(iv.context, DrawableIds.PLAYING_ANIM))
                container.addView(animView, ViewGroup.LayoutParams(-1, -1))
            }
        }
    }
}
