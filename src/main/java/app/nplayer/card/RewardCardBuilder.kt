/*
 * Builds the floating reward card view from a RewardCardInfo that holds exactly four tasks,
 * binding each task to one of four fixed child cards and wiring the close, dismiss, view-more,
 * submit and avatar clicks to caller callbacks. createCardView inflates and fills the layout with
 * every reward count set to 0. bindRewardCounts must then be called with the same root to animate
 * the counts; if the root is not yet attached, it defers through a CardAttachListener that calls
 * it again once attached. Avatar clicks open a page with a cloned song that carries the publisher
 * as its Cylevel user, so the caller's song is left unchanged.
 */
package app.nplayer.card

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.player.protocol.RewardCardInfo
import com.zaltatro.android.app.player.protocol.RewardTaskInfo
import com.zaltatro.android.app.player.utils.ResourceUrlResolver
import com.zaltatro.android.app.player.utils.CylevelUser
import com.zaltatro.common.base.KGImageView
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.framework.service.entity.KGTalleRel
import math.MathUtils2
import app.image.effect.CircleCropTransform
import app.realtime.ConfigManager2
import app.resources3.LayoutResources
import app.resources3.StringResources
import app.resources3.ViewResources
import app.util.empty.CylevelNavUtils

/**
 * 投稿悬浮卡片构建工具。
 *
 * 统一负责：
 * 1) inflate 卡片
 * 2) 填充投稿任务 / 参与列表 / 创作者信息
 * 3) 响应关闭、反感、投稿更多、参与者点击
 */
object RewardCardBuilder {
    /**
     * The order here maps task index to child card; createCardView and bindRewardCounts both index
     * items by this list, so its size of 4 is the exact item count a card must have.
     */
    private val cardViewIds = listOf(
        ViewResources.firstCard,
        ViewResources.secondCard,
        ViewResources.thirdCard,
        ViewResources.fourthCard,
    )

    fun createCardView(
        context: Context,
        card: RewardCardInfo?,
        music: KGTalleRel?,
        onViewMoreClick: (() -> Unit)?,
        onNotInterestedClick: (() -> Unit)?,
        onCloseClick: (() -> Unit)?,
        onSubmitClick: ((RewardTaskInfo) -> Unit)?,
    ): View? {
        // A null card gives an empty list, so the size check also rejects it; any other count,
        // such as 3 or 5, returns null rather than a partial card.
        val items = card?.items().orEmpty()
        if (card == null || items.size != cardViewIds.size) {
            return null
        }

        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the caller has to add the returned root to its own
        // container.
        val root = inflater.inflate(LayoutResources.rewardCardLayout, null, false) as View

        loadBackground(root.findViewById(ViewResources.cardBackground))
        // The panel is made non-clickable and has no listener, so the panel itself does not claim
        // taps.
        root.findViewById<View>(ViewResources.cardPanel)?.apply {
            isClickable = false
            isFocusable = false
            setOnClickListener(null)
        }
        // The view-more button shows the card's action text and the not-interested button shows
        // its dismiss text; each falls back to a string resource when blank.
        root.findViewById<TextView>(ViewResources.viewMoreButton).text = resolveTitle(context, card)
        root.findViewById<TextView>(ViewResources.notInterestedButton).text = resolveSubtitle(context, card)

        // items[index] cannot go out of range here, because the size check above guarantees four
        // items for the four ids.
        cardViewIds.forEachIndexed { index, viewId ->
            bindCard(root.findViewById<View>(viewId), items[index], music, onSubmitClick)
        }

        // Listeners are set even when a callback is null, so the button stays clickable and a tap
        // does nothing.
        root.findViewById<View>(ViewResources.notInterestedButton)?.setOnClickListener {
            onNotInterestedClick?.invoke()
        }
        root.findViewById<View>(ViewResources.viewMoreButton)?.setOnClickListener {
            onViewMoreClick?.invoke()
        }
        root.findViewById<View>(ViewResources.closeButton)?.setOnClickListener {
            onCloseClick?.invoke()
        }

        return root
    }

