/*
 * Renders one editor-pick playlist card as a stack of positioned layers: a tinted glow, a drop
 * shadow, the cover image, a blurred title strip and a blurred action tab. contentBuilder hands
 * the framework buildPlaylistHeader, which builds these layers in order. Each builder reads the
 * card's data through getters over pagerData. When the cover image loads, the HRBridgeModule is
 * asked for the image's main color, and the result is stored in magicColor, which tints the glow,
 * the shadow, the overlays and the gradient. The two blur layers mask against the cover through
 * imageRef, which the cover image's ref callback fills.
 */
package app.ranking

import app.bridge.modules.HrBridgeModule
import app.homepage.EditorPickItem
import app.homepage.RadioItem
import app.homepage.SongDisplayInfo
import app.jalderel.bridge.getStringOrDefault
import app.jalderel.dsl.BaseCardView
import app.jalderel.dsl.BaseHolder
import app.jalderel.dsl.Border
import app.jalderel.dsl.BorderStyle
import app.jalderel.dsl.Color2
import app.jalderel.dsl.GradientDirection
import app.jalderel.dsl.GradientStop
import app.jalderel.dsl.PageScope
import app.jalderel.dsl.ViewRef
import reactive.ObservableMode
import app.observable.observable
import app.resources.ImageResources
import app.ui.image.backgroundImage
import app.ui.layout.BoxView
import app.ui.layout.ContainerView
import app.ui.layout.ImageFactory
import app.ui.layout.ImageView
import app.ui.layout.SuccessParams
import app.ui.layout.TextFactory
import app.ui.layout.TextView2
import app.ui.layout.ViewFactory
import app.ui.layout.addBox

/**
 * Class 功能描述：精选歌单卡片视图组件。
 */
internal class PlaylistHeaderView : BaseCardView<SelectableItemData, BaseHolder>() {

    // 视觉响应式状态 (注：图片异步渲染后从中提取的独立主色调)
    private var magicColor by observable(ObservableMode.defaultMode(), Color2.defaultColor())
    /**
     * Assigned by the cover image's ref callback in buildBadge. Both blur layers read its viewId
     * for maskLayer and use 0 while it or its target is null.
     */
    private var imageRef: ViewRef<ImageView>? = null

    // ==========================================
    // 1. 实例级状态挂载 (将外部状态内化为动态解析的计算属性)
    // ==========================================
    /** 强类型提取：从卡片数据中获取实体状态 */
    private val viewState: RadioItem get() = pagerData.item

    /** 获取实体状态中的首个条目 */
    private val colorScheme: EditorPickItem get() = viewState.cardList.first()

    /** 强类型提取：从卡片数据中获取事件委托 */
    private val eventHandler: ((SongDisplayInfo) -> Unit)? get() = pagerData.onSelect

    /** 强类型提取：获取当前歌单标题 */
    private val pageTitle: String get() = pagerData.title

    // ==========================================
    // 2. DSL 渲染树
    // ==========================================

    /**
     * 功能描述：渲染出以 [PlaylistHeaderView] 为状态域的精选歌单子卡片。
     * 参数：this 根视图上下文
     * 返回值描述：Unit
     * 异常/边界：注意事件绑定的安全判空。
     */
    private fun PageScope<*, *>.buildPlaylistHeader() {
        // The root height is getCardWidth(), which is 205, while several layers are as wide as
        // cardHeight, which is 220.
        attr {
            height(getCardWidth())
            marginRight(10f)
        }
        configure {
            // The whole card is one tap target. With no onSelect handler the click returns early;
            // otherwise the first card entry's songInfo is passed to the handler, read at click
            // time.
            click {
                (eventHandler ?: return@click).invoke(colorScheme.songInfo)
            }
        }
        // buildBadge runs before buildCard and buildActionRow, whose blur layers read imageRef. If
        // the ref is still unset when they read it, they fall back to viewId 0.
        ViewFactory.view(this) { buildBackground() }
        ViewFactory.view(this) { buildCoverShadow() }
        ViewFactory.view(this) { buildBadge() }
        ViewFactory.view(this) { buildCard() }
        ViewFactory.view(this) { buildCoverContainer() }
        ViewFactory.view(this) { buildActionRow() }
    }

