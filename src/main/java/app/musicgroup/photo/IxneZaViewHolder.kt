/*
 * Draws one IxneZa row. When the item's id equals the selected id, the cover background and title
 * use the widget skin colour, and otherwise they use fixed colours. The row shows the title, a
 * cover loaded through Glide and an optional tag badge. A click reports the item to the listener.
 * Views are looked up lazily once per holder and then reused. The cover URL last sent to Glide is
 * kept, so a rebind after a selection change does not restart the cover load.
 */
package app.musicgroup.photo

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.R
import com.zaltatro.android.share.ixneza.intf.IIxneZaClick
import com.zaltatro.android.share.ixneza.manager.bean.IxneZa
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import resids.ColorRes2

class IxneZaViewHolder(
    private val clickListener: IIxneZaClick,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val coverBgLazy = lazy { itemView.findViewById<KGUIFrameLayout>(R.ViewIdResources.fl_cover_bg) }
    private val coverBgLayout: KGUIFrameLayout by coverBgLazy
    private val coverImageLazy = lazy { itemView.findViewById<KGUIImageView>(R.ViewIdResources.iv_cover) }
    private val coverImage: KGUIImageView by coverImageLazy
    private val titleLazy = lazy { itemView.findViewById<TextView>(R.ViewIdResources.tv_title) }
    private val titleView: TextView by titleLazy
    private val tagImageLazy = lazy { itemView.findViewById<KGUIImageView>(R.ViewIdResources.iv_tag) }
    private val tagImage: KGUIImageView by tagImageLazy
    /**
     * Belongs to the holder, not the item, so it carries over when a recycled holder is bound to
     * another item.
     */
    private var boundCoverUrl = ""

    fun bind(data: IxneZa, selectId: Int) {
        val context: Context = itemView.context
        if (data.id == selectId) {
            coverBgLayout.setBackgroundColor(context.resources.getColor(com.zaltatro.common.R.color.skin_common_widget))
            titleView.setTextColor(context.resources.getColor(com.zaltatro.common.R.color.skin_common_widget))
        } else {
            coverBgLayout.setBackgroundColor(context.resources.getColor(ColorRes2.colorRes08))
            titleView.setTextColor(context.resources.getColor(ColorRes2.colorRes09))
        }
        titleView.text = data.title
        // A recycled holder bound to an item with a different URL reloads the cover. Rebinding the
        // same item keeps the cover it already has.
        if (boundCoverUrl != data.smallBg) {
            Glide.with(context)
                .load(data.smallBg)
                .placeholder(com.zaltatro.android.R.drawable.kg_music_group_photo_default_bg)
                .into(coverImage)
            boundCoverUrl = data.smallBg
        }
        val tagUrl = data.tagEntity.getTagUrl()
        // The badge is shown only for a non-empty tag URL. It is sized from the tag entity first,
        // so the layout does not wait for the image.
        if (!tagUrl.isNullOrEmpty()) {
            ViewUtils.setSize(
                tagImage,
                data.tagEntity.getTagWidth(),
                data.tagEntity.getTagHeight()
            )
            // The badge becomes visible only when Glide delivers a non-null drawable, not at
            // request time.
            Glide.with(context)
                .load(tagUrl)
                .into(object : SimpleTarget<GlideDrawable>() {
                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        glideAnimation: GlideAnimation<in GlideDrawable?>
                    ) {
                        if (resource != null) {
                            tagImage.setImageDrawable(resource)
                            ViewUtils.setVisible(tagImage)
                        }
                    }
                })
        } else {
            ViewUtils.setGone(tagImage)
        }
        // The listener is replaced on every bind, so a click reports the item now shown rather
        // than the one first bound to this holder.
        itemView.setOnClickListener(fun(view: View?) {
            clickListener.onPhotoSelected(data)
        })
    }
}
