/*
 * Builds a playing-bar album-art widget: a square cover image over a tinted disc layer that is
 * shifted right so it shows beside the cover, and keeps both in step with the current song and
 * skin. The constructor builds the layers once through ensureViews, and the inner AvatarViews
 * holder owns them from then on. Cover loading goes from the song object to a URL on an IO thread,
 * then through Glide into the cover layer. A color taken from the bitmap runs through themeColor,
 * progressColor and a hue-range adjustment before it tints the disc. The cover layer's tag holds
 * the URL in flight, which is how stale loads are dropped, and PlayingThemeColors is shared state
 * whose pick result can override the computed tint.
 */
package com.zaltatro.android.app.playbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.ColorGradientUtils
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ImageUtil
import com.zaltatro.common.utils.SongPage
import com.zaltatro.common.utils.PlayingThemeColors
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil

import app.album3.AlbumCoverCache
import app.ui.ViewUtils.dpToPx
import app.ui.dpToPxInt
import skincolor.SkinColorKey
import skin.custom.SkinManager
import nightmode.NightModeUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import kotlin.jvm.JvmOverloads

class KG12PlayingBarAvatarAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ISkinViewUpdate {

    /**
     * Set once by ensureViews during init, and createViews never returns null, so this is non-null
     * after construction even though callers use safe calls.
     */
    private var views: AvatarViews? = null
    private var animationListener: AnimationListener? = null
    /**
     * On the URL path this fires only after the tint color has been computed, and never when Glide
     * reports a failure; on the default-image path it fires at once.
     */
    private var onBitmapLoadListener: OnBitmapLoadListener? = null
    private val interpolator = lazy { createInterpolator() }

    /**
     * These sizes are computed once, when the companion is first initialized, so a later change in
     * ScreenLayoutHelper.isFeatureDisabled does not affect them. With the feature enabled the
     * cover is 48dp and the disc 38dp, giving ringMargin (48 - 38) / 2 = 5dp and rotateOffsetX 10
     * + 5 = 15dp, all in pixels.
     */
    companion object {
        /** CD 区域大小 */
        private val avatarSize = (if (ScreenLayoutHelper.isFeatureDisabled()) {
            // With the feature disabled the cover follows the playing-bar height from SongPage,
            // while the disc stays a fixed 72dp.
            SongPage.getPlayingBarHeight()
        } else {
            dpToPxInt(48)
        })

        /** 除去周围一圈后真正封面尺寸 */
        private val innerSize = if (ScreenLayoutHelper.isFeatureDisabled()) {
            dpToPxInt(72)
        } else {
            dpToPxInt(38)
        }

        /** 真正CD距离居中的CD View的边距 */
        private val ringMargin = (avatarSize - innerSize) / 2

        /** 旋转层 X 偏移量（px 值） */
        private val rotateOffsetX = dpToPx(10f) + ringMargin

        /** 动画终点 X：需要加上 rotateOffsetX */
        private val animEndX: Float = avatarSize + rotateOffsetX + dpToPxInt(35)

        /** 根据色相所确定的最小亮度，范围 0~1 */
        private val minScale = 0.5f

        /** 根据色相所确定的最大亮度，范围 0~1 */
        private val maxScale = 0.95f

        /** 获取最小亮度，允许外部使用 */
        val getMinScale: Float
            get() = minScale

        /** 获取最大亮度，允许外部使用 */
        val getMaxScale: Float
            get() = maxScale

        // 默认的稍微显灰的蒙层颜色
        private var defaultColor = Color.GRAY
        /**
         * Both fallback mask colors are plain gray; themeColor uses the dark one in night mode
         * when the cover yields no color or a neutral one.
         */
        private var defaultDarkColor = Color.GRAY

        /** 获取旋转层 X 偏移量，允许外部使用 */
        val getRotateOffsetX: Float
            get() = rotateOffsetX

    }

