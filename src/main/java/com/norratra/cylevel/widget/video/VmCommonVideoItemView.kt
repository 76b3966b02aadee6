/*
 * Inflates a video card layout into itself and fills the title, author name, like count, more
 * button and two images from a CommonVideoItemUiModel, then forwards taps to callbacks the caller
 * sets. bind stores the model that both click handlers read, so bind must run before taps can
 * reach either callback.
 */
package com.norratra.cylevel.widget.video

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.videoui.CommonVideoItemUiModel
import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.uilib.widget.imageview.KGUIImageView

class VmCommonVideoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val coverImage: KGUIImageView
    private val titleView: TextView
    private val authorAvatar: KGUIImageView
    private val authorName: TextView
    private val likeCountView: TextView
    private val moreButton: ImageView
    /**
     * Null until the first bind; while null, both click handlers return without calling their
     * callbacks.
     */
    private var model: CommonVideoItemUiModel? = null
    var onItemClickListener: ((CommonVideoItemUiModel) -> Unit)? = null
    var onMoreClickListener: ((CommonVideoItemUiModel) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.vm_common_video_item_view, this, true)
        setBackgroundResource(R.drawable.vm_common_bg_video_card)
        isClickable = true

        coverImage = findViewById(R.id.vm_common_video_cover)
        titleView = findViewById(R.id.vm_common_video_title)
        authorAvatar = findViewById(R.id.vm_common_video_author_avatar)
        authorName = findViewById(R.id.vm_common_video_author_name)
        likeCountView = findViewById(R.id.vm_common_video_like_count)
        moreButton = findViewById(R.id.vm_common_video_more)

        // The whole card reports the item tap, while the more button has its own listener, so its
        // taps go to onMoreClickListener instead.
        setOnClickListener { onItemClickListener?.invoke(model ?: return@setOnClickListener) }
        moreButton.setOnClickListener { onMoreClickListener?.invoke(model ?: return@setOnClickListener) }
    }

    private fun resolveImageUrl(url: String): String {
        return SystemUtils.getImageUrl(context, url)
    }

    /**
     * The same drawable is shown while loading and again if loading fails.
     */
    private fun loadImage(url: String, imageView: ImageView, placeholder: Int) {
        Glide.with(context)
            .load(if (TextUtils.isEmpty(url)) "" else url)
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)
    }

    fun bind(model: CommonVideoItemUiModel) {
        this.model = model
        titleView.text = model.title
        authorName.text = model.authorName
        likeCountView.text = model.likeCountText
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        moreButton.visibility = if (model.showMore) VISIBLE else GONE

        // The cover URL is first passed through SystemUtils.getImageUrl with this view's context.
        loadImage(
            resolveImageUrl(model.coverUrl),
            coverImage,
            R.drawable.vm_common_placeholder_video_cover
        )
        // The avatar URL is instead resized to 200 by StringUtils2, and a null result is passed on
        // as an empty string.
        loadImage(
            StringUtils2.resizeTo(model.authorAvatarUrl, 200) ?: "",
            authorAvatar,
            R.drawable.tt_icon_def_avatar
        )
    }

    companion object
}
