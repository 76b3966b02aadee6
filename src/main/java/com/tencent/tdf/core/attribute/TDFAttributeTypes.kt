package com.tencent.tdf.core.attribute

import com.tencent.tdf.css.value.TDFBackgroundImageValue
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFShadowAttributeValue
import com.tencent.tdf.css.value.TDFTimeUnitValue
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import sdk.SdkMark

// Declares the setter result constants and the fields that hold each attribute type,
// along with the registries that index them.
@SdkMark(code = 111)
object TDFAttributeTypes {

    /**
     * Setter result meaning the change needs no further work on the view.
     */
    const val SETTER_RESULT_NONE = 0

    /**
     * Setter result asking the caller to invalidate the view so the new value is drawn.
     */
    const val SETTER_RESULT_INVALIDATE = 1

    /**
     * Holds every attribute type in one list so callers can iterate over all of them; NAME_TO_TYPE
     * indexes the same types by name.
     */
    val TYPES : ArrayList<TDFAttributeType<*>>

    /**
     * Lookup by attribute name; each name maps to a single type, so a second type registered under
     * the same name would replace the first.
     */
    val NAME_TO_TYPE: HashMap<String, TDFAttributeType<*>>

    /**
     * Nullable value types let an attribute be unset, as distinct from holding a zero or false
     * value.
     */
    val ALPHA: TDFAttributeType<Float?>

    val WIDTH: TDFAttributeType<TDFLengthUnitValue?>

    val MAX_WIDTH: TDFAttributeType<TDFLengthUnitValue?>

    val MIN_WIDTH: TDFAttributeType<TDFLengthUnitValue?>

    val HEIGHT: TDFAttributeType<TDFLengthUnitValue?>

    val MAX_HEIGHT: TDFAttributeType<TDFLengthUnitValue?>

    val MIN_HEIGHT: TDFAttributeType<TDFLengthUnitValue?>

    val ASPECT_RATIO: TDFAttributeType<Float?>

    val BACKGROUND_IMAGE: TDFAttributeType<TDFBackgroundImageValue?>

    val BACKGROUND_COLOR: TDFAttributeType<Int?>

    /**
     * Declared with a star projection, so callers must cast values read through this type
     * themselves.
     */
    val TRANSFORM: TDFAttributeType<*>

    /**
     * Shorthand applying one length to all four sides; the per-side types below set one edge each.
     */
    val MARGIN: TDFAttributeType<TDFLengthUnitValue?>

    val MARGIN_LEFT: TDFAttributeType<TDFLengthUnitValue?>

    val MARGIN_TOP: TDFAttributeType<TDFLengthUnitValue?>

    val MARGIN_RIGHT: TDFAttributeType<TDFLengthUnitValue?>

    val MARGIN_BOTTOM: TDFAttributeType<TDFLengthUnitValue?>

    /**
     * Shorthand for all four paddings, alongside the per-side types that follow.
     */
    val PADDING: TDFAttributeType<TDFLengthUnitValue?>

    val PADDING_LEFT: TDFAttributeType<TDFLengthUnitValue?>

    val PADDING_TOP: TDFAttributeType<TDFLengthUnitValue?>

    val PADDING_RIGHT: TDFAttributeType<TDFLengthUnitValue?>

    val PADDING_BOTTOM: TDFAttributeType<TDFLengthUnitValue?>

    val HIDDEN: TDFAttributeType<Boolean?>

    val ENABLE: TDFAttributeType<Boolean?>

    val OVERFLOW: TDFAttributeType<Boolean?>

    val BORDER_COLOR: TDFAttributeType<Int?>

    val BORDER_RADIUS: TDFAttributeType<TDFLengthUnitValue?>

    val BORDER_STYLE: TDFAttributeType<Int?>

    val BORDER_WIDTH: TDFAttributeType<TDFLengthUnitValue?>

    val ANIMATION_NAME: TDFAttributeType<String?>

    val ANIMATION_TIMING_FUNCTION: TDFAttributeType<String?>

    val ANIMATION_DURATION: TDFAttributeType<TDFTimeUnitValue?>

    val ANIMATION_DELAY: TDFAttributeType<TDFTimeUnitValue?>

    val ANIMATION_ITERATION_COUNT: TDFAttributeType<Int?>

    val ANIMATION_DIRECTION: TDFAttributeType<Int?>

    val ANIMATION_FILL_MODE: TDFAttributeType<Int?>

    val ANIMATION_PLAY_STATE: TDFAttributeType<Int?>

    val BACKGROUND_STRETCH_PARAM: TDFAttributeType<String?>