    /**
     * 卡片挂载到窗口后再播放奖励数字动画。
     */
    fun bindRewardCounts(rootView: View, card: RewardCardInfo) {
        // A detached root gets a one-shot listener that calls this method again after attach, so
        // the animations start only once the card is in a window.
        if (!rootView.isAttachedToWindow) {
            rootView.addOnAttachStateChangeListener(CardAttachListener(card))
            return
        }
        cardViewIds.forEachIndexed { index, viewId ->
            val countView = rootView.findViewById<View>(viewId)?.findViewById<TextView>(ViewResources.rewardCountText)
            // A missing item or missing reward counts as 0, which animateRewardCount shows without
            // animating.
            val reward = card.items().getOrNull(index)?.rewardAmount() ?: 0L
            animateRewardCount(countView, reward, index)
        }
    }

    /**
     * 单卡片展示逻辑。
     *
     * 奖励数字先显示为 0，由 bindRewardCounts 动画刷新。
     */
    private fun bindCard(
        cardView: View?,
        item: RewardTaskInfo,
        music: KGTalleRel?,
        onSubmitClick: ((RewardTaskInfo) -> Unit)?,
    ) {
        if (cardView == null) {
            return
        }
        cardView.isVisible = true
        // The title prefers a non-blank description, then the title, then an empty string.
        cardView.findViewById<TextView>(ViewResources.taskTitleText)?.text =
            item.description()?.takeIf { it.isNotBlank() } ?: item.title().orEmpty()
        cardView.findViewById<TextView>(ViewResources.submitCountText)?.text = formatSubmitCount(item.submitCount())
        // Starts at 0 so that bindRewardCounts can animate the count up from it.
        cardView.findViewById<TextView>(ViewResources.rewardCountText)?.text = "0"

        cardView.findViewById<KGImageView>(ViewResources.publisherAvatar)?.let { avatar ->
            loadAvatar(avatar, item.publisherInfo()?.avatar())
            bindAvatarClick(avatar, item, music)
        }

        cardView.findViewById<View>(ViewResources.submitButton)?.setOnClickListener {
            onSubmitClick?.invoke(item)
        }
    }

    /**
     * 头像点击时复制当前歌曲并替换其 Cylevel 用户信息后打开。
     */
    private fun bindAvatarClick(
        avatarView: KGImageView,
        item: RewardTaskInfo,
        music: KGTalleRel?,
    ) {
        // A missing publisher gives userId 0 and an empty venusId, and either of these disables
        // the avatar click.
        val userId = item.publisherInfo()?.kugouUserId() ?: 0L
        val venusId = item.publisherInfo()?.venusId().orEmpty()
        // Clicks are enabled only with a song, a positive user id and a non-empty venusId;
        // otherwise any earlier listener is cleared.
        if (music != null && userId > 0L && venusId.isNotEmpty()) {
            avatarView.isClickable = true
            avatarView.setOnClickListener {
                openPlayerWithUser(music, userId, venusId, it)
            }
        } else {
            avatarView.setOnClickListener(null)
            avatarView.isClickable = false
        }
    }

    /**
     * 在克隆的歌曲上设置 Cylevel 用户，原实例不变。
     */
    private fun openPlayerWithUser(
        wrapper: KGTalleRel,
        userId: Long,
        nickname: String,
        view: View,
    ) {
        // If clone() throws or returns something other than a KGTalleRel, the value is null and
        // the method returns without opening anything. The venusId arrives here as nickname.
        val clonedWrapper = try {
            (wrapper.clone() as? KGTalleRel)?.also {
                it.cylevelUser = CylevelUser(userId, nickname)
            }
        } catch (e: CloneNotSupportedException) {
            null
        } ?: return
        CylevelNavUtils.openCylevelPage(view.context, clonedWrapper)
    }

