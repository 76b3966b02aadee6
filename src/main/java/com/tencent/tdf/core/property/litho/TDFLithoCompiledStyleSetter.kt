/*
 * Translates resolved style attribute values into calls on a node's Litho tree builder, one
 * top-level function per property. Most setters use the private `unpack` helper to get a value. A
 * fixed value reuses its cached `executedValue`; any other value is evaluated against the
 * visitor's `cssContext`. The result is safe-cast to the expected type, converted (for example
 * `Number` to `Int` or `Float`, a color to an int), and passed to a same-named overload taking the
 * tree or the visitor, whose `Int` result is returned. The shadow, transform, inset (margin,
 * padding, position, list padding) and line-height handlers resolve values inline instead. Shadow
 * and transform also register named bindings through `visitor.mutableState` before applying
 * values.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf.core.property.litho

import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.image.TDFLithoImageVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.node.shadow.TDFInsetShadow
import com.tencent.tdf.core.node.shadow.TDFShadowDrawable
import com.tencent.tdf.core.node.shadow.TDFShadowUtils
import com.tencent.tdf.core.node.view.TDFLithoViewVisitor
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFBackgroundImageValue
import com.tencent.tdf.css.value.TDFColorValue
import com.tencent.tdf.css.value.TDFInsetsValue
import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFShadowAttributeValue
import com.tencent.tdf.css.value.TDFTransformValue
import com.tencent.tdf.css.value.TDFVarValue
import com.tencent.vectorlayout.vlcomponent.layout.ViewFlattenTool
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * A top-level property, so it is set in the static initialiser of this file's facade class:
 * `trigger()` runs once, when a non-inline member of this file is first used.
 */
private val sdkLoadIndicator = SdkLoadIndicator_111.trigger()

/**
 * Resolves [attrValue] against the visitor's css context and hands the typed result to [block].
 */
private inline fun <reified V> execute(
    attrValue: TDFAttributeValue?,
    visitor: TDFLithoAttributesVisitor,
    block: (TDFLithoTree, V?) -> Int,
): Int {
    // A null `attrValue` and a resolved value that is not a `V` both yield null here rather than
    // throwing, because of the `?.let` and the `as?` cast.
    @Suppress("UNCHECKED TYPE CAST") val result = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? V
    }
    // The block runs even when the result is null, so the tree-side handler decides what an absent
    // or mistyped value means.
    return block.invoke(visitor.lithoTree, result)
}

/**
 * Resolves [attrValue], converts it with [unpack] and hands the result to [block].
 */
inline fun <reified V> execute(
    attrValue: TDFAttributeValue?,
    visitor: TDFLithoAttributesVisitor,
    unpack: (V) -> Any?,
    block: (TDFLithoTree, Any?) -> Int,
): Int {
    // `unpack` runs only on a non-null value of type `V`; otherwise the block receives null. Being
    // public, inline and reified, this body is copied into each caller.
    val v = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        (executedValue as? V)?.let(unpack)
    }
    return block.invoke(visitor.lithoTree, v)
}

/**
 * With `V = Any`, any non-null resolved value reaches the block unchanged; only a null input or a
 * null resolution gives null.
 */
fun attributeExecute(
    attrValue: TDFAttributeValue?,
    visitor: TDFLithoAttributesVisitor,
    block: (TDFLithoTree, Any?) -> Int,
): Int = execute<Any>(attrValue, visitor, block)

/**
 * Returns 0 when nothing is applied and 1 after either an outer or an inset shadow is installed.
 */