    val BOX_SHADOW: TDFAttributeType<TDFShadowAttributeValue?>

    val DIRECTION: TDFAttributeType<Int?>

    val JUSTIFY_CONTENT: TDFAttributeType<Int?>

    val ALIGN_ITEMS: TDFAttributeType<Int?>

    val ALIGN_CONTENT: TDFAttributeType<Int?>

    val ALIGN_SELF: TDFAttributeType<Int?>

    val FLEX_WRAP: TDFAttributeType<Int?>

    val FLEX_DIRECTION: TDFAttributeType<Int?>

    val FLEX_BASIS: TDFAttributeType<TDFLengthUnitValue?>

    val FLEX_GROW: TDFAttributeType<Float?>

    val FLEX_SHRINK: TDFAttributeType<Float?>

    val FONT_SIZE: TDFAttributeType<TDFLengthUnitValue?>

    val TEXT_COLOR: TDFAttributeType<Int?>

    val TEXT_ALIGN: TDFAttributeType<Int?>

    val ELLIPSIZE: TDFAttributeType<Int?>

    val MAX_LINES: TDFAttributeType<Int?>

    val CONTENT: TDFAttributeType<String?>

    val FONT_STYLE: TDFAttributeType<Int?>

    val LINE_HEIGHT: TDFAttributeType<TDFLengthUnitValue?>

    val FONT_FAMILY: TDFAttributeType<String?>

    val HTML_TEXT: TDFAttributeType<Boolean?>

    val TEXT_STROKE_WIDTH: TDFAttributeType<Int?>

    val TEXT_STROKE_COLOR: TDFAttributeType<Int?>

    val MODE: TDFAttributeType<Int?>

    val POSITION_TYPE: TDFAttributeType<Int?>

    val POSITION_TOP: TDFAttributeType<TDFLengthUnitValue?>

    val POSITION_RIGHT: TDFAttributeType<TDFLengthUnitValue?>

    val POSITION_BOTTOM: TDFAttributeType<TDFLengthUnitValue?>

    val POSITION_LEFT: TDFAttributeType<TDFLengthUnitValue?>

    val PAGE_GAP: TDFAttributeType<Int?>

    val SCROLL_ENABLE: TDFAttributeType<Boolean?>

    val INTERVAL: TDFAttributeType<Int?>

    val PREVIOUS_MARGIN: TDFAttributeType<Int?>

    val NEXT_MARGIN: TDFAttributeType<Int?>

    val CIRCULAR: TDFAttributeType<Boolean?>

    val AUTO_PLAY: TDFAttributeType<Boolean?>

    val SHOW_INDICATOR: TDFAttributeType<Boolean?>

    val SPAN_COUNT: TDFAttributeType<Int?>

    val LINE_SPACE: TDFAttributeType<Int?>

    val LIST_ITEM_SPACE: TDFAttributeType<Int?>

    val SHAPE: TDFAttributeType<Int?>

    val TINT_COLOR: TDFAttributeType<Int?>

    val SRC: TDFAttributeType<String?>

    val PLACE_HOLDER: TDFAttributeType<String?>

    val FOCUS_POINT_X: TDFAttributeType<Float?>

    val FOCUS_POINT_Y: TDFAttributeType<Float?>

    val FILTER: TDFAttributeType<Int?>

    val REPORT_VLR_ID: TDFAttributeType<String?>

    val REPORT_VLR_PATH: TDFAttributeType<String?>

    val REPORT_PAGE_ID: TDFAttributeType<String?>

    val REPORT_PAGE_PARAMS: TDFAttributeType<String?>

    val REPORT_PAGE_POLICY: TDFAttributeType<String?>

    val REPORT_ID: TDFAttributeType<String?>

    val REPORT_REUSE_ID: TDFAttributeType<String?>

    val REPORT_PARAMS: TDFAttributeType<String?>

    val REPORT_POLICY: TDFAttributeType<String?>

    val ARIA_LABEL: TDFAttributeType<String?>

    /**
     * A HashSet gives constant-time lookups for isAnimatableAttribute, which may run for every
     * attribute change.
     */
    val ANIMATION_ATTRIBUTES: HashSet<TDFAttributeType<*>>

    /**
     * Returns false for null without touching the set, so callers may pass an unresolved attribute
     * type directly.
     */
    fun isAnimatableAttribute(attribute: TDFAttributeType<*>?): Boolean {
        // Membership is decided by the set's equality checks, so only an instance that compares
        // equal to one registered in ANIMATION_ATTRIBUTES counts as animatable.
        return (null != attribute) && ANIMATION_ATTRIBUTES.contains(attribute)
    }

}
