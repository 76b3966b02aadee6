/*
 * Builds a registry of style attributes, each a TDFAttributeType that pairs a CSS-like name, a
 * default value and a value class with an ITDFAttributeHandler. Each handler does four things:
 * parse turns raw text into a TDFAttributeValue, getAttribute reads it out of a TDFCompiledStyle,
 * setAttribute writes it back, and getAttributeString renders it as text. Setters create missing
 * style sections on demand, such as other, appearance, boxConstraints, flexChild, flexBox,
 * textInfo, imageInfo, viewPagerFeature, listFeature and reportInfo. Getters walk the same path
 * with safe calls and give null as soon as any link is missing. Everything initializes in
 * declaration order on first access. Lookups at the end go through TYPES, NAME_TO_TYPE and
 * ANIMATION_ATTRIBUTES.
 */
package com.tencent.tdf.core.attribute

import android.graphics.Color

import com.tencent.tdf.core.node.list.TDFListFeature
import com.tencent.tdf.core.node.tile.TDFTileViewAttribute
import com.tencent.tdf.core.node.viewpager.TDFViewPagerFeature
import com.tencent.tdf.core.property.convertAlignContent
import com.tencent.tdf.core.property.convertAlignItems
import com.tencent.tdf.core.property.convertAlignSelf
import com.tencent.tdf.core.property.convertBackgroundImageValue
import com.tencent.tdf.core.property.convertBoolean
import com.tencent.tdf.core.property.convertBorderColor
import com.tencent.tdf.core.property.convertBorderStyle
import com.tencent.tdf.core.property.convertBorderWidth
import com.tencent.tdf.core.property.convertColorValue
import com.tencent.tdf.core.property.convertEllipsize
import com.tencent.tdf.core.property.convertFilterBlurValue
import com.tencent.tdf.core.property.convertFlexDirection
import com.tencent.tdf.core.property.convertFlexWrap
import com.tencent.tdf.core.property.convertFontStyle
import com.tencent.tdf.core.property.convertImageScaleType
import com.tencent.tdf.core.property.convertImageShapeType
import com.tencent.tdf.core.property.convertInsetsValue
import com.tencent.tdf.core.property.convertJustifyContent
import com.tencent.tdf.core.property.convertLayoutDirection
import com.tencent.tdf.core.property.convertLengthValue
import com.tencent.tdf.core.property.convertNumberValue
import com.tencent.tdf.core.property.convertOverflow
import com.tencent.tdf.core.property.convertPositionType
import com.tencent.tdf.core.property.convertShadowValue
import com.tencent.tdf.core.property.convertStringValue
import com.tencent.tdf.core.property.convertTextAlign
import com.tencent.tdf.core.property.convertTimeValue
import com.tencent.tdf.core.property.convertTransformValue
import com.tencent.tdf.core.property.parseStringAnimationDirection
import com.tencent.tdf.core.property.parseStringAnimationFillMode
import com.tencent.tdf.core.property.parseStringAnimationPlayState
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.compiled.attributes.TDFFlexBox
import com.tencent.tdf.css.compiled.attributes.TDFFlexChild
import com.tencent.tdf.css.compiled.attributes.TDFImageInfo
import com.tencent.tdf.css.compiled.attributes.TDFImageTransform
import com.tencent.tdf.css.compiled.attributes.TDFLength
import com.tencent.tdf.css.compiled.attributes.TDFPosition
import com.tencent.tdf.css.compiled.attributes.TDFReportInfo
import com.tencent.tdf.css.compiled.attributes.TDFTextDecoration
import com.tencent.tdf.css.compiled.components.TDFTextStyle
import com.tencent.tdf.css.compiled.style.TDFAppearance
import com.tencent.tdf.css.compiled.style.TDFBoxConstraints
import com.tencent.tdf.css.compiled.style.TDFCompiledOtherStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFBackgroundImageValue
import com.tencent.tdf.css.value.TDFBorderInfoValue
import com.tencent.tdf.css.value.TDFColorValue
import com.tencent.tdf.css.value.TDFInsetsValue
import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFNumberValue
import com.tencent.tdf.css.value.TDFPointValue
import com.tencent.tdf.css.value.TDFShadowAttributeValue
import com.tencent.tdf.css.value.TDFStringAttributeValue
import com.tencent.tdf.css.value.TDFTimeUnitValue
import com.tencent.tdf.css.value.TDFTransformValue

import sdk.SdkLoadIndicator_111
import sdk.SdkMark
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * A Kotlin object is a singleton. The JVM runs its init blocks and property initializers once, top
 * to bottom, the first time any member is touched. Each attribute below therefore sees every val
 * declared above it already built, and nothing declared after it.
 */
@SdkMark(code = 111)
object TDFAttributeTypes {

    /**
     * This is the first initializer in the object. SdkLoadIndicator_111.trigger() therefore runs
     * before TYPES, NAME_TO_TYPE, TDFTileViewAttribute.init() or any attribute exists.
     */
    init {
        SdkLoadIndicator_111.trigger()
    }

    /**
     * findByIndex reads this list by position. It is declared above every attribute. If building
     * an attribute ever reaches this list, it is already a live empty list. If it were moved below
     * the attributes, it would still be null at that point.
     */
    val TYPES = ArrayList<TDFAttributeType<*>>()

    /**
     * findByName reads this map, keyed by the exact attribute text such as "margin-left". Like
     * TYPES, it must stay above the attribute declarations so that it is non-null while they are
     * being built.
     */
    val NAME_TO_TYPE = HashMap<String, TDFAttributeType<*>>()

    /**
     * This runs after both registries exist but before the first attribute of this object is
     * constructed. Moving it below the attributes would change what has been created when it runs.
     */
    init {
        TDFTileViewAttribute.init()
    }

    /** ==========================动画属性 */
    /**
     * css 动画名称，可输入某个 css 的某个class
     */
    val ANIMATION_NAME = TDFAttributeType<String>(
        "animation-name", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The getter walks other, then animation. A missing link at either step gives null
            // rather than an exception, so callers must read null as "not set" rather than as the
            // empty-string default.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.animation?.name
            }