    private fun loadAvatar(avatarView: KGImageView, avatarUrl: String?) {
        val context = avatarView.context
        // When a positive size is known, the URL is rewritten for that size; otherwise the raw
        // URL, or an empty string when it is null, is loaded, and the default avatar drawable
        // covers loading and failure.
        val sizePx = getAvatarSize(avatarView)
        val finalUrl = sizePx?.let { size ->
            StringUtils2.sizedUrl(avatarUrl.orEmpty(), size)
        } ?: avatarUrl.orEmpty()

        Glide.with(context)
            .load(finalUrl)
            .placeholder(com.zaltatro.common.R.drawable.kg_quick_login_default_user_avatar)
            .error(com.zaltatro.common.R.drawable.kg_quick_login_default_user_avatar)
            .transform(CircleCropTransform(context))
            .dontAnimate()
            .into(avatarView)
    }

    private fun loadBackground(backgroundView: KGImageView) {
        val configuredAsset = ConfigManager2.getInstance()
            .getString(KGConfigKeys.rewardCreationBackgroundPng)
            ?.trim()
            .orEmpty()
        // A missing or blank config value falls back to the built-in asset name.
        val assetName = configuredAsset.ifEmpty {
            "3c29d5ec05663502570e61b8a69a3be7.png"
        }
        Glide.with(backgroundView.context)
            .load(ResourceUrlResolver.buildResourceUrl(assetName))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .dontAnimate()
            .into(backgroundView)
    }

    /**
     * Counts are clamped to 0..Int.MAX_VALUE before the Int formatter, so a negative count shows
     * as 0 and 3,000,000,000 is formatted as 2,147,483,647.
     */
    private fun formatCount(count: Long): String =
        StringUtils2.formatCountByKAndW(MathUtils2.clamp(count, 0L, Int.MAX_VALUE.toLong()).toInt())

    private fun formatRewardCount(count: Long): String = formatCount(count)

    private fun formatSubmitCount(count: Long): String = "${formatCount(count)}个投稿"

    private fun resolveTitle(context: Context, card: RewardCardInfo): String {
        return card.actionText()?.takeIf { it.isNotBlank() } ?: context.getString(StringResources.defaultViewMoreText)
    }

    private fun resolveSubtitle(context: Context, card: RewardCardInfo): String {
        return card.dismissText()?.takeIf { it.isNotBlank() } ?: context.getString(StringResources.defaultNotInterestedText)
    }

    private fun getAvatarSize(avatarView: KGImageView): Int? {
        val layoutParams = avatarView.layoutParams
        // Only positive layout-param sizes are used; MATCH_PARENT and WRAP_CONTENT are negative
        // and fall back to the measured size. For example, width 48 with an unmeasured
        // WRAP_CONTENT height gives min(48, 0) = 0, so the result is null.
        val width = layoutParams?.width?.takeIf { it > 0 } ?: avatarView.measuredWidth
        val height = layoutParams?.height?.takeIf { it > 0 } ?: avatarView.measuredHeight
        return minOf(width, height).takeIf { it > 0 }
    }

    /**
     * 奖励数字从 0 动画增长到目标值，按卡片序号错开启动。
     */
    private fun animateRewardCount(countView: TextView?, rewardCount: Long, index: Int) {
        countView ?: return
        val targetValue = MathUtils2.clamp(rewardCount, 0L, Int.MAX_VALUE.toLong()).toInt()
        // A zero or negative target is shown directly as a formatted 0, and no animator is
        // created.
        if (targetValue <= 0) {
            countView.text = formatRewardCount(0L)
            return
        }
        ValueAnimator.ofInt(0, targetValue).apply {
            duration = 1000
            // Cards start 100 ms apart, index 0 at 0 ms and index 3 at 300 ms. Each animation runs
            // for 1000 ms, so the last one ends at 1300 ms.
            startDelay = index * 100L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                countView.text = formatRewardCount((animator.animatedValue as Int).toLong())
            }
            start()
        }
    }
}
