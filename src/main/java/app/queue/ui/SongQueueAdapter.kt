/*
 * Binds a queue of KGMusicForUI songs into rows that show a cover, a title, an artist and two
 * extra buttons, and marks the song whose mix id matches a cached current id. The host installs
 * three click callbacks through the setters and calls refreshCurrentMixId to cache that id from
 * PlaybackServiceUtil. Each SongViewHolder is an inner class, so it reads those adapter fields
 * directly. On every bind, refresh sets the title, loads images through Glide, rewires the clicks
 * and recomputes the highlight and the playing animation. Nothing here rebinds rows after the id
 * changes, so the caller has to trigger a redraw for the highlight to move.
 */
package app.queue.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.zaltatro.android.app.nplayer.queue.SongTitleLayout
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.uilib.widget.imageview.KGUIImageView

import app.context2.AppState
import app.resource.ids.DrawableIds
import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds

class SongQueueAdapter(
    private val context: Context
) : AbstractKGRecyclerAdapter<KGMusicForUI>() {

    /**
     * Each callback gets the bound song and the adapter position captured when the row was bound.
     * A null callback makes the matching click do nothing.
     */
    var itemClickListener: ((KGMusicForUI, Int) -> Unit)? = null
        private set
    var secondaryClickListener: ((KGMusicForUI, Int) -> Unit)? = null
        private set
    var tertiaryClickListener: ((KGMusicForUI, Int) -> Unit)? = null
        private set
    /**
     * Each row's mixId is compared with this cached id in updatePlayingState, and null means no
     * row is highlighted. It only changes through refreshCurrentMixId.
     */
    var currentMixId: Long? = null
        private set

    fun setOnItemClick(listener: ((KGMusicForUI, Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnSecondaryClick(listener: ((KGMusicForUI, Int) -> Unit)?) {
        secondaryClickListener = listener
    }

    fun setOnTertiaryClick(listener: ((KGMusicForUI, Int) -> Unit)?) {
        tertiaryClickListener = listener
    }

    /**
     * Reads the id once. Rows bound afterwards use the new value, while rows already on screen
     * keep their old highlight until they are rebound.
     */
    fun refreshCurrentMixId() {
        currentMixId = PlaybackServiceUtil.getMixId(true)
    }

    /**
     * indexOf finds only the first equal element, so later duplicates stay in the list. When the
     * song is absent, the list is left untouched and false is returned.
     */
    fun removeMusic(music: KGMusicForUI): Boolean {
        val index = items.indexOf(music)
        if (index >= 0) {
            removeAt(index)
            return true
        }
        return false
    }

    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): KGRecyclerView.ViewHolder<*> {
        val itemView = LayoutInflater.from(context)
            .inflate(LayoutIds.itemSongQueue, parent, false)
        return SongViewHolder(itemView)
    }

    override fun onBindDataViewHolder(holder: KGRecyclerView.ViewHolder<*>?, position: Int) {
        // Holders of any other type are left unbound.
        val songHolder = holder as? SongViewHolder ?: return
        songHolder.refresh(getItem(position), position)
    }

    inner class SongViewHolder(
        itemView: View
    ) : KGRecyclerView.ViewHolder<KGMusicForUI>(itemView) {

        private val coverView: KGUIImageView =
            itemView.findViewById(ViewIds.ivCover)

        private val titleLayout: SongTitleLayout =
            itemView.findViewById(ViewIds.songTitleLayout)

        private val artistContainer: LinearLayout =
            itemView.findViewById(ViewIds.llSinger)

        private val avatarView: ImageView =
            itemView.findViewById(ViewIds.ivPelnoNo)

        private val artistName: TextView =
            itemView.findViewById(ViewIds.tvSingerName)

        private val secondaryButton: KGUIImageView =
            itemView.findViewById(ViewIds.btnSecondary)

        private val tertiaryButton: KGUIImageView =
            itemView.findViewById(ViewIds.btnTertiary)

        /**
         * Created lazily by ensureAnimView and kept for the life of the holder, so a reused row
         * adds the animation view to flAnim at most once.
         */
        private var animView: ImageView? = null

        /**
         * updatePlayingState runs last and sets both the title colour and the flAnim visibility in
         * every branch, so a recycled row never keeps the previous song's highlight.
         */
        override fun refresh(data: KGMusicForUI, position: Int) {
            titleLayout.tvSongName.text = data.trackName.orEmpty()
            loadCover(data)
            bindArtist(data)
            bindClickListeners(data, position)
            updatePlayingState(data)
        }

        private fun loadCover(data: KGMusicForUI) {
            // Requests a 150-size variant of the cover URL and shows the default music icon as a
            // placeholder.
            val url = StringUtils2.getSizedImageUrl(data.imgUrl, 150)
            Glide.with(AppState.get())
                .load(url)
                .placeholder(R.drawable.tt_icon_def_music)
                .into(coverView)
        }

        private fun bindArtist(data: KGMusicForUI) {
            // A null or empty name hides the whole artist row, avatar included, and returns before
            // any image is loaded.
            val artist = SingerNameHelper.getMusicSingerName(data)
            if (artist.isNullOrEmpty()) {
                artistContainer.visibility = View.GONE
                return
            }

            artistContainer.visibility = View.VISIBLE
            artistName.text = artist
            artistName.visibility = View.VISIBLE
            val avatarUrl = SingerNameHelper.getSingerText(data)
            avatarView.visibility = View.VISIBLE

            // The avatar is requested at size 40 with the default avatar drawable as its
            // placeholder.
            val url = StringUtils2.getSizedImageUrl(avatarUrl, 40)
            Glide.with(AppState.get())
                .load(url)
                .placeholder(R.drawable.tt_icon_def_avatar)
                .into(avatarView)
        }

        private fun bindClickListeners(data: KGMusicForUI, position: Int) {
            // Listeners are replaced on every bind, so a recycled row fires for its current song.
            // The adapter callback is looked up at click time, so a later setter call takes effect
            // without a rebind.
            itemView.setOnClickListener {
                itemClickListener?.invoke(data, position)
            }
            secondaryButton.setOnClickListener {
                secondaryClickListener?.invoke(data, position)
            }
            tertiaryButton.setOnClickListener {
                tertiaryClickListener?.invoke(data, position)
            }
        }

        // Highlights the current song and shows the animation only while playback is running
        private fun updatePlayingState(data: KGMusicForUI) {
            val playingId = data.mixId
            val currentId = currentMixId
            // Not the current song, or no current id: the animation is stopped in case this
            // recycled holder was showing it before.
            if (currentId == null || playingId != currentId) {
                stopAnimation()
                setTitleHighlight(false)
                ViewUtils.setGone(titleLayout.flAnim)
                return
            }

            // For the current song, the animation runs only while playback is active. When
            // playback is paused, the title stays highlighted but flAnim is hidden.
            if (PlaybackServiceUtil.isPlayingNow()) {
                startAnimation(titleLayout.flAnim)
                setTitleHighlight(true)
                ViewUtils.setVisible(titleLayout.flAnim)
            } else {
                stopAnimation()
                setTitleHighlight(true)
                ViewUtils.setGone(titleLayout.flAnim)
            }
        }

        private fun setTitleHighlight(isHighlight: Boolean) {
            if (isHighlight) {
                titleLayout.tvSongName.setTextColor(SongTitleLayout.getHighlightTextColor())
            } else {
                titleLayout.tvSongName.setTextColor(SongTitleLayout.getNormalTextColor())
            }
        }

        private fun startAnimation(animLayout: FrameLayout) {
            // ensureAnimView makes sure animView is set before the !! is used, and the cast
            // expects the playingAnimation drawable to be an AnimationDrawable.
            ensureAnimView(animLayout)
            (animView!!.drawable as AnimationDrawable).start()
            animView!!.visibility = View.VISIBLE
        }

        private fun stopAnimation() {
            // Does nothing before ensureAnimView has run, or when the drawable is not animated.
            val drawable = animView?.drawable
            if (drawable is AnimationDrawable) {
                drawable.stop()
            }
        }

        private fun ensureAnimView(animLayout: FrameLayout) {
            if (animView != null) {
                return
            }
            animView = ImageView(animLayout.context).apply {
                setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.playingAnimation))
            }
            // -1 for both sizes is MATCH_PARENT, so the animation fills flAnim.
            animLayout.addView(animView, ViewGroup.LayoutParams(-1, -1))
        }
    }
}
