/*
 * Binds a list of topic songs into rows and can add one trailing loading-footer row after them.
 * The caller drives paging by setting the hasMore and loadingMore flags and adding each new page
 * with appendSongs. The footer row counts toward getItemCount only when both flags are true and at
 * least one song exists. Song rows load the cover and avatar with Glide, falling back to default
 * icons, and pass clicks to an optional listener.
 */
package app.topic

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.zaltatro.android.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView

/**
 * Adapter positions 0 until items.size are songs, and the footer, when present, sits at position
 * items.size.
 */
class TopicSongAdapter : AbstractKGRecyclerAdapter<VmTopicSongItem>() {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }

    /**
     * Called with the clicked song and the position it was bound at. When it is null, clicks do
     * nothing.
     */
    private var itemClickListener: ((VmTopicSongItem, Int) -> Unit)? = null

    /**
     * These setters only store the flags. Both flags must be true for the footer row to exist.
     */
    private var hasMore: Boolean = false
    private var loadingMore: Boolean = false

    fun setItemClickListener(listener: ((VmTopicSongItem, Int) -> Unit)?) {
        this.itemClickListener = listener
    }

    fun isHasMore(): Boolean = hasMore

    fun setHasMore(value: Boolean) {
        hasMore = value
    }

    fun isLoadingMore(): Boolean = loadingMore

    fun setLoadingMore(value: Boolean) {
        loadingMore = value
    }

    /**
     * New rows start at the old size. For example, 10 songs plus 5 new ones notifies inserts at
     * positions 10 to 14, which pushes a footer at position 10 down to 15.
     */
    fun appendSongs(items: List<VmTopicSongItem>) {
        val startPos = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(startPos, items.size)
    }

    /**
     * Returns a new array, so appends made later do not change it.
     */
    fun getSongArray(): Array<VmTopicSongItem> = items.toTypedArray()

    override fun getItemCount(): Int {
        val dataCount = items.size
        // With 20 songs and both flags true, the count is 21. An empty list shows no footer, even
        // while loading.
        return if (dataCount > 0 && shouldShowFooter()) dataCount + 1 else dataCount
    }

    override fun getDataItemViewType(position: Int): Int {
        // The footer is always the row right after the last song, at position items.size.
        return if (shouldShowFooter() && position == items.size) TYPE_FOOTER else TYPE_ITEM
    }

    override fun onBindDataViewHolder(kvh: KGRecyclerView.ViewHolder<*>, position: Int) {
        // The footer is checked first because its position has no song in items.
        if (kvh is FooterViewHolder) {
            kvh.updateState(hasMore, loadingMore)
            return
        }
        // Other holder types and out-of-range positions are skipped without binding.
        val holder = kvh as? SongViewHolder ?: return
        val song = items.getOrNull(position) ?: return

        val context = holder.itemView.context

        // The style is applied on every bind, so a recycled row always gets the same card look.
        applyCardStyle(holder)

        // 封面
        if (song.coverUrl.isNotEmpty()) {
            // The cover URL is resized to 400 before loading. Placeholder and error use the same
            // default music icon.
            val resizedUrl = StringUtils2.resizeImageUrl(song.coverUrl, 400)
            Glide.with(context)
                .load(resizedUrl)
                .placeholder(com.zaltatro.common.R.drawable.tt_icon_def_music_2)
                .error(com.zaltatro.common.R.drawable.tt_icon_def_music_2)
                .into(holder.getCoverView())
        } else {
            // Setting the icon directly replaces whatever cover a recycled row was showing.
            holder.getCoverView().setImageResource(com.zaltatro.common.R.drawable.tt_icon_def_music_2)
        }

        // 标题（歌名）
        holder.getTitleView().text = song.title

        // 描述
        holder.getDescView().text = song.description

        // 用户名
        holder.getUserView().text = song.userName

        // 互动数据行（播放量 / 收藏 / 分享）
        holder.getPlayCountView().text = StringUtils2.formatCount(song.playCount.toLong())
        holder.getFavCountView().text = StringUtils2.formatCount(song.favCount.toLong())
        holder.getShareCountView().text = StringUtils2.formatCount(song.commentCount.toLong())

        // 用户头像
        if (song.userAvatar.isNotEmpty()) {
            // Unlike the cover, the avatar URL is loaded without resizing.
            Glide.with(context)
                .load(song.userAvatar)
                .placeholder(com.zaltatro.common.R.drawable.kg_quick_login_default_user_avatar)
                .error(com.zaltatro.common.R.drawable.kg_quick_login_default_user_avatar)
                .into(holder.getAvatarView())
        } else {
            holder.getAvatarView().setImageResource(com.zaltatro.common.R.drawable.kg_quick_login_default_user_avatar)
        }

        // The song and position are captured at bind time. The listener is read at click time, so
        // a listener set later still takes effect.
        holder.itemView.setOnClickListener { v ->
            itemClickListener?.invoke(song, position)
        }
    }

    /**
     * With hasMore true but loadingMore false, no footer row is counted.
     */
    private fun shouldShowFooter(): Boolean = hasMore && loadingMore

    override fun onCreateDataViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): KGRecyclerView.ViewHolder<*> {
        // Any view type other than TYPE_FOOTER inflates a song row.
        return if (viewType == TYPE_FOOTER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vm_topic_list_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vm_topic_item_song, parent, false)
            SongViewHolder(view)
        }
    }

    /**
     * 给列表项设置统一卡片背景与文字颜色
     */
    private fun applyCardStyle(holder: SongViewHolder) {
        holder.itemView.setBackgroundResource(R.drawable.vm_topic_song_card_bg)
        // 文字颜色：适配深色背景下的浅色配色
        holder.getTitleView().setTextColor(Color.WHITE)
        // 0x80 is 128 of 255, about 50% opacity. The user text's 0xB3 is 179 of 255, about 70%.
        holder.getDescView().setTextColor(withAlpha(Color.WHITE, 0x80))
        holder.getUserView().setTextColor(withAlpha(Color.WHITE, 0xB3))
    }

    /**
     * Keeps the RGB of c and replaces only its alpha. For example, white with 0x80 gives
     * 0x80FFFFFF.
     */
    private fun withAlpha(c: Int, alpha: Int): Int =
        Color.argb(alpha, Color.red(c), Color.green(c), Color.blue(c))

    private class FooterViewHolder(itemView: View) : KGRecyclerView.ViewHolder<VmTopicSongItem>(itemView) {
        private val progressView = itemView.findViewById<KG11CommLoadingView>(R.ViewIdResources.vm_topic_footer_progress)

        init {
            progressView.setType(3)
            progressView.setLightMode(true)
        }

        // When shown, the progress view is made visible and its animation restarts. Otherwise it
        // is hidden and the animation ends.
        fun updateState(hasMore: Boolean, loadingMore: Boolean) {
            if (hasMore && loadingMore) {
                progressView.visibility = View.VISIBLE
                progressView.restartLoading()
            } else {
                progressView.visibility = View.GONE
                progressView.endLoading()
            }
        }
    }

    /**
     * 歌曲列表项 ViewHolder
     */
    private class SongViewHolder(view: View) : KGRecyclerView.ViewHolder<VmTopicSongItem>(view) {

        /**
         * Each lookup uses !!, so a layout missing any of these ids throws when the holder is
         * created.
         */
        private val coverView: KGUIImageView =
            itemView.findViewById(R.ViewIdResources.vm_topic_song_cover)!!
        private val titleView: KGUITextView =
            itemView.findViewById(R.ViewIdResources.vm_topic_song_title)!!
        private val descView: KGUITextView =
            itemView.findViewById(R.ViewIdResources.vm_topic_song_desc)!!
        private val userView: KGUITextView =
            itemView.findViewById(R.ViewIdResources.vm_topic_song_user)!!
        private val avatarView: KGUIImageView =
            itemView.findViewById(R.ViewIdResources.vm_topic_song_avatar)!!
        private val playCountView: KGUITextView =
            itemView.findViewById(R.ViewIdResources.vm_topic_song_play_count)!!
        private val favCountView: KGUITextView =
            itemView.findViewById(R.ViewIdResources.vm_topic_song_fav_count)!!
        private val shareCountView: KGUITextView =
            itemView.findViewById(R.ViewIdResources.vm_topic_song_share_count)!!

        fun getCoverView(): KGUIImageView = coverView
        fun getTitleView(): KGUITextView = titleView
        fun getDescView(): KGUITextView = descView
        fun getUserView(): KGUITextView = userView
        fun getAvatarView(): KGUIImageView = avatarView
        fun getPlayCountView(): KGUITextView = playCountView
        fun getFavCountView(): KGUITextView = favCountView
        fun getShareCountView(): KGUITextView = shareCountView
    }
}
