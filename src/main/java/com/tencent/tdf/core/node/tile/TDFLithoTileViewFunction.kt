/*
 * Turns tile-view and tile-cell CSS attribute values into settings on the Litho builder held by
 * the visitor's tree. Each public function first resolves the attribute value: it uses
 * `executedValue` when the value is fixed and otherwise runs `execute` against the visitor's CSS
 * context. It then narrows the result to an Int, Boolean or fraction and passes it to a private
 * overload of the same name. That overload falls back to the matching `TDFTileViewAttribute`
 * initial value when the narrowed value is null. Returning 1 means the setting was written and 0
 * means it was skipped.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf.core.node.tile

import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFFractionValue
import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.vectorlayout.vlcomponent.layout.ViewFlattenTool
import com.tencent.vectorlayout.vlcomponent.tileview.VLTileCell
import com.tencent.vectorlayout.vlcomponent.tileview.VLTileView
import com.tencent.vectorlayout.vnutil.Fraction

import sdk.SdkMark

fun setTileLineError(lengthValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int {
    val intValue = lengthValue?.let {
        val cssContext = visitor.cssContext
        // A non-length result becomes null, so the default is used instead. `toInt` truncates
        // rather than rounds, so 12.7 becomes 12.
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        (executedValue as? TDFLengthUnitValue)?.numValue?.toInt()
    }
    return setTileLineError(visitor.lithoTree, intValue)
}

fun setTileItemSpace(spaceValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int {
    val intValue = spaceValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        (executedValue as? TDFLengthUnitValue)?.numValue?.toInt()
    }
    return setTileItemSpace(visitor.lithoTree, intValue)
}

fun setCellOptional(boolValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int {
    val value = boolValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? Boolean
    }
    visitor.lithoTree
    return setCellOptional(visitor, value)
}

fun setCellMainLength(mainLengthValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int {
    val value = mainLengthValue?.let {
        val cssContext = visitor.cssContext
        // The executed value is passed on without narrowing; the private overload uses it only if
        // it is a `TDFFractionValue`.
        if (it.isFixed()) it.executedValue else it.execute(cssContext)
    }
    visitor.lithoTree
    return setCellMainLength(visitor, value)
}

fun setCellLineBreak(boolValue: TDFAttributeValue?, visitor: TDFLithoAttributesVisitor): Int {
    val value = boolValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        executedValue as? Boolean
    }
    visitor.lithoTree
    return setCellLineBreak(visitor, value)
}

fun setCellCrossLength(
    crossLengthValue: TDFAttributeValue?,
    visitor: TDFLithoAttributesVisitor
): Int {
    val value: Int? = crossLengthValue?.let {
        val cssContext = visitor.cssContext
        val executedValue = if (it.isFixed()) it.executedValue else it.execute(cssContext)
        (executedValue as? TDFLengthUnitValue)?.let { lengthValue ->
            when (lengthValue.unitType) {
                // AUTO and PERCENT have no fixed pixel size here, so they fall back to the default
                // cross length. Any other unit is rounded half up: 12.5 gives 13.0, which becomes
                // 13, and 12.4 gives 12.9, which becomes 12.
                TDFLengthUnitType.AUTO, TDFLengthUnitType.PERCENT -> TDFTileViewAttribute.CROSS_LENGTH.initValue.toInt()
                else -> (lengthValue.numValue.toFloat() + 0.5f).toInt()
            }
        }
    }
    visitor.lithoTree
    return setCellCrossLength(visitor, value)
}

/**
 * The builder must be a `VLTileView.Builder`, because the cast is unchecked. Unlike the cell
 * setters, this one always returns 1.
 */
private fun setTileLineError(uiTree: TDFLithoTree, intValue: Any?): Int {
    val lineError = intValue as? Int ?: TDFTileViewAttribute.LINE_ERROR.initValue.toInt()
    (uiTree.lithoBuilder as VLTileView.Builder).lineError(lineError)
    return 1
}

private fun setTileItemSpace(uiTree: TDFLithoTree, intValue: Any?): Int {
    val itemSpace = intValue as? Int ?: TDFTileViewAttribute.ITEM_SPACE.initValue.toInt()
    (uiTree.lithoBuilder as VLTileView.Builder).itemSpace(itemSpace)
    return 1
}

private fun setCellOptional(visitor: TDFLithoAttributesVisitor, boolValue: Any?): Int {
    val optional = boolValue as? Boolean ?: TDFTileViewAttribute.OPTIONAL.initValue as Boolean
    val uiTree = visitor.lithoTree
    // Writes only when the tree's builder has been created and is a tile cell. In every other case
    // the inner expression is null, the elvis turns it into 0, and nothing is changed.
    return (if (uiTree.builderIsInitialized()) {
        val builder = uiTree.lithoBuilder
        if (builder is VLTileCell.Builder) {
            builder.optional(optional)
            1
        } else null
    } else null) ?: 0
}

/**
 * The numerator and denominator come from the style value, or from the default `Fraction` when the
 * value is missing. A new `Fraction` is then built from them. This setter does not check whether
 * the builder is initialized.
 */
private fun setCellMainLength(visitor: TDFLithoAttributesVisitor, fractionValue: Any?): Int {
    val mainLengthValue = (fractionValue as? TDFFractionValue)?.run {
        numerator to denominator
    } ?: (TDFTileViewAttribute.MAIN_LENGTH.initValue as Fraction).run {
        numerator to denominator
    }
    val (numerator, denominator) = mainLengthValue
    ViewFlattenTool.setMainLength(visitor.lithoTree.lithoBuilder, Fraction.valueOf(numerator, denominator))
    return 1
}

/**
 * Follows the same guard and 1-or-0 result as the optional flag.
 */
private fun setCellCrossLength(visitor: TDFLithoAttributesVisitor, intValue: Any?): Int {
    val crossLength = intValue as? Int ?: TDFTileViewAttribute.CROSS_LENGTH.initValue.toInt()
    val uiTree = visitor.lithoTree
    return (if (uiTree.builderIsInitialized()) {
        val builder = uiTree.lithoBuilder
        if (builder is VLTileCell.Builder) {
            builder.crossLength(crossLength)
            1
        } else null
    } else null) ?: 0
}

/**
 * Follows the same guard and 1-or-0 result as the optional flag.
 */
private fun setCellLineBreak(visitor: TDFLithoAttributesVisitor, boolValue: Any?): Int {
    val lineBreak = boolValue as? Boolean ?: TDFTileViewAttribute.LINE_BREAK.initValue as Boolean
    val uiTree = visitor.lithoTree
    return (if (uiTree.builderIsInitialized()) {
        val builder = uiTree.lithoBuilder
        if (builder is VLTileCell.Builder) {
            builder.lineBreak(lineBreak)
            1
        } else null
    } else null) ?: 0
}
