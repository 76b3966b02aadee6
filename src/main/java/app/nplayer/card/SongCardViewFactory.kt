/*
 * Builds one song card view from NPlayerSongCardData and hands it back without attaching it to a
 * parent. createCardView inflates the layout and binds the title, icon, tags, content, action
 * button and a tinted background chosen from the mix id. The cover and avatar images are requested
 * through Glide, so they arrive after the view has been returned. The Glide callbacks write
 * straight into the ImageViews, falling back to default images when a load fails.
 */
package app.nplayer.card

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources3.DrawableResources
import app.resources3.LayoutResources
import app.resources3.StringResources
import app.resources3.ViewResources
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.app.nplayer.ColorExtractor
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.android.app.nplayer.utils.NPlayerSongCardClickListener
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils

object SongCardViewFactory {

    /**
     * The default cover is set before any request, so the card never shows an empty cover while
     * loading or when there is no URL. The request size is 54dp converted to pixels and passed
     * through sizedUrl.
     */
    private fun loadCover(context: Context, coverView: ImageView, coverUrl: String?) {
        // 设置默认封面
        setDefaultCover(coverView, context)

        // With a null or blank URL the default cover stays and no request is made.
        if (coverUrl.isNullOrBlank()) return

        // 使用Glide加载封面
        val requestSize = SystemUtils.dipToPx(54f)
        Glide.with(context)
            .load(StringUtils2.sizedUrl(coverUrl, requestSize))
            .asBitmap()
            .centerCrop()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                    coverView.setImageBitmap(resource)
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    super.onLoadFailed(e, errorDrawable)
                    // A failed load resets the default cover, in case an earlier image was set on
                    // this view.
                    setDefaultCover(coverView, context)
                }
            })
    }

    @JvmStatic
    private fun setDefaultCover(coverView: ImageView, context: Context) {
        val bitmap = PlayerCachePool.getDefaultMusicBitmap(context)
        coverView.setImageBitmap(bitmap)
    }

    private fun loadAvatar(context: Context, avatarView: ImageView, avatarUrl: String?) {
        // Unlike the cover, no placeholder is set first, so a blank URL leaves the view's image as
        // the layout gave it.
        if (avatarUrl.isNullOrBlank()) return
        Glide.with(context)
            .load(avatarUrl)
            .asBitmap()
            .centerCrop()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                    avatarView.setImageBitmap(resource)
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    super.onLoadFailed(e, errorDrawable)
                    // Only a failed load puts the default avatar in place.
                    avatarView.setImageResource(DrawableResources.defaultAvatar)
                }
            })
    }

    /**
     * Builds a faint gradient running from top-left to bottom-right. For WHITE, alpha goes from
     * 0x1A (26 of 255, about 10%) down to 0x03. For BLACK, alpha ends at 0x08.
     */
    private fun createToneBackground(context: Context, tone: ColorExtractor.BgTone): GradientDrawable {
        val startColor: Int
        val endColor: Int
        when (tone) {
            ColorExtractor.BgTone.WHITE -> {
                startColor = android.graphics.Color.argb(0x1A, 0xFF, 0xFF, 0xFF)
                endColor = android.graphics.Color.argb(0x03, 0xFF, 0xFF, 0xFF)
            }
            ColorExtractor.BgTone.BLACK -> {
                startColor = android.graphics.Color.argb(0x1A, 0x00, 0x00, 0x00)
                endColor = android.graphics.Color.argb(0x08, 0x00, 0x00, 0x00)
            }
        }
        return GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(startColor, endColor)).apply {
            // 16dp is converted to pixels, for example 48px at density 3.
            cornerRadius = 16 * context.resources.displayMetrics.density
        }
    }

    /**
     * 创建卡片视图并返回（不自动添加到列表）
     * @param context 上下文
     * @param data 卡片数据
     * @param clickListener 点击监听
     * @return 创建的View，创建失败返回null
     */
    @JvmOverloads
    fun createCardView(context: Context, data: NPlayerSongCardData?, clickListener: NPlayerSongCardClickListener? = null): View? {
        // && binds tighter than ||, so this returns null for null data, for an AI interpretation
        // card with blank content, or for any TOPIC card.
        if (data == null ||data.type==CardType.AI_INTERPRETATION&&data.content.isBlank()||data.type==CardType.TOPIC) return null
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent means the returned view has no layout params until the
        // caller adds it somewhere.
        val cardView = inflater.inflate(LayoutResources.songCard, null, false)

        // 绑定数据
        val titleIconView = cardView.findViewById<ImageView>(ViewResources.titleIcon)
        // The icon needs both the data flag and a secondary service type.
        val showTitleIcon = data.showTitleIcon && data.isSecondaryServiceType()
        titleIconView.setVisibility(if (showTitleIcon) View.VISIBLE else View.GONE)
        if (showTitleIcon) {
            loadAvatar(context, titleIconView, data.recommendUserAvatar)
        }

        val isAiInterpretation = data.type == CardType.AI_INTERPRETATION
        val isNewUserGuide = data.isNewUserGuideCard()

        // 设置标题
        val titleTextView =
            cardView.findViewById<TextView>(ViewResources.title)
        val titleText = when {
            // An AI interpretation card always gets the default title, even when data.title is
            // set.
            isAiInterpretation -> context.getString(StringResources.defaultTitle)
            else -> data.title ?: context.getString(StringResources.defaultTitle)
        }
        titleTextView.setText(titleText)
        val titleLayoutParams = titleTextView.getLayoutParams() as? ViewGroup.MarginLayoutParams
        titleLayoutParams?.let {
            // The layout margin is kept only when the icon is shown; otherwise it is zeroed so the
            // title starts at the edge.
            it.leftMargin = if (showTitleIcon) it.leftMargin else 0
            titleTextView.setLayoutParams(it)
        }

        // 设置标签文本
        val tagsTextView = cardView.findViewById<TextView>(ViewResources.tags)
        tagsTextView.setVisibility(if (isAiInterpretation) View.GONE else View.VISIBLE)
        tagsTextView.setText(data.tagsText)

        // 设置卡片内容
        val contentTextView = cardView.findViewById<TextView>(ViewResources.content)
        contentTextView.setText(data.content)

        // 设置底角按钮文本
        val actionTextView =
            cardView.findViewById<TextView>(ViewResources.actionText)
        // 新手引导卡片：无动作时隐藏按钮
        val buttonText = if (isNewUserGuide) {
            // A new-user guide card with no action text gets an empty string, which hides the
            // button below.
            data.actionText ?: ""
        } else {
            data.actionText ?: context.getString(StringResources.defaultActionText)
        }
        actionTextView.setText(buttonText)

        cardView.findViewById<View>(ViewResources.cardBackground).background = createToneBackground(context,
                NPlayPageBgManager.getBgToneForMixId(data.mixId))

        // 操作指示只在有动作时显示
        // 新手引导卡片：根据 newUserSongGuideInfo 判断是否可点击
        val actionBtn = cardView.findViewById<View>(ViewResources.actionButton)
        // Other cards always count as actionable. A guide card counts only when its guide info is
        // present and clickable.
        val hasAction = if (isNewUserGuide) {
            data.newUserSongGuideInfo?.clickable ?: false
        } else {
            true
        }
        actionBtn.setVisibility(if (buttonText.isNotBlank()) View.VISIBLE else View.GONE)
        // Button and indicator visibility are decided separately. A guide card with text that is
        // not clickable shows the button without the indicator.
        cardView.findViewById<View>(ViewResources.actionIndicator).setVisibility(if (hasAction) View.VISIBLE else View.GONE)

        // 底角按钮点击响应 - 只在有动作时才可点击
        if (hasAction && buttonText.isNotBlank()) {
            // If clickListener is null, the tap does nothing.
            actionBtn.setOnClickListener {
                // 处理卡片点击事件
                clickListener?.onCardAction(data)
            }
        } else {
            // No listener is attached here, and the view is marked not clickable.
            actionBtn.isClickable = false
        }

        // 加载封面图
        val coverImageView = cardView.findViewById<ImageView>(ViewResources.cover)
        // The cover is requested last, so the view returns showing the default cover until Glide
        // delivers the image.
        loadCover(context, coverImageView, data.coverUrl)

        return cardView
    }
}
