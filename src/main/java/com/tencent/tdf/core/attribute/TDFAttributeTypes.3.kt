package com.tencent.tdf.core.attribute

import common.UnitValue
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFBackgroundImageValue
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFShadowAttributeValue
import com.tencent.tdf.css.value.TDFTimeUnitValue
import sdk.SdkMark

@SdkMark(code = 111)
object TDFAttributeTypes {

    ////////////////////////////////// 特殊Animation属性 //////////////////////////////////////////
    val ANIMATION_NAME: TDFAttributeType<String>
    val ANIMATION_TIMING_FUNCTION: TDFAttributeType<String>

    val ANIMATION_DURATION: TDFAttributeType<TDFTimeUnitValue>
    val ANIMATION_DELAY: TDFAttributeType<TDFTimeUnitValue>

    val ANIMATION_ITERATION_COUNT: TDFAttributeType<Int>
    /**
     * Direction, fill mode and play state are stored as Int codes, not as their CSS keyword
     * strings.
     */
    val ANIMATION_DIRECTION: TDFAttributeType<Int>

    val ANIMATION_FILL_MODE: TDFAttributeType<Int>
    val ANIMATION_PLAY_STATE: TDFAttributeType<Int>

    ////////////////////////////////// 通用属性 //////////////////////////////////////////
    val BACKGROUND_IMAGE: TDFAttributeType<TDFBackgroundImageValue>
    val BACKGROUND_STRETCH_PARAM: TDFAttributeType<String>
    /**
     * Colours are held as packed Int values.
     */
    val BACKGROUND_COLOR: TDFAttributeType<Int>
    val ALPHA: TDFAttributeType<Float>

    val HEIGHT: TDFAttributeType<TDFLengthUnitValue>
    val ASPECT_RATIO: TDFAttributeType<Float>
    val MARGIN: TDFAttributeType<TDFLengthUnitValue>
    val MARGIN_LEFT: TDFAttributeType<TDFLengthUnitValue>
    val MARGIN_BOTTOM: TDFAttributeType<TDFLengthUnitValue>
    val HIDDEN: TDFAttributeType<Boolean>
    val ENABLE: TDFAttributeType<Boolean>
    val ARIA_LABEL: TDFAttributeType<String>

    val BORDER_COLOR: TDFAttributeType<Int>
    val BORDER_RADIUS: TDFAttributeType<TDFLengthUnitValue>
    val BORDER_STYLE: TDFAttributeType<Int>
    val BORDER_WIDTH: TDFAttributeType<TDFLengthUnitValue>

    val BOX_SHADOW: TDFAttributeType<TDFShadowAttributeValue>

    val DIRECTION: TDFAttributeType<Int>
    val ALIGN_SELF: TDFAttributeType<Int>
    val FLEX_BASIS: TDFAttributeType<TDFLengthUnitValue>
    val FLEX_GROW: TDFAttributeType<Float>
    val FLEX_SHRINK: TDFAttributeType<Float>
    val JUSTIFY_CONTENT: TDFAttributeType<Int>
    val ALIGN_ITEMS: TDFAttributeType<Int>
    val ALIGN_CONTENT: TDFAttributeType<Int>
    val FLEX_WRAP: TDFAttributeType<Int>
    val FLEX_DIRECTION: TDFAttributeType<Int>

    val FONT_SIZE: TDFAttributeType<TDFLengthUnitValue>
    val ELLIPSIZE: TDFAttributeType<Int>
    val CONTENT: TDFAttributeType<String>
    val FONT_STYLE: TDFAttributeType<Int>
    val LINE_HEIGHT: TDFAttributeType<TDFLengthUnitValue>
    val FONT_FAMILY: TDFAttributeType<String>
    val HTML_TEXT: TDFAttributeType<Boolean>

    val MODE: TDFAttributeType<Int>
    val FOCUS_POINT_X: TDFAttributeType<Float>
    val FOCUS_POINT_Y: TDFAttributeType<Float>
    val FILTER: TDFAttributeType<Int>

    val INTERVAL: TDFAttributeType<Int>
    val CIRCULAR: TDFAttributeType<Boolean>
    val AUTO_PLAY: TDFAttributeType<Boolean>

    val LINE_SPACE: TDFAttributeType<Int>
    val LIST_ITEM_SPACE: TDFAttributeType<Int>

    private fun createAttributeHandler(
        parser: (String, TDFAttributeType<*>) -> TDFAttributeValue,
        getter: (TDFCompiledStyle) -> TDFAttributeValue,
        setter: (TDFCompiledStyle, TDFAttributeValue) -> UnitValue,
        valueString: (TDFAttributeValue) -> String
    ): ITDFAttributeHandler {
        // The four-argument form keeps a custom valueString for turning a stored value back into
        // text; only this object can use it.
        return AttributeHandlerWithValueString(parser, getter, setter, valueString)
    }

    internal fun createAttributeHandler(
        parser: (String, TDFAttributeType<*>) -> TDFAttributeValue,
        getter: (TDFCompiledStyle) -> TDFAttributeValue,
        setter: (TDFCompiledStyle, TDFAttributeValue) -> UnitValue
    ): ITDFAttributeHandler {
        // Without a valueString lambda the handler is an InlineAttributeHandler, the form exposed
        // to the rest of the module.
        return InlineAttributeHandler(parser, getter, setter)
    }

    /**
     * Position in TYPES is the index that findByIndex resolves, so reordering entries changes
     * which type an index means.
     */
    internal val TYPES: ArrayList<TDFAttributeType<*>>
    internal val NAME_TO_TYPE: HashMap<String, TDFAttributeType<*>>

    /**
     * An index outside TYPES gives null rather than throwing, so a stale or unknown index is
     * reported as no type.
     */
    internal fun findByIndex(index: Int): TDFAttributeType<*>? {
        return TYPES.getOrNull(index)
    }

    /**
     * Lookup is an exact, case-sensitive key match on NAME_TO_TYPE; an unknown name gives null.
     */
    internal fun findByName(attrName: String): TDFAttributeType<*>? {
        return NAME_TO_TYPE[attrName]
    }

    /**
     * Membership is tested against ANIMATION_ATTRIBUTES, which is separate from the ANIMATION_
     * fields above; a new animation type must be added there too to be recognised.
     */
    internal fun isAnimationAttribute(attr: TDFAttributeType<*>): Boolean {
        return ANIMATION_ATTRIBUTES.contains(attr)
    }

}
