/*
 * Adapts a play-queue song list to a RecyclerView, with a trailing spacer row, and marks the row
 * whose mix id matches the player's current mix. setData copies the songs and appends the spacer;
 * refreshPlayingState reads the current mix id from PlaybackServiceUtil and sends a
 * "payload_play_state" partial update only to rows with the old or new id. Covers load through
 * Glide from the song's tag URL, falling back to a square cover generated on an io thread through
 * IPlayerFeature when the URL is empty or the load fails. Each holder's tag carries a bind key
 * that discards stale cover results after the row is rebound.
 */
package com.norratra.cylevel.mediaqueue

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.common.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.norratra.cylevel.player.api.IPlayerFeature

import queue.QueueIds
import app.resource.ids.LayoutIds
import app.queue.QueueMenuViewHolder
import app.queue.QueueSongItem
import app.queue.QueueSongViewHolder

import com.bumptech.glide.load.resource.drawable.GlideDrawable

import service.ServiceLocator

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class QueueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<QueueSongItem>()
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Null until refreshPlayingMixId runs; compared with each song's wrapper.mixId to mark the
     * playing row.
     */
    private var playingMixId: Long? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * 1 is a song row and 2 the spacer that setData appends.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 类型 2 为列表底部留白，类型 1 为歌曲项
        if (viewType == 2) {
            val container = FrameLayout(parent.context)
            val view = View(parent.context)
            // Example: if 10dp converts to 30px and the navigation bar is 144px tall, the spacer
            // is 174px high.
            val height = SystemUtils.dipToPx(10f) + SystemUtils.getCurrentNavigationBarHeight()
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            return QueueMenuViewHolder(container)
        }
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemSongQueue, parent, false)
        return QueueSongViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (getItemViewType(position) == 1) {
            val songHolder = holder as QueueSongViewHolder
            bindCover(songHolder, item.wrapper)
            songHolder.bind(item, playingMixId)
            // The item and position are read back from the view's tags at click time, so each
            // rebind's values win over anything captured earlier.
            songHolder.itemView.setTag(QueueIds.TAG_ITEM_DATA, item)
            songHolder.itemView.setTag(QueueIds.TAG_POSITION, position)
            songHolder.itemView.setOnClickListener {
                val data = it.getTag(QueueIds.TAG_ITEM_DATA)
                val pos = it.getTag(QueueIds.TAG_POSITION)
                if (data is QueueSongItem && pos is Int) {
                    itemClickListener?.onItemClick(pos, data)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A play-state-only update refreshes just the playing marker and skips the cover reload;
        // any other payload, a stale position or the spacer falls through to super, which runs the
        // full bind.
        if (payloads.contains("payload_play_state")) {
            if (position in items.indices) {
                val item = items[position]
                if (item.type == 1 && holder is QueueSongViewHolder) {
                    holder.updatePlayingState(item, playingMixId)
                    return
                }
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is QueueSongViewHolder) {
            // Cancels a pending generated cover, clears the bind key so the next bindCover cannot
            // skip the load, and stops the Glide request.
            holder.cancelSubscription()
            holder.tag = null
            Glide.clear(holder.albumCover)
        }
        super.onViewRecycled(holder)
    }

    /**
     * Does not notify RecyclerView itself, so the caller must notify after calling it; an empty
     * list still yields one spacer row.
     */
    fun setData(list: List<QueueSongItem>) {
        items.clear()
        items.addAll(list)
        items.add(QueueSongItem(2, null))
    }

    /**
     * Example: if the playing id moves from 5 to 7, rows with mix 5 and 7 each get a partial
     * update; if it stays 5, only one pass runs.
     */
    fun refreshPlayingState() {
        val oldId = playingMixId
        refreshPlayingMixId()
        val newId = playingMixId
        updatePlayingState(oldId)
        if (newId != oldId) {
            updatePlayingState(newId)
        }
    }

    fun refreshPlayingMixId() {
        playingMixId = PlaybackServiceUtil.getMixId(true)
    }

    private fun updatePlayingState(mixId: Long?) {
        // Null, zero or negative ids are ignored; every matching row is notified, so a song queued
        // twice updates both rows.
        if (mixId == null || mixId <= 0) return
        for (index in items.indices) {
            val item = items[index]
            if (item.type != 1) continue
            val wrapper = item.wrapper ?: continue
            if (wrapper.mixId == mixId) {
                notifyItemChanged(index, "payload_play_state")
            }
        }
    }

    private fun bindCover(holder: QueueSongViewHolder, wrapper: KGTalleRel?) {
        val url = StringUtils2.truncate(PlayerUtils2.getMusicTag(wrapper), 200)
        val mixId = wrapper?.mixId ?: 0L
        val bindKey = buildBindKey(wrapper, url)
        // An equal key means this holder already shows this song's cover, so the method returns
        // without a reload. Example: mixId 12, hash "h" and URL "u" give "12_h_u".
        if (holder.tag == bindKey) return
        // The key is set before any async work, so results from earlier loads fail the check in
        // applyCoverIfBound.
        holder.cancelSubscription()
        holder.tag = bindKey
        Glide.clear(holder.albumCover)
        holder.albumCover.setImageResource(R.drawable.tt_icon_def_music)
        if (TextUtils.isEmpty(url)) {
            fetchGeneratedCover(holder, bindKey, mixId)
            return
        }
        Glide.with(holder.itemView.context)
            .load(url)
            .placeholder(R.drawable.tt_icon_def_music)
            .dontAnimate()
            .listener(
                object : RequestListener<String, GlideDrawable> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true marks the failure as handled, so the generated cover
                        // replaces Glide's own failure handling.
                        fetchGeneratedCover(holder, bindKey, mixId)
                        return true
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean = false
                }
            )
            .into(holder.albumCover)
    }

    private fun buildBindKey(wrapper: KGTalleRel?, coverUrl: String?): String {
        val mixId = wrapper?.mixId ?: 0L
        val hash = wrapper?.hashValueOrSq ?: ""
        return "${mixId}_${hash}_${coverUrl.orEmpty()}"
    }

    private fun fetchGeneratedCover(holder: QueueSongViewHolder, bindKey: String, mixId: Long) {
        // Without a positive mixId no cover can be generated, and the default icon stays.
        if (mixId <= 0) return
        holder.cancelSubscription()
        val subscription = Observable.create<String> { emitter ->
            generateSquareCover(mixId, emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action1<String> { coverUrl ->
                    applyCoverIfBound(holder, bindKey, coverUrl)
                },
                Action1<Throwable> { error ->
                    // 生成失败时保留默认封面
                }
            )
        // Kept on the holder, where cancelSubscription runs before the next load and on recycle.
        holder.subscription = subscription
    }

    private fun generateSquareCover(mixId: Long, emitter: Subscriber<in String>) {
        try {
            // A null locator result or an empty URL emits nothing but still completes, so the
            // default cover stays.
            val coverUrl = ServiceLocator.get(IPlayerFeature::class.java)?.generateSquareCoverByMixId(mixId, 200)
            // Checking isUnsubscribed keeps a cancelled request from delivering to a holder that
            // has moved on.
            if (!coverUrl.isNullOrEmpty() && !emitter.isUnsubscribed) {
                emitter.onNext(coverUrl)
            }
            if (!emitter.isUnsubscribed) {
                emitter.onCompleted()
            }
        } catch (throwable: Throwable) {
            if (!emitter.isUnsubscribed) {
                emitter.onError(throwable)
            }
        }
    }

    private fun applyCoverIfBound(holder: QueueSongViewHolder, bindKey: String, coverUrl: String) {
        // If the holder was rebound to another song while generating, its tag differs and the URL
        // is dropped.
        if (holder.tag != bindKey) return
        Glide.with(holder.itemView.context)
            .load(coverUrl)
            .placeholder(R.drawable.tt_icon_def_music)
            .error(R.drawable.tt_icon_def_music)
            .dontAnimate()
            .into(holder.albumCover)
    }

    companion object

    interface OnItemClickListener {
        /**
         * index is the row position stored in the view's tag at its latest bind.
         */
        fun onItemClick(index: Int, itemData: QueueSongItem?)
    }
}
