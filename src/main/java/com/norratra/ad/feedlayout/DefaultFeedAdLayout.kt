/*
 * Builds a feed ad view with a large cover image inside the root view passed to the base class,
 * then animates how it appears. onBind inflates the layout into rootView and stores the child
 * views in fields. It then calls bindData, which fills in the texts from adInfo, sends clicks to
 * rootView.safeOnClick, and sets starting offsets and alphas according to videoClickArea.
 * setCommonAction starts a cached AnimatorSet, and once per instance it fades in the title and
 * description after a configured delay. The set captures the stored views when it is first built,
 * so it must be built after onBind.
 */
package com.norratra.ad.feedlayout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norratra.ad.callback4.FeedAdInfo
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeasset2.BaseNativeAdAsset
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.storage2.DimenUtils
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import resources.R

/**
 * @Description 信息流默认样式，横版大图
 **/
class DefaultFeedAdLayout(
    root: FeedLayoutMediaView,
    context: Context,
    feedAdInfo: FeedAdInfo,
    screenWidth: Int,
    muted: Boolean,
    mediaOption: PlayerOptions,
    playSeq: String,
    autoPlay: Boolean,
    landscape: Boolean,
    private val adInfo: BaseNativeAdAsset?
) : BaseFeedAdLayout(
    root,
    context,
    feedAdInfo,
    screenWidth,
    muted,
    mediaOption,
    playSeq,
    autoPlay,
    landscape
) {

    private var rootContainer: ViewGroup? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    /**
     * Public because FeedAdAnimatorListener changes its visibility when the description fade
     * begins; subAdLogoView below is public for the same reason.
     */
    var adLogoView: TextView? = null
    var subAdLogoView: TextView? = null
    private var ctaView: TextView? = null
    private var coverImage: ImageView? = null
    private var videoClickButton: Button? = null
    private var actionButton: Button? = null
    /**
     * Created lazily by getShowAnimatorSet and then reused, so its target views and its
     * recOnlyButtonClickable branch are fixed when it is first built.
     */
    private var showAnimatorSet: AnimatorSet? = null

    /**
     * 创意跳转文案
     */
    private var buttonText: String? = null

    /**
     * 用于控制标题动画只执行一次
     */
    private var animationStarted = false

    /**
     * 是否仅按钮可点击：videoClickArea 为 4（或未配置）时为 true
     */
    private var recOnlyButtonClickable = true

    /**
     * The base class always sees the action first; only "feedOnRealShow" and "feedBindDataAgain"
     * get extra handling here.
     */
    override fun setCommonAction(action: String, obj: Any?) {
        super.setCommonAction(action, obj)
        if (action == "feedOnRealShow") {
            CoreLog.i("DefaultFeedAdLayoutImpl", "onRealShow")
            rootContainer?.alpha = 1F
            val animatorSet = getShowAnimatorSet()
            // This guard keeps repeated real-show events from restarting the reveal. Once the set
            // has finished, btnAlphaAnim has left actionButton at alpha 1, so later calls skip it.
            if (actionButton?.alpha != 1F && !animatorSet.isRunning) {
                animatorSet.start()
            }
            // Because of this flag the title fade is scheduled at most once per instance, even
            // after "feedBindDataAgain".
            if (!animationStarted) {
                animationStarted = true
                val delayTime = getExtraLongValue("feedAdTitleShowTime", 0L)
                // A missing, zero or negative delay skips the fade. bindData uses the same test to
                // decide whether the texts start hidden.
                if (delayTime > 0) {
                    titleView?.alpha = 0F
                    descriptionView?.alpha = 0F
                    titleView?.apply {
                        // This is a 250 ms fade from 0 to 1 after delayTime. For example, a delay
                        // of 1500 ms means the title is fully visible 1750 ms after this call.
                        val animator = ObjectAnimator.ofFloat(this, "alpha", 0F, 1F).apply {
                            duration = 250
                            repeatCount = 0
                        }
                        CoreLog.i("DefaultFeedAdLayoutImpl", "标题渐入动画")
                        animator.startDelay = delayTime
                        animator.start()
                    }
                    descriptionView?.apply {
                        val animator = ObjectAnimator.ofFloat(this, "alpha", 0F, 1F).apply {
                            duration = 250
                            repeatCount = 0
                        }
                        CoreLog.i("DefaultFeedAdLayoutImpl", "副标题渐入动画")
                        animator.startDelay = delayTime
                        // While the delay runs, subAdLogoView is shown in place of adLogoView.
                        // FeedAdAnimatorListener swaps them back when this fade actually starts.
                        adLogoView?.visibility = View.INVISIBLE
                        subAdLogoView?.visibility = View.VISIBLE
                        animator.addListener(FeedAdAnimatorListener(this@DefaultFeedAdLayout))
                        animator.start()
                    }
                }
            }
        } else if (action == "feedBindDataAgain") {
            // This restarts the cached set without the alpha and running check used on real show.
            getShowAnimatorSet().start()
        }
    }

    /**
     * The views have to be stored before bindData runs, because bindData writes to them through
     * these fields.
     */
    override fun onBind() {
        addClickArea()
        val layout =
            LayoutInflater.from(context).inflate(R.layout.tme_feed_layout_media_view, rootView, true)
        val imageView = layout?.findViewById<ImageView>(R.id.iv_info0)?.apply {
            val params = layoutParams?.apply {
                // The cover is 0.6 times the screen width tall. For example, a width of 1080 gives
                // a height of 648 px.
                height = (screenWidth * 0.6F).toInt()
            }
            layoutParams = params
        }
        coverImage = imageView
        rootContainer = layout?.findViewById(R.id.rl_info)
        titleView = layout?.findViewById<TextView>(R.id.tv_mainTitle)

        descriptionView = layout?.findViewById<TextView>(R.id.tv_subTitle)

        adLogoView = layout?.findViewById<TextView>(R.id.tv_adLogo)
        subAdLogoView = layout?.findViewById<TextView>(R.id.tv_adLog)

        ctaView = layout?.findViewById<TextView>(R.id.tv_cta)
        layout?.findViewById<ImageView>(R.id.iv_btn1)
        videoClickButton = layout?.findViewById(R.id.btn_click0)
        actionButton = layout?.findViewById<Button>(R.id.btn_action)?.apply {
            setWidth(2000)
        }
        bindData()
    }

    private fun bindData() {
        val adInfo = this.adInfo
        // A null videoClickArea counts as 4, which gives true. Any other value, such as 2, gives
        // false.
        recOnlyButtonClickable =
            4 == (feedAdInfo.adInfo.ui?.videoClickArea ?: 4)
        CoreLog.i(
            "DefaultFeedAdLayoutImpl",
            "bindData, recOnlyButtonClickable:$recOnlyButtonClickable, title:${this.adInfo?.getTitle()}"
        )
        // This collects the title, description and button text into one accessibility description.
        // It stays empty when adInfo is null.
        val builder = StringBuilder()
        if (adInfo != null) {
            titleView?.text = adInfo.getTitle()
            descriptionView?.apply {
                text = adInfo.getDescription()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                ellipsize = TextUtils.TruncateAt.MIDDLE
            }
            // This is the fallback label used on both logo views when getAdLogoText returns null.
            val descriptionText = "广告"
            adLogoView?.apply {
                text = adInfo.getDescription()
                setTextColor(0x00000000)
                setDescription(this, adInfo.getAdLogoText() ?: descriptionText)
            }
            subAdLogoView?.apply {
                setDescription(this, adInfo.getAdLogoText() ?: descriptionText)
            }
            var button = adInfo.getButtonText()
            // Blank button text is replaced with a default that depends on whether the ad is an
            // app ad.
            if (button.isBlank()) {
                button = if (adInfo.isAppAd()) "立即下载" else "点击查看"
            }
            buttonText = button
            ctaView?.text = button
            builder.append(adInfo.getTitle()).append(adInfo.getDescription()).append(button)
        }
        // Each of the three click targets forwards the clicked view to rootView.safeOnClick.
        videoClickButton?.setOnClickListener {
            rootView.safeOnClick(it)
        }
        actionButton?.setOnClickListener {
            rootView.safeOnClick(it)
        }

        ctaView?.setOnClickListener {
            rootView.safeOnClick(it)
        }

        // These are the start values for the reveal set. When not button-only, the container sits
        // 50 dp lower and is slid up, and videoClickButton is faded in to 0.2. When button-only,
        // nothing moves and only actionButton fades in.
        if (!recOnlyButtonClickable) {
            rootContainer?.translationY = DimenUtils.dpToPx(50F)
            videoClickButton?.alpha = 0F
            actionButton?.alpha = 0F
        } else {
            rootContainer?.translationY = 0F
            videoClickButton?.alpha = 0.2F
            actionButton?.alpha = 0F
        }

        // When button-only, videoClickButton carries the combined description. Otherwise the
        // container carries it and the button is hidden from accessibility.
        if (recOnlyButtonClickable) {
            videoClickButton?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            videoClickButton?.contentDescription = builder.toString()
        } else {
            videoClickButton?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            rootContainer?.contentDescription = builder.toString()
        }

        rootContainer?.alpha = 1F
        rootContainer?.visibility = View.VISIBLE
        coverImage?.visibility = View.VISIBLE

        if (getExtraLongValue("feedAdTitleShowTime", 0L) > 0) {
            titleView?.alpha = 0F
            descriptionView?.alpha = 0F

            adLogoView?.visibility = View.INVISIBLE
            subAdLogoView?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the cached set after the first call. recOnlyButtonClickable is read only when the
     * set is built.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun getShowAnimatorSet(): AnimatorSet {
        showAnimatorSet?.let {
            return it
        }
        // This slides the container from the 50 dp offset that bindData sets back to 0.
        val translationYAnim = ObjectAnimator.ofFloat(
            rootContainer,
            "translationY",
            DimenUtils.dpToPx(50F),
            0F
        ).apply {
            duration = 400L
            repeatCount = 0
        }
        val btn0AlphaAnim =
            ObjectAnimator.ofFloat(videoClickButton, "alpha", 0F, 0.2F).apply {
                duration = 400L
                repeatCount = 0
            }
        val btnAlphaAnim = ObjectAnimator.ofFloat(actionButton, "alpha", 0F, 1F).apply {
            // This delay is counted within the set. With the defaults of 2000 ms and 1000 ms,
            // actionButton starts fading at 3000 ms and is opaque at 3400 ms.
            startDelay = getExtraLongValue("feedAdButtonColorChangeTime", 1000L)
            duration = 400L
            repeatCount = 0
        }
        val animatorSet = AnimatorSet()
        animatorSet.startDelay = getExtraLongValue("feedAdButtonShowTime", 2000L)
        // The slide and the fade to 0.2 run together, and only when not button-only.
        if (!recOnlyButtonClickable) {
            val playBuilder = animatorSet.play(translationYAnim)
            playBuilder?.with(btn0AlphaAnim)
        }

        // This animator has no ordering link to the slide, so it runs in parallel with it, shifted
        // only by its own startDelay.
        animatorSet.play(btnAlphaAnim)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // Android also calls this callback after a cancel, so the container always ends at
            // offset 0.
            override fun onAnimationEnd(animation: Animator) {
                rootContainer?.translationY = 0F
            }

            override fun onAnimationCancel(animation: Animator) {
                CoreLog.i("DefaultFeedAdLayoutImpl", "onAnimationCancel")
            }

            override fun onAnimationStart(animation: Animator) {
                CoreLog.i("DefaultFeedAdLayoutImpl", "onAnimationStart")
            }
        })
        this.showAnimatorSet = animatorSet
        return animatorSet
    }
}