            // The string comes back exactly as it was parsed, through rawValue. No formatting or
            // normalization happens here.
            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The type object is passed to convertStringValue along with the text. The animation
            // name stays a plain string value; it is not resolved against any stylesheet here.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates and attaches a TDFCompiledOtherStyle when style.other is null, but it
            // never creates the animation section. If animation is null the value is not stored,
            // so an animation section must already exist for animation-* writes to take effect.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).animation?.let {
                    it.name = value
                }
            }
        })
    /**
     * css 动画的播放速度曲线
     */
    val ANIMATION_TIMING_FUNCTION = TDFAttributeType<String>(
        "animation-timing-function", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The path is the same as for animation-name, but this reads timingFunction. The curve
            // is kept as unparsed text, so any validation of the curve happens wherever it is
            // later interpreted.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.animation?.timingFunction
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The timing function goes through the same string converter as animation-name, with
            // no curve-specific parsing at this layer.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // The value is written only when other.animation is already present. Passing null
            // clears timingFunction, but only on an existing animation section.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).animation?.let {
                    it.timingFunction = value
                }
            }
        })
    /**
     * css3 规范的动画播放时长
     */
    val ANIMATION_DURATION = TDFAttributeType<TDFTimeUnitValue>(
        "animation-duration", TDFTimeUnitValue.ZERO,
        TDFTimeUnitValue::class, false,
        object : ITDFAttributeHandler {
            // This getter gives null, not TDFTimeUnitValue.ZERO, when no duration is stored. The
            // zero default is only the value handed to the type's constructor.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.animation?.duration
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertTimeValue produces the TDFTimeUnitValue named as this type's value class, so
            // duration and delay share one time parser.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertTimeValue(rawValue, type)
            }

            // Like the other animation setters, this creates other if needed but skips the write
            // silently when other.animation is null.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).animation?.let {
                    it.duration = value
                }
            }
        })
    /**
     * css3 规范的开始延迟时间
     */
    val ANIMATION_DELAY = TDFAttributeType<TDFTimeUnitValue>(
        "animation-delay", TDFTimeUnitValue.ZERO,
        TDFTimeUnitValue::class, false,
        object : ITDFAttributeHandler {
            // Delay lives beside duration in the same animation section and has the same
            // null-when-unset behaviour.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.animation?.delay
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // This uses the same time converter as animation-duration, so both accept identical
            // time syntax.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertTimeValue(rawValue, type)
            }

            // The delay is stored only into an existing animation section. Without one, the parsed
            // value is dropped.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).animation?.let {
                    it.delay = value
                }
            }
        })
    /**
     * css3 规范的动画重复播放次数
     */
    val ANIMATION_ITERATION_COUNT = TDFAttributeType<Int>(
        "animation-iteration-count", 1,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // iterationCount is held as a TDFNumberValue. The type's default of 1 is never
            // returned from here; an unset count reads as null.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.animation?.iterationCount
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertNumberValue handles the count. The same converter also serves opacity,
            // flex-grow, max-lines and the focus points.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // This writes iterationCount only when an animation section is already attached to
            // other.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).animation?.let {
                    it.iterationCount = value
                }
            }
        })
    /**
     * css3 规范的动画播放方向
     */
    val ANIMATION_DIRECTION = TDFAttributeType<Int>(
        "animation-direction", 0,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // Direction is stored as a number value, not as the original keyword.
            // getAttributeString returns whatever rawValue the parser put on the result.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.animation?.direction
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Unlike most parsers in this object, parseStringAnimationDirection takes only the
            // text and not the type. Any result it builds cannot depend on this TDFAttributeType.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return parseStringAnimationDirection(rawValue)
            }

            // This stores direction into the existing animation section and does nothing if that
            // section is absent.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).animation?.let {
                    it.direction = value
                }
            }
        })
    /**
     * css3 规范的动画播放形态
     */
    val ANIMATION_FILL_MODE = TDFAttributeType<Int>(
        "animation-fill-mode", 0,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // The fill mode is read from the same animation section as the other animation-*
            // values. An unset fill mode reads as null, not as the type default of 0.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.animation?.fillMode
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // parseStringAnimationFillMode also takes only the raw text, like the direction
            // parser.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return parseStringAnimationFillMode(rawValue)
            }

            // The value is written only when other.animation exists. This is the same precondition
            // as every animation-* setter above.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).animation?.let {
                    it.fillMode = value
                }
            }
        })
    /**
     * css3 规范的动画播放状态
     */
    val ANIMATION_PLAY_STATE = TDFAttributeType<Int>(
        "animation-play-state", 1,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // The play state is numeric, with a default of 1 on the type. Callers get null here
            // when nothing has been stored.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.animation?.playState
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // parseStringAnimationPlayState is the third text-only animation parser. Its result
            // becomes the stored number value unchanged.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return parseStringAnimationPlayState(rawValue)
            }

            // This last animation setter follows the same rule: it creates other, and stores the
            // value only into an existing animation section.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).animation?.let {
                    it.playState = value
                }
            }
        })
    /**
     * 变换
     */
    val TRANSFORM: TDFAttributeType<*> = TDFAttributeType<TDFTransformValue?>(
        "transform", null,
        TDFTransformValue::class, false,
        object : ITDFAttributeHandler {
            // transform hangs directly off other, with no animation section in between. It can
            // therefore be read and written even when no animation section exists. Its type
            // default is null rather than an empty transform.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.transform
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertTransformValue produces a TDFTransformValue, the class named on this type.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertTransformValue(rawValue, type)
            }

            // Unlike the animation-* setters, this one always stores the value, creating other
            // when missing. A null value clears any earlier transform.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).transform = value
            }
        })
    /** ==========================动画属性结束 */

    /** ==========================公共属性 */
    /**
     * 背景图片对象
     */
    val BACKGROUND_IMAGE = TDFAttributeType<TDFBackgroundImageValue>(
        "background-image", TDFBackgroundImageValue.EMPTY,
        TDFBackgroundImageValue::class, false,
        object : ITDFAttributeHandler {
            // The background image is kept on other.background. The getter gives null when unset,
            // even though the type's default is TDFBackgroundImageValue.EMPTY.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.background
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertBackgroundImageValue builds the background value class declared on this type.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBackgroundImageValue(rawValue, type)
            }

            // This creates other on demand and replaces background wholesale. Null removes the
            // image.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other ?: TDFCompiledOtherStyle().also { style.other = it }).background =
                    value
            }
        })

    /**
     * 背景拉伸参数
     */
    val BACKGROUND_STRETCH_PARAM = TDFAttributeType<String>(
        "background-stretch-param", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The stretch parameter sits next to background on other but is a separate field.
            // Setting one never touches the other.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.backgroundStretch
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The stretch parameter stays a string value; no geometry is parsed at this layer.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates other if needed and overwrites backgroundStretch, independent of
            // background-image.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other
                    ?: TDFCompiledOtherStyle().also { style.other = it }).backgroundStretch = value
            }
        })

    /**
     * 背景色
     */
    val BACKGROUND_COLOR = TDFAttributeType<Int>(
        "background-color", Color.TRANSPARENT,
        TDFColorValue::class, false,
        object : ITDFAttributeHandler {
            // Colours that belong to the view itself live on appearance. Text colour lives on
            // textInfo instead, so background-color and color never share storage.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.appearance?.backgroundColor
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertColorValue turns the text into a TDFColorValue. The same converter serves
            // color, text-stroke-color and tint-color.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertColorValue(rawValue, type)
            }

            // This attaches a new TDFAppearance when style.appearance is null, then replaces
            // backgroundColor.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.appearance ?: TDFAppearance().also { style.appearance = it })
                    .backgroundColor = value
            }
        })

    /**
     * 透明度
     */
    val ALPHA = TDFAttributeType<Float>(
        "opacity", 1f, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // The attribute name is "opacity", but the value lands in appearance.alpha.
            // findByName("alpha") would not find it.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.appearance?.alpha
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Opacity is parsed as a plain number. The type's default of 1f is only a declared
            // default; an unset alpha reads as null here.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // This shares the appearance section with background-color, hidden, enable, overflow
            // and aria-label. Creating it for one leaves the others null.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.appearance ?: TDFAppearance().also { style.appearance = it }).alpha = value
            }
        })
    /** ==========================公共属性结束 */

    /** ==========================约束属性 */
    /**
     * 宽度
     */
    val WIDTH = TDFAttributeType<TDFLengthUnitValue>(
        "width", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // width, max-width and min-width all share one TDFLength object, stored as value,
            // maxValue and minValue. This getter reads value and gives null if boxConstraints or
            // width is missing.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.width?.value
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Widths go through convertLengthValue, the same parser used for heights, margins
            // sides, positions and font size.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // Two levels are built on demand: boxConstraints, then the width TDFLength. If
            // max-width was set first, this fills value on that same object, so the three width
            // attributes never overwrite one another.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.width ?: TDFLength().also { boxConstraints.width = it }).value = value
            }
        })

    /**
     * 最大宽度
     */
    val MAX_WIDTH = TDFAttributeType<TDFLengthUnitValue>(
        "max-width", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // max-width reads maxValue from the same TDFLength as width. Its AUTO default is the
            // type default, not what this getter returns when unset.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.width?.maxValue
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This reuses or creates boxConstraints.width and touches only maxValue, leaving width
            // and min-width as they were.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.width ?: TDFLength().also { boxConstraints.width = it }).maxValue = value
            }
        })

    /**
     * 最小宽度
     */
    val MIN_WIDTH = TDFAttributeType<TDFLengthUnitValue>(
        "min-width", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // min-width is the third field of the shared width TDFLength.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.width?.minValue
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // Only minValue is written. For example, setting width to 100dp and then min-width to
            // 50dp leaves both on one TDFLength.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.width ?: TDFLength().also { boxConstraints.width = it }).minValue = value
            }
        })

    /**
     * 高度
     */
    val HEIGHT = TDFAttributeType<TDFLengthUnitValue>(
        "height", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // Heights mirror widths but use boxConstraints.height, a separate TDFLength. No width
            // setter ever changes a height field.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.height?.value
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This builds boxConstraints and its height TDFLength on demand, then writes value.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.height ?: TDFLength().also { boxConstraints.height = it }).value = value
            }
        })

    /**
     * 最大高度
     */
    val MAX_HEIGHT = TDFAttributeType<TDFLengthUnitValue>(
        "max-height", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // max-height reads maxValue of the height TDFLength and gives null when either
            // container is missing.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.height?.maxValue
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes only maxValue, so height and min-height on the same object survive.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.height ?: TDFLength().also { boxConstraints.height = it }).maxValue = value
            }
        })

    /**
     * 最小高度
     */
    val MIN_HEIGHT = TDFAttributeType<TDFLengthUnitValue>(
        "min-height", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // min-height reads the minValue slot of the height TDFLength.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.height?.minValue
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This creates the height TDFLength if absent and writes minValue alone.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.height ?: TDFLength().also { boxConstraints.height = it }).minValue = value
            }
        })

    /**
     * 宽高比例
     */
    val ASPECT_RATIO = TDFAttributeType<Float>(
        "aspect-ratio", Float.NaN,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // aspect-ratio is stored on flexChild, not on boxConstraints with the sizes. Its type
            // default is Float.NaN, and since NaN never equals itself, checks against that default
            // need isNaN().
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.aspectRatio
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The ratio is parsed as a plain number, with no length units.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // This creates flexChild on demand. aspect-ratio therefore shares that section with
            // align-self, the flex-* attributes and position.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexChild ?: TDFFlexChild().also { style.flexChild = it }).aspectRatio =
                    value
            }
        })
    /** ==========================约束属性结束 */

    /** ==========================边距属性 */
    /**
     * 外边距
     */
    val MARGIN = TDFAttributeType<TDFLengthUnitValue>(
        "margin", TDFLengthUnitValue.ZERO,
        TDFInsetsValue::class, false,
        object : ITDFAttributeHandler {
            // This gives back the whole TDFInsetsValue. margin-left, margin-top, margin-right and
            // margin-bottom read individual sides of this same object.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.margin
            }

            // Unlike most attributes, this does not use rawValue. It calls
            // TDFInsetsValue.convertValueToString with the value cast to TDFInsetsValue, which is
            // null for any other class, together with the raw text of TDFLengthUnitValue.ZERO.
            override fun getAttributeString(value: TDFAttributeValue): String {
                return TDFInsetsValue.convertValueToString(
                    value as? TDFInsetsValue,
                    TDFLengthUnitValue.ZERO.rawValue
                )
            }

            // convertInsetsValue parses the shorthand into one TDFInsetsValue. The type's declared
            // value class is TDFInsetsValue, even though its generic parameter and default use
            // TDFLengthUnitValue.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertInsetsValue(rawValue, type)
            }

            // This replaces the whole margin object. A null value, or one that is not a
            // TDFInsetsValue, leaves margin null and drops any sides set earlier. For example,
            // margin-left 8dp followed by margin set to null makes margin-left read null.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }).margin =
                    value as? TDFInsetsValue
            }
        })
    /**
     * 外边距，左边距
     */
    val MARGIN_LEFT = TDFAttributeType<TDFLengthUnitValue>(
        "margin-left", TDFLengthUnitValue.ZERO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // margin-left reads only the left side of the shared margin insets and gives null when
            // boxConstraints or margin is missing.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.margin?.left
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // A single side parses as one length, not as an insets shorthand.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This creates boxConstraints and the margin insets when missing, then changes only
            // the left side. The other sides keep what earlier shorthand or per-side setters
            // stored. A later margin shorthand would replace the object and win.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.margin ?: TDFInsetsValue().also { boxConstraints.margin = it }).left = value
            }
        })
    /**
     * 外边距，上边距
     */
    val MARGIN_TOP = TDFAttributeType<TDFLengthUnitValue>(
        "margin-top", TDFLengthUnitValue.ZERO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // margin-top reads the top field of the shared margin insets.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.margin?.top
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes the top side only. Order matters against margin: whichever runs last
            // decides the top value.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.margin ?: TDFInsetsValue().also { boxConstraints.margin = it }).top = value
            }
        })
    /**
     * 外边距，右边距
     */
    val MARGIN_RIGHT = TDFAttributeType<TDFLengthUnitValue>(
        "margin-right", TDFLengthUnitValue.ZERO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // margin-right reads the right field and gives null if any container on the path is
            // absent.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.margin?.right
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes the right side into a reused or newly created margin insets object.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.margin ?: TDFInsetsValue().also { boxConstraints.margin = it }).right = value
            }
        })
    /**
     * 外边距，下边距
     */
    val MARGIN_BOTTOM = TDFAttributeType<TDFLengthUnitValue>(
        "margin-bottom", TDFLengthUnitValue.ZERO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // margin-bottom completes the four per-side readers of boxConstraints.margin.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.margin?.bottom
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes the bottom side only, creating boxConstraints and margin if they do not
            // exist yet.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.margin ?: TDFInsetsValue().also { boxConstraints.margin = it }).bottom = value
            }
        })

    /**
     * 内补白
     */
    val PADDING = TDFAttributeType<TDFLengthUnitValue>(
        "padding", TDFLengthUnitValue.ZERO, TDFInsetsValue::class, false,
        object : ITDFAttributeHandler {
            // padding is a separate TDFInsetsValue on boxConstraints. Padding and margin sides
            // never alias each other.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.padding
            }

            // This renders through TDFInsetsValue.convertValueToString with ZERO's raw text,
            // exactly as margin does. A non-insets value is passed as null.
            override fun getAttributeString(value: TDFAttributeValue): String {
                return TDFInsetsValue.convertValueToString(
                    value as? TDFInsetsValue,
                    TDFLengthUnitValue.ZERO.rawValue
                )
            }

            // The padding shorthand uses the same insets converter as margin.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertInsetsValue(rawValue, type)
            }

            // This replaces padding entirely. A value that is not a TDFInsetsValue sets padding to
            // null and discards per-side values set before.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.boxConstraints ?: TDFBoxConstraints().also {
                    style.boxConstraints = it
                }).padding = value as? TDFInsetsValue
            }
        })
    /**
     * 内补白，左边距
     */
    val PADDING_LEFT = TDFAttributeType<TDFLengthUnitValue>(
        "padding-left", TDFLengthUnitValue.ZERO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // padding-left reads one side of the shared padding insets.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.padding?.left
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // A single padding side is parsed as a plain length.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // boxConstraints is created first so that the padding object created next has a place
            // to be attached.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // The new TDFBoxConstraints is stored on the style before the padding step reads
                // it.
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also {
                    style.boxConstraints = it
                }
                (boxConstraints.padding ?: TDFInsetsValue().also {
                    // A new padding insets object is stored on boxConstraints before the left side
                    // is written. Later per-side writes then find the same instance.
                    boxConstraints.padding = it
                }).let { padding ->
                    padding.left = value
                }
            }
        })
    /**
     * 内补白，上边距
     */
    val PADDING_TOP = TDFAttributeType<TDFLengthUnitValue>(
        "padding-top", TDFLengthUnitValue.ZERO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // padding-top reads the top field of boxConstraints.padding.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.padding?.top
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This creates the containers as needed and writes only top, leaving the other padding
            // sides untouched.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.padding ?: TDFInsetsValue().also { boxConstraints.padding = it })
                    .let { prev -> prev.top = value }
            }
        })
    /**
     * 内补白，右边距
     */
    val PADDING_RIGHT = TDFAttributeType<TDFLengthUnitValue>(
        "padding-right", TDFLengthUnitValue.ZERO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // padding-right gives null when boxConstraints, padding or the right side is unset.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.padding?.right
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes the right side into the shared padding insets.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.padding ?: TDFInsetsValue().also { boxConstraints.padding = it })
                    .let { padding ->
                        padding.right = value
                    }
            }
        })
    /**
     * 内补白，下边距
     */
    val PADDING_BOTTOM = TDFAttributeType<TDFLengthUnitValue>(
        "padding-bottom", TDFLengthUnitValue.ZERO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // padding-bottom is the last per-side reader of boxConstraints.padding.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.boxConstraints?.padding?.bottom
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes only the bottom side. A padding shorthand applied afterwards would
            // replace all four.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val boxConstraints = style.boxConstraints ?: TDFBoxConstraints().also { style.boxConstraints = it }
                (boxConstraints.padding ?: TDFInsetsValue().also { boxConstraints.padding = it })
                    .let { prev -> prev.bottom = value }
            }
        })
    /** ==========================边距属性结束 */

    /** ==========================外观属性 */
    /**
     * 隐藏（true 隐藏）
     */
    val HIDDEN = TDFAttributeType<Boolean>(
        "hidden", false, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // hidden is a Boolean attribute whose value is held in appearance.hidden. Its declared
            // value class is TDFNumberValue.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.appearance?.hidden
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertBoolean turns the text into the stored flag. The same converter is used by
            // enable, html-text, scroll-enable, circular, autoplay and show-indicator.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBoolean(rawValue, type)
            }

            // This creates appearance when needed and overwrites hidden.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.appearance ?: TDFAppearance().also { style.appearance = it }).hidden = value
            }
        })
    /**
     * 是否可用状态
     */
    val ENABLE = TDFAttributeType<Boolean>(
        "enable", true, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // enable defaults to true on the type, but this getter gives null when nothing is
            // stored. Callers must fall back to the default themselves.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.appearance?.enable
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The enabled flag uses the shared boolean converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBoolean(rawValue, type)
            }

            // This stores into appearance.enable without affecting hidden or the colours in the
            // same section.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.appearance ?: TDFAppearance().also { style.appearance = it }).enable = value
            }
        })
    /**
     * 是否允许超出父容器边界
     */
    val OVERFLOW = TDFAttributeType<Boolean>(
        "overflow", false, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // overflow is a Boolean attribute with its own converter rather than convertBoolean.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.appearance?.overflow
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertOverflow handles this attribute's own keywords and gives the value stored in
            // appearance.overflow.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertOverflow(rawValue, type)
            }

            // This writes overflow on a reused or new TDFAppearance.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.appearance ?: TDFAppearance().also { style.appearance = it }).overflow = value
            }
        })
    /**
     * 无障碍标识
     */
    val ARIA_LABEL = TDFAttributeType<String>(
        "aria-label", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The accessibility label is stored as a string value on appearance.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.appearance?.ariaLabel
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The label text is kept as given, through convertStringValue.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates appearance if absent and replaces ariaLabel.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.appearance ?: TDFAppearance().also { style.appearance = it }).ariaLabel =
                    value
            }
        })
    /** ==========================外观属性结束 */

    /** ==========================边属性 */
    /**
     * 边框颜色
     */
    val BORDER_COLOR = TDFAttributeType<Int>(
        "border-color", Color.BLACK,
        TDFInsetsValue::class, false,
        object : ITDFAttributeHandler {
            // Because of the safe cast, a borderInfo that is not a TDFBorderInfoValue reads as
            // null. The same is true when other itself is missing.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return (style.other?.borderInfo as? TDFBorderInfoValue)?.borderColor
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The colour goes through convertBorderColor rather than convertColorValue, so border
            // colours may accept a different syntax than background-color.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBorderColor(rawValue, type)
            }

            // Creates other on demand, since borderInfo lives inside it.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val other = style.other ?: TDFCompiledOtherStyle().also { style.other = it }
                // This creates a new TDFBorderInfoValue only when other.borderInfo is null. If an
                // object of another class is already stored there, the cast below fails and the
                // colour is not written.
                val borderInfo = other.borderInfo ?: TDFBorderInfoValue("").also { other.borderInfo = it }
                (borderInfo as? TDFBorderInfoValue)?.borderColor = value
            }
        })
    /**
     * 圆角
     */
    val BORDER_RADIUS = TDFAttributeType<TDFLengthUnitValue>(
        "border-radius", TDFLengthUnitValue.AUTO,
        TDFInsetsValue::class, false,
        object : ITDFAttributeHandler {
            // The radius shares the borderInfo object with colour, style and width.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return (style.other?.borderInfo as? TDFBorderInfoValue)?.radius
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // This uses convertBorderWidth, the same converter as border-width, so radius and
            // width accept the same input forms.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBorderWidth(rawValue, type)
            }

            // Creates other first so that borderInfo can be attached to it.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val other = style.other ?: TDFCompiledOtherStyle().also { style.other = it }
                // This reuses any existing borderInfo so that radius sits beside colour, style and
                // width. Only a TDFBorderInfoValue actually receives the write.
                val borderInfo = other.borderInfo ?: TDFBorderInfoValue("").also { other.borderInfo = it }
                (borderInfo as? TDFBorderInfoValue)?.radius = value
            }
        })
    /**
     * 边框风格
     */
    val BORDER_STYLE = TDFAttributeType<Int>(
        "border-style", 0, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // The border style is a number value read through the same cast as the other border
            // fields.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return (style.other?.borderInfo as? TDFBorderInfoValue)?.borderStyle
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertBorderStyle maps the text to the stored number value. The type default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBorderStyle(rawValue, type)
            }

            // Creates other on demand.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val other = style.other ?: TDFCompiledOtherStyle().also { style.other = it }
                // This keeps an existing borderInfo instead of replacing it, so earlier border
                // fields are preserved.
                val borderInfo = other.borderInfo ?: TDFBorderInfoValue("").also { other.borderInfo = it }
                (borderInfo as? TDFBorderInfoValue)?.borderStyle = value
            }
        })
    /**
     * 边框宽度
     */
    val BORDER_WIDTH = TDFAttributeType<TDFLengthUnitValue>(
        "border-width", TDFLengthUnitValue("1dp", 1, TDFLengthUnitType.DP),
        TDFInsetsValue::class, false,
        object : ITDFAttributeHandler {
            // The type's default for border-width is a DP length with raw text "1dp" and number 1.
            // An unset style still reads null here.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return (style.other?.borderInfo as? TDFBorderInfoValue)?.borderWidth
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertBorderWidth is the parser border-radius borrows.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBorderWidth(rawValue, type)
            }

            // Creates other when missing.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val other = style.other ?: TDFCompiledOtherStyle().also { style.other = it }
                // This reuses or creates the TDFBorderInfoValue and writes borderWidth through the
                // cast.
                val borderInfo = other.borderInfo ?: TDFBorderInfoValue("").also { other.borderInfo = it }
                (borderInfo as? TDFBorderInfoValue)?.borderWidth = value
            }
        })
    /** ==========================边属性结束 */

    /** ==========================阴影属性 */
    /**
     * 阴影对象
     */
    val BOX_SHADOW = TDFAttributeType<TDFShadowAttributeValue?>(
        "box-shadow", null, TDFShadowAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The shadow is stored as one value on other.shadowInfo. Its type default is null.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.other?.shadowInfo
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertShadowValue builds a TDFShadowAttributeValue, the class declared for
            // box-shadow.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertShadowValue(rawValue, type)
            }

            // This creates other if needed and replaces shadowInfo wholesale.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.other
                    ?: TDFCompiledOtherStyle().also { style.other = it }).shadowInfo = value
            }
        })
    /** ==========================阴影属性结束 */

    /** ==========================布局属性 */

    /**
     * 布局方向
     */
    val DIRECTION = TDFAttributeType<Int>(
        "direction", 1,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // This reads flexBox.layoutDirection, which is a separate field from
            // flexBox.direction, the field flex-direction uses. The fourth constructor argument is
            // true here, as it is for most text and image attributes.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexBox?.layoutDirection
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertLayoutDirection produces the number value. The type default is 1.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLayoutDirection(rawValue, type)
            }

            // This creates flexBox on demand and writes layoutDirection only.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexBox ?: TDFFlexBox().also { style.flexBox = it }).layoutDirection =
                    value
            }
        })
    /**
     * 子元素在父容器中的对齐方式
     */
    val ALIGN_SELF = TDFAttributeType<Int>(
        "align-self", 0,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // align-self belongs to the child's own flexChild section, not to the parent's
            // flexBox.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.alignSelf
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertAlignSelf maps the alignment keyword to a number value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertAlignSelf(rawValue, type)
            }

            // This creates flexChild when missing and overwrites alignSelf.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexChild ?: TDFFlexChild().also { style.flexChild = it }).alignSelf = value
            }
        })
    /**
     * 在主轴方向上尺寸
     */
    val FLEX_BASIS = TDFAttributeType<TDFLengthUnitValue>(
        "flex-basis", TDFLengthUnitValue.AUTO,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // flex-basis is stored on flexChild. Its type default is AUTO.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.flexBasis
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The basis is parsed as a length, with the same converter as width.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes flexBasis into a reused or new TDFFlexChild.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexChild ?: TDFFlexChild().also { style.flexChild = it }).flexBasis = value
            }
        })
    /**
     * 剩余空间分配比例
     */
    val FLEX_GROW = TDFAttributeType<Float>(
        "flex-grow", 0f, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // flex-grow gives null when unset. The 0f default lives only on the type.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.flexGrow
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The grow factor is parsed as a plain number.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // This stores flexGrow beside flexShrink and flexBasis in the same flexChild.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexChild ?: TDFFlexChild().also { style.flexChild = it }).flexGrow = value
            }
        })
    /**
     * 当前元素尺寸压缩比例
     */
    val FLEX_SHRINK = TDFAttributeType<Float>(
        "flex-shrink", 0f, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // flex-shrink also has a type default of 0f. This getter reads flexChild.flexShrink
            // directly.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.flexShrink
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The shrink factor uses the shared number converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // This creates flexChild if absent and writes flexShrink.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexChild ?: TDFFlexChild().also { style.flexChild = it }).flexShrink = value
            }
        })
    /**
     * 定位类型
     */
    val POSITION_TYPE = TDFAttributeType<Int>(
        "position", 0,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // The attribute named "position" reads position.type. The inset attributes left, top,
            // right and bottom read position.insets on the same TDFPosition.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.position?.type
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertPositionType maps the keyword to a number value. The type default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertPositionType(rawValue, type)
            }

            // Creates flexChild first.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // The position object is reused or created and only its type is written, so insets
                // set earlier remain.
                val flexChild = style.flexChild ?: TDFFlexChild().also { style.flexChild = it }
                (flexChild.position ?: TDFPosition().also { flexChild.position = it })
                    .let { it.type = value }
            }
        })
    /**
     * 位置，左边距
     */
    val POSITION_LEFT = TDFAttributeType<TDFLengthUnitValue>(
        "left", TDFLengthUnitValue.AUTO, TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // These names are the bare "left", "top", "right" and "bottom", not the margin-*
            // names. The value is three links deep: flexChild, then position, then insets.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.position?.insets?.left
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Each position side is parsed as a length. The type default is AUTO.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // Creates flexChild when missing.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val flexChild = style.flexChild ?: TDFFlexChild().also { style.flexChild = it }
                // The TDFPosition is shared with the position attribute, so setting left keeps any
                // type already stored.
                val position = flexChild.position ?: TDFPosition().also { flexChild.position = it }
                (position.insets ?: TDFInsetsValue().also { position.insets = it })
                    .let { it.left = value }
            }
        })
    /**
     * 位置，上边距
     */
    val POSITION_TOP = TDFAttributeType<TDFLengthUnitValue>(
        "top", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // The top inset is read from flexChild.position.insets.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.position?.insets?.top
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // This is the same length converter as the other sides.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // Creates flexChild on demand.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val flexChild = style.flexChild ?: TDFFlexChild().also { style.flexChild = it }
                // This reuses or creates the TDFPosition before creating its insets.
                val position = flexChild.position ?: TDFPosition().also { flexChild.position = it }
                (position.insets ?: TDFInsetsValue().also { position.insets = it })
                    .let { it.top = value }
            }
        })
    /**
     * 位置，右边距
     */
    val POSITION_RIGHT = TDFAttributeType<TDFLengthUnitValue>(
        "right", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // The right inset gives null when any of the three containers is absent.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.position?.insets?.right
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Parses one length for the right offset.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // Creates flexChild when missing.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val flexChild = style.flexChild ?: TDFFlexChild().also { style.flexChild = it }
                // The position object is created once and shared by all four sides and the type.
                val position = flexChild.position ?: TDFPosition().also { flexChild.position = it }
                (position.insets ?: TDFInsetsValue().also { position.insets = it })
                    .let { it.right = value }
            }
        })
    /**
     * 位置，下边距
     */
    val POSITION_BOTTOM = TDFAttributeType<TDFLengthUnitValue>(
        "bottom", TDFLengthUnitValue.AUTO,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // The bottom inset is the last field of the position insets.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexChild?.position?.insets?.bottom
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Parses the bottom offset as a length.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // Creates flexChild if needed.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                val flexChild = style.flexChild ?: TDFFlexChild().also { style.flexChild = it }
                // This reuses the TDFPosition so that the insets object attached to it holds all
                // four sides.
                val position = flexChild.position ?: TDFPosition().also { flexChild.position = it }
                (position.insets ?: TDFInsetsValue().also { position.insets = it })
                    .let { it.bottom = value }
            }
        })
    /**
     * 主轴对齐方式
     */
    val JUSTIFY_CONTENT = TDFAttributeType<Int>(
        "justify-content", 0,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // Container-level alignment lives on flexBox, unlike align-self on flexChild.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexBox?.justifyContent
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertJustifyContent maps the keyword to the stored number value. The default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertJustifyContent(rawValue, type)
            }

            // This creates flexBox on demand and writes justifyContent.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexBox ?: TDFFlexBox().also { style.flexBox = it }).justifyContent = value
            }
        })
    /**
     * 交叉轴对齐方式
     */
    val ALIGN_ITEMS = TDFAttributeType<Int>(
        "align-items", 0,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // align-items is another flexBox field and is independent of justify-content.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexBox?.alignItems
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertAlignItems gives the number value stored below.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertAlignItems(rawValue, type)
            }

            // This writes alignItems into the shared flexBox.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexBox ?: TDFFlexBox().also { style.flexBox = it }).alignItems = value
            }
        })
    /**
     * 纵向多层子元素内容的对齐方式
     */
    val ALIGN_CONTENT = TDFAttributeType<Int>(
        "align-content", 0,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // align-content is stored in flexBox.alignContent.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexBox?.alignContent
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertAlignContent maps the keyword to the stored number value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertAlignContent(rawValue, type)
            }

            // This creates flexBox when missing and overwrites alignContent.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexBox ?: TDFFlexBox().also { style.flexBox = it }).alignContent = value
            }
        })
    /**
     * 是否允许换行
     */
    val FLEX_WRAP = TDFAttributeType<Int>(
        "flex-wrap", 0, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // flex-wrap is stored in the flexBox field named wrap, not flexWrap.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexBox?.wrap
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertFlexWrap gives a number value. The type default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertFlexWrap(rawValue, type)
            }

            // This writes flexBox.wrap, creating flexBox on demand.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexBox ?: TDFFlexBox().also { style.flexBox = it }).wrap = value
            }
        })
    /**
     * 内部元素排列方向，横向或者纵向
     */
    val FLEX_DIRECTION = TDFAttributeType<Int>(
        "flex-direction", 0,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // flex-direction reads flexBox.direction, a different field from layoutDirection,
            // which belongs to the "direction" attribute.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.flexBox?.direction
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertFlexDirection produces the number value. The fourth constructor argument is
            // false here, whereas "direction" has true.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertFlexDirection(rawValue, type)
            }

            // This writes only flexBox.direction and leaves layoutDirection alone.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.flexBox ?: TDFFlexBox().also { style.flexBox = it }).direction = value
            }
        })
    /** ==========================布局属性结束 */

    /** ==========================文本属性 */
    /**
     * 字体大小
     */
    val FONT_SIZE = TDFAttributeType<TDFLengthUnitValue>(
        "font-size", TDFLengthUnitValue(
            "12dp", 12f, TDFLengthUnitType.DP
        ),
        TDFLengthUnitValue::class, true,
        object : ITDFAttributeHandler {
            // The font size is stored directly on textInfo. The type's default is a DP length with
            // raw text "12dp" and number 12f, but unset styles read null here.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.fontSize
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Font size uses the general length converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This creates textInfo when absent and writes fontSize.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.textInfo ?: TDFTextStyle().also { style.textInfo = it }).fontSize = value
            }
        })
    /**
     * 文本颜色
     */
    val TEXT_COLOR = TDFAttributeType<Int>(
        "color", Color.BLACK,
        TDFColorValue::class, true,
        object : ITDFAttributeHandler {
            // The CSS name "color" maps to textInfo.textColor. This is separate from
            // appearance.backgroundColor.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.textColor
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Text colour uses the same colour converter as background-color and tint-color.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertColorValue(rawValue, type)
            }

            // This creates textInfo on demand and writes textColor.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.textInfo ?: TDFTextStyle().also { style.textInfo = it }).textColor = value
            }
        })
    /**
     * 文字对齐方式
     */
    val TEXT_ALIGN = TDFAttributeType<Int>(
        "text-align", 0,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // Alignment sits one level deeper than size and colour, in textInfo.decoration.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.decoration?.textAlign
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertTextAlign maps the keyword to a number value. The default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertTextAlign(rawValue, type)
            }

            // Creates textInfo first, since decoration is held inside it.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // The decoration object is created only if missing. It is shared by the ellipsize,
                // font-style, line-height, font-family, html-text and stroke setters.
                val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
                (textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it })
                    .let { it.textAlign = value }
            }
        })
    /**
     * 省略样式
     */
    val ELLIPSIZE = TDFAttributeType<Int>(
        "ellipsize", 0,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // ellipsize is stored in textInfo.decoration, next to textAlign.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.decoration?.ellipsize
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertEllipsize turns the text into the stored number value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertEllipsize(rawValue, type)
            }

            // Creates textInfo when missing.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // This reuses the decoration so other decoration fields survive this write.
                val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
                (textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it })
                    .let { it.ellipsize = value }
            }
        })
    /**
     * 最大行
     */
    val MAX_LINES = TDFAttributeType<Int>(
        "max-lines", Int.MAX_VALUE,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // maxLines is held directly on textInfo, not in decoration. The type default is
            // Int.MAX_VALUE, the largest possible count.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.maxLines
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The line count is parsed as a plain number.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // This writes maxLines into a reused or new TDFTextStyle.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.textInfo ?: TDFTextStyle().also { style.textInfo = it }).maxLines = value
            }
        })
    /**
     * 文本内容
     */
    val CONTENT = TDFAttributeType<String>(
        "content", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The text itself is stored on textInfo.content. The fourth constructor argument is
            // false for content, while size, colour and alignment have true.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.content
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Content is kept as the given string.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates textInfo if absent and replaces content.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.textInfo ?: TDFTextStyle().also { style.textInfo = it }).content = value
            }
        })
    /**
     * 字体样式
     */
    val FONT_STYLE = TDFAttributeType<Int>(
        "font-style", 0,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // The font style is a decoration field.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.decoration?.fontStyle
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertFontStyle maps the text to a number value. The default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertFontStyle(rawValue, type)
            }

            // Creates textInfo when needed.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // This reuses or creates decoration before writing fontStyle.
                val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
                (textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it })
                    .let { it.fontStyle = value }
            }
        })
    /**
     * 文字行高
     */
    val LINE_HEIGHT = TDFAttributeType<TDFLengthUnitValue>(
        "line-height", TDFLengthUnitValue(
            "1.0", 1f, TDFLengthUnitType.NUM
        ),
        TDFLengthUnitValue::class, true,
        object : ITDFAttributeHandler {
            // The line-height default is a NUM-unit length with raw text "1.0" and number 1f, not
            // a DP size like font-size's 12dp. The value is kept in decoration.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.decoration?.lineHeight
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Line height goes through the general length converter, so both unit-bearing and
            // NUM-unit forms share one path.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // Creates textInfo on demand.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // This writes lineHeight into the shared decoration object.
                val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
                (textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it })
                    .let { it.lineHeight = value }
            }
        })
    /**
     * 文字字体
     */
    val FONT_FAMILY = TDFAttributeType<String>(
        "font-family", "",
        TDFStringAttributeValue::class, true,
        object : ITDFAttributeHandler {
            // The font family is a string value held in decoration.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.decoration?.fontFamily
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The family name is not resolved here, only wrapped as a string value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // Creates textInfo when missing.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // This reuses decoration and sets fontFamily only.
                val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
                (textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it })
                    .let { it.fontFamily = value }
            }
        })
    /**
     * 是否存在富文本标签
     */
    val HTML_TEXT = TDFAttributeType<Boolean>(
        "html-text", false, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // html-text is a Boolean flag kept in decoration.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.decoration?.htmlText
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The flag uses the shared boolean converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBoolean(rawValue, type)
            }

            // Creates textInfo first.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // This creates decoration when absent and writes htmlText.
                val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
                (textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it })
                    .let { it.htmlText = value }
            }
        })
    /**
     * 描边边框大小
     */
    val TEXT_STROKE_WIDTH = TDFAttributeType<Int>(
        "text-stroke-width", 0,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // The stroke width is read from decoration.strokeWidth.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.decoration?.strokeWidth
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The stroke width is parsed as a length. The type default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // Creates textInfo on demand.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // This reuses decoration so stroke width and stroke colour sit together.
                val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
                (textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it })
                    .let { it.strokeWidth = value }
            }
        })
    /**
     * 描边边框颜色
     */
    val TEXT_STROKE_COLOR = TDFAttributeType<Int>(
        "text-stroke-color", Color.BLACK,
        TDFColorValue::class, false,
        object : ITDFAttributeHandler {
            // The stroke colour is the last decoration field here. The type default is
            // Color.BLACK.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.textInfo?.decoration?.strokeColor
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // This uses the same colour converter as the other colour attributes.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertColorValue(rawValue, type)
            }

            // Creates textInfo when missing.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // This writes strokeColor into the shared decoration.
                val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
                (textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it })
                    .let { it.strokeColor = value }
            }
        })
    /** ==========================文本属性结束 */

    /** ==========================图片属性 */
    /**
     * 图片缩放类型
     */
    val MODE = TDFAttributeType<Int>(
        "mode", 6,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // Image attributes live on imageInfo. The attribute name is "mode", but the field is
            // scaleType, and the type default is 6.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.imageInfo?.scaleType
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertImageScaleType maps the text to the number value stored in scaleType.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertImageScaleType(rawValue, type)
            }

            // This creates imageInfo on demand and writes scaleType.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.imageInfo ?: TDFImageInfo().also { style.imageInfo = it })
                    .scaleType = value
            }
        })
    /**
     * 图片形状
     */
    val SHAPE = TDFAttributeType<Int>(
        "shape", 0,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // shape reads imageInfo.shapeType, next to scaleType.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.imageInfo?.shapeType
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertImageShapeType produces the stored number value. The default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertImageShapeType(rawValue, type)
            }

            // This creates imageInfo if absent and writes shapeType.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.imageInfo ?: TDFImageInfo().also { style.imageInfo = it }).shapeType = value
            }
        })
    /**
     * 图片地址
     */
    val SRC = TDFAttributeType<String>(
        "src", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The image source is a string value on imageInfo.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.imageInfo?.src
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The source text is stored as given; no loading happens here.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates imageInfo when missing and replaces src.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.imageInfo ?: TDFImageInfo().also { style.imageInfo = it }).src = value
            }
        })
    /**
     * 占位图
     */
    val PLACE_HOLDER = TDFAttributeType<String>(
        "placeholder", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // placeholder is a second string field on the same imageInfo.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.imageInfo?.placeholder
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The placeholder text is wrapped without changes.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This writes placeholder beside src in a reused or new TDFImageInfo.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.imageInfo ?: TDFImageInfo().also { style.imageInfo = it })
                    .placeholder = value
            }
        })
    /**
     * 焦点中心点X
     */
    val FOCUS_POINT_X = TDFAttributeType<Float>(
        "focus-point-x", 0.5f,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // The focus point is three links deep: imageInfo, then transform, then focusCenter.
            // The type default is 0.5f.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.imageInfo?.transform?.focusCenter?.x
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Each coordinate is parsed as a plain number.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // Creates imageInfo first.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // Creates or reuses imageInfo.
                val imageInfo = style.imageInfo ?: TDFImageInfo().also { style.imageInfo = it }
                // The transform object is shared with the filter attribute, so setting a focus
                // point keeps any blur radius.
                val transform = imageInfo.transform ?: TDFImageTransform().also { imageInfo.transform = it }
                (transform.focusCenter ?: TDFPointValue()
                    .also { transform.focusCenter = it })
                    .let { it.x = value }
            }
        })
    /**
     * 焦点中心点Y
     */
    val FOCUS_POINT_Y = TDFAttributeType<Float>(
        "focus-point-y", 0.5f,
        TDFNumberValue::class, true,
        object : ITDFAttributeHandler {
            // focus-point-y reads the y field of the same focusCenter point that x uses.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.imageInfo?.transform?.focusCenter?.y
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The y coordinate also uses the number converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // Creates imageInfo when missing.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // Creates or reuses imageInfo.
                val imageInfo = style.imageInfo ?: TDFImageInfo().also { style.imageInfo = it }
                // This reuses the transform and then the focusCenter point, so x and y end up on
                // one TDFPointValue.
                val transform = imageInfo.transform ?: TDFImageTransform().also { imageInfo.transform = it }
                (transform.focusCenter ?: TDFPointValue()
                    .also { transform.focusCenter = it })
                    .let { it.y = value }
            }
        })
    /**
     * 模糊半径
     */
    val FILTER = TDFAttributeType<Int>(
        "filter", 0,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // The attribute named "filter" is stored as transform.blurRadius inside imageInfo.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.imageInfo?.transform?.blurRadius
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // convertFilterBlurValue extracts the stored blur value from the text. The type
            // default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertFilterBlurValue(rawValue, type)
            }

            // Creates imageInfo on demand.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                // This reuses or creates the transform and writes blurRadius only, so the focus
                // point is preserved.
                val imageInfo = style.imageInfo ?: TDFImageInfo().also { style.imageInfo = it }
                (imageInfo.transform ?: TDFImageTransform().also { imageInfo.transform = it })
                    .let { it.blurRadius = value }
            }
        })
    /**
     * 着色
     */
    val TINT_COLOR = TDFAttributeType<Int>(
        "tint-color", Color.TRANSPARENT,
        TDFColorValue::class, false,
        object : ITDFAttributeHandler {
            // The tint is stored directly on imageInfo. Its type default is Color.TRANSPARENT.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.imageInfo?.tintColor
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The tint uses the shared colour converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertColorValue(rawValue, type)
            }

            // This creates imageInfo when missing and writes tintColor.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.imageInfo ?: TDFImageInfo().also { style.imageInfo = it })
                    .tintColor = value
            }
        })
    /** ==========================图片属性结束 */

    /** ==========================视图页属性 */
    /**
     * 每页间隔
     */
    val PAGE_GAP = TDFAttributeType<Int>(
        "page-gap", 0,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // Pager attributes live on style.viewPagerFeature, a TDFViewPagerFeature.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.viewPagerFeature?.pageGap
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The gap is parsed as a length. The type default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This creates viewPagerFeature on demand and writes pageGap.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.viewPagerFeature ?: TDFViewPagerFeature()
                    .also { style.viewPagerFeature = it }).pageGap = value
            }
        })
    /**
     * 是否可以滚动
     */
    val SCROLL_ENABLE = TDFAttributeType<Boolean>(
        "scroll-enable", true, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // scroll-enable is a Boolean on the pager section. Its type default is true.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.viewPagerFeature?.scrollEnable
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Uses the shared boolean converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBoolean(rawValue, type)
            }

            // This writes scrollEnable into a reused or new TDFViewPagerFeature.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.viewPagerFeature ?: TDFViewPagerFeature()
                    .also { style.viewPagerFeature = it }).scrollEnable = value
            }
        })
    /**
     * 轮播间隔
     */
    val INTERVAL = TDFAttributeType<Int>(
        "interval", 5000,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // The interval has a type default of 5000. This getter gives null when no interval is
            // stored.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.viewPagerFeature?.interval
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The interval is parsed as a plain number, not as a time value like
            // animation-duration.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // This creates viewPagerFeature when missing and writes interval.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.viewPagerFeature ?: TDFViewPagerFeature()
                    .also { style.viewPagerFeature = it }).interval = value
            }
        })
    /**
     * 前一个页面边距
     */
    val PREVIOUS_MARGIN = TDFAttributeType<Int>(
        "previous-margin", 0,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // previousMargin is stored on the pager section. It is unrelated to
            // boxConstraints.margin.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.viewPagerFeature?.previousMargin
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The margin is parsed as a length.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes previousMargin, creating viewPagerFeature if needed.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.viewPagerFeature ?: TDFViewPagerFeature()
                    .also { style.viewPagerFeature = it }).previousMargin = value
            }
        })
    /**
     * 下一个页面边距
     */
    val NEXT_MARGIN = TDFAttributeType<Int>(
        "next-margin", 0,
        TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // nextMargin pairs with previousMargin on the same pager section.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.viewPagerFeature?.nextMargin
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Parsed as a length, like previous-margin.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes nextMargin into the shared TDFViewPagerFeature.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.viewPagerFeature ?: TDFViewPagerFeature()
                    .also { style.viewPagerFeature = it }).nextMargin = value
            }
        })
    /**
     * 是否循环模式
     */
    val CIRCULAR = TDFAttributeType<Boolean>(
        "circular", false, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // circular is a Boolean field on the pager section. Its default is false.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.viewPagerFeature?.circular
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Uses the shared boolean converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBoolean(rawValue, type)
            }

            // This creates viewPagerFeature on demand and writes circular.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.viewPagerFeature ?: TDFViewPagerFeature()
                    .also { style.viewPagerFeature = it }).circular = value
            }
        })
    /**
     * 是否自动播放
     */
    val AUTO_PLAY = TDFAttributeType<Boolean>(
        "autoplay", false,
        TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // The attribute name is "autoplay", written as one word, while the field is autoPlay.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.viewPagerFeature?.autoPlay
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Uses the shared boolean converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBoolean(rawValue, type)
            }

            // This writes autoPlay into a reused or new pager section.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.viewPagerFeature ?: TDFViewPagerFeature()
                    .also { style.viewPagerFeature = it }).autoPlay = value
            }
        })
    /** ==========================列表属性 */
    /**
     * 是否显示指引
     */
    val SHOW_INDICATOR = TDFAttributeType<Boolean>(
        "show-indicator", false, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // show-indicator is kept on listFeature, not on the pager section.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.listFeature?.showIndicator
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Parsed with the shared boolean converter.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertBoolean(rawValue, type)
            }

            // This creates listFeature when missing and writes showIndicator.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.listFeature ?: TDFListFeature().also { style.listFeature = it })
                    .showIndicator = value
            }
        })
    /**
     * 列表列数
     */
    val SPAN_COUNT = TDFAttributeType<Int>(
        "spancount", 0, TDFNumberValue::class, false,
        object : ITDFAttributeHandler {
            // The attribute name is "spancount", with no hyphen. It reads listFeature.spanCount.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.listFeature?.spanCount
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // The span count is parsed as a plain number. The type default is 0.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertNumberValue(rawValue, type)
            }

            // This writes spanCount into a reused or new TDFListFeature.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.listFeature ?: TDFListFeature().also { style.listFeature = it })
                    .spanCount = value
            }
        })
    /**
     * 列表行间距
     */
    val LINE_SPACE = TDFAttributeType<Int>(
        "line-space", 0, TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // line-space is a list field and has nothing to do with text line-height.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.listFeature?.lineSpace
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Parsed as a length.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This creates listFeature on demand and writes lineSpace.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.listFeature ?: TDFListFeature().also { style.listFeature = it })
                    .lineSpace = value
            }
        })
    /**
     * 列表 item 间距
     */
    val LIST_ITEM_SPACE = TDFAttributeType<Int>(
        "item-space", 0, TDFLengthUnitValue::class, false,
        object : ITDFAttributeHandler {
            // The attribute name is "item-space", while the constant is LIST_ITEM_SPACE.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.listFeature?.itemSpace
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Parsed as a length, like line-space.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertLengthValue(rawValue, type)
            }

            // This writes itemSpace into the shared listFeature.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.listFeature ?: TDFListFeature().also { style.listFeature = it })
                    .itemSpace = value
            }
        })
    /** ==========================列表属性结束 */
    /** ==========================VLR属性 */
    /**
     * VLR
     */
    val REPORT_VLR_ID = TDFAttributeType<String>(
        "vlr-id", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The report attributes from here on all store string values on style.reportInfo.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.vlrId
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Kept as the given string; nothing is parsed or checked here.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates reportInfo when absent and writes vlrId.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it }).vlrId = value
            }
        })
    /**
     * VLR层级
     */
    val REPORT_VLR_PATH = TDFAttributeType<String>(
        "vlr-path", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // vlr-path reads reportInfo.vlrPath.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.vlrPath
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Stored as a string value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This writes vlrPath into a reused or new TDFReportInfo.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it }).vlrPath = value
            }
        })
    /**
     * 上报页面ID
     */
    val REPORT_PAGE_ID = TDFAttributeType<String>(
        "report-page-id", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // report-page-id reads reportInfo.reportPageId.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.reportPageId
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Stored as a string value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates reportInfo on demand and writes reportPageId.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it })
                    .reportPageId = value
            }
        })
    /**
     * 上报数据
     */
    val REPORT_PAGE_PARAMS = TDFAttributeType<String>(
        "report-page-params", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The page parameters are kept as one string. No structure is parsed from it here.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.reportPageParams
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Wrapped as a string value without parsing.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This writes reportPageParams beside the other report fields.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it })
                    .reportPageParams = value
            }
        })
    /**
     * 页面曝光规则
     */
    val REPORT_PAGE_POLICY = TDFAttributeType<String>(
        "report-page-policy", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The page policy is a string field on reportInfo.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.reportPagePolicy
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Stored as given.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates reportInfo if needed and writes reportPagePolicy.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it })
                    .reportPagePolicy = value
            }
        })
    /**
     * VLR元素曝光ID
     */
    val REPORT_ID = TDFAttributeType<String>(
        "report-id", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // report-id reads reportInfo.reportId, a field separate from vlrId.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.reportId
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Stored as a string value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This writes reportId into a reused or new TDFReportInfo.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it })
                    .reportId = value
            }
        })
    /**
     * VLR元素复用ID
     */
    val REPORT_REUSE_ID = TDFAttributeType<String>(
        "report-reuse-id", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // report-reuse-id reads reportInfo.reportReuseId.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.reportReuseId
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Stored as a string value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates reportInfo when missing and writes reportReuseId.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it })
                    .reportReuseId = value
            }
        })
    /**
     * VLR元素上报携带的参数
     */
    val REPORT_PARAMS = TDFAttributeType<String>(
        "report-params", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // The element parameters are one string field on reportInfo.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.reportParams
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Wrapped without parsing.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This writes reportParams into the shared report section.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it })
                    .reportParams = value
            }
        })
    /**
     * 元素曝光规则
     */
    val REPORT_POLICY = TDFAttributeType<String>(
        "report-policy", "",
        TDFStringAttributeValue::class, false,
        object : ITDFAttributeHandler {
            // report-policy is the last report field.
            override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
                return style.reportInfo?.reportPolicy
            }

            override fun getAttributeString(value: TDFAttributeValue): String {
                return value.rawValue
            }

            // Stored as a string value.
            override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
                return convertStringValue(rawValue, type)
            }

            // This creates reportInfo on demand and writes reportPolicy.
            override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
                (style.reportInfo ?: TDFReportInfo().also { style.reportInfo = it })
                    .reportPolicy = value
            }
        })
    /** ==========================VLR属性结束 */

    val ANIMATION_ATTRIBUTES = HashSet<TDFAttributeType<*>>().apply {
        // This set is built after all eight animation-* constants above are initialized, so none
        // of the adds receives null. transform is not added, even though it is declared in the
        // animation section.
        add(ANIMATION_NAME)
        add(ANIMATION_TIMING_FUNCTION)
        add(ANIMATION_DURATION)
        add(ANIMATION_DELAY)
        add(ANIMATION_ITERATION_COUNT)
        add(ANIMATION_DIRECTION)
        add(ANIMATION_FILL_MODE)
        // The set ends up with exactly eight entries. Membership uses TDFAttributeType's equals
        // and hashCode.
        add(ANIMATION_PLAY_STATE)
    }

    // ---- merged from TDFAttributeTypes.kt ----

    const val SETTER_RESULT_NONE = 0

    /**
     * Both constants are compile-time values, 0 for NONE and 1 for INVALIDATE. They are inlined
     * into calling code, so changing either requires recompiling every caller.
     */
    const val SETTER_RESULT_INVALIDATE = 1

    /**
     * This accepts a nullable type and gives false for null before consulting the set. A non-null
     * type gives true only for the eight animation-* constants.
     */
    fun isAnimatableAttribute(attribute: TDFAttributeType<*>?): Boolean {
        // The null check comes first so that a null argument never reaches contains.
        return (null != attribute) && ANIMATION_ATTRIBUTES.contains(attribute)
    }

    // ---- merged from TDFAttributeTypes.3.kt ----

    private fun createAttributeHandler(
        parser: (String, TDFAttributeType<*>) -> TDFAttributeValue,
        getter: (TDFCompiledStyle) -> TDFAttributeValue,
        setter: (TDFCompiledStyle, TDFAttributeValue?) -> Unit,
        valueString: (TDFAttributeValue) -> String
    ): ITDFAttributeHandler {
        // This four-argument form wraps the functions in a CustomAttributeHandler, including a
        // valueString renderer. It is private, so only code inside this object can call it.
        return CustomAttributeHandler(parser, getter, setter, valueString)
    }

    /**
     * This three-argument overload has no renderer and builds an InlinedAttributeHandler instead.
     * The two overloads are told apart only by the number of parameters.
     */
    internal fun createAttributeHandler(
        parser: (String, TDFAttributeType<*>) -> TDFAttributeValue,
        getter: (TDFCompiledStyle) -> TDFAttributeValue,
        setter: (TDFCompiledStyle, TDFAttributeValue?) -> Unit
    ): ITDFAttributeHandler {
        // The three functions are handed to InlinedAttributeHandler in the order parser, getter,
        // setter.
        return InlinedAttributeHandler(parser, getter, setter)
    }

    /**
     * This gives null instead of throwing when the index is out of range.
     */
    internal fun findByIndex(index: Int): TDFAttributeType<*>? {
        // getOrNull gives null for any index below zero or at or past the size. For example, with
        // three entries, indices 0 to 2 give a type, while 3 and -1 give null.
        return TYPES.getOrNull(index)
    }

    /**
     * Looks a type up by its exact, case-sensitive attribute name and gives null when absent.
     */
    internal fun findByName(attrName: String): TDFAttributeType<*>? {
        // Only names present as keys in NAME_TO_TYPE match. Constant names such as "ALPHA" do not
        // match unless they were put in as keys.
        return NAME_TO_TYPE[attrName]
    }

    /**
     * This is the non-null twin of isAnimatableAttribute. It checks the same ANIMATION_ATTRIBUTES
     * set without a null guard.
     */
    internal fun isAnimationAttribute(attr: TDFAttributeType<*>): Boolean {
        return ANIMATION_ATTRIBUTES.contains(attr)
    }
}
