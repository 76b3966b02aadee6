/*
 * Binds a list of PlayListFunctionItem entries into KGRecyclerView rows, each showing a playlist's
 * name, song count and cover. The adapter reads rows straight from the list it was given, so
 * changes to that list show only after the caller triggers a rebind. On bind, the inner holder
 * fills the text, wires the row click and, for playlists that are neither favorite nor default, a
 * more button. Both clicks go to listeners stored on the adapter, with the item and its bind-time
 * position. Covers load through Glide, with a separate path and like icon for the favorite
 * playlist.
 */
package app.queue.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.app.dialog.playlist.PlayListFunctionItem
import com.zaltatro.android.common.entity.Playlist
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.imageview.KGUIImageView

import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds
import resids.ColorIds
import skin.custom.SkinManager
import skincolor.SkinColorKey

import java.util.ArrayList

class PlayListFunctionAdapter(
    private val context: Context,
    private val mList: ArrayList<PlayListFunctionItem>,
) : KGRecyclerView.Adapter() {

    private var itemClickListener: ((PlayListFunctionItem, Int) -> Unit)? = null
    private var moreClickListener: ((PlayListFunctionItem, Int) -> Unit)? = null

    /**
     * Each check needs ownerType 0 plus either an exact match against a fixed name literal or a
     * flag on the playlist, so a playlist qualifies by name even when its flag is unset.
     */
    companion object PlaylistChecks {
        fun isDefaultFavorite(playlist: Playlist): Boolean =
            playlist.ownerType == 0 && (playlist.playlistName == "默认收藏" || playlist.isNormalList)

        fun isMyFavorite(playlist: Playlist): Boolean =
            playlist.ownerType == 0 && (playlist.playlistName == "我喜欢" || playlist.isCollectList)

        /**
         * True when either check above holds; both already require ownerType 0, so a playlist with
         * any other ownerType is always false here.
         */
        fun isFavoriteOrDefault(playlist: Playlist): Boolean =
            playlist.ownerType == 0 && (isMyFavorite(playlist) || isDefaultFavorite(playlist))
    }

    override fun getDataCount(): Int = mList.size

    override fun getDataItemViewType(position: Int): Int = mList[position].type

    override fun onCreateDataViewHolder(viewGroup: ViewGroup, type: Int): KGRecyclerView.ViewHolder<*> {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(LayoutIds.play_list_function_item, viewGroup, false)
        return FunctionItemHolder(view)
    }

    override fun onBindDataViewHolder(holder: KGRecyclerView.ViewHolder<*>?, position: Int) {
        (holder as? FunctionItemHolder)?.apply {
            refresh(mList[position], position)
        }
    }

    fun getItemClickListener(): ((PlayListFunctionItem, Int) -> Unit)? = itemClickListener

    fun getMoreClickListener(): ((PlayListFunctionItem, Int) -> Unit)? = moreClickListener

    /**
     * Listeners are read when a click happens, not at bind time, so replacing one affects rows
     * already on screen; passing null turns that callback off.
     */
    fun setItemClickListener(listener: ((PlayListFunctionItem, Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun setMoreClickListener(listener: ((PlayListFunctionItem, Int) -> Unit)?) {
        moreClickListener = listener
    }

    private inner class FunctionItemHolder(itemView: View) : KGRecyclerView.ViewHolder<PlayListFunctionItem>(itemView) {
        private val coverImage = itemView.findViewById<KGUIImageView>(ViewIds.cover_image)
        private val likeIcon = itemView.findViewById<ImageView>(ViewIds.like_icon)
        private val titleText = itemView.findViewById<TextView>(ViewIds.title_text)
        private val songCountText = itemView.findViewById<TextView>(ViewIds.song_count_text)
        private val moreButton = itemView.findViewById<KGUIImageView>(ViewIds.more_button)

        override fun refresh(data: PlayListFunctionItem, position: Int) {
            bindItem(data, position)
        }

        private fun bindItem(item: PlayListFunctionItem, position: Int) {
            val playlist = item.playlist
            // Newlines in a name become spaces, so the title shows without line breaks, e.g.
            // "A\nB" shows as "A B"; an empty name passes through unchanged.
            val labelName = if (!TextUtils.isEmpty(playlist.playlistName) && playlist.playlistName.contains("\n")) {
                playlist.playlistName.replace("\n", " ")
            } else {
                playlist.playlistName
            }

            titleText.text = labelName
            // The count is shown as the number followed by a fixed suffix literal, e.g. totalCount
            // 12 gives "12" plus that suffix.
            songCountText.text = playlist.totalCount.toString() + "首"
            // Reset on every bind so a recycled view always starts out clickable and fully opaque.
            itemView.isClickable = true
            itemView.alpha = 1f
            itemView.setOnClickListener { dispatchItemClick(item, position, it) }

            // Favorite and default playlists get no more button, and its listener is cleared as
            // well, so a recycled view that last showed another playlist cannot fire the more
            // callback for this one.
            if (PlaylistChecks.isFavoriteOrDefault(playlist)) {
                moreButton.visibility = View.GONE
                moreButton.setOnClickListener(null)
            } else {
                moreButton.visibility = View.VISIBLE
                moreButton.setOnClickListener { dispatchMoreClick(item, position, it) }
            }

            bindCover(playlist)
        }

        private fun dispatchItemClick(item: PlayListFunctionItem, position: Int, view: View) {
            itemClickListener?.invoke(item, position)
        }

        private fun dispatchMoreClick(item: PlayListFunctionItem, position: Int, view: View) {
            moreClickListener?.invoke(item, position)
        }

        private fun bindCover(playlist: Playlist) {
            val coverUrl = playlist.getPicUrl(76) ?: ""
            // For the favorite playlist, a skin-colored placeholder, the like icon and the default
            // mask show first. The Glide target swaps in the bitmap and the loaded mask color only
            // once the image is ready. No failure handler is overridden, so the placeholder stays
            // if the load does not succeed.
            if (PlaylistChecks.isMyFavorite(playlist)) {
                val placeholder = ColorDrawable(SkinManager.getInstance().getColor(SkinColorKey.LINE))
                likeIcon.setImageResource(com.zaltatro.common.R.drawable.tme_ic_ilike_icon)
                likeIcon.visibility = View.VISIBLE
                coverImage.setImageDrawable(placeholder)
                coverImage.setMaskColor(context.resources.getColor(ColorIds.cover_mask_default))
                Glide.with(context)
                    .load(coverUrl)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                            coverImage.setMaskColor(context.resources.getColor(ColorIds.cover_mask_loaded))
                            coverImage.setImageBitmap(resource)
                        }
                    })
            } else {
                // Other playlists load straight into the view, using the shared fallback as
                // placeholder and a playlist-specific error icon derived from it. The like icon is
                // hidden because a recycled row may have shown it.
                val fallback = com.zaltatro.common.R.drawable.play_list_zero_song_default_ic
                coverImage.setMaskColor(context.resources.getColor(ColorIds.cover_mask_default))
                likeIcon.visibility = View.GONE
                Glide.with(context)
                    .load(coverUrl)
                    .placeholder(fallback)
                    .error(playlist.getDefaultIconRes(fallback))
                    .dontAnimate()
                    .into(coverImage)
            }
        }
    }
}