    /**
     * 功能描述：构建卡片最底层的柔和发光背景。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildBackground() {
        attr {
            // Width takes cardHeight and height takes cardWidth, giving a 220 by 205 glow at 30%
            // alpha of magicColor, which starts out as Color2.defaultColor().
            width(cardHeight)
            height(cardWidth)
            cornerRadius(15f)
            backgroundColor(magicColor.withAlpha(0.3f))
        }
    }

    /**
     * 功能描述：构建封面下方略微下移的主色调投影层。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildCoverShadow() {
        attr {
            resetStyle()
            offsetX(0f)
            // A 205 by 205 square moved 7.5 down, so its lower edge extends past the cover as a
            // tinted shadow.
            offsetY(7.5f)
            cornerRadius(15f)
            width(cardWidth)
            height(cardWidth)
            backgroundColor(magicColor.withAlpha(0.3f))
        }
    }

    /**
     * 功能描述：构建异步封面底图视图（含主色调获取管道）。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：图片加载前显示 holder 占位背景。
     */
    private fun ContainerView.buildBadge() {
        attr {
            resetStyle()
            offsetX(0f)
            top(0f)
            width(205f)
            height(cardWidth)
            cornerRadius(15f)
            // The placeholder asset is the container's background, so it stays underneath the
            // cover image while the image is loading or if it fails.
            backgroundImage(ImageResources.asset("img_holder.png").toUrl(pagerId))
        }
        ImageFactory.image(this) {
            ref { imageRef = it }
            attr {
                layoutFit()
                width(205f)
                height(cardWidth)
                // The cover source is the RadioItem's bgpic, not a field of the first card entry.
                src(viewState.bgpic)
            }
            configure {
                onSuccess { params: SuccessParams ->

                    // 向 App 容器获取 HRBridgeModule，提取封面主色调
                    val hrBridge = this@PlaylistHeaderView.acquireModule<HrBridgeModule>("HRBridgeModule")
                    // Color extraction starts only after the cover loads successfully. If the
                    // module lookup returns null, or the result has no mainColor, magicColor keeps
                    // its current value.
                    hrBridge?.fetchMagicColor(params.imageUrl) { result ->
                        result.getStringOrDefault("mainColor")?.let {
                            // This is the only assignment after the initial default, so every
                            // magicColor tint changes from here.
                            magicColor = Color2(Color2.parse(it))
                        }
                    }
                }
            }
        }
    }

    /**
     * 功能描述：构建封面底部的模糊遮罩条（含模糊层与主色调覆盖层）。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildCard() {
        // A 220 by 50 strip with two corners rounded to 15. It holds the blur box and then the
        // tinted overlay.
        attr {
            resetStyle()
            left(0f)
            top(0f)
            width(cardHeight)
            height(50f)
            commit()
            cornerRadii(0f, 0f, 15f, 15f)
        }

        addBox { it.buildCardBlur() }
        ViewFactory.view(this) { buildOverlay() }
    }

    /**
     * 功能描述：构建封面（.card）的底层高斯模糊层。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：图片引用缺失时回退到 viewId=0 兜底。
     */
    private fun BoxView.buildCardBlur() {
        attr {
            resetStyle()
            left(0f)
            top(0f)
            width(cardHeight)
            height(50f)
            // maskLayer receives a one-element list holding the cover's viewId, or 0 when imageRef
            // or its target is null.
            val viewId = imageRef?.get()?.viewId ?: 0
            maskLayer(listOf(viewId))
        }
    }

