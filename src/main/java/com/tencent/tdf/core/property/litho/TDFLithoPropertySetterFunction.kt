/*
 * Turns untyped style attribute values into calls on the Litho component builder held by a
 * TDFLithoTree. Each setter casts the incoming value to the type it expects. When the cast fails,
 * it either falls back to the matching TDFAttributeTypes initValue or returns 0 without touching
 * anything. Many setters also cast the builder to a specific VL builder type, which throws
 * ClassCastException if the tree holds a different component. The parse helpers map small integer
 * codes to Yoga, Litho or TextUtils enums, with a fixed default for null or unknown codes. Alpha,
 * background colour and transforms skip the builder entirely and post changes to the visitor's
 * mutable state on the main thread.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf.core.property.litho

import android.net.Uri
import android.text.TextUtils
import com.facebook.litho.widget.TextAlignment
import com.facebook.litho.widget.VerticalGravity
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaDirection
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.image.TDFLithoImageVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.node.view.ITDFViewRenderDelegate
import com.tencent.tdf.core.node.view.TDFLithoViewVisitor
import com.tencent.tdf.css.compiled.attributes.TDFGradient
import com.tencent.tdf.css.value.TDFBackgroundImageValue
import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.vectorlayout.css.attri.data.VLImageData
import com.tencent.vectorlayout.vlcomponent.common.AsyncDrawable
import com.tencent.vectorlayout.vlcomponent.image.VLImage
import com.tencent.vectorlayout.vlcomponent.layout.ViewFlattenTool
import com.tencent.vectorlayout.vlcomponent.list.VLList
import com.tencent.vectorlayout.vlcomponent.scrollview.VLScroll
import com.tencent.vectorlayout.vlcomponent.text.VLText
import com.tencent.vectorlayout.vlcomponent.utils.FontUtils
import com.tencent.vectorlayout.vlcomponent.viewpager.VLViewPager
import com.tencent.vectorlayout.vnutil.tool.DrawableUtils
import com.tencent.vectorlayout.vnutil.tool.Utils
import com.tencent.vectorlayout.vnutil.tool.VLFileUtil
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

// Triggered once when this file's class is loaded.
private val sdkLoadTrigger = SdkLoadIndicator_111.trigger()

/**
 * Splits the token on single spaces and reads each part as an int, with 0 for any part that is not
 * a number. Two parts give VLImageData(second, first), for example "10 20" gives VLImageData(20,
 * 10). Four parts give VLImageData(third, fourth, first, second). A null token, an empty token or
 * any other part count returns VLImageData.EMPTY, so callers never receive null despite the
 * nullable type.
 */
fun parseImageData(token: String?): VLImageData? {
    token?.ifEmpty {
        null
    }?.split(" ")?.let {
        when (it.size) {
            2 -> VLImageData(Utils.optInt(it[1], 0), Utils.optInt(it[0], 0))
            4 -> VLImageData(
                Utils.optInt(it[2], 0), Utils.optInt(it[3], 0),
                Utils.optInt(it[0], 0), Utils.optInt(it[1], 0)
            )
            else -> null
        }
    }?.let {
        // This non-local return leaves the function with the parsed data, so reaching the final
        // return means the chain produced null.
        return it
    }
    return VLImageData.EMPTY
}

/**
 * Code 0 is INHERIT, 1 is LTR and 2 is RTL. Null and unknown codes give LTR rather than INHERIT.
 */
fun parseLayoutDirection(value: Int?): YogaDirection {
    return when (value) {
        0 -> YogaDirection.INHERIT
        1 -> YogaDirection.LTR
        2 -> YogaDirection.RTL
        else -> YogaDirection.LTR
    }
}

/**
 * Code 0 is LEFT, 1 is RIGHT and 2 is CENTER. Any other int falls back to LEFT.
 */
fun parseTextAlign(textAlign: Int): TextAlignment {
    return when (textAlign) {
        0 -> TextAlignment.LEFT
        1 -> TextAlignment.RIGHT
        2 -> TextAlignment.CENTER
        else -> TextAlignment.LEFT
    }
}

/**
 * Code 0 is not mapped, so it gives START, the same as null or any unknown code.
 */
fun parseTruncateAt(ellipsize: Int?): TextUtils.TruncateAt {
    return when (ellipsize) {
        1 -> TextUtils.TruncateAt.START
        2 -> TextUtils.TruncateAt.MIDDLE
        3 -> TextUtils.TruncateAt.END
        else -> TextUtils.TruncateAt.START
    }
}

/**
 * This table differs from the align-items table: code 1 gives FLEX_END here but FLEX_START in
 * parseYogaAlignItems. Codes 3 and 4 yield the spacing values only align-content uses.
 */
fun parseYogaAlignContent(value: Int?): YogaAlign {
    return when (value) {
        0 -> YogaAlign.FLEX_START
        1 -> YogaAlign.FLEX_END
        2 -> YogaAlign.CENTER
        3 -> YogaAlign.SPACE_BETWEEN
        4 -> YogaAlign.SPACE_AROUND
        5 -> YogaAlign.STRETCH
        else -> YogaAlign.FLEX_START
    }
}

/**
 * Code 0 is STRETCH, which is also the default. Codes 1 to 4 are shifted by one against the
 * align-content table.
 */
fun parseYogaAlignItems(value: Int?): YogaAlign {
    return when (value) {
        0 -> YogaAlign.STRETCH
        1 -> YogaAlign.FLEX_START
        2 -> YogaAlign.FLEX_END
        3 -> YogaAlign.CENTER
        4 -> YogaAlign.BASELINE
        else -> YogaAlign.STRETCH
    }
}