fun handleShadow(
    attrValue: TDFAttributeValue?,
    visitor: TDFLithoAttributesVisitor,
    borderRadius: FloatArray?,
): Int {
    // An exact class comparison, not `is`, so a subclass of `TDFLithoViewVisitor` also takes this
    // early `return 0`.
    if (visitor.javaClass != TDFLithoViewVisitor::class.java) return 0
    val lithoTree = visitor.lithoTree
    // The builder's context is needed later to create the inset shadow component; without it the
    // function stops before resolving anything.
    val infos = lithoTree.lithoBuilder.context ?: return 0
    val value = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? TDFShadowAttributeValue
    }
    visitor.lithoTree
    // Shadow data is built from the border radius (which may be null) and the resolved shadow
    // value. A missing value or null shadow data returns 0 before any binding is made.
    val shadowData = value?.let {
        TDFShadowUtils.createShadowData(borderRadius, it)
    } ?: return 0
    // The "Shadow" binding is recorded before branching, so both outer and inset shadows are
    // registered under the same name.
    visitor.mutableState.value.bindComponentBuilder(lithoTree.lithoBuilder, "Shadow")
    // An outer shadow is drawn by a `TDFShadowDrawable` held in the mutable state. An inset shadow
    // is a separate child component.
    if (!shadowData.inset) {
        // Only when a border radius was supplied are outline clipping and the outline provider
        // turned off on this builder.
        borderRadius?.let {
            lithoTree.lithoBuilder.clipToOutline(false).outlineProvider(null)
        }
        visitor.mutableState.value.setShadow(TDFShadowDrawable().apply { this.shadowData = shadowData })
    } else {
        // The inset component is built with the builder's context and carries the same shadow
        // data.
        val builder = TDFInsetShadow.create(infos)
            .shadowData(shadowData)
        // Absolute positioning at 100% width and 100% height makes the inset layer cover the
        // node's box without taking part in flex layout.
        builder.widthPercent(100f)
            .heightPercent(100f)
            .positionType(YogaPositionType.ABSOLUTE)
        ViewFlattenTool.addInsetShadow(lithoTree.lithoBuilder, builder)
    }
    return 1
}

/**
 * Identity unpack: a resolved length, number or any other object goes to the tree overload
 * unchanged, and an absent value goes as null.
 */
fun setHeight(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setHeight(visitor.lithoTree, it)
}

fun setWidth(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setWidth(visitor.lithoTree, it)
}

/**
 * The outer transform value is resolved first, then each component is resolved on its own. Each
 * present component is bound under its own name before its default is applied: 0 for translate, 1
 * for scale, 0 degrees for each rotation.
 */
fun setTransform(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int {
    @Suppress("UNCHECKED TYPE CAST")
    val result = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? TDFTransformValue
    }
    val data = visitor.lithoTree
    val value = result
    val lithoBuilder = data.lithoBuilder
    // Only `numValue` is used, so the length's unit type is not consulted here; a component that
    // does not resolve to a `TDFLengthUnitValue` becomes 0f.
    val translateX = value?.translateX
        ?.let {
            val cssContext = visitor.cssContext
            val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
            executedValue as? TDFLengthUnitValue
        }
        ?.apply { visitor.mutableState.value.bindComponentBuilder(lithoBuilder, "TranslateX") }
        ?.run { numValue.toFloat() } ?: 0f
    val translateY = value?.translateY
        ?.let {
            val cssContext = visitor.cssContext
            val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
            executedValue as? TDFLengthUnitValue
        }
        ?.apply { visitor.mutableState.value.bindComponentBuilder(lithoBuilder, "TranslateY") }
        ?.run { numValue.toFloat() } ?: 0f
    // Scale accepts any `Number` and falls back to 1f, so a missing `scaleX` leaves the width
    // unscaled rather than collapsing it to 0.
    val scaleX = value?.scaleX
        ?.let {
            val cssContext = visitor.cssContext
            val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
            executedValue as? Number
        }
        ?.apply { visitor.mutableState.value.bindComponentBuilder(lithoBuilder, "ScaleX") }
        ?.run { toFloat() } ?: 1f
    val scaleY = value?.scaleY
        ?.let {
            val cssContext = visitor.cssContext
            val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
            executedValue as? Number
        }
        ?.apply { visitor.mutableState.value.bindComponentBuilder(lithoBuilder, "ScaleY") }
        ?.run { toFloat() } ?: 1f
    // Rotation strings need a "deg" suffix: "45deg" is cut to "45" and gives 45f, "90rad" gives
    // 0f, and "xdeg" fails `toFloatOrNull`, becoming null and then 0f through the trailing elvis.
    val rotate = value?.rotate
        ?.let {
            val cssContext = visitor.cssContext
            val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
            executedValue as? String
        }
        ?.apply { visitor.mutableState.value.bindComponentBuilder(lithoBuilder, "Rotate") }
        ?.run { if (endsWith("deg")) substring(0, length - 3).toFloatOrNull() else 0f } ?: 0f
    val rotateY = value?.rotateY
        ?.let {
            val cssContext = visitor.cssContext
            val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
            executedValue as? String
        }
        ?.apply { visitor.mutableState.value.bindComponentBuilder(lithoBuilder, "RotateY") }
        ?.run { if (endsWith("deg")) substring(0, length - 3).toFloatOrNull() else 0f } ?: 0f
    val rotateX = value?.rotateX
        ?.let {
            val cssContext = visitor.cssContext
            val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
            executedValue as? String
        }
        ?.apply { visitor.mutableState.value.bindComponentBuilder(lithoBuilder, "RotateX") }
        ?.run { if (endsWith("deg")) substring(0, length - 3).toFloatOrNull() else 0f } ?: 0f
    // All seven components are passed, already defaulted, together with the visitor, whose mutable
    // state holds the bindings made above.
    return setTransform(
        translateX, translateY, scaleX, scaleY, rotate, rotateY, rotateX, visitor
    )
}

