/*
 * Adapts a play-queue list to RecyclerView rows and keeps one extra spacer row after the real
 * entries. setData replaces the backing list and appends the spacer. getItemViewType reads each
 * entry's own view type, and onCreateViewHolder builds either an inflated queue row or an empty
 * padded frame. onBindViewHolder fills only the queue rows. Each queue row receives, on bind, the
 * mix id last fetched by refreshMixId, and taps go to the one registered listener.
 */
package com.zaltatro.android.app.nplayer.queue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltatro.android.R
import com.zaltatro.android.app.player.utils.PlayerSongFormatter
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import playqueue.QueueItem
import playqueue.QueueItemViewHolder
import playqueue.SpacerViewHolder

/**
 * 播放队列列表适配器。
 *
 * 数据列表末尾追加一个 [QueueItem] 占位项（viewType=2）。
 */
class QueueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** 播放队列列表项点击监听*/
    interface OnItemClickListener {
        fun onItemClick(index: Int, itemData: QueueItem?)
    }

    /**
     * Holds the real queue entries followed by the spacer entry, so once setData has run its size
     * is one more than the list last passed in.
     */
    private val items: MutableList<QueueItem> = mutableListOf()
    private var listener: OnItemClickListener? = null
    /**
     * Stays null until refreshMixId is called; every row bound afterwards receives whatever value
     * it holds at bind time.
     */
    private var mixId: Long? = null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) = items[position].viewType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = items[position]
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                val queueHolder = holder as QueueItemViewHolder
                val wrapper: KGTalleRel? = itemData.wrapper()
                // Cover URL for the entry's wrapper, requested at size 150; a null wrapper is
                // passed straight on to PlayerSongFormatter.
                val systemUtils = StringUtils2.getSizedUrl(PlayerSongFormatter.getCoverUrl(wrapper), 150)
                Glide.with(holder.itemView.context).load(systemUtils).c0(com.zaltatro.common.R.drawable.tt_icon_def_music)
                    .into(queueHolder.imageView())

                queueHolder.bind(itemData, mixId)
                queueHolder.itemView.apply {
                    // Tags are rewritten on every bind, so a recycled view carries the entry and
                    // position of its latest bind.
                    setTag(R.ViewIdResources.tt_play_queue_tag_key_data, itemData)
                    setTag(R.ViewIdResources.tt_play_queue_tag_key_index, position)
                    // The handler reads the tags when tapped rather than capturing locals. It
                    // fires only when a QueueItem is stored and the index tag is an Int, and the
                    // index it reports is the position as of the last bind.
                    setOnClickListener {
                        if (this.getTag(R.ViewIdResources.tt_play_queue_tag_key_data) is QueueItem) {
                            (this.getTag(R.ViewIdResources.tt_play_queue_tag_key_index) as? Int)?.let { index ->
                                listener?.onItemClick(
                                    index,
                                    this.getTag(R.ViewIdResources.tt_play_queue_tag_key_data) as? QueueItem
                                )
                            }
                        }
                    }
                }
            }

            VIEW_TYPE_SPACER -> {
            // 底部占位项，不需要绑数据
        }
    }
}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
        VIEW_TYPE_SPACER -> {
            // 占位项，高度为 10dp 加上导航栏高度，不渲染任何内容
            val container = FrameLayout(parent.context).apply {
                addView(
                    View(parent.context),
                    ViewGroup.LayoutParams(
                        -1,
                        SystemUtils.dip2px(10f) + SystemUtils.getNavigationBarHeight(),
                    ),
                )
            }
            SpacerViewHolder(container)
        }

        else -> {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.tt_queue_item, parent, false)
            QueueItemViewHolder(view)
        }
    }
}

    /**
     * Call before rows are bound or rebound so bind receives the current mix id; it does not
     * redraw visible rows by itself.
     */
    fun refreshMixId() {
    mixId = PlaybackServiceUtil.getCurrentMixId(true)
}

    fun setOnItemClickListener(listener: OnItemClickListener?) {
    this.listener = listener
}

    /**
     * Copies the given entries, so later changes to the caller's list do not reach the adapter. No
     * notify call is made here, so the RecyclerView shows the new rows only after it is notified.
     */
    fun setData(list: List<QueueItem>) {
        items.clear()
        items.addAll(list)

        // 底部追加一个占位项
        items.add(QueueItem(VIEW_TYPE_SPACER, null))

        // Walks only the caller's list, so the spacer is never logged, and runs only while
        // DebugLog.isDebug is set.
        if (DebugLog.isDebug) {
            list.forEach {
                val mixId = it.wrapper()?.mixId
                val name = it.wrapper()?.displayName
                DebugLog.e("log.test.mixIdBm", "mixId: $mixId, name: $name")
            }
        }
}

    /**
     * Values returned by viewType() and matched in getItemViewType, onBindViewHolder and
     * onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_SPACER = 2
    }
}