    /**
     * The layers must exist before any public method runs, since every accessor goes through
     * views.
     */
    init {
        ensureViews()
    }

    /**
     * Groups the three child views made in createViews and does the cover loading and tinting on
     * them; each setter only stores a reference, so createViews sets all three before the holder
     * is used.
     */
    inner class AvatarViews {

        private var layout: RelativeLayout? = null
        private var imageView: KG12PlayingBarAvatarImageView? = null
        private var rotateView: KG12PlayingBarRotateView? = null

        fun getAvatarView(): KG12PlayingBarAvatarImageView? = imageView

        fun setContainer(layout: RelativeLayout?) {
            this.layout = layout
        }

        fun setAvatarView(imageView: KG12PlayingBarAvatarImageView?) {
            this.imageView = imageView
        }

        fun setRotateView(rotateView: KG12PlayingBarRotateView?) {
            this.rotateView = rotateView
        }

        /**
         * 加载歌曲封面 Bitmap
         *
         * @param music 当前播放中的歌曲
         */
        fun updateAvatarViews(music: KGTalleRel?) {
            // Without a cover layer there is nothing to load into or tag, so the method returns
            // without notifying the listener.
            if (this.imageView == null) return
            val defaultDrawable = getDefaultAvatarDrawable()

            // The URL is written to the tag before Glide starts, so a later call for another song
            // replaces the tag and this request's result is ignored. The default drawable shows
            // while loading and on error, and the source image is cached on disk.
            val loadToImageView =
                { drawable: Drawable?, url: String ->
                    imageView?.setTag(url)
                    Glide.with(imageView!!.context)
                        .load(url).asBitmap()
                        .placeholder(drawable).error(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                                // 拿到 Glide 加载到的 Bitmap 资源封给 CD_view
                                // 进到这里先检查一下封面 url 和当前 View 中的 tag 是不是一致，一致才加载
                                if (url == imageView?.tag) {
                                    imageView?.setBitmap(resource, false)
                                    // The dominant color is turned into a mask color by
                                    // themeColor, then a progress color by progressColor, then
                                    // kept within the 0.5 to 0.95 brightness bounds. This work
                                    // runs on an IO thread and returns to the main thread; errors
                                    // are only logged, and the listener is then not called.
                                    Observable.just(resource)
                                        .map { _ ->
                                            // 从封面提取主题色
                                            val rawColor = PlayingThemeColors.extractDominantColor(resource)
                                            val themedColor =
                                                this@KG12PlayingBarAvatarAnimView.progressColor(
                                                    this@KG12PlayingBarAvatarAnimView.themeColor(
                                                        rawColor
                                                    )
                                                )
                                            var adjustedColor = ColorUtils2.adjustColorInHueRange(
                                                themedColor,
                                                KG12PlayingBarAvatarAnimView.getMinScale,
                                                KG12PlayingBarAvatarAnimView.getMaxScale
                                            )
                                            adjustedColor
                                        }
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ color ->
                                            getOnBitmapLoadListener()?.onLoaded()
                                            applyColor(color, "setCover")
                                        }, { e -> DebugLog.logThrowable(e) })
                                }
                            }

                            // Clearing the tag makes getUrlTag report no URL; the error drawable
                            // stays visible and neither the tint nor the listener is updated.
                            override fun onLoadFailed(e: Exception, errorDrawable: Drawable) {
                                imageView?.setTag(null)
                            }
                        })
                }

            // Only a song with a non-empty imgUrlBest takes the network path, though the URL
            // actually loaded may come from AlbumCoverCache. Errors while resolving the URL are
            // swallowed, so the previous image and tag remain.
            if (music != null && !TextUtils.isEmpty(music.imgUrlBest)) {
                this@KG12PlayingBarAvatarAnimView.loadCoverUrl(music)
                    .subscribe({ url -> loadToImageView(defaultDrawable, url) }, { })
                return
            }

            // For a null song or an empty URL, the default drawable is rasterized and shown, and
            // the tag is cleared so any in-flight Glide result is discarded. Its tint is derived
            // asynchronously, so the listener fires before that tint arrives; if rasterizing
            // fails, a null bitmap is passed on and applyBitmap does nothing.
            val defaultBitmap = this@KG12PlayingBarAvatarAnimView.drawableToBitmap(defaultDrawable)
            imageView?.setBitmap(defaultBitmap, true)
            imageView?.setTag(null)
            this@KG12PlayingBarAvatarAnimView.applyBitmap(defaultBitmap)
            PlayingThemeColors.resetColors()
            getOnBitmapLoadListener()?.onLoaded()
        }

        /**
         * 设置 CD 旋转层颜色，优先使用已取到的主题色
         */
        fun applyColor(color: Int?, source: String = "") {
            // A pick result stored in PlayingThemeColors takes priority over the color argument.
            // The let block evaluates to Unit, so applied is non-null exactly when cdColor exists,
            // and the method then returns without using color.
            val applied = PlayingThemeColors.getPickResult()?.cdColor?.toInt()?.let { colorValue ->
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(
                        "log.test.colorpb",
                        "CD取色: $source 后设置1: ${ColorGradientUtils.colorToHex(colorValue)}"
                    )
                }
                rotateView?.colorFilter = SkinManager.getColorFilter(colorValue)
                rotateView?.postInvalidate()
            }
            if (applied != null) return
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(
                    "log.test.colorpb",
                    "CD取色: 后设置2: ${ColorGradientUtils.colorToHex(color)}"
                )
            }
            // Fallback path: the given color tints the disc, while a null color leaves the current
            // tint, such as the fixed starting one from createViews.
            color?.let { rotateView?.colorFilter = SkinManager.getColorFilter(color) }
        }

        /**
         * Returns the container to unscaled and flat and puts the disc back at its resting offset
         * to the right.
         */
        fun resetLayout() {
            layout?.scaleX = 1f
            layout?.scaleY = 1f
            layout?.translationZ = 0f
            rotateView?.translationX = KG12PlayingBarAvatarAnimView.getRotateOffsetX
        }

    }

    private fun getCurrentImageUrl(): String {
        return views?.getAvatarView()?.tag as? String ?: ""
    }

    /**
     * A custom skin may supply its own default cover by skin key, with a bundled drawable as
     * fallback; otherwise a fixed drawable is used.
     */
    private fun getDefaultAvatarDrawable(): Drawable? {
        if (!NightModeUtils.isCustomSkin()) {
            return ContextCompat.getDrawable(context, R.drawable.img_playbar_default_v20)
        } else {
            return SkinManager.getInstance().getDrawable(
                "skin_kg_playing_bar_default_avatar",
                R.drawable.img_playbar_default
            )
        }
    }

    private var pendingViews: AvatarViews? = null
    private var fallbackViews: AvatarViews? = null

    private fun getPathInterpolator() = interpolator.value

    /** 创建动画插值器 */
    private fun createInterpolator(): PathInterpolator {
        val path = Path()
        path.moveTo(0f, 0f)
        path.cubicTo(0.54f, 0.01f, 0.07f, 0.97f, 1f, 1f)
        return PathInterpolator(path)
    }

    /**
     * No-theme mode always gives transparent and custom-skin mode a fixed skin color, both
     * ignoring mainColor. In the colored mode a mainColor of 0 means no color was found and maps
     * to the gray defaults.
     */
    private fun themeColor(mainColor: Int): Int {
        // 无色彩主题模式蒙层透明
        if (NightModeUtils.isNoTheme()) {
            return Color.TRANSPARENT
        }
        // 自定义皮肤主题模式
        else if (NightModeUtils.isCustomSkin()) {
            return SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX)
        }
        // 有色彩主题模式蒙层颜色
        else {
            if (mainColor == 0) {
                return if (NightModeUtils.isNightMode()) {
                    defaultDarkColor
                } else {
                    defaultColor
                }
            }
            var color: Int
            // The hue is kept; only saturation and brightness are constrained.
            val colorHSV = FloatArray(3)
            Color.colorToHSV(mainColor, colorHSV)
            // 夜间模式蒙层：饱和度控制在 35%-45%，亮度 25%-35%
            // 日间模式蒙层：饱和度控制在 35%-45%，亮度 65%-70%
            if (NightModeUtils.isNightMode()) {
                if (PlayingThemeColors.isNeutralHsv(colorHSV)) {
                    // 无色彩蒙层，使用默认夜间模式蒙层颜色
                    color = defaultDarkColor
                } else {
                    // A very washed-out color is lifted only to 0.1 saturation, not into the 0.35
                    // to 0.45 band: 0.05 becomes 0.1, while 0.8 is clamped to 0.45.
                    if (colorHSV[1] < 0.1f) {
                        colorHSV[1] = 0.1f
                    } else {
                        colorHSV[1] = PlayingThemeColors.clampValue(colorHSV[1], 0.35f, 0.45f)
                    }
                    colorHSV[2] = PlayingThemeColors.clampValue(colorHSV[2], 0.25f, 0.35f)
                    color = Color.HSVToColor(colorHSV)
                }
            } else {
                if (PlayingThemeColors.isNeutralHsv(colorHSV)) {
                    // 无色彩蒙层，使用默认日间模式蒙层颜色
                    color = defaultColor
                } else {
                    if (colorHSV[1] < 0.1f) {
                        colorHSV[1] = 0.1f
                    } else {
                        colorHSV[1] = PlayingThemeColors.clampValue(colorHSV[1], 0.35f, 0.45f)
                    }
                    // Day example, assuming the color is not judged neutral: HSV (200°, 0.8, 0.9)
                    // becomes (200°, 0.45, 0.7) before the alpha is applied.
                    colorHSV[2] = PlayingThemeColors.clampValue(colorHSV[2], 0.65f, 0.7f)
                    color = Color.HSVToColor(colorHSV)
                }
            }
            // 蒙层保持 80% 不透明度
            return ColorUtils2.withAlpha(color, 0.8f)
        }
    }

    /**
     * 根据主题色确定进度条颜色
     */
    private fun progressColor(maskColor: Int): Int {
        // Dark theme is checked before night mode, so it takes this branch even when night mode is
        // also on. Both branches keep the mask's hue and force saturation 0.35 and brightness
        // 0.75, so hue 200° gives (200°, 0.35, 0.75); neutral masks get a fixed constant. In the
        // final branch the result does not depend on maskColor at all.
        if (NightModeUtils.isDarkTheme()) {
            val hsv = FloatArray(3)
            Color.colorToHSV(maskColor, hsv)
            if (PlayingThemeColors.isNeutralHsv(hsv)) {
                return Color.parseColor("#898f99")
            }
            hsv[1] = 0.35f
            hsv[2] = 0.75f
            return Color.HSVToColor(hsv)
        } else if (NightModeUtils.isNightMode()) {
            val hsv = FloatArray(3)
            Color.colorToHSV(maskColor, hsv)
            if (PlayingThemeColors.isNeutralHsv(hsv)) {
                return Color.parseColor("#53565C")
            }
            hsv[1] = 0.35f
            hsv[2] = 0.75f
            return Color.HSVToColor(hsv)
        } else {
            return SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PROGRESS)
        }
    }

    /**
     * The disc layer is added first and the cover layer, whose id the disc aligns to, second, so
     * the cover is drawn above the disc. The container's pivot sits at the cover's center, so any
     * scaling happens around it.
     */
    private fun createViews(): AvatarViews {
        // 创建容器层
        val container = RelativeLayout(context)
        container.pivotX = avatarSize / 2f
        container.pivotY = avatarSize / 2f
        addView(container)

        // === 创建旋转层 ===
        val rotateView = KG12PlayingBarRotateView(context)

        // 设置旋转层尺寸（小于封面层尺寸，使得旋转层在封面层内部）
        // 设置旋转层X偏移量
        rotateView.translationX = rotateOffsetX
        val containerParams = RelativeLayout.LayoutParams(innerSize, innerSize)
        // Aligning all four edges to the cover overrides the innerSize width and height, and the
        // ringMargin insets shrink the disc back to innerSize, e.g. 48 - 2 × 5 = 38dp, centered on
        // the cover before the translation shifts it right.
        containerParams.addRule(RelativeLayout.ALIGN_LEFT, com.zaltatro.android.R.ViewIdResources.iv_avatar)
        containerParams.addRule(RelativeLayout.ALIGN_RIGHT, com.zaltatro.android.R.ViewIdResources.iv_avatar)
        containerParams.addRule(RelativeLayout.ALIGN_TOP, com.zaltatro.android.R.ViewIdResources.iv_avatar)
        containerParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.zaltatro.android.R.ViewIdResources.iv_avatar)
        containerParams.setMargins(ringMargin, ringMargin, ringMargin, ringMargin)

        container.addView(rotateView, containerParams)

        // The ring image is decoded scaled to the screen density and as ARGB_8888 before the color
        // filter tints it.
        val ringOptions = BitmapFactory.Options()
        ringOptions.inScaled = true
        ringOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        rotateView.setImageBitmap(
            BitmapFactory.decodeResource(
                rotateView.context.resources,
                com.zaltatro.android.R.drawable.ic_cd_disk,
                ringOptions
            )
        )
        rotateView.scaleType = ImageView.ScaleType.FIT_XY
        // A fixed starting tint that stays until applyColor sets one derived from a cover.
        rotateView.colorFilter = SkinManager.getColorFilter(Color.parseColor("#FF4C9CFF"))

        // === 创建封面层 ===
        val coverView = KG12PlayingBarAvatarImageView(context).apply {
            id = com.zaltatro.android.R.ViewIdResources.iv_avatar
        }
        // The cover is pinned bottom-left with a 1dp bottom margin, which the extra 1dp of height
        // in onMeasure allows for.
        val coverParams = RelativeLayout.LayoutParams(avatarSize, avatarSize).apply {
            // 左下对齐
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        coverView.scaleType = ImageView.ScaleType.FIT_XY
        coverParams.bottomMargin = dpToPx(1f).toInt()
        container.addView(coverView, coverParams)

        invalidate()

        return AvatarViews().apply {
            setContainer(container)
            setAvatarView(coverView)
            setRotateView(rotateView)
        }
    }

    private fun Throwable.setImageViewBitmapError() {
        DebugLog.logThrowable(this)
    }

    /** 将 Drawable 转为 Bitmap */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        try {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: OutOfMemoryError) {
            DebugLog.logThrowable(e)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }

        return null
    }

    /** 确保容器层和封面层已创建 */
    private fun ensureViews() {
        // Later calls keep the existing layers, so the tree is built only once per view.
        if (views == null) {
            views = createViews()
            views?.resetLayout()
        }
    }

    /**
     * Uses the same color chain as the Glide path but takes the main color from
     * ImageUtil.getMainColor, and never notifies the load listener.
     */
    private fun applyBitmap(bitmap: Bitmap?) {
        if (bitmap == null) return
        Observable.just(bitmap)
            .map { bm ->
                // 从图片提取主色
                val rawColor = ImageUtil.getMainColor(bm)
                val themedColor =
                    progressColor(themeColor(rawColor))
                val adjustedColor = ColorUtils2.adjustColorInHueRange(
                    themedColor,
                    KG12PlayingBarAvatarAnimView.getMinScale,
                    KG12PlayingBarAvatarAnimView.getMaxScale
                )
                return@map adjustedColor
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ color ->
                views?.applyColor(color)
            }, { e -> DebugLog.logThrowable(e) })

    }

    /** 设置控件宽高 */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 宽度增加 10dp，高度增加 1dp
        val strokeWidth = dpToPx(10f)
        // The extra 10dp of width is the disc's overhang: with a 48dp cover the disc spans 5 to
        // 43dp, and shifting by rotateOffsetX (15dp) moves it to 20 to 58dp, which is avatarSize +
        // 10dp.
        val newWidth = avatarSize + strokeWidth.toInt()
        val newHeight = avatarSize + dpToPx(1f).toInt()
        setMeasuredDimension(newWidth, newHeight)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    interface AnimationListener

    /** 获取动画事件 */
    fun getAnimationListener(): AnimationListener? = animationListener

    /** 设置动画事件 */
    fun setAnimationListener(animationListener: AnimationListener?) {
        this.animationListener = animationListener
    }

    /** 获取封面层中的 Bitmap */
    fun getBitmap(): Bitmap? {
        return views?.getAvatarView()?.getBitmap()
    }

    /** 获取当前CD层View CornerSize */
    fun getCornerSize(): Float? {
        return views?.getAvatarView()?.getCorner()
    }

    /** 获取当前封面层的封面图片的Url */
    fun getUrlTag(): String? {
        // The order is pendingViews, then fallbackViews, then views; the first non-null holder
        // decides, even if its tag is null or not a String.
        pendingViews?.let { return it.getAvatarView()?.tag as? String }
        fallbackViews?.let { return it.getAvatarView()?.tag as? String }
        return views?.getAvatarView()?.tag as? String
    }

    /** 给当前封面层设置封面图片的Url */
    fun setUrlTag(url: String?) {
        // Writing the tag changes which pending Glide result is accepted, since onResourceReady
        // compares the tag against its URL.
        views?.getAvatarView()?.tag = url
    }

    /**
     * Shows an existing bitmap without Glide and without touching the tag. The tint comes from
     * PlayingThemeColors' source color, not from the bitmap, and runs through the same chain on
     * the calling thread; a stored pick result in applyColor still takes priority.
     */
    fun setImageViewBitmapCache(bm: Bitmap) {
        views?.getAvatarView()?.setBitmap(bm, false)

        val fallbackColor = PlayingThemeColors.getSourceColor()
        val finalPauseColor =
            progressColor(themeColor(fallbackColor))
        val adjustedPauseColor =
            ColorUtils2.adjustColorInHueRange(
                finalPauseColor,
                KG12PlayingBarAvatarAnimView.getMinScale,
                KG12PlayingBarAvatarAnimView.getMaxScale
            )
        views?.applyColor(adjustedPauseColor)
    }

    /**
     * 获取歌曲封面 Url
     *
     * @param music 当前播放中的歌曲
     */
    fun loadCoverUrl(music: KGTalleRel): Observable<String> {
        // Prefers a URL from AlbumCoverCache, otherwise imgUrlBest passed to StringUtils2.truncate
        // with 200, and an empty string if both are null. The lookup runs on an IO thread and the
        // URL is delivered on the main thread, only once something subscribes.
        return Observable.just(music)
            .map { wrapper ->
                val url =
                    AlbumCoverCache.getCoverUrl(wrapper)
                        ?: StringUtils2.truncate(wrapper.imgUrlBest, 200)
                        ?: ""
                return@map url
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getOnBitmapLoadListener() = onBitmapLoadListener
    fun setOnBitmapLoadListener(onBitmapLoadListener: OnBitmapLoadListener?) {
        this.onBitmapLoadListener = onBitmapLoadListener
    }

    interface OnBitmapLoadListener {
        fun onLoaded()
    }

    override fun updateSkin() {
        // A skin change reloads the cover for the song PlaybackServiceUtil reports as current, so
        // the default image and the tint follow the new skin; a null song takes the default-image
        // path.
        views?.updateAvatarViews(PlaybackServiceUtil.getCurrentWrapper())
    }

}