/**
 * Code 0 is AUTO and STRETCH moves to code 5. Null or unknown codes give AUTO.
 */
fun parseYogaAlignSelf(value: Int?): YogaAlign {
    return when (value) {
        0 -> YogaAlign.AUTO
        1 -> YogaAlign.FLEX_START
        2 -> YogaAlign.FLEX_END
        3 -> YogaAlign.CENTER
        4 -> YogaAlign.BASELINE
        5 -> YogaAlign.STRETCH
        else -> YogaAlign.AUTO
    }
}

/**
 * The same code table is reused by setListOrientation and setScrollFlexDirection.
 */
fun parseYogaFlexDirection(value: Int?): YogaFlexDirection {
    return when (value) {
        0 -> YogaFlexDirection.COLUMN
        1 -> YogaFlexDirection.ROW
        2 -> YogaFlexDirection.COLUMN_REVERSE
        3 -> YogaFlexDirection.ROW_REVERSE
        else -> YogaFlexDirection.COLUMN
    }
}

/**
 * Here code 1 is CENTER and code 2 is FLEX_END, the reverse of the align-content order. For
 * example, code 1 means CENTER for justify but FLEX_END for align-content.
 */
fun parseYogaJustify(value: Int?): YogaJustify {
    return when (value) {
        0 -> YogaJustify.FLEX_START
        1 -> YogaJustify.CENTER
        2 -> YogaJustify.FLEX_END
        3 -> YogaJustify.SPACE_BETWEEN
        4 -> YogaJustify.SPACE_AROUND
        5 -> YogaJustify.SPACE_EVENLY
        else -> YogaJustify.FLEX_START
    }
}

/**
 * Only code 1 gives ABSOLUTE; everything else, including null, is RELATIVE.
 */
fun parseYogaPositionType(value: Int?): YogaPositionType {
    return when (value) {
        0 -> YogaPositionType.RELATIVE
        1 -> YogaPositionType.ABSOLUTE
        else -> YogaPositionType.RELATIVE
    }
}

/**
 * Code 0 and unknown codes give NO_WRAP, 1 gives WRAP and 2 gives WRAP_REVERSE.
 */
fun parseYogaWrap(value: Int?): YogaWrap {
    return when (value) {
        0 -> YogaWrap.NO_WRAP
        1 -> YogaWrap.WRAP
        2 -> YogaWrap.WRAP_REVERSE
        else -> YogaWrap.NO_WRAP
    }
}

/**
 * A non-Int value becomes FLEX_START. The builder is passed to ViewFlattenTool rather than
 * configured directly, as in the other flex-container setters here.
 */
fun setAlignContent(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseYogaAlignContent(value as? Int)
    ViewFlattenTool.setAlignContent(uiTree.lithoBuilder, textValue)
    return 1
}

fun setAlignItems(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseYogaAlignItems(value as? Int)
    ViewFlattenTool.setAlignItems(uiTree.lithoBuilder, textValue)
    return 1
}

/**
 * Unlike setAlignItems, this calls the builder directly rather than going through ViewFlattenTool.
 */
fun setAlignSelf(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseYogaAlignSelf(value as? Int)
    uiTree.lithoBuilder.alignSelf(textValue)
    return 1
}

/**
 * Accepts any Number, so Int, Double and Float all work. The mutable state is read on the calling
 * thread, but the alpha is applied later in a main-thread task, and the builder is never changed.
 */
fun setAlpha(value: Any?, visitor: TDFLithoAttributesVisitor): Int {
    val alphaValue = (value as? Number)?.toFloat() ?: (TDFAttributeTypes.ALPHA.initValue as Number).toFloat()
    val mutableState = visitor.mutableState.value
    VLThreadManager.getInstance().runInMain { mutableState.setAlpha(alphaValue) }
    return 0
}

fun setAriaLabel(uiTree: TDFLithoTree, value: Any?): Int {
    // A non-String value returns 0 and leaves any earlier content description in place; there is
    // no default to reset to.
    val ariaLabel = value as? String ?: return 0
    uiTree.lithoBuilder.contentDescription(ariaLabel)
    return 1
}

/**
 * Only a Float is accepted, so an Int or Double ratio falls back to initValue. So does a ratio
 * that is zero or negative, for example 0f or -1.5f.
 */
fun setAspectRatio(uiTree: TDFLithoTree, value: Any?): Int {
    val ratio = (value as? Float)?.takeIf {
        it > 0
    } ?: (TDFAttributeTypes.ASPECT_RATIO.initValue) as Float
    uiTree.lithoBuilder.aspectRatio(ratio)
    return 1
}

/**
 * A gradient wins over src when both are present. The src path casts the visitor to
 * TDFLithoViewVisitor, so only that subtype may carry a URL background. Every path returns 0.
 */
fun setBackground(value: Any?, visitor: TDFLithoAttributesVisitor): Int {
    val valueCopy = value as? TDFBackgroundImageValue ?: return 0
    if (valueCopy.gradient != null) {
        setGradientBackground(visitor, valueCopy.gradient!!)
    } else if (valueCopy.src != null) {
        setUrlBackground(visitor as TDFLithoViewVisitor, valueCopy.src!!)
    }
    return 0
}

fun setBackgroundColor(value: Any?, visitor: TDFLithoAttributesVisitor): Int {
    // Only an Int colour is accepted; anything else uses the initValue colour. Like setAlpha, the
    // change is posted to the main thread through the mutable state.
    val color = (value as? Int) ?: (TDFAttributeTypes.BACKGROUND_COLOR.initValue as Number).toInt()
    val mutableState = visitor.mutableState.value
    VLThreadManager.getInstance().runInMain { mutableState.setBackgroundColor(color) }
    return 0
}