    /**
     * 功能描述：构建封面主内容层，包含图标、标题与播放按钮。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildCoverContainer() {
        // The same 220 by 50 footprint as buildCard, clipped to its bounds, holding the title area
        // and the play button.
        attr {
            resetStyle()
            left(0f)
            top(0f)
            width(cardHeight)
            height(50f)
            clipToBounds()
            opacity(1f)
            commit()
        }

        ViewFactory.view(this) { buildCoverTitleArea() }
        ViewFactory.view(this) { buildPlayButton() }
    }

    /**
     * 功能描述：构建歌单标题区域（含头像、标题/作者与底部字幕）。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildCoverTitleArea() {
        // Places its children in a row with a gap of 15: a nested group of avatar and author name,
        // then the song title.
        attr {
            flexRow()
            gap(15f)
        }

        ViewFactory.view(this) {
            attr { commit() }
            ViewFactory.view(this) { buildAvatarView() }
            TextFactory.text(this) { buildNameText() }
        }

        TextFactory.text(this) { buildSubtitleText() }
    }

    /**
     * 功能描述：构建标题行头像占位容器。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：头像缺失时显示默认头像占位。
     */
    private fun ContainerView.buildAvatarView() {
        // The default avatar is the background of this 14 by 14 round container, so it shows
        // wherever the author image does not cover it.
        attr {
            round()
            size(14f, 14f)
            marginRight(4f)
            cornerRadius(7f)
            backgroundImage(ImageResources.asset("img_def_avatar.png").toUrl(pagerId))
        }

        ImageFactory.image(this) { buildAvatarImage() }
    }

    /**
     * 功能描述：构建标题行头像图片节点。
     * 参数：this 图片视图上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ImageView.buildAvatarImage() {
        attr {
            size(14f, 14f)
            // colorScheme is viewState.cardList.first(), so cardList must be non-empty whenever
            // these builders or the click run, or first() throws.
            src(colorScheme.authorInfo.authorAvatar)
        }
    }

    /**
     * 功能描述：构建标题行作者名称文本。
     * 参数：this 文本视图上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun TextView2.buildNameText() {
        attr {
            opacity(1f)
            lines(1)
            maxWidth(145f)
            // The author name is limited to one line at most 145 wide, and longer names are
            // ellipsized.
            text(colorScheme.authorInfo.authorName)
            color(Color2.primaryColor())
            font(12f)
            ellipsize()
        }
    }

    /**
     * 功能描述：构建标题行底层歌曲文案文本。
     * 参数：this 文本视图上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun TextView2.buildSubtitleText() {
        attr {
            lines(1)
            maxWidth(163f)
            // The song title comes from the same first entry and is one line capped at 163 wide.
            text(colorScheme.songInfo.songTitle)
            color(Color2.primaryColor())
            font(10f)
            tight()
            marginBottom(4f)
            marginTop(2f)
        }
    }

    /**
     * 功能描述：构建封面右下角播放按钮。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildPlayButton() {
        // A round 27 by 27 holder for the white play icon, inset 15 from the right. This code
        // gives it no click handler of its own.
        attr {
            round()
            size(27f, 27f)
            marginRight(15f)
        }
        ImageFactory.image(this) { buildPlayIcon() }
    }

    /**
     * 功能描述：构建播放按钮图标节点。
     * 参数：this 图片视图上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ImageView.buildPlayIcon() {
        attr {
            size(27f, 27f)
            src(ImageResources.asset("icon_play_white.png"))
        }
    }

    /**
     * 功能描述：构建封面底部操作条（含模糊层、主色调覆盖层与按钮文案）。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildActionRow() {
        // A 95 by 30 tab with a 0.5 border in primaryColor at 20% alpha, and corner radii of 15,
        // 0, 0 and 25.
        attr {
            resetStyle()
            offsetX(0f)
            top(0f)
            width(95f)
            height(30f)
            border(
                Border(
                    0.5f, BorderStyle.SOLID, Color2.primaryColor().withAlpha(0.2f)
                )
            )
            cornerRadii(
                15f,
                0f,
                0f,
                25f
            )
        }

        // The blur box is added first, then the 40% magicColor wash, then the title label.
        addBox { it.buildActionBlur() }
        ViewFactory.view(this) { buildActionLabelContainer() }
        TextFactory.text(this) { buildActionLabel() }
    }

    /**
     * 功能描述：构建操作条底层高斯模糊层。
     * 参数：this 盒子视图上下文
     * 返回值描述：Unit
     * 异常/边界：图片引用缺失时回退到 viewId=0 兜底。
     */
    private fun BoxView.buildActionBlur() {
        attr {
            resetStyle()
            left(0f)
            offsetY(0f)
            height(50f)
            width(95f)
            // Uses the same cover lookup and 0 fallback as buildCardBlur.
            val viewId = imageRef?.get()?.viewId ?: 0
            maskLayer(listOf(viewId))
        }
    }

