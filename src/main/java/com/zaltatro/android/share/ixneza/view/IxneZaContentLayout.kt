/*
 * Builds a share card from a background image, a fixed avatar, an editable avatar and a movable
 * template card, loading the images from URLs or file paths. loadTemplateAndPhotos and loadPhotos
 * zip three blocking Glide loads on an IO thread into one main-thread result. On success they
 * either apply a template through setTemplate or re-apply the stored one through updateCardLayout.
 * curOperateCard and editableFrontView wire their gesture views on first access, and every getter
 * that reads through them shares that setup. setMusicParams must come before any load or template
 * call, since its scale sizes the decoded bitmaps and the card offsets.
 */
package com.zaltatro.android.share.ixneza.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView

import groupphoto.CutResult
import app.model.MusicParam
import app.model.TemplateParam

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zaltatro.android.R
import com.zaltatro.android.share.ixneza.peanut_dsl.PeanutDslView
import com.zaltatro.common.base.BlurUtil
import com.zaltatro.common.utils.ImageUtil
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.utils.BiReportUtils
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import com.zaltatro.uilib.widget.textview.KGUITextView

import app.share.apm.ShareApmReporter
import density.DensityUtils
import com.zaltatro.common.utils.FileUtil
import share.scale.ScaleHook

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func3
import rx.schedulers.Schedulers