fun setCircular(uiTree: TDFLithoTree, value: Any?): Int {
    // The builder must be a VLViewPager.Builder, or the cast throws.
    val circular = (value as? Boolean) ?: (TDFAttributeTypes.CIRCULAR.initValue as Boolean)
    (uiTree.lithoBuilder as VLViewPager.Builder).circular(circular)
    return 1
}

fun setContent(uiTree: TDFLithoTree, value: Any?): Int {
    // Non-String values are stringified: an Int 5 shows "5", and a null value shows the text
    // "null" because Any?.toString() returns that for null.
    val content = value as? String ?: value.toString()
    (uiTree.lithoBuilder as VLText.Builder).text(content)
    return 1
}

fun setEllipsize(uiTree: TDFLithoTree, value: Any?): Int {
    // A non-Int value reaches parseTruncateAt as null and gives START.
    val ellipsizeValue = parseTruncateAt(value as? Int)
    (uiTree.lithoBuilder as VLText.Builder).ellipsize(ellipsizeValue)
    return 1
}

fun setEnabled(uiTree: TDFLithoTree, value: Any?): Int {
    // A non-Boolean value returns 0 and keeps the previous enabled state.
    val enabled = value as? Boolean ?: return 0
    uiTree.lithoBuilder.enabled(enabled)
    return 1
}

/**
 * Only PERCENT, DP and PX set a basis. Any other unit type, such as NUM or AUTO, leaves the
 * builder unchanged but still returns 1.
 */
fun setFlexBasis(uiTree: TDFLithoTree, value: Any?): Int {
    val lengthUnit = value as? TDFLengthUnitValue
            ?: TDFAttributeTypes.FLEX_BASIS.initValue as TDFLengthUnitValue
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.flexBasisPercent(numValue.toFloat())
        TDFLengthUnitType.DP -> uiTree.lithoBuilder.flexBasisDip(numValue.toFloat())
        // toInt truncates, so 12.7 px becomes 12.
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.flexBasisPx(numValue.toInt())
        else -> Unit
    }
    return 1
}

fun setFlexDirection(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseYogaFlexDirection(value as? Int)
    ViewFlattenTool.setFlexDirection(uiTree.lithoBuilder, textValue)
    return 1
}

fun setFlexGrow(uiTree: TDFLithoTree, value: Any?): Int {
    // Any Number is accepted and converted to Float; null or a non-number uses initValue.
    val flexGrow = (value as? Number)?.toFloat() ?: (TDFAttributeTypes.FLEX_GROW.initValue as Number).toFloat()
    uiTree.lithoBuilder.flexGrow(flexGrow)
    return 1
}

fun setFlexShrink(uiTree: TDFLithoTree, value: Any?): Int {
    val flexShrink = (value as? Number)?.toFloat() ?: (TDFAttributeTypes.FLEX_SHRINK.initValue as Number).toFloat()
    uiTree.lithoBuilder.flexShrink(flexShrink)
    return 1
}

fun setFlexWrap(uiTree: TDFLithoTree, value: Any?): Int {
    val flexWrap = parseYogaWrap(value as? Int)
    ViewFlattenTool.setWrap(uiTree.lithoBuilder, flexWrap)
    return 1
}

/**
 * The family name is resolved to a Typeface through FontUtils before it reaches the text builder.
 */
fun setFontFamily(uiTree: TDFLithoTree, value: Any?): Int {
    val fontFamily =
        value as? String ?: TDFAttributeTypes.FONT_FAMILY.initValue as String
    (uiTree.lithoBuilder as VLText.Builder).typeface(FontUtils.getTypefaceByFamilyName(fontFamily))
    return 1
}

fun setFontSize(uiTree: TDFLithoTree, value: Any?): Int {
    // A non-Int size gives 0 px rather than an initValue default.
    val textSize = (value as? Int) ?: 0
    (uiTree.lithoBuilder as VLText.Builder).textSizePx(textSize)
    return 1
}

fun setFontStyle(uiTree: TDFLithoTree, value: Any?): Int {
    // The int style is passed straight to textStyle without translation.
    val fontStyle = (value as? Int) ?: (TDFAttributeTypes.FONT_STYLE.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLText.Builder).textStyle(fontStyle)
    return 1
}

/**
 * Does nothing when the degree or colour list is missing or has fewer than two colours. Kotlin's %
 * keeps the dividend's sign, so the degree is normalised into 0 to 359: -90 gives -90 then 270,
 * and 450 gives 90.
 */
private fun setGradientBackground(visitor: TDFLithoAttributesVisitor, gradient: TDFGradient) {
    if (gradient.degree == null || gradient.colors == null || gradient.colors!!.size < 2) {
        return
    }
    var degree = gradient.degree!! % 360
    if (degree < 0) {
        degree += 360
    }

    // Each colour is converted by toIntColor in list order, so the gradient keeps the declared
    // colour order.
    val colors = IntArray(gradient.colors!!.size) { idx ->
        val color = gradient.colors!![idx]
        color.toIntColor()
    }
    val drawable = DrawableUtils.createGradientDrawable(degree, colors)
    // Writes to the visitor's own tree rather than a passed-in tree.
    visitor.lithoTree.lithoBuilder.background(drawable)
}

/**
 * Follows the same PERCENT, DP and PX dispatch as setWidth; other unit types set nothing but still
 * return 1.
 */