    /**
     * 功能描述：构建操作条中部文字容器背景层。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildActionLabelContainer() {
        attr {
            resetStyle()
            offsetX(0f)
            top(0f)
            height(30f)
            width(95f)
            backgroundColor(magicColor.withAlpha(0.4f))
        }
    }

    /**
     * 功能描述：构建操作条文案节点。
     * 参数：this 文本视图上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun TextView2.buildActionLabel() {
        attr {
            resetStyle()
            offsetX(0f)
            top(0f)
            wrap()
            lineHeight(30f)
            // A 15 left margin plus an 80 width adds up to 95, the tab's width. The 30 line height
            // matches the tab's height.
            marginLeft(15f)
            width(80f)
            // The card title comes from pagerData.title through pageTitle.
            text(pageTitle)
            color(Color2.primaryColor())
            font(15f)
            commit()
        }
    }

    /**
     * 功能描述：构建主色调覆盖层，并按配置叠加渐变阴影层与分割线。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildOverlay() {
        attr {
            resetStyle()
            left(0f)
            top(0f)
            width(cardHeight)
            height(50f)
            // A 40% magicColor wash over the 220 by 50 strip, added after the blur box in
            // buildCard.
            backgroundColor(magicColor.withAlpha(0.4f))
        }

        // The gradient shadow is built only when the pager config's enableRs is true. The divider
        // is built in either case.
        if (lifecycleContext.getPager().config.enableRs) {
            ViewFactory.view(this) { buildShadowView() }
        }
        ViewFactory.view(this) { buildDividerView() }
    }

    /**
     * 功能描述：构建覆盖层渐变阴影层，提升与底部容器的层次分离。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：仅在 `enableRs == true` 时调用。
     */
    private fun ContainerView.buildShadowView() {
        attr {
            resetStyle()
            left(0f)
            top(0f)
            width(cardHeight)
            height(50f)
            // Runs toward the left with solid magicColor up to 13.6%, fades to
            // Color2.defaultColor() by 27.3%, and stays default to the end.
            backgroundGradient(
                GradientDirection.TO_LEFT,
                GradientStop(magicColor, 0f),
                GradientStop(magicColor, 0.136f),
                GradientStop(Color2.defaultColor(), 0.273f),
                GradientStop(Color2.defaultColor(), 1f)
            )
        }
    }

    /**
     * 功能描述：构建覆盖层上的细分割线。
     * 参数：this 容器上下文
     * 返回值描述：Unit
     * 异常/边界：无
     */
    private fun ContainerView.buildDividerView() {
        attr {
            resetStyle()
            width(cardHeight)
            height(0.5f)
            // A 0.5-high line across the full 220 width, in primaryColor at 20% alpha.
            backgroundColor(Color2.primaryColor().withAlpha(0.2f))
        }
    }

    // ==========================================
    // 3. 渲染契约绑定
    // ==========================================
    /**
     * 功能描述：返回歌单卡片根布局构建入口。
     * 参数：this 当前卡片实例
     * 返回值描述：歌单卡片构建函数。
     * 异常/边界：无
     */
    override fun contentBuilder(): PageScope<*, *>.() -> Unit {
        return {
            // The returned lambda runs with the page scope as its receiver and builds the whole
            // card in one call.
            buildPlaylistHeader()
        }
    }

    override fun createAttr(): SelectableItemData {
        // Each call returns a new default-constructed instance.
        return SelectableItemData()
    }

    override fun createEvent(): BaseHolder {
        return BaseHolder()
    }

    companion object {

        /**
         * Fixed sizes: 205 is the cover, shadow and root height, and 220 is the width of the strip
         * and glow layers.
         */
        private val cardWidth = 205f
        private val cardHeight = 220f

        /**
         * 功能描述：获取歌单卡片宽度配置。
         * 返回值描述：Float
         * 异常/边界：无。
         */
        fun getCardWidth(): Float {
            // Only the width has a public getter. cardHeight stays private to the companion.
            return cardWidth
        }
    }
}