class IxneZaContentLayout : KGUIFrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Last decoded background; updateLayout puts it back into ivBg when the layout leaves a
     * template background, and it stays null until a load succeeds.
     */
    private var bgBitmap: Bitmap? = null

    private val ivBg by lazy {
        findViewById<ImageView>(R.ViewIdResources.iv_bg)
    }
    private val ivAvatar by lazy {
        findViewById<ImageView>(R.ViewIdResources.iv_avatar)
    }

    /**
     * Raw view with no listeners or child references; read it through curOperateCard so the
     * one-time wiring has run.
     */
    private val curTemplate by lazy { findViewById<GestureOperationView>(R.ViewIdResources.operate_card) }

    private val editFrontView by lazy { findViewById<GestureOperationImageView>(R.ViewIdResources.operate_avatar) }

    /**
     * Card size in pixels for a 290 x 460 dp design; loadImages multiplies it by musicParams.scale
     * to choose the decode size.
     */
    private val cardWidth = DensityUtils.dip2px(context, 290F)
    private val cardHeight = DensityUtils.dip2px(context, 460F)
    /**
     * Only its nullness is read, in updateLayout: when set, a dynamic template shows and positions
     * the editable avatar, and when null it falls back to the plain avatar.
     */
    var lastCutResult: CutResult? = null
    /**
     * lateinit, so loadImages, applyBlurredBackground, setTemplate and bindPeanutViews throw if
     * setMusicParams has not been called first.
     */
    private lateinit var musicParams: MusicParam
    /**
     * Kept by setTemplate so loadPhotos can re-apply the same layout after new photos arrive; null
     * selects the static layout.
     */
    private var currentTemplate: TemplateParam? = null

    fun setMusicParams(musicParams: MusicParam) {
        this.musicParams = musicParams
    }

    /**
     * 当前被操作的卡片
     */
    val curOperateCard: GestureOperationView
        get() {
            // A null getmView() marks the card as not yet wired; setView below makes it non-null,
            // so this block runs once per view instance.
            if (curTemplate.getmView() == null) {
                val operateView = curTemplate.findViewById<ImageView>(R.ViewIdResources.iv_operator)
                val ivFront = curTemplate.findViewById<ImageView>(R.ViewIdResources.iv_front)
                val flCardContent = curTemplate.findViewById<FrameLayout>(R.ViewIdResources.fl_card_content)
                curTemplate.apply {
                    setOperationView(operateView)
                    setView(flCardContent)
                    setFrameLayout(
                        curTemplate.findViewById<KGUIFrameLayout>(
                            R.ViewIdResources.fl_peanut_container
                        )
                    )
                    setOperateFront(ivFront)
                }
                // The tag under R.ViewIdResources.iv_front records whether the card is in front; the icon shows
                // the opposite move.
                val isFront = curTemplate.getTag(R.ViewIdResources.iv_front)
                // The tag is absent until setTemplate sets it, and anything other than true counts
                // as the card being behind.
                if (isFront is Boolean && isFront) {
                    ivFront.setImageResource(R.drawable.kg_ic_music_group_photo_down)
                } else {
                    ivFront.setImageResource(R.drawable.kg_ic_music_group_photo_up)
                }
                curTemplate.setOnClickOperateListener(object : GestureOperationView.OnClickOperateListener {
                    override fun onOperateDown() {
                        // Dims the fixed avatar while the operate control is held and restores it
                        // on release.
                        ivAvatar.alpha = 0.7F
                    }

                    override fun onOperateUp() {
                        ivAvatar.alpha = 1F
                    }

                    override fun onOperateClick() {
                        val isFront = curTemplate.getTag(R.ViewIdResources.iv_front)
                        // Toggles stacking: a front card drops behind the avatars and clears the
                        // tag, otherwise the card is raised and the tag set; the icon is swapped
                        // so it always shows the next move. ivAvatar is raised before
                        // editableFrontView so the editable avatar ends on top.
                        if (isFront is Boolean && isFront) {
                            ivFront.setImageResource(R.drawable.kg_ic_music_group_photo_up)
                            ivAvatar.bringToFront()
                            editableFrontView.bringToFront()
                            curTemplate.setTag(R.ViewIdResources.iv_front, false)
                        } else {
                            ivFront.setImageResource(R.drawable.kg_ic_music_group_photo_down)
                            curTemplate.bringToFront()
                            curTemplate.setTag(R.ViewIdResources.iv_front, true)
                        }
                    }
                })
            }
            return curTemplate
        }

    /**
     * 可编辑人像旋转控制
     */
    val editableFrontView: GestureOperationImageView
        get() {
            // Same one-time wiring as curOperateCard, keyed on getImageView() staying null until
            // setImageView runs.
            if (editFrontView.getImageView() == null) {
                val operateView = editFrontView.findViewById<ImageView>(R.ViewIdResources.iv_editable_operator)
                val flAvatarContent = editFrontView.findViewById<FrameLayout>(R.ViewIdResources.fl_avatar_content)
                val ivEditableAvatar = editFrontView.findViewById<KGUIImageView>(R.ViewIdResources.iv_editable_avatar)
                editFrontView.apply {
                    setOperationView(operateView)
                    setView(flAvatarContent)
                    setFrameLayout(
                        editFrontView.findViewById<KGUIFrameLayout>(
                            R.ViewIdResources.fl_avatar_container
                        )
                    )
                    setImageView(ivEditableAvatar)
                }
                editFrontView.setOnClickViewListener(object : GestureOperationView.OnClickViewListener {
                    // A tap outside the avatar leaves edit mode; a tap on it enters edit mode.
                    override fun onBlankClick() {
                        editFrontView.setCanEdit(false)
                    }

                    override fun onViewClick() {
                        editFrontView.setCanEdit(true)
                    }
                })
            }
            return editFrontView
        }

    /**
     * Each of these getters goes through curOperateCard, so reading any of them also triggers the
     * card wiring.
     */
    private val cardFront: ImageView?
        get() = curOperateCard.findViewById(R.ViewIdResources.iv_front)
    private val cardOperator: ImageView?
        get() = curOperateCard.findViewById(R.ViewIdResources.iv_operator)
    private val mCardContent: FrameLayout?
        get() = curOperateCard.findViewById(R.ViewIdResources.fl_card_content)
    private val mPeanutDslView
        get() = curOperateCard.findViewById<PeanutDslView>(R.ViewIdResources.peanut)
    private val mflPeanutContainer
        get() = curOperateCard.findViewById<KGUIFrameLayout>(R.ViewIdResources.fl_peanut_container)

    /**
     * Held so that a newer load and recycleBitmaps can cancel a pending one.
     */
    private var imageSubscription: Subscription? = null

    /**
     * 背景，人像，可编辑人像
     */
    fun loadPhotos(bg: String, avatarUrl: String, editableAvatarUrl: String) {
        // The callback runs only after all bitmaps are set; on failure the card keeps its previous
        // state.
        loadImages(bg, avatarUrl, editableAvatarUrl) {
            curOperateCard.visibility = VISIBLE;
            updateCardLayout(currentTemplate);
        }
    }

    private fun loadImages(
        bgUrl: String,
        avatarUrl: String,
        editableAvatarUrl: String,
        onLoaded: () -> Unit
    ) {
        // Example: cardWidth 870 px (290 dp at density 3) and scale 1.5 give a decode width of
        // 1305; toInt truncates any fraction.
        val width = (cardWidth * musicParams.scale).toInt()
        val height = (cardHeight * musicParams.scale).toInt()
        // Cancelling the previous zip stops an older, slower load from overwriting the result of
        // this one.
        imageSubscription?.unsubscribe()
        //上层背景 人像
        imageSubscription = Observable.zip(
            createBitmapObservable(bgUrl, width, height),
            createBitmapObservable(avatarUrl, width, height),
            createBitmapObservable(editableAvatarUrl, width, height),
            Func3<Bitmap?, Bitmap?, Bitmap?, Triple<Bitmap, Bitmap, Bitmap?>> { resource, avatar, editable ->
                if (resource == null || avatar == null) {
                    throw Exception("bg or avatar is null")
                }
                Triple(resource, avatar, editable)
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Triple<Bitmap, Bitmap, Bitmap?>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // Reports the failure and shows a toast; the views keep what they held before.
                    ShareApmReporter.failSharePhoto("08", "E5", "00")
                    e.printStackTrace()
                    ToastUtil.showToast(context, com.zaltatro.common.R.string.x_rec_weak_network);
                }

                override fun onNext(t: Triple<Bitmap, Bitmap, Bitmap?>) {
                    ShareApmReporter.successSharePhoto()
                    bgBitmap = t.first
                    ivBg.setImageBitmap(bgBitmap)
                    ivAvatar.setImageBitmap(t.second)
                    // The editable avatar is scaled to two thirds of the decode size, so 1305 x
                    // 2070 becomes 870 x 1380.
                    editableFrontView.setScaledBitmap(t.third ?: t.second, width * 2 / 3, height * 2 / 3)
                    onLoaded.invoke()
                    // Runs after ivBg holds the new background, so the picked colour matches it.
                    pickColorFromBg();
                }

            })
    }

    private fun createBitmapObservable(
        url: String,
        width: Int,
        height: Int
    ): Observable<Bitmap?> {
        return Observable.create<Bitmap?> {
            // && binds tighter than ||, so null is emitted for an empty string, or for one that is
            // neither a valid URL nor an existing file; the "" passed by loadTemplateAndPhotos
            // therefore yields null.
            if (TextUtils.isEmpty(url) ||
                !URLUtil.isValidUrl(url) && !FileUtil.isFileExist(url)
            ) {
                it.onNext(null);
            } else {
                // get() blocks until the bitmap is decoded, which is why this source must run on
                // the IO scheduler.
                val bitmap = Glide.with(context).load(url)
                    .asBitmap()
                    .into(width, height)
                    .get()
                it.onNext(bitmap);
            }
            // Exactly one item, then completion, so zip pairs one result from each source.
            it.onCompleted()
        }
    }

    /**
     * 封面模糊图缓存
     */
    private val bitmapCache = HashMap<String, Bitmap>()
    /**
     * Blurred bitmaps are cached by musicParams.cover with radius 25, so the first blur made for a
     * cover is reused for later calls with that cover, whatever bitmap is passed.
     */
    private fun applyBlurredBackground(resource: Bitmap?, ivBlurInCover: ImageView?) {
        // Does nothing without a source bitmap or when the rendered template has no blurInCover
        // view.
        if (resource == null || ivBlurInCover == null) return
        val blurredBackground =
            bitmapCache.getOrPut(musicParams.cover) {
                BlurUtil.blurSafe(
                    context,
                    resource,
                    25
                )
            }
        ivBlurInCover.setImageDrawable(BitmapDrawable(blurredBackground))
    }


    private fun updateCardLayout(template: TemplateParam?) {
        // modelType above zero selects the dynamic layout; a null template or a modelType of zero
        // or less uses the static one.
        if ((template?.modelType ?: 0) > 0) {
            updateLayout(
                template?.bgUrl,
                operateCardView = curOperateCard,
                ivOperator = cardOperator,
                editableAvatarView = editableFrontView,
                ivAvatarView = ivAvatar,
                ivFront = cardFront,
                peanutContainer = mflPeanutContainer,
                isDynamicLayout = true
            )
        } else {
            updateLayout(
                template?.bgUrl,
                operateCardView = curOperateCard,
                ivOperator = cardOperator,
                editableAvatarView = editableFrontView,
                ivAvatarView = ivAvatar,
                ivFront = cardFront,
                peanutContainer = mflPeanutContainer
            )
        }
    }

    private fun updateLayout(
        templaetBg: String?,
        operateCardView: GestureOperationView,
        ivOperator: ImageView?,
        editableAvatarView: GestureOperationImageView,
        ivAvatarView: ImageView,
        ivFront: ImageView?,
        peanutContainer: KGUIFrameLayout?,
        isDynamicLayout: Boolean = false
    ) {
        // Dynamic layout shows the template's own background, hides the card controls and border,
        // disables the card and resets the editable avatar's rotation and scale.
        if (isDynamicLayout) {
            Glide.with(context).load(templaetBg).asBitmap().into(ivBg)
            ivOperator?.visibility = GONE
            ivFront?.visibility = GONE
            peanutContainer?.setBorderWidth(0)
            operateCardView.setEnabled(false)
            val editableView = editableAvatarView.getmView()
            editableView.rotation = 0F
            editableView.scaleX = 1F
            editableView.scaleY = 1F
            editableAvatarView.setCanEdit(true)
            editableAvatarView.visibility = VISIBLE
            ivAvatarView.visibility = GONE
            lastCutResult?.let {
                // Centres the editable avatar horizontally and pins it to the bottom, using this
                // layout's measured width and height (zero before layout). Example: width 1080,
                // bitmap 870, 26 dp = 78 px gives (1080 - 948) / 2 = 66.
                editableView.translationX =
                    (width - ((editableAvatarView.bitmap?.width ?: 0) + SystemUtils.dipToPx(26F))) / 2F
                editableView.translationY =
                    (height - ((editableAvatarView.bitmap?.height ?: 0) + SystemUtils.dipToPx(26F))).toFloat()
            } ?: kotlin.run {
                // Without a cut result the dynamic layout falls back to the loaded background and
                // the plain avatar.
                ivBg.setImageBitmap(bgBitmap)
                editableAvatarView.visibility = GONE
                ivAvatarView.visibility = VISIBLE
            }
        } else {
            // Static layout restores the loaded background, re-enables the card and shows its
            // controls with a 1.5 dp border.
            ivBg.setImageBitmap(bgBitmap)
            operateCardView.setEnabled(true)
            ivOperator?.visibility = VISIBLE
            ivFront?.visibility = VISIBLE
            peanutContainer?.setBorderWidth(DensityUtils.dip2px(context, 1.5F))
            ivAvatarView.visibility = VISIBLE
            editableAvatarView.visibility = GONE
        }
    }

    /**
     * 模板控制层
     */
    fun setTemplate(template: TemplateParam) {
        currentTemplate = template
        // The layout is chosen before the template offsets are applied to the card content.
        updateCardLayout(template)
        // Template x and y are in dp and scaled by musicParams.scale, so x 20 at scale 1.5 becomes
        // dip2px(30).
        mCardContent?.translationX =
            DensityUtils.dip2px(context, template.x * musicParams.scale).toFloat()
        mCardContent?.translationY =
            DensityUtils.dip2px(context, template.y * musicParams.scale).toFloat()
        curOperateCard.reset()
        editableFrontView.reset();
        curOperateCard.visibility = View.VISIBLE
        mCardContent?.rotation = template.rotate
        mCardContent?.scaleX = 1F
        mCardContent?.scaleY = 1F
        // Every new template starts with the card behind both avatars, matching a false tag and
        // the up icon.
        curOperateCard.setTag(R.ViewIdResources.iv_front, false)
        cardFront?.setImageResource(R.drawable.kg_ic_music_group_photo_up)
        ivAvatar.bringToFront()
        editableFrontView.bringToFront()
        // The DSL must be rendered first, because bindPeanutViews looks up its views by tag;
        // missing tags give null and are skipped.
        mPeanutDslView.renderDsl(
            template.playerCardTemplate,
            ScaleHook(musicParams.scale)
        )
        bindPeanutViews(
            mPeanutDslView,
        )
    }

    private fun bindPeanutViews(
        mPeanutDslView: PeanutDslView
    ) {
        val tvName = mPeanutDslView.findViewWithTag<KGUITextView>("songName")
        val tvSingerName = mPeanutDslView.findViewWithTag<KGUITextView>("singerName")
        val ivCover = mPeanutDslView.findViewWithTag<KGUIImageView>("cover")
        val tvDura = mPeanutDslView.findViewWithTag<KGUITextView>("dura")
        val ivBlurInCover = mPeanutDslView.findViewWithTag<KGUIImageView>("blurInCover")
        val tvCurDura = mPeanutDslView.findViewWithTag<KGUITextView>("cur")
        tvName?.text = musicParams.songName
        tvSingerName?.text = musicParams.singerName
        if (ivCover != null) {
            val glide = Glide.with(context)
            // The cover bypasses Glide's memory and disk caches. Returning true from onException
            // keeps Glide from applying its own error handling after the default drawable is set;
            // returning false from onResourceReady lets Glide put the bitmap into ivCover.
            glide.load(musicParams.cover).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {

                        val defaultBg =
                            context.resources.getDrawable(
                                com.zaltatro.common.R.drawable.skin_player_bg
                            )
                        ivCover.setImageDrawable(defaultBg)
                        applyBlurredBackground(
                            (defaultBg as? BitmapDrawable)?.bitmap,
                            ivBlurInCover
                        )
                        return true
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: String?,
                        target: Target<Bitmap>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        applyBlurredBackground(resource, ivBlurInCover)
                        return false
                    }
                })
                .into(ivCover)
        }
        tvDura?.let {
            // dura is divided by 1000 before formatting, so 240000 is shown as 240 seconds.
            it.text = BiReportUtils.formatDuration(context, musicParams.dura / 1000)
        }
        tvCurDura?.let {
            // The current position is shown at 8% of the duration, for example 240 * 0.08 = 19.2,
            // truncated to 19.
            it.text = BiReportUtils.formatDuration(context, (musicParams.dura / 1000 * 0.08F).toLong())
        }
        // Also called from onNext; here it samples whatever ivBg holds when the template is
        // applied, which may be the default background.
        pickColorFromBg()
    }

    private fun pickColorFromBg() {
        // Returns early if the template has no pickColorInBg view or ivBg does not hold a
        // BitmapDrawable.
        val ivPickColor = mPeanutDslView.findViewWithTag<KGUIImageView>("pickColorInBg")
            ?: return
        val bitmapDrawable = ivBg.drawable as? BitmapDrawable ?: return
        val dominantColor = ImageUtil.getDominantColor(bitmapDrawable.bitmap)
        ivPickColor.setImageDrawable(ColorDrawable(dominantColor));
    }

    /**
     * 回收
     */
    fun recycleBitmaps() {
        imageSubscription?.unsubscribe();
        // Only the cached blurred bitmaps are recycled; bgBitmap and the decoded avatars are not.
        bitmapCache.values.forEach { bitmap ->
            bitmap.recycle()
        }
    }

    fun loadTemplateAndPhotos(
        bgUrl: String,
        avatarUrl: String,
        template: TemplateParam
    ) {
        // Shows the default background and hides both avatars' editing view and the card until the
        // new images arrive; setTemplate runs only if the load succeeds.
        ivAvatar.setImageDrawable(null)
        ivBg.setImageDrawable(context.resources.getDrawable(R.drawable.kg_music_group_photo_default_bg))
        editableFrontView.setScaledBitmap(null, 0, 0);
        editableFrontView.visibility = View.GONE
        curOperateCard.visibility = View.GONE
        loadImages(bgUrl, avatarUrl, "") {
            setTemplate(template)
        }
    }

    companion object
}