fun setHeight(uiTree: TDFLithoTree, value: Any?): Int {
    val length = value as? TDFLengthUnitValue
            ?: TDFAttributeTypes.HEIGHT.initValue as TDFLengthUnitValue
    val numValue = length.numValue
    when (length.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.heightPercent(numValue.toFloat())
        TDFLengthUnitType.DP -> uiTree.lithoBuilder.heightDip(numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.heightPx(numValue.toInt())
        else -> Unit
    }
    return 1
}

/**
 * A Boolean flag that switches the text builder to HTML text; a non-Boolean value uses initValue.
 */
fun setHtmlText(uiTree: TDFLithoTree, value: Any?): Int {
    val htmlText = (value as? Boolean) ?: (TDFAttributeTypes.HTML_TEXT.initValue as Boolean)
    (uiTree.lithoBuilder as VLText.Builder).htmlText(htmlText)
    return 1
}

/**
 * The filter value is read as an int blur radius; non-Int input uses the FILTER initValue.
 */
fun setImageFilter(uiTree: TDFLithoTree, value: Any?): Int {
    val blurRadius = (value as? Int) ?: (TDFAttributeTypes.FILTER.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLImage.Builder).blurRadius(blurRadius)
    return 1
}

/**
 * Any Number is converted to Float; setImageFocusPointY does the same for the other axis.
 */
fun setImageFocusPointX(uiTree: TDFLithoTree, value: Any?): Int {
    val focusPointX = (value as? Number)?.toFloat()
            ?: (TDFAttributeTypes.FOCUS_POINT_X.initValue as Number).toFloat()
    (uiTree.lithoBuilder as VLImage.Builder).focusPointX(focusPointX)
    return 1
}

fun setImageFocusPointY(uiTree: TDFLithoTree, value: Any?): Int {
    val focusPointY = (value as? Number)?.toFloat()
            ?: (TDFAttributeTypes.FOCUS_POINT_Y.initValue as Number).toFloat()
    (uiTree.lithoBuilder as VLImage.Builder).focusPointY(focusPointY)
    return 1
}

/**
 * The URL is made absolute through the visitor before the builder check. An uninitialised or
 * non-image builder returns 0 instead of throwing like the cast-based setters.
 */
internal fun setImagePlaceHolderUrl(value: Any?, visitor: TDFLithoImageVisitor): Int {
    val imageUrl = value as? String ?: TDFAttributeTypes.PLACE_HOLDER.initValue as String
    val absoluteImageUrl = visitor.getAbsoluteImageUrl(imageUrl)
    if (visitor.lithoTree.builderIsInitialized() && visitor.lithoTree.lithoBuilder is VLImage.Builder) {
        (visitor.lithoTree.lithoBuilder as VLImage.Builder).placeholderImageUrl(absoluteImageUrl)
        return 1
    }
    return 0
}

/**
 * The int mode code is passed unchanged to scaleTypeInt; how it maps to a scale type is up to the
 * image builder.
 */
fun setImageScaleType(uiTree: TDFLithoTree, value: Any?): Int {
    val scaleType = (value as? Int) ?: (TDFAttributeTypes.MODE.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLImage.Builder).scaleTypeInt(scaleType)
    return 1
}

/**
 * As with the scale type, the int shape code is forwarded unchanged.
 */
fun setImageShape(uiTree: TDFLithoTree, value: Any?): Int {
    val shape = (value as? Int) ?: (TDFAttributeTypes.SHAPE.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLImage.Builder).shapeInt(shape)
    return 1
}

fun setImageTintColor(uiTree: TDFLithoTree, value: Any?): Int {
    val tintColor = (value as? Int) ?: (TDFAttributeTypes.TINT_COLOR.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLImage.Builder).tintColor(tintColor)
    return 1
}

/**
 * Mirrors setImagePlaceHolderUrl but sets the main image URL; a non-String value uses the SRC
 * initValue.
 */
internal fun setImageUrl(value: Any?, visitor: TDFLithoImageVisitor): Int {
    val imageUrl = value as? String ?: TDFAttributeTypes.SRC.initValue as String
    val absoluteImageUrl = visitor.getAbsoluteImageUrl(imageUrl)
    if (visitor.lithoTree.builderIsInitialized() && visitor.lithoTree.lithoBuilder is VLImage.Builder) {
        (visitor.lithoTree.lithoBuilder as VLImage.Builder).imgUrl(absoluteImageUrl)
        return 1
    }
    return 0
}

/**
 * The builder must be a VLViewPager.Builder, or the cast throws.
 */
fun setInterval(uiTree: TDFLithoTree, value: Any?): Int {
    val interval = (value as? Int) ?: (TDFAttributeTypes.INTERVAL.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLViewPager.Builder).interval(interval)
    return 1
}

fun setJustifyContent(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseYogaJustify(value as? Int)
    ViewFlattenTool.setJustifyContent(uiTree.lithoBuilder, textValue)
    return 1
}

/**
 * A non-length value returns 0. PERCENT becomes a multiplier, for example 150 gives 1.5, while NUM
 * is used as the multiplier directly, so 1.5 gives 1.5. PX sets an absolute height, and DP or
 * other units set nothing but still return 1.
 */
fun setLineHeight(uiTree: TDFLithoTree, value: Any?): Int {
    val lengthUnit = value as? TDFLengthUnitValue ?: return 0
    val numValue = lengthUnit.numValue
    (uiTree.lithoBuilder as VLText.Builder).apply {
        when (lengthUnit.unitType) {
            TDFLengthUnitType.PERCENT -> lineHeightMultiplier(numValue.toFloat() / 100)
            TDFLengthUnitType.PX -> lineHeightPx(numValue.toFloat())
            TDFLengthUnitType.NUM -> lineHeightMultiplier(numValue.toFloat())
            else -> Unit
        }
    }
    return 1
}

/**
 * Returns 0 if the builder is not yet initialised or is not a list builder, so it can run before
 * the list exists. Only DP and PX units set a spacing.
 */
fun setListItemSpace(visitor: TDFLithoAttributesVisitor, value: Any?): Int {
    val length = value as? TDFLengthUnitValue ?: TDFLengthUnitValue.AUTO
    val builderIsInitialized = visitor.lithoTree.builderIsInitialized()
    if (!builderIsInitialized) {
        return 0
    }
    val bui = visitor.lithoTree.lithoBuilder
    if (bui !is VLList.Builder) {
        return 0
    }
    val listBui = (bui as VLList.Builder)
    when (length.unitType) {
        TDFLengthUnitType.DP -> listBui.itemSpaceDip(length.numValue.toFloat())
        TDFLengthUnitType.PX -> listBui.itemSpacePx(length.numValue.toInt())
        else -> Unit
    }
    return 1
}

fun setListLayoutDirection(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseLayoutDirection(value as? Int)
    uiTree.lithoBuilder.layoutDirection(textValue)
    return 1
}

/**
 * Same guards and unit handling as setListItemSpace, applied to the line spacing.
 */
fun setListLineSpace(visitor: TDFLithoAttributesVisitor, value: Any?): Int {
    val length = value as? TDFLengthUnitValue ?: TDFLengthUnitValue.AUTO
    val builderIsInitialized = visitor.lithoTree.builderIsInitialized()
    if (!builderIsInitialized) {
        return 0
    }
    val bui = visitor.lithoTree.lithoBuilder
    if (bui !is VLList.Builder) {
        return 0
    }
    val listBui = (bui as VLList.Builder)
    when (length.unitType) {
        TDFLengthUnitType.DP -> listBui.lineSpaceDip(length.numValue.toFloat())
        TDFLengthUnitType.PX -> listBui.lineSpacePx(length.numValue.toInt())
        else -> Unit
    }
    return 1
}

/**
 * Reuses the flex-direction codes. Codes 1 (ROW) and 3 (ROW_REVERSE) give horizontal orientation
 * 0, and everything else, including null, gives vertical 1. The reverse flag is dropped.
 */
fun setListOrientation(uiTree: TDFLithoTree, value: Any?): Int {
    val listBuilder = uiTree.lithoBuilder as VLList.Builder
    val direction = parseYogaFlexDirection(value as? Int)
    if (direction == YogaFlexDirection.ROW || direction == YogaFlexDirection.ROW_REVERSE) {
        // Horizontal
        listBuilder.orientation(0)
    } else {
        // Vertical
        listBuilder.orientation(1)
    }
    return 1
}

/**
 * Applies one value to all edges through the per-edge path.
 */
fun setListPadding(uiTree: TDFLithoTree, value: Any?): Int {
    return setListPaddingOnEdge(uiTree, value, YogaEdge.ALL)
}

/**
 * The four single edges use dedicated setters; ALL and any other YogaEdge go to the generic
 * paddingDip(edge, value).
 */
private fun setListPaddingDP(lithoBuilder: VLList.Builder, value: Float, edge: YogaEdge): VLList.Builder {
    return when (edge) {
        YogaEdge.LEFT -> lithoBuilder.leftPaddingDip(value)
        YogaEdge.TOP -> lithoBuilder.topPaddingDip(value)
        YogaEdge.RIGHT -> lithoBuilder.rightPaddingDip(value)
        YogaEdge.BOTTOM -> lithoBuilder.bottomPaddingDip(value)
        else -> lithoBuilder.paddingDip(edge, value)
    }
}

/**
 * DP and PERCENT have their own branches. PX, NUM and every other unit type are treated as pixels
 * and truncated, for example 8.9 becomes 8. A non-length value uses TDFLengthUnitValue.AUTO.
 */
fun setListPaddingOnEdge(uiTree: TDFLithoTree, value: Any?, edge: YogaEdge): Int {
    val lengthUnit = value as? TDFLengthUnitValue ?: TDFLengthUnitValue.AUTO
    val numValue = lengthUnit.numValue
    val listBuilder = uiTree.lithoBuilder as VLList.Builder
    when (lengthUnit.unitType) {
        TDFLengthUnitType.DP -> setListPaddingDP(listBuilder, numValue.toFloat(), edge)
        TDFLengthUnitType.PERCENT -> listBuilder.paddingPercent(edge, numValue.toFloat())
        TDFLengthUnitType.PX -> setListPaddingPX(listBuilder, numValue.toInt(), edge)
        else -> setListPaddingPX(listBuilder, numValue.toInt(), edge)
    }
    return 1
}

/**
 * The pixel version of setListPaddingDP, with the same edge split.
 */
private fun setListPaddingPX(lithoBuilder: VLList.Builder, value: Int, edge: YogaEdge): VLList.Builder {
    return when (edge) {
        YogaEdge.LEFT -> lithoBuilder.leftPaddingPx(value)
        YogaEdge.TOP -> lithoBuilder.topPaddingPx(value)
        YogaEdge.RIGHT -> lithoBuilder.rightPaddingPx(value)
        YogaEdge.BOTTOM -> lithoBuilder.bottomPaddingPx(value)
        else -> lithoBuilder.paddingPx(edge, value)
    }
}

/**
 * Despite the list name, this casts the builder to VLScroll.Builder, so the tree must hold a
 * scroll component.
 */
fun setListShowIndicator(uiTree: TDFLithoTree, value: Any?): Int {
    val showIndicator = (value as? Boolean) ?: (TDFAttributeTypes.SHOW_INDICATOR.initValue as Boolean)
    (uiTree.lithoBuilder as VLScroll.Builder).scrollbarEnabled(showIndicator)
    return 1
}

/**
 * The span count is resolved before the guards. An uninitialised or non-list builder then returns
 * 0 and sets nothing.
 */
fun setListSpanCount(visitor: TDFLithoAttributesVisitor, value: Any?): Int {
    val spanCount = (value as? Int) ?: (TDFAttributeTypes.SPAN_COUNT.initValue as Number).toInt()
    val builderIsInitialized = visitor.lithoTree.builderIsInitialized()
    if (!builderIsInitialized) {
        return 0
    }
    val bui = visitor.lithoTree.lithoBuilder
    if (bui !is VLList.Builder) {
        return 0
    }
    val listBui = (bui as VLList.Builder)
    listBui.spanCount(spanCount)
    return 1
}

/**
 * NUM is treated as dip, like DP, and AUTO maps to marginAuto. A non-length value returns 0 and
 * keeps the previous margin.
 */
fun setMarginOnEdge(uiTree: TDFLithoTree, value: Any?, edge: YogaEdge): Int {
    val lengthUnit = value as? TDFLengthUnitValue ?: return 0
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.marginPercent(edge, numValue.toFloat())
        TDFLengthUnitType.DP, TDFLengthUnitType.NUM -> uiTree.lithoBuilder.marginDip(edge, numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.marginPx(edge, numValue.toInt())
        TDFLengthUnitType.AUTO -> uiTree.lithoBuilder.marginAuto(edge)
        else -> Unit
    }
    return 1
}

/**
 * Units other than PERCENT, DP and PX leave the maximum unchanged.
 */
fun setMaxHeight(uiTree: TDFLithoTree, value: Any?): Int {
    val lengthUnit = value as? TDFLengthUnitValue
            ?: (TDFAttributeTypes.MAX_HEIGHT.initValue as TDFLengthUnitValue)
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.maxHeightPercent(numValue.toFloat())
        TDFLengthUnitType.DP -> uiTree.lithoBuilder.maxHeightDip(numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.maxHeightPx(numValue.toInt())
        else -> Unit
    }
    return 1
}

/**
 * 0 means no limit and becomes Integer.MAX_VALUE, any negative count becomes 1, and positive
 * counts pass through. For example, -3 gives 1 and 4 gives 4.
 */
fun setMaxLines(uiTree: TDFLithoTree, value: Any?): Int {
    val maxLines: Int = (value as? Int) ?: (TDFAttributeTypes.MAX_LINES.initValue as Number).toInt()
    when (maxLines) {
        0 -> Integer.MAX_VALUE
        else -> if (maxLines < 0) 1 else maxLines // when maxLines < 0, set 1 line
    }.let { (uiTree.lithoBuilder as VLText.Builder).maxLines(it) }
    return 1
}

/**
 * Same unit dispatch as setMaxHeight, applied to the width bound.
 */
fun setMaxWidth(uiTree: TDFLithoTree, value: Any?): Int {
    val lengthUnit = value as? TDFLengthUnitValue
            ?: (TDFAttributeTypes.MAX_WIDTH.initValue as TDFLengthUnitValue)
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.maxWidthPercent(numValue.toFloat())
        TDFLengthUnitType.DP -> uiTree.lithoBuilder.maxWidthDip(numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.maxWidthPx(numValue.toInt())
        else -> Unit
    }
    return 1
}

/**
 * Non-length input falls back to the MIN_HEIGHT initValue, which then goes through the same unit
 * dispatch.
 */
fun setMinHeight(uiTree: TDFLithoTree, value: Any?): Int {
    val lengthUnit = value as? TDFLengthUnitValue
            ?: TDFAttributeTypes.MIN_HEIGHT.initValue as TDFLengthUnitValue
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.minHeightPercent(numValue.toFloat())
        TDFLengthUnitType.DP -> uiTree.lithoBuilder.minHeightDip(numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.minHeightPx(numValue.toInt())
        else -> Unit
    }
    return 1
}

/**
 * PX values are truncated to int; unhandled unit types set nothing.
 */
fun setMinWidth(uiTree: TDFLithoTree, value: Any?): Int {
    val lengthUnit =
        value as? TDFLengthUnitValue ?: TDFAttributeTypes.MIN_WIDTH.initValue as TDFLengthUnitValue
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.minWidthPercent(numValue.toFloat())
        TDFLengthUnitType.DP -> uiTree.lithoBuilder.minWidthDip(numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.minWidthPx(numValue.toInt())
        else -> Unit
    }
    return 1
}

/**
 * Like the other pager setters, this requires a VLViewPager.Builder.
 */
fun setNextMargin(uiTree: TDFLithoTree, value: Any?): Int {
    val nextMargin = (value as? Int) ?: (TDFAttributeTypes.NEXT_MARGIN.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLViewPager.Builder).nextMargin(nextMargin)
    return 1
}

/**
 * A non-Boolean value returns 0 and leaves clipping unchanged.
 */
fun setOverflow(uiTree: TDFLithoTree, value: Any?): Int {
    val overflowHidden = value as? Boolean ?: return 0
    uiTree.lithoBuilder.clipChildren(!overflowHidden)
    return 1
}

/**
 * NUM is treated as dip. Unlike setMarginOnEdge, AUTO has no branch, so it sets nothing.
 */
fun setPaddingOnEdge(uiTree: TDFLithoTree, value: Any?, edge: YogaEdge): Int {
    val lengthUnit = value as? TDFLengthUnitValue ?: return 0
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.paddingPercent(edge, numValue.toFloat())
        TDFLengthUnitType.DP, TDFLengthUnitType.NUM -> uiTree.lithoBuilder.paddingDip(edge, numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.paddingPx(edge, numValue.toInt())
        else -> Unit
    }
    return 1
}

/**
 * The int gap is passed straight to the pager builder; a non-Int value uses the PAGE_GAP
 * initValue.
 */
fun setPageGap(uiTree: TDFLithoTree, value: Any?): Int {
    val pageGap = (value as? Int) ?: (TDFAttributeTypes.PAGE_GAP.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLViewPager.Builder).pageGap(pageGap)
    return 1
}

/**
 * A non-length value falls back to TDFLengthUnitValue.AUTO rather than returning 0. Only PERCENT,
 * DP and PX set a position.
 */
fun setPositionOnEdge(uiTree: TDFLithoTree, value: Any?, edge: YogaEdge): Int {
    val lengthUnit = value as? TDFLengthUnitValue ?: TDFLengthUnitValue.AUTO
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.positionPercent(edge, numValue.toFloat())
        TDFLengthUnitType.DP -> uiTree.lithoBuilder.positionDip(edge, numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.positionPx(edge, numValue.toInt())
        else -> Unit
    }
    return 1
}

/**
 * Null or unknown codes give RELATIVE, so a position offset only takes effect as absolute when
 * code 1 is sent.
 */
fun setPositionType(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseYogaPositionType(value as? Int)
    uiTree.lithoBuilder.positionType(textValue)
    return 1
}

/**
 * Only an Int value is accepted; anything else uses the PREVIOUS_MARGIN initValue.
 */
fun setPreMargin(uiTree: TDFLithoTree, value: Any?): Int {
    val preMargin =
        (value as? Int)?.toInt() ?: (TDFAttributeTypes.PREVIOUS_MARGIN.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLViewPager.Builder).previousMargin(preMargin)
    return 1
}

/**
 * Uses the align-items code table but sets it on the scroll builder's own yogaAlign.
 */
fun setScrollAlignItems(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseYogaAlignItems(value as? Int)
    val scrollBuilder = uiTree.lithoBuilder as VLScroll.Builder
    scrollBuilder.yogaAlign(textValue)
    return 1
}

/**
 * The scroll builder keeps its own flex direction, separate from the shared ViewFlattenTool path.
 */
fun setScrollFlexDirection(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseYogaFlexDirection(value as? Int)
    val scrollBuilder = uiTree.lithoBuilder as VLScroll.Builder
    scrollBuilder.flexDirection(textValue)
    return 1
}

/**
 * A non-Int value gives FLEX_START through parseYogaJustify.
 */
fun setScrollJustifyContent(uiTree: TDFLithoTree, value: Any?): Int {
    val yogaJustify = parseYogaJustify(value as? Int)
    val scrollBuilder = uiTree.lithoBuilder as VLScroll.Builder
    scrollBuilder.yogaJustify(yogaJustify)
    return 0
}

/**
 * Null or unknown codes give LTR.
 */
fun setScrollLayoutDirection(uiTree: TDFLithoTree, value: Any?): Int {
    val direction = parseLayoutDirection(value as? Int)
    val scrollBuilder = uiTree.lithoBuilder as VLScroll.Builder
    scrollBuilder.direction(direction)
    return 1
}

/**
 * Every call also forces vertical centring, so vertical gravity cannot be set on its own through
 * this setter.
 */
fun setTextAlign(uiTree: TDFLithoTree, value: Any?): Int {
    val textAlign = (value as? Int) ?: (TDFAttributeTypes.TEXT_ALIGN.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLText.Builder).apply {
        textAlignment(parseTextAlign(textAlign))
        verticalGravity(VerticalGravity.CENTER)
    }
    return 1
}

/**
 * A non-Int colour uses the TEXT_COLOR initValue.
 */
fun setTextColor(uiTree: TDFLithoTree, value: Any?): Int {
    val textColor = (value as? Int) ?: (TDFAttributeTypes.TEXT_COLOR.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLText.Builder).textColor(textColor)
    return 1
}

/**
 * Only code 2 turns RTL on; INHERIT (0), LTR and unknown codes all give false.
 */
fun setTextDirection(uiTree: TDFLithoTree, value: Any?): Int {
    val direction = parseLayoutDirection(value as? Int)
    (uiTree.lithoBuilder as VLText.Builder).rtl(direction == YogaDirection.RTL)
    return 1
}

/**
 * The stroke colour and stroke width are set separately, each with its own initValue fallback.
 */
fun setTextStrokeColor(uiTree: TDFLithoTree, value: Any?): Int {
    val textStrokeColor =
        (value as? Int) ?: (TDFAttributeTypes.TEXT_STROKE_COLOR.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLText.Builder).strokeColor(textStrokeColor)
    return 1
}

/**
 * A non-Int width uses the TEXT_STROKE_WIDTH initValue.
 */
fun setTextStrokeWidth(uiTree: TDFLithoTree, value: Any?): Int {
    val textStrokeWidth =
        (value as? Int) ?: (TDFAttributeTypes.TEXT_STROKE_WIDTH.initValue as Number).toInt()
    (uiTree.lithoBuilder as VLText.Builder).strokeWidth(textStrokeWidth)
    return 1
}

/**
 * Each missing component becomes its identity value: translation and rotation 0, scale 1. All
 * seven are written on every call, so any component left out resets to identity.
 */
fun setTransform(
    translateX: Float?, translateY: Float?, scaleX: Float?,
    scaleY: Float?, rotate: Float?, rotateY: Float?,
    rotateX: Float?, visitor: TDFLithoAttributesVisitor
): Int {
    val mutableState = visitor.mutableState.value
    // All seven setters run together in one main-thread task on the state captured above; the
    // method returns 0 without touching the builder.
    VLThreadManager.getInstance().runInMain {
        mutableState.setTranslationX(translateX ?: 0f)
        mutableState.setTranslationY(translateY ?: 0f)
        mutableState.setScaleX(scaleX ?: 1f)
        mutableState.setScaleY(scaleY ?: 1f)
        mutableState.setRotation(rotate ?: 0f)
        mutableState.setRotationY(rotateY ?: 0f)
        mutableState.setRotationX(rotateX ?: 0f)
    }
    return 0
}

/**
 * Starts with density 1 and the given URL. If the render delegate is an ITDFViewRenderDelegate and
 * finds a match, the URL is replaced by the match path and density by the match density. A local
 * nine-patch is decoded directly; otherwise an AsyncDrawable is loaded with stretch data from
 * BACKGROUND_STRETCH_PARAM.
 */
private fun setUrlBackground(visitor: TDFLithoViewVisitor, url: String) {
    var imageUrl = url
    var density = 1
    if (visitor.lithoTree.lithoRender.delegate is ITDFViewRenderDelegate) {
        with(visitor.lithoTree.lithoRender.delegate as ITDFViewRenderDelegate) {
            val matchImageUrl = this.getMatchImageInfo(imageUrl)
            if (matchImageUrl != null) {
                imageUrl = matchImageUrl.matchPath
                density = matchImageUrl.matchDensity
            }
        }
    }
    // The builder must already have a context, or the !! throws.
    val resources = visitor.lithoTree.lithoBuilder.context!!.androidContext.resources
    if (VLFileUtil.isLocalNinePatch(imageUrl)) {
        // Only the encoded path of the URI is handed to the nine-patch decoder.
        val uri = Uri.parse(imageUrl)
        val ninePatchDrawable = DrawableUtils.createNinePatchDrawable(resources, uri.encodedPath)
        // A failed decode falls through to the AsyncDrawable path instead of leaving the
        // background empty.
        if (ninePatchDrawable != null) {
            visitor.lithoTree.lithoBuilder.background(ninePatchDrawable)
            return
        }
    }
    val attr = visitor.getAppliedAttribute(TDFAttributeTypes.BACKGROUND_STRETCH_PARAM)
    var value: Any? = null
    attr?.let {
        // A fixed attribute reuses its stored executedValue; a dynamic one is evaluated against
        // the visitor's CSS context each time.
        value = if (it.isFixed()) {
            it.executedValue
        } else {
            it.execute(visitor.cssContext)
        }
    }
    val strValue = value as? String
    // A missing or malformed string still yields VLImageData.EMPTY, so setImageData always
    // receives a value.
    val vlDateData = parseImageData(strValue)
    val asyncDrawable = AsyncDrawable(
        resources
    )
    asyncDrawable.setImageData(vlDateData)
    asyncDrawable.setUrl(imageUrl, density)
    // The request starts before the drawable is attached as the background.
    asyncDrawable.request()
    visitor.lithoTree.lithoBuilder.background(asyncDrawable)
}

/**
 * Goes through ViewFlattenTool like the other container setters; null or unknown codes give LTR.
 */
fun setViewLayoutDirection(uiTree: TDFLithoTree, value: Any?): Int {
    val textValue = parseLayoutDirection(value as? Int)
    ViewFlattenTool.setLayoutDirection(uiTree.lithoBuilder, textValue)
    return 1
}

/**
 * A non-Boolean value uses the AUTO_PLAY initValue.
 */
fun setViewPagerAutoPlay(uiTree: TDFLithoTree, value: Any?): Int {
    val autoPlay = (value as? Boolean) ?: (TDFAttributeTypes.AUTO_PLAY.initValue as Boolean)
    val pagerBuilder = uiTree.lithoBuilder as VLViewPager.Builder
    pagerBuilder.autoPlay(autoPlay)
    return 0
}

/**
 * The pager direction uses the same code table as the layout-direction setters.
 */
fun setViewPagerDirection(uiTree: TDFLithoTree, value: Any?): Int {
    val direction = parseLayoutDirection(value as? Int)
    val pagerBuilder = uiTree.lithoBuilder as VLViewPager.Builder
    pagerBuilder.direction(direction)
    return 1
}

/**
 * A non-Boolean value returns 0 before the builder cast, so it cannot throw for a wrong builder
 * type.
 */
fun setViewPagerScrollEnable(uiTree: TDFLithoTree, value: Any?): Int {
    val scrollEnable = value as? Boolean ?: return 0
    val pageBuilder = uiTree.lithoBuilder as VLViewPager.Builder
    pageBuilder.scrollEnable(scrollEnable)
    return 1
}

/**
 * PERCENT, DP and PX set the width; any other unit type leaves it unchanged but still returns 1.
 */
fun setWidth(uiTree: TDFLithoTree, value: Any?): Int {
    val lengthUnit = value as? TDFLengthUnitValue
            ?: (TDFAttributeTypes.WIDTH.initValue as TDFLengthUnitValue)
    val numValue = lengthUnit.numValue
    when (lengthUnit.unitType) {
        TDFLengthUnitType.PERCENT -> uiTree.lithoBuilder.widthPercent(numValue.toFloat())
        TDFLengthUnitType.DP -> uiTree.lithoBuilder.widthDip(numValue.toFloat())
        TDFLengthUnitType.PX -> uiTree.lithoBuilder.widthPx(numValue.toInt())
        else -> Unit
    }
    return 1
}
