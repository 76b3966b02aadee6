/*
 * Feeds the singer's song list to a RecyclerView using three row kinds: a single state row when
 * the list is empty, song rows, and a trailing loading footer. The footer appears only while more
 * pages exist and a load is running. The owner passes the list, page state and paging flags
 * together through updateData, which replaces the data and sends range notifications shifted past
 * the recycler's leading extra rows. Palette changes go through setColors or setColorsSilently,
 * updateItem swaps one entry in place, and the stored click callbacks are attached to each song
 * row when it binds.
 */
package singer

import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import app.topic.PageState
import com.bumptech.glide.Glide
import com.zaltatro.android.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView

/**
 * 歌手详情页歌曲列表的多类型适配器。
 *
 * 支持三种 item 类型：歌曲、底部 loading、错误/空态与重试。
 * 歌曲卡片分别展示封面、标题、标签、副标题，以及收藏/更多操作按钮。
 */
class SingerSongsAdapter :
    AbstractKGRecyclerAdapter<VmSingerSongItem>() {

    /**
     * Returned by getDataItemViewType and switched on in onCreateDataViewHolder, where any value
     * other than state or footer inflates a song row.
     */
    companion object {
        private const val TYPE_SONG = 0
        private const val TYPE_STATE = 1
        private const val TYPE_FOOTER = 2
    }

    /**
     * Null until a palette is set; while null, bind leaves the title and subtitle with whatever
     * text colors they already had.
     */
    private var colors: VmSingerPalette? = null
    private var onItemClick: ((VmSingerSongItem, Int) -> Unit)? = null
    private var onMoreClick: ((VmSingerSongItem, Int) -> Unit)? = null
    private var onLikeClick: ((VmSingerSongItem, Int) -> Unit)? = null
    private var onRetry: (() -> Unit)? = null
    /**
     * These three fields are read only when state and footer rows bind, so a change shows once
     * updateData triggers a rebind.
     */
    private var pageState: PageState = PageState.LOADING
    private var hasMore: Boolean = false
    private var isLoadingMore: Boolean = false

    /**
     * Both flags must be true; hasMore with isLoadingMore false gives no footer row.
     */
    private fun shouldShowFooter(): Boolean = hasMore && isLoadingMore

    fun setColors(colors: VmSingerPalette) {
        this.colors = colors
        // An empty list shows only the state row, which ignores colors, so no refresh is sent.
        // Without an attached recyclerView nothing is notified. The range starts after the leading
        // rows and covers the songs but not the footer.
        if (items.isEmpty()) return
        val rv = recyclerView ?: return
        notifyItemRangeChanged(rv.leadingExtraCount, items.size)
    }

    /**
     * 静默更新配色，不触发列表刷新。
     */
    fun setColorsSilently(colors: VmSingerPalette) {
        // Rows already on screen keep their old colors until something else rebinds them.
        this.colors = colors
    }

    fun getItemsArray(): Array<VmSingerSongItem> = items.toTypedArray()

    fun updateData(
        list: List<VmSingerSongItem>,
        pageState: PageState,
        hasMore: Boolean,
        isLoadingMore: Boolean
    ) {
        // The old count is read before setData because dataCount depends on the items and flags
        // and includes the state or footer row. For example, 10 songs with a footer (11) replaced
        // by 8 songs without one (8) removes 3 rows at leading+8 and changes the first 8.
        val oldCount = dataCount
        this.pageState = pageState
        this.hasMore = hasMore
        this.isLoadingMore = isLoadingMore
        setData(list)
        // When the adapter is detached, the data is still replaced but no notification is sent.
        val rv = recyclerView ?: return
        val newCount = dataCount
        val leading = rv.leadingExtraCount
        // An empty list counts as 1 (the state row). Going from empty to 5 songs therefore changes
        // 1 row at leading and inserts 4 at leading+1.
        val overlap = minOf(oldCount, newCount)
        if (oldCount > newCount) {
            notifyItemRangeRemoved(leading + newCount, oldCount - newCount)
        }
        if (overlap > 0) {
            notifyItemRangeChanged(leading, overlap)
        }
        if (newCount > oldCount) {
            notifyItemRangeInserted(leading + oldCount, newCount - oldCount)
        }
    }

    fun setOnItemClickListener2(listener: ((VmSingerSongItem, Int) -> Unit)?) {
        onItemClick = listener
    }

    fun setOnLikeClickListener(listener: ((VmSingerSongItem, Int) -> Unit)?) {
        onLikeClick = listener
    }

    fun setOnMoreClickListener(listener: ((VmSingerSongItem, Int) -> Unit)?) {
        onMoreClick = listener
    }

    fun setOnRetryListener(listener: (() -> Unit)?) {
        onRetry = listener
    }

    fun updateItem(position: Int, item: VmSingerSongItem) {
        // Positions are data indices; an out-of-range index is ignored. The offset falls back to 0
        // when no recyclerView is attached.
        if (position < 0 || position >= items.size) return
        items[position] = item
        val leading = recyclerView?.leadingExtraCount ?: 0
        notifyItemChanged(position + leading)
    }

    override fun getDataCount(): Int {
        // The one row for an empty list is the state row.
        if (items.isEmpty()) return 1
        return items.size + if (shouldShowFooter()) 1 else 0
    }

    override fun getDataItemViewType(position: Int): Int =
        when {
            items.isEmpty() -> TYPE_STATE
            // The footer takes index items.size, right after the last song.
            shouldShowFooter() && position == items.size -> TYPE_FOOTER
            else -> TYPE_SONG
        }

    override fun onBindDataViewHolder(kvh: KGRecyclerView.ViewHolder<*>, realPos: Int) {
        when (kvh) {
            is StateViewHolder -> {
                kvh.bind(pageState, onRetry)
            }
            is FooterViewHolder -> {
                kvh.setLoadingState(hasMore, isLoadingMore)
            }
            is SongViewHolder -> {
                // Each bind replaces the row's listeners, so they use the item and realPos
                // captured at that bind.
                val item = items.getOrNull(realPos) ?: return
                kvh.bind(item, colors)
                kvh.itemView.setOnClickListener { view -> onItemClick?.invoke(item, realPos) }
                kvh.moreView.setOnClickListener { view -> onMoreClick?.invoke(item, realPos) }
                kvh.likeView.setOnClickListener { view -> onLikeClick?.invoke(item, realPos) }
            }
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): KGRecyclerView.ViewHolder<*> {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_STATE -> {
                val view = inflater.inflate(R.layout.vm_singer_songs_state_item, parent, false)
                StateViewHolder(view)
            }
            TYPE_FOOTER -> {
                val view = inflater.inflate(R.layout.vm_topic_list_footer, parent, false)
                FooterViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.vm_singer_item_song, parent, false)
                SongViewHolder(view)
            }
        }
    }

    private class SongViewHolder(view: View) : KGRecyclerView.ViewHolder<VmSingerSongItem>(view) {
        private val cover: KGUIImageView = view.findViewById(R.ViewIdResources.vm_singer_song_cover)
        private val title: KGUITextView = view.findViewById(R.ViewIdResources.vm_singer_song_title)
        private val tag: KGUITextView = view.findViewById(R.ViewIdResources.vm_singer_song_tag)
        private val subtitle: KGUITextView = view.findViewById(R.ViewIdResources.vm_singer_song_subtitle)
        val likeView: ImageView = view.findViewById(R.ViewIdResources.vm_singer_song_like)
        val moreView: View = view.findViewById(R.ViewIdResources.vm_singer_song_more)

        /**
         * Clip the cover to a rounded rectangle (8dp radius) with an outline provider.
         */
        init {
            // 8dp is converted to pixels with the screen density; for example, density 3 gives a
            // 24px radius.
            val radius = view.resources.displayMetrics.density * 8f
            cover.outlineProvider = RoundOutlineProvider(radius)
            cover.clipToOutline = true
        }

        fun bind(item: VmSingerSongItem, colors: VmSingerPalette?) {
            val song = item.song
            // A song with status 5 dims its text and buttons to 0.3 while the row and cover stay
            // opaque. Every alpha is reset on each bind because holders are recycled and may carry
            // the previous song's values.
            val alphaValue = if (song?.status == 5) 0.3f else 1f
            itemView.setAlpha(1f)
            cover.setAlpha(1f)
            title.setAlpha(alphaValue)
            tag.setAlpha(alphaValue)
            subtitle.setAlpha(alphaValue)
            likeView.setAlpha(alphaValue)
            moreView.setAlpha(alphaValue)

            // The subtitle uses the palette's translucent variant while the title uses the plain
            // text color.
            if (colors != null) {
                title.setTextColor(colors.textColor)
                subtitle.setTextColor(colors.translucentTextColor())
            }
            // A non-empty URL loads a 400-sized variant, with the default music drawable as
            // placeholder and error image. An empty URL sets that drawable directly so a recycled
            // row does not keep another song's cover.
            if (item.coverUrl.isNotEmpty()) {
                Glide.with(itemView.context)
                    .load(StringUtils2.getSizedUrl(item.coverUrl, 400))
                    .placeholder(com.zaltatro.common.R.drawable.tt_icon_def_music_2)
                    .error(com.zaltatro.common.R.drawable.tt_icon_def_music_2)
                    .into(cover)
            } else {
                cover.setImageResource(com.zaltatro.common.R.drawable.tt_icon_def_music_2)
            }

            title.text = item.title
            tag.text = item.tagText
            // A blank tag or singer name removes its view entirely instead of leaving an empty
            // gap.
            tag.visibility = if (item.tagText.isBlank()) View.GONE else View.VISIBLE
            subtitle.text = item.singerName
            subtitle.visibility = if (item.singerName.isBlank()) View.GONE else View.VISIBLE

            // The heart icon is chosen on every bind, so a favorite change shows once the row is
            // rebound, for example through updateItem.
            likeView.setImageResource(
                if (item.isFavorite) R.drawable.vm_singer_ic_heart_filled else R.drawable.vm_singer_ic_heart
            )
        }

        private class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
            override fun getOutline(target: View, outline: Outline) {
                // The rounded rectangle uses the view's current width and height whenever the
                // outline is requested, so it follows size changes.
                outline.setRoundRect(0, 0, target.width, target.height, radius)
            }
        }
    }

    private class StateViewHolder(view: View) : KGRecyclerView.ViewHolder<VmSingerSongItem>(view) {
        private val loadingView: KG11CommLoadingView = view.findViewById(R.ViewIdResources.vm_singer_state_loading)
        private val errorView: KGUITextView = view.findViewById(R.ViewIdResources.vm_singer_state_error)
        private val emptyView: KGUITextView = view.findViewById(R.ViewIdResources.vm_singer_state_empty)

        init {
            loadingView.setLightMode(true)
        }

        fun bind(state: PageState, onRetry: (() -> Unit)?) {
            // Only the view that matches the state is shown; any other PageState hides all three.
            loadingView.visibility = if (state == PageState.LOADING) View.VISIBLE else View.GONE
            errorView.visibility = if (state == PageState.ERROR) View.VISIBLE else View.GONE
            emptyView.visibility = if (state == PageState.EMPTY) View.VISIBLE else View.GONE
            // Only a tap on the error text triggers a retry; the callback is attached again on
            // each bind.
            errorView.setOnClickListener { onRetry?.invoke() }
        }
    }

    private class FooterViewHolder(itemView: View) : KGRecyclerView.ViewHolder<VmSingerSongItem>(itemView) {
        private val progress: KG11CommLoadingView = itemView.findViewById(R.ViewIdResources.vm_topic_footer_progress)

        init {
            // The footer's loader is switched to light mode here, once per holder, like the state
            // row's loader.
            progress.setType(3)
            progress.setLightMode(true)
        }

        fun setLoadingState(hasMore: Boolean, isLoadingMore: Boolean) {
            // With both flags set, the progress view is shown and its animation restarted;
            // otherwise it is hidden and stopped.
            if (hasMore && isLoadingMore) {
                progress.visibility = View.VISIBLE
                progress.restartLoading()
            } else {
                progress.visibility = View.GONE
                progress.endLoading()
            }
        }
    }
}
