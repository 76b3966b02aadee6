/*
 * Shows cached song records in a RecyclerView, one row per item, each built from a single item
 * layout and filled by the view holder. submitList replaces the whole backing list and rebinds
 * every row. onBindViewHolder passes the adapter's shared date formatter and click callback to the
 * holder, so each row reports taps with its own item.
 */
package com.norratra.cylevel.test

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cache3.getSourceLabel
import cache3.CachedSongItem
import com.zaltatro.android.R
import java.text.DateFormat
import java.util.Date

class CachedSongAdapter(
    private val onItemClick: (CachedSongItem) -> Unit
) : RecyclerView.Adapter<CachedSongAdapter.CachedSongViewHolder>() {

    /**
     * The adapter's own copy of the submitted items. Later changes to a caller's list don't show
     * until submitList is called again.
     */
    private val items = mutableListOf<CachedSongItem>()
    /**
     * One formatter is shared by all rows. It uses a short date style and a medium time style in
     * the default locale.
     */
    private val dateFormat = DateFormat.getDateTimeInstance(
        DateFormat.SHORT,
        DateFormat.MEDIUM
    )

    fun submitList(newItems: List<CachedSongItem>) {
        items.clear()
        items.addAll(newItems)
        // No diff is computed, so every visible row rebinds after the contents are replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CachedSongViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_cached_song_debug, parent, false)
        return CachedSongViewHolder(view)
    }

    override fun onBindViewHolder(holder: CachedSongViewHolder, position: Int) {
        holder.bind(items[position], dateFormat, onItemClick)
    }

    class CachedSongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * requireViewById throws if the layout lacks the id, so a mismatched layout fails when the
         * holder is created, not later at bind.
         */
        private val titleView: TextView =
            itemView.requireViewById(R.ViewIdResources.cached_song_debug_item_title)
        private val cacheTypeView: TextView =
            itemView.requireViewById(R.ViewIdResources.cached_song_debug_item_cache_type)
        private val songInfoView: TextView =
            itemView.requireViewById(R.ViewIdResources.cached_song_debug_item_song_info)
        private val modeView: TextView =
            itemView.requireViewById(R.ViewIdResources.cached_song_debug_item_mode)
        private val extraView: TextView =
            itemView.requireViewById(R.ViewIdResources.cached_song_debug_item_extra)

        fun bind(
            item: CachedSongItem,
            dateFormat: DateFormat,
            onItemClick: (CachedSongItem) -> Unit
        ) {
            // Blank fields get fallback labels, so no row shows empty text.
            val songName = item.songName.ifBlank { "未知歌曲" }
            val artistName = item.artistName.ifBlank { "未知歌手" }
            val modeName = item.modeName.ifBlank { "默认模式" }
            val modeId = item.modeId.ifBlank { "(空)" }

            titleView.text = "$songName - $artistName"
            cacheTypeView.text =
                "${getSourceLabel(item.cacheSource)} · ${if (item.cacheConsumed) "已消费" else "未消费"}"
            songInfoView.text = "mixId: ${item.mixId}    fileId: ${item.fileId}"
            modeView.text = "模式: $modeName    ID: $modeId"
            // Timestamps of zero or less count as unknown: 0 shows the fallback label, and a
            // positive value is read as epoch milliseconds.
            val updateText = item.updatedTime.takeIf { it > 0 }?.let { timestamp ->
                dateFormat.format(Date(timestamp)) ?: "(未知)"
            } ?: "(未知)"
            extraView.text =
                "hash: ${item.hash.ifBlank { "(空)" }}    更新时间: $updateText"

            // The listener is replaced at each bind, so a recycled view reports the item it now
            // shows.
            itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