/**
 * A `Number` becomes a `Float`, for example Int 2 gives 2f. Any other resolved type gives null.
 */
fun setAspectRatio(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Float?>(attrValue, visitor) {
    return@unpack it.toFloat()
}.let {
    setAspectRatio(visitor.lithoTree, it)
}

fun setFlexShrink(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Float?>(attrValue, visitor) {
    return@unpack it.toFloat()
}.let {
    setFlexShrink(visitor.lithoTree, it)
}

fun setFlexGrow(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Float?>(attrValue, visitor) {
    return@unpack it.toFloat()
}.let {
    setFlexGrow(visitor.lithoTree, it)
}

/**
 * Flex basis is passed without conversion, so lengths, percentages or keywords are interpreted by
 * the tree overload.
 */
fun setFlexBasis(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setFlexBasis(visitor.lithoTree, it)
}

/**
 * `toInt()` truncates toward zero, so a resolved 1.9 gives 1; the integer is taken as an enum code
 * by the tree overload.
 */
fun setFlexDirection(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setFlexDirection(visitor.lithoTree, it)
}

fun setFlexWrap(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setFlexWrap(visitor.lithoTree, it)
}

/**
 * Each side's `executedValue` is read as stored and not re-executed against the context. Left maps
 * to `START` and right to `END`, so Yoga mirrors them in right-to-left layouts.
 */
fun setMargin(attrValue: TDFInsetsValue?, visitor: TDFLithoAttributesVisitor): Int {
    @Suppress("UNCHECKED TYPE CAST")
    val result = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? TDFInsetsValue
    }
    val data = visitor.lithoTree
    // When `result` is null, `this` is null and every edge is called with null, so all four
    // margins still receive a call.
    result.apply {
        setMarginOnEdge(data, this?.left?.executedValue, YogaEdge.START)
        setMarginOnEdge(data, this?.top?.executedValue, YogaEdge.TOP)
        setMarginOnEdge(data, this?.right?.executedValue, YogaEdge.END)
        setMarginOnEdge(data, this?.bottom?.executedValue, YogaEdge.BOTTOM)
    }
    // The return value is 1 whatever the four edge calls return.
    return 1
}

/**
 * The length is truncated to an `Int`: 12.7 gives 12, and a non-length value gives null.
 */
fun setPreMargin(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFLengthUnitValue, Int?>(attrValue, visitor) {
    return@unpack it.numValue.toInt()
}.let {
    setPreMargin(visitor.lithoTree, it)
}

fun setNextMargin(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFLengthUnitValue, Int?>(attrValue, visitor) {
    return@unpack it.numValue.toInt()
}.let {
    setNextMargin(visitor.lithoTree, it)
}

/**
 * Uses the same edge mapping as margins: left to `START`, right to `END`. It returns 1 regardless
 * of the edge calls.
 */
fun setPadding(attrValue: TDFInsetsValue?, visitor: TDFLithoAttributesVisitor): Int {
    @Suppress("UNCHECKED TYPE CAST")
    val result = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? TDFInsetsValue
    }
    val data = visitor.lithoTree
    result.apply {
        setPaddingOnEdge(data, this?.left?.executedValue, YogaEdge.START)
        setPaddingOnEdge(data, this?.top?.executedValue, YogaEdge.TOP)
        setPaddingOnEdge(data, this?.right?.executedValue, YogaEdge.END)
        setPaddingOnEdge(data, this?.bottom?.executedValue, YogaEdge.BOTTOM)
    }
    return 1
}

/**
 * The same per-edge pattern as margins, but `run` returns the last call's result, so only the
 * bottom edge's return value reaches the caller.
 */
fun setPosition(attrValue: TDFInsetsValue?, visitor: TDFLithoAttributesVisitor): Int {
    @Suppress("UNCHECKED TYPE CAST")
    val result = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? TDFInsetsValue
    }
    val data = visitor.lithoTree
    return result.run {
        setPositionOnEdge(data, this?.left?.executedValue, YogaEdge.START)
        setPositionOnEdge(data, this?.top?.executedValue, YogaEdge.TOP)
        setPositionOnEdge(data, this?.right?.executedValue, YogaEdge.END)
        setPositionOnEdge(data, this?.bottom?.executedValue, YogaEdge.BOTTOM)
    }
}

fun setMinWidth(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setMinWidth(visitor.lithoTree, it)
}

fun setMinHeight(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setMinHeight(visitor.lithoTree, it)
}

fun setMaxHeight(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setMaxHeight(visitor.lithoTree, it)
}

fun setMaxWidth(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setMaxWidth(visitor.lithoTree, it)
}

fun setListOrientation(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setListOrientation(visitor.lithoTree, it)
}

fun setInterval(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setInterval(visitor.lithoTree, it)
}

fun setJustifyContent(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setJustifyContent(visitor.lithoTree, it)
}

/**
 * Only a resolved `Boolean` passes the cast; a number or string such as "true" gives null.
 */
fun setViewPagerAutoPlay(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Boolean, Boolean?>(attrValue, visitor) {
    return@unpack it
}.let {
    setViewPagerAutoPlay(visitor.lithoTree, it)
}

fun setViewPagerScrollEnable(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Boolean, Boolean?>(attrValue, visitor) {
    return@unpack it
}.let {
    setViewPagerScrollEnable(visitor.lithoTree, it)
}

fun setViewPagerDirection(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setViewPagerDirection(visitor.lithoTree, it)
}

fun setImageScaleType(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setImageScaleType(visitor.lithoTree, it)
}

/**
 * `toIntColor()` packs the color into an int. A resolved value that is not a `TDFColorValue` gives
 * null.
 */
fun setImageTintColor(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFColorValue, Int?>(attrValue, visitor) {
    return@unpack it.toIntColor()
}.let {
    setImageTintColor(visitor.lithoTree, it)
}

/**
 * The blur radius is truncated to an `Int` and handed to `setImageFilter`.
 */
fun setImageTransformBlur(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFLengthUnitValue, Int?>(attrValue, visitor) {
    return@unpack it.numValue.toInt()
}.let {
    setImageFilter(visitor.lithoTree, it)
}

// The focus point is read from the raw value without resolving it.
fun setImageTransformFocusCenterX(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = (attrValue as? TDFLengthUnitValue)?.numValue?.toFloat().let {
    // Anything other than a `TDFLengthUnitValue`, including a variable reference, gives null.
    setImageFocusPointX(visitor.lithoTree, it)
}

fun setImageTransformFocusCenterY(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = (attrValue as? TDFLengthUnitValue)?.numValue?.toFloat().let {
    // The same raw read as the X focus point; no css context is consulted.
    setImageFocusPointY(visitor.lithoTree, it)
}

/**
 * The image visitor is passed where an attributes visitor is expected, so it must extend
 * `TDFLithoAttributesVisitor`. The resolved value goes with the visitor, not the tree, to the URL
 * setter.
 */
internal fun setImagePlaceHolder(attrValue: TDFAttributeValue?, visitor: TDFLithoImageVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    visitor.lithoTree
    setImagePlaceHolderUrl(it, visitor)
}

/**
 * As with the placeholder, any resolved value is forwarded unchanged with the visitor to
 * `setImageUrl`.
 */
internal fun setImageSrc(attrValue: TDFAttributeValue?, visitor: TDFLithoImageVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    visitor.lithoTree
    setImageUrl(it, visitor)
}

fun setImageShapeType(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setImageShape(visitor.lithoTree, it)
}

fun setTextColor(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFColorValue, Int?>(attrValue, visitor) {
    return@unpack it.toIntColor()
}.let {
    setTextColor(visitor.lithoTree, it)
}

fun setTextStrokeColor(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFColorValue, Int?>(attrValue, visitor) {
    return@unpack it.toIntColor()
}.let {
    setTextStrokeColor(visitor.lithoTree, it)
}

/**
 * Alpha is converted to `Float`, so 1 becomes 1f. It is handed over with the visitor rather than
 * the tree.
 */
fun setAlpha(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Float?>(attrValue, visitor) {
    return@unpack it.toFloat()
}.let {
    visitor.lithoTree
    setAlpha(it, visitor)
}

fun setFontStyle(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setFontStyle(visitor.lithoTree, it)
}

/**
 * The font size is truncated to an `Int`, so 14.5 gives 14.
 */
fun setFontSize(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFLengthUnitValue, Int?>(attrValue, visitor) {
    return@unpack it.numValue.toInt()
}.let {
    setFontSize(visitor.lithoTree, it)
}

/**
 * The stroke width is truncated the same way, so a fractional width such as 0.5 becomes 0.
 */
fun setTextStrokeWidth(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFLengthUnitValue, Int?>(attrValue, visitor) {
    return@unpack it.numValue.toInt()
}.let {
    setTextStrokeWidth(visitor.lithoTree, it)
}

fun setTextAlign(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setTextAlign(visitor.lithoTree, it)
}

/**
 * The color int or null is passed with the visitor, since the background setter works through the
 * visitor rather than the tree.
 */
fun setBackgroundColor(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFColorValue, Int?>(attrValue, visitor) {
    return@unpack it.toIntColor()
}.let {
    visitor.lithoTree
    setBackgroundColor(it, visitor)
}

/**
 * Content is forwarded as any resolved object, leaving type handling to the tree overload.
 */
fun setContent(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setContent(visitor.lithoTree, it)
}

fun setPageGap(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFLengthUnitValue, Int?>(attrValue, visitor) {
    return@unpack it.numValue.toInt()
}.let {
    setPageGap(visitor.lithoTree, it)
}

/**
 * The span count is truncated to an `Int` and passed with the visitor.
 */
fun setListSpanCount(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    visitor.lithoTree
    setListSpanCount(visitor, it)
}

/**
 * The line and item spacing setters forward the raw resolved value with the visitor and do no unit
 * conversion here.
 */
fun setListLineSpace(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    visitor.lithoTree
    setListLineSpace(visitor, it)
}

fun setListItemSpace(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    visitor.lithoTree
    setListItemSpace(visitor, it)
}

fun setListLayoutDirection(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setListLayoutDirection(visitor.lithoTree, it)
}

/**
 * Numeric 0 maps to true and any other number to false, so 1 gives false. An absent value gives
 * null, not false.
 */
fun setOverflow(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Boolean?>(attrValue, visitor) {
    return@unpack it.toInt() == 0
}.let {
    setOverflow(visitor.lithoTree, it)
}

fun setAriaLabel(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setAriaLabel(visitor.lithoTree, it)
}

fun setEnabled(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Boolean, Boolean?>(attrValue, visitor) {
    return@unpack it
}.let {
    setEnabled(visitor.lithoTree, it)
}

fun setMaxLines(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setMaxLines(visitor.lithoTree, it)
}

fun setEllipsize(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setEllipsize(visitor.lithoTree, it)
}

/**
 * The background image value is passed unchanged with the visitor; other resolved types give null.
 */
fun setBackground(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<TDFBackgroundImageValue, TDFBackgroundImageValue?>(attrValue, visitor) {
    return@unpack it
}.let {
    visitor.lithoTree
    setBackground(it, visitor)
}

fun setTextDirection(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setTextDirection(visitor.lithoTree, it)
}

fun setAlignContent(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setAlignContent(visitor.lithoTree, it)
}

fun setAlignItems(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setAlignItems(visitor.lithoTree, it)
}

fun setAlignSelf(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setAlignSelf(visitor.lithoTree, it)
}

fun setCircular(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Boolean, Boolean?>(attrValue, visitor) {
    return@unpack it
}.let {
    setCircular(visitor.lithoTree, it)
}

fun setHtmlText(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Boolean, Boolean?>(attrValue, visitor) {
    return@unpack it
}.let {
    setHtmlText(visitor.lithoTree, it)
}

fun setListShowIndicator(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Boolean, Boolean?>(attrValue, visitor) {
    return@unpack it
}.let {
    setListShowIndicator(visitor.lithoTree, it)
}

/**
 * Unlike margin and padding, list padding uses the absolute `LEFT` and `RIGHT` edges, which Yoga
 * does not swap in right-to-left layouts. It returns 1 regardless.
 */
fun setListPadding(attrValue: TDFInsetsValue?, visitor: TDFLithoAttributesVisitor): Int {
    @Suppress("UNCHECKED TYPE CAST")
    val result = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? TDFInsetsValue
    }
    val data = visitor.lithoTree
    // A null `result` still makes four edge calls, each with null.
    result.apply {
        setListPaddingOnEdge(data, this?.left?.executedValue, YogaEdge.LEFT)
        setListPaddingOnEdge(data, this?.top?.executedValue, YogaEdge.TOP)
        setListPaddingOnEdge(data, this?.right?.executedValue, YogaEdge.RIGHT)
        setListPaddingOnEdge(data, this?.bottom?.executedValue, YogaEdge.BOTTOM)
    }
    return 1
}

/**
 * The single-edge list padding setters pass the resolved value unconverted to the same edge
 * function as the four-sided form.
 */
fun setListPaddingTop(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setListPaddingOnEdge(visitor.lithoTree, it, YogaEdge.TOP)
}

fun setListPaddingLeft(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setListPaddingOnEdge(visitor.lithoTree, it, YogaEdge.LEFT)
}

fun setListPaddingRight(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setListPaddingOnEdge(visitor.lithoTree, it, YogaEdge.RIGHT)
}

fun setListPaddingBottom(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setListPaddingOnEdge(visitor.lithoTree, it, YogaEdge.BOTTOM)
}

fun setPositionType(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setPositionType(visitor.lithoTree, it)
}

/**
 * The single-edge position setters use the same mapping as `setPosition`: left to `START`, right
 * to `END`.
 */
fun setPositionTop(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setPositionOnEdge(visitor.lithoTree, it, YogaEdge.TOP)
}

/**
 * Mapping left to `START` means this offset moves to the right side when the layout direction is
 * right-to-left.
 */
fun setPositionLeft(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setPositionOnEdge(visitor.lithoTree, it, YogaEdge.START)
}

fun setPositionRight(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setPositionOnEdge(visitor.lithoTree, it, YogaEdge.END)
}

fun setPositionBottom(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setPositionOnEdge(visitor.lithoTree, it, YogaEdge.BOTTOM)
}

fun setViewLayoutDirection(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setViewLayoutDirection(visitor.lithoTree, it)
}

fun setScrollLayoutDirection(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setScrollLayoutDirection(visitor.lithoTree, it)
}

fun setScrollFlexDirection(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setScrollFlexDirection(visitor.lithoTree, it)
}

fun setScrollAlignItems(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setScrollAlignItems(visitor.lithoTree, it)
}

fun setScrollJustifyContent(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Number, Int?>(attrValue, visitor) {
    return@unpack it.toInt()
}.let {
    setScrollJustifyContent(visitor.lithoTree, it)
}

/**
 * The font family is forwarded as any resolved object, typically a name string, without validation
 * here.
 */
fun setFontFamily(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int = unpack<Any, Any?>(attrValue, visitor) {
    return@unpack it
}.let {
    setFontFamily(visitor.lithoTree, it)
}

// Plain-number line heights are passed on without being resolved.
fun setLineHeight(attrValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int {
    @Suppress("UNCHECKED_CAST")
    val result = if (attrValue is TDFLengthUnitValue) {
        if (attrValue.unitType != TDFLengthUnitType.NUM) {
            val cssContext = visitor.cssContext
            val executedValue = if (attrValue.isFixed()) attrValue.executedValue else attrValue.execute(cssContext)
            executedValue as? TDFLengthUnitValue
        } else {
            attrValue
        }
    } else if (attrValue is TDFVarValue) {
        // For a variable, the resolved value is computed first, but the variable's
        // `originExecutedValue` wins when it is a `NUM` length.
        val cssContext = visitor.cssContext
        val executedValue = if (attrValue.isFixed()) attrValue.executedValue else attrValue.execute(cssContext)
        val executedValue1 = executedValue as? TDFLengthUnitValue
        val unitValue2 = attrValue.originExecutedValue
        val unitValue22 = unitValue2 as? TDFLengthUnitValue
        // For example, a variable whose origin is `NUM` 1.5 returns that origin. One whose origin
        // has another unit returns the resolved value, or null if that is not a length.
        if ((unitValue22?.unitType) == TDFLengthUnitType.NUM) {
            unitValue2
        } else {
            executedValue1
        }
    } else {
        // Any other attribute class gives null, even if it could resolve to a length.
        null
    }
    // The chosen value, possibly null, goes to the tree overload, which receives either a `NUM`
    // length or a resolved length.
    return setLineHeight(visitor.lithoTree, result)
}

/**
 * Resolves [attrValue] and converts it with [unpack]; null when it is absent or of another type.
 */
private inline fun <reified V, R> unpack(
    attrValue: TDFAttributeValue?,
    visitor: TDFLithoAttributesVisitor,
    unpack: (V) -> R,
): R? {
    // This resolves `attrValue` like the `execute` helpers, then applies `unpack` only to a
    // non-null `V`. The result is null when the input is null or resolves to another type, and
    // also when `unpack` itself returns null.
    @Suppress("UNCHECKED TYPE CAST")
    val result = attrValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? V
    }?.let(unpack)
    return result
}
