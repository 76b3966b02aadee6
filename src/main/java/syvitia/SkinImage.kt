/*
 * Renders an Image whose tint follows the current skin unless a fixed custom color is given.
 * buildBody builds the Image, stores its reference through the ref callback and copies the
 * SkinImageAttr settings onto its ImageAttr. onCreate subscribes to skin updates and tints once,
 * and each update re-runs loadImage, which reads the theme color and writes it onto the stored
 * image view. onDestroy hands the subscription reference back to postSkinUpdate, so onCreate must
 * have run first.
 */
package syvitia

import app.ui.layout.CacheModeFormatter
import app.ui.layout.Image
import app.ui.layout.ImageAttr
import base.BaseHolder
import base.BaseNode
import base.BitmapUtil
import base.Color2
import base.PageScope
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import jalderel.bridge2.getThemeColor
import jalderel.bridge2.observeSkinUpdate
import jalderel.bridge2.postSkinUpdate

internal class SkinImage : BaseNode<SkinImageAttr, BaseHolder>() {

    /**
     * Set only by the ref callback; while it is null, loadImage changes nothing.
     */
    private var imageRef: BitmapUtil<CacheModeFormatter>? = null

    // 事件回调引用
    private lateinit var eventCallbackRef: String

    // 构建图片
    private fun PageScope<*, *>.buildImage() {
        Image {
            buildImageContent()
        }
    }

    private fun CacheModeFormatter.buildImageContent() {
        ref {
            it.storeImageRef()
        }

        attr {
            applyImageAttrs()
        }

    }

    // 保存图片引用
    private fun BitmapUtil<CacheModeFormatter>.storeImageRef() {
        imageRef = this
    }

    // 应用图片属性
    private fun ImageAttr.applyImageAttrs() {
        flex(1f)

        // 描边宽度
        if (attr.strokeWidth > 0) {
            strokeWidth(attr.strokeWidth)
        }

        // 着色
        attr.tintColor?.let {
            tint(it)
        }

        // 内边距
        attr.padding.let { p -> padding(p.top, p.left, p.bottom, p.right) }

        // 滤镜
        attr.filter?.let { filter ->
            attr.filters?.let { filters ->
                applyFilter(filter, *filters)
            }
        }

        // 占位图
        attr.placeholder?.let { placeholder(it) }

        // 缩放/居中/翻转
        if (attr.isScaled) scale()
        if (attr.isCentered) center()
        if (attr.isFlipped) flip()

        // 阴影
        attr.shadow?.let { shadow(it, attr.dotNine) }

        // 资源
        attr.src?.let { src(it, attr.dotNine) }

        // Applied after src and the other settings; when customColor is set, loadImage returns
        // early, so this fixed tint is never replaced by the theme color.
        attr.customColor?.let { a->
            tintColor(a)
        }


    }

    // 按皮肤颜色设置图片着色
    private fun loadImage() {

        // A custom color wins over the skin; otherwise colorAlpha takes priority, and colorType,
        // which is lateinit, must be set whenever colorAlpha is null.
        if(attr.customColor != null)return

        val themeColor = if (attr.colorAlpha != null) {
            getThemeColor(this, attr.colorAlpha!!.colorType, attr.colorAlpha!!.alpha)
        } else {
            getThemeColor(this, attr.colorType)
        }


        imageRef?.let {
            it.view?.attr {
                tintColor(Color2(themeColor))
            }
        }
    }

    // 事件回调
    private fun onEventLoad(params: JSONObject) {
        loadImage()
    }

    // 创建内容（重写父类方法）
    override fun buildBody(): PageScope<*, *>.() -> Unit = { buildImage() }

    // 生命周期
    override fun onDestroy() {
        super.onDestroy()
        postSkinUpdate(this, eventCallbackRef)
    }

    override fun onCreate() {
        super.onCreate()
        eventCallbackRef = observeSkinUpdate(this) { onEventLoad(it) }
        loadImage()
    }

    // 创建Attr（重写父类方法）
    override fun createAttr(): SkinImageAttr = SkinImageAttr()

    // 创建Event（重写父类方法）
    override fun createEvent(): BaseHolder = BaseHolder()
}
