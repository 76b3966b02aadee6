/*
 * Holds the settings SkinImage copies onto its Image: skin color choice, optional fixed tint,
 * stroke, padding, filter, placeholder, transforms, shadow and source.
 */
package syvitia

import app.skin.color.ColorType
import app.skin.color.ColorTypeAlpha
import base.BaseAttr
import base.CardLayoutCalculator
import base.CloudToolUtil
import base.Color2
import base.DatabaseProvider
import base.ImageFilter
import image.ImageResources

class SkinImageAttr : BaseAttr() {
    /**
     * Read by SkinImage only when both customColor and colorAlpha are null; reading it before
     * assignment throws.
     */
    lateinit var colorType: ColorType  // 皮肤颜色类型
    var strokeWidth: Float = 0f      // 描边宽度
        private set
    var tintColor: CardLayoutCalculator? = null           // 着色
        private set
    var colorAlpha: ColorTypeAlpha?=null
        private set
    var padding =DatabaseProvider.zero        // 内边距
        private set
    var filter: CloudToolUtil? = null        // 滤镜类型
        private set
    var filters: Array<ImageFilter>? = null  // 滤镜参数
        private set
    var placeholder: String? = null          // 占位图
        private set
    var isCentered: Boolean =false      // 是否居中
        private set
    var isScaled: Boolean = false              // 是否缩放
        private set
    var isFlipped: Boolean = false         // 是否翻转
        private set
    var shadow: ImageResources? = null              // 阴影
        private set
    var dotNine: Boolean = false
        private set
    // 图片资源
    var src: String? = null
        private set
    /**
     * 设置图片资源
     * @param src 图片资源路径
     * @param isDotNineImage 是否为九宫格图片（可选，默认false）
     * @return 当前实例（支持链式调用）
     */
    fun src(src: String, isDotNineImage: Boolean = false): SkinImageAttr {
        // src and dotNine are set together, so a later call without the flag resets dotNine to
        // false.
        this.src = src
        this.dotNine = isDotNineImage
        return this
    }

    /**
     * When non-null, SkinImage skips theme tinting and tints with this color instead.
     */
    var customColor:Color2? = null
}
