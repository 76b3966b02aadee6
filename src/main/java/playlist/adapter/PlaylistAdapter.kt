/*
 * Binds playlist rows for a selectable list on top of PlaylistFunctionAdapter, where each item's
 * type picks either the add row layout or a regular playlist row. The count, type and bind methods
 * index straight into the constructor's item list, so positions must lie within it. A regular row
 * works out whether it may be picked from the inherited current-playlist flag and id and the
 * disabled-id set. Rows that cannot be picked are dimmed and lose their checkbox. Covers load
 * through Glide, and the companion helper drives the publish-status label.
 */
package playlist.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.app.dialog.playlist.PlayListFunctionItem
import com.zaltatro.android.app.dialog.playlist.PlaylistFunctionAdapter
import com.zaltatro.android.common.entity.Playlist
import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.imageview.KGUIImageView

import java.util.ArrayList

import resids.CoverMaskColors
import skin.custom.SkinManager
import skincolor.SkinColorKey

class PlaylistAdapter(
        private val context: Context,
        private val items: ArrayList<PlayListFunctionItem>
) : PlaylistFunctionAdapter(context, items) {

    override fun getDataCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The type returned here is what onCreateDataViewHolder switches on: 3 gives the add row and
     * any other value gives a regular ItemViewHolder.
     */
    override fun getDataItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * ItemViewHolder.refresh ignores null data and negative positions, so only valid items reach
     * bindItem.
     */
    override fun onBindDataViewHolder(holder: KGRecyclerView.ViewHolder<Any>, position: Int) {
        holder.refresh(items[position], position)
    }

    /**
     * Both layouts inflate against the parent for layout params but are not attached, since the
     * RecyclerView attaches holders itself.
     */
    override fun onCreateDataViewHolder(viewGroup: ViewGroup, type: Int): KGRecyclerView.ViewHolder<*> {
        // Type 3 is the "add playlist" row
        if (type == 3) {
            val view = LayoutInflater.from(
                    viewGroup.context).inflate(
                    R.layout.music_down_select_item_playlist_add,
                    viewGroup, false)
            return FlagViewHolder(view)
        } else {
            val view = LayoutInflater.from(
                    viewGroup.context).inflate(
                    R.layout.music_down_select_item_playlist_opp,
                    viewGroup, false)
            return ItemViewHolder(view)
        }
    }


    /**
     * Every child view is looked up once at construction; the inflated layout must contain each
     * id, or the non-null cast throws.
     */
    private inner class ItemViewHolder(view: View) : KGRecyclerView.ViewHolder<PlayListFunctionItem>(view) {

        private val coverView = view.findViewById(R.id.cover_iv) as KGUIImageView
        private val flagIcon = view.findViewById(R.id.icon_flag) as ImageView
        private val titleView = view.findViewById(R.id.title_tv) as TextView
        private val latestFlag = view.findViewById(R.id.flag_latest) as View
        private val numView = view.findViewById(R.id.num_tv) as TextView
        private val postFlag = view.findViewById(R.id.post_flag) as TextView
        private val checkbox = view.findViewById(R.id.checkbox) as SkinCustomCheckbox
        private val selectText = view.findViewById(R.id.playlistselecttext) as TextView
        private val iotFlag = view.findViewById(R.id.iot_device_flag) as TextView

        init {
            setSelectorBackground(view)
            // The checkbox is not clickable, so touches fall through to the row, and its checked
            // state only mirrors item.isSelected.
            checkbox.isClickable = false
        }

        override fun refresh(data: PlayListFunctionItem?, position: Int) {
            if (data != null && position >= 0) {
                bindItem(data, position)
            }
        }

        private fun bindItem(item: PlayListFunctionItem,
                             position: Int) {
            PlaylistAdapter.bindPublishStatus(postFlag, item.playlist)
            var listName = item.playlist.playlistName
            // A current id of 0 or less never blocks a row. For example, with the flag on and a
            // current id of 42, an item with listId 42 becomes unselectable.
            val isCurrentPlayingSingleSelect = currentPlaylistEnabled &&
                    currentPlaylistId > 0 &&
                    item.playlist.listId.toLong() == currentPlaylistId
            // Membership in the disabled set blocks selection on its own, whatever the
            // current-playlist flag says.
            val isDisabledSelect = disabledPlaylistIds.contains(item.playlist.listId)
            val enabledSelect = !isCurrentPlayingSingleSelect && !isDisabledSelect
            if (enabledSelect) {
                selectText.visibility = View.GONE
            } else {
                selectText.visibility = View.VISIBLE
            }
            // Multi-line names are flattened, so a name "A\nB" is shown as "A B".
            if (!TextUtils.isEmpty(listName)) {
                if (listName.contains("\n")) {
                    listName = listName.replace("\n", " ")
                }
            }
            titleView.text = listName
            val songCount = item.playlist.totalCount
            // The total count is followed by a fixed suffix, so a count of 12 renders as "12首".
            numView.text = "$songCount" + "首"
            // Each state is set in both branches because holders are recycled, so a missing branch
            // would keep the state of a previously bound row.
            if (!TextUtils.isEmpty(item.playlist.sourceTag)) {
                iotFlag.visibility = View.VISIBLE
            } else {
                iotFlag.visibility = View.GONE
            }
            if (item.isRecent) {
                latestFlag.visibility = View.VISIBLE
            } else {
                latestFlag.visibility = View.GONE
            }
            checkbox.isChecked = item.isSelected
            // An unselectable row stays on screen but is drawn at 30% opacity, hides its checkbox
            // and shows the select text instead.
            if (enabledSelect) {
                checkbox.setVisibility(View.VISIBLE)
                checkbox.setEnabled(true)
                selectText.setVisibility(View.GONE)
                itemView.isClickable = (true)
                itemView.alpha = 1.0f
            } else {
                checkbox.setVisibility(View.GONE)
                checkbox.setEnabled(false)
                selectText.setVisibility(View.VISIBLE)
                itemView.isClickable = (false)
                itemView.alpha = 0.3f
            }
            // A null picture URL becomes an empty string before it is handed to Glide.
            val iconUrl = item.playlist.getPicUrl(76) ?: ""
            // This is the liked list only for owner type 0, and then only if the name matches the
            // literal or the collect flag is set.
            val isUserLoveListItem = item.playlist.ownerType == 0 && ("我喜欢" == item.playlist.playlistName || item.playlist.isCollectList)

            if (item.playlist.ownerType == 0 && "默认收藏" != item.playlist.playlistName) {
                item.playlist.isNormalList
            }
            // The liked list first shows a solid line-colour fill with the placeholder mask. When
            // Glide delivers the bitmap, it switches to the loaded mask and the image; this target
            // only handles success, so a failed load keeps the solid fill.
            if (isUserLoveListItem) {
                val overlay = ColorDrawable(SkinManager.getInstance().getColor(SkinColorKey.LINE))
                flagIcon.setImageResource(if (isUserLoveListItem) {
                    R.drawable.tme_ic_ilike_icon
                } else {
                    R.drawable.v20_mine_default
                })
                flagIcon.visibility = View.VISIBLE
                coverView.setImageDrawable(overlay)
                coverView!!.setMaskColor(
                        context.getResources().getColor(CoverMaskColors.placeholder))
                Glide.with(context).load(iconUrl).asBitmap().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, anim: GlideAnimation<in Bitmap>?) {
                        coverView
                                .setMaskColor(context.getResources()
                                        .getColor(
                                                CoverMaskColors.loaded))
                        coverView.setImageBitmap(resource)
                    }
                })
            } else {
                // Other lists hand the view to Glide: the zero-song drawable while loading, the
                // playlist's default icon on error (with that drawable as the fallback), and no
                // animation.
                val resourceId = R.drawable.play_list_zero_song_default_ic
                coverView!!.setMaskColor(context.getResources()
                        .getColor(CoverMaskColors.placeholder))
                flagIcon.visibility = View.GONE
                Glide.with(context)
                        .load(iconUrl)
                        .placeholder(resourceId)
                        .error(
                                item
                                        .playlist
                                        .getDefaultIconRes(
                                                resourceId)).dontAnimate()
                        .into(coverView)
            }
        }

        /**
         * The selector is wrapped through SkinManager so pressed states follow the active skin,
         * and a null view is ignored.
         */
        private fun setSelectorBackground(view: View?) {
            if (view == null)
                return
            view.background = SkinManager.getInstance().wrapDrawable(ContextCompat.getDrawable(context, R.drawable.skin_list_selector))
        }
    }


    /**
     * Holder for the add row; it overrides nothing, so binding is left entirely to the base
     * ViewHolder.
     */
    private inner class FlagViewHolder(view: View) : KGRecyclerView.ViewHolder<PlayListFunctionItem>(view) {

        init {
            val flagIcon = view.findViewById(R.id.icon_flag) as ImageView
        }

    }


    companion object {

        /**
         * Shows the published label only when the share count is non-zero, the owner type is 0 and
         * the post state is 1, and hides the view otherwise. For example, shareCount 3, ownerType
         * 0 and postState 1 show it, while postState 0 hides it. A null view or playlist returns
         * without touching anything.
         */
        fun bindPublishStatus(textView: TextView?, playlist: Playlist?) {
            if (playlist == null || textView == null) {
                return
            }
            var status = ""
            if (playlist.shareCount != 0 &&
                    playlist.ownerType == 0 &&
                    playlist.postState == 1) {
                status = "已投稿"
            }

            if (!TextUtils.isEmpty(status)) {
                textView.text = status
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }

    }
}
