/*
 * Applies list-specific styling on top of the base Litho attribute visitor. When a compiled style
 * is applied, it forwards flex direction, layout direction, padding and list span and spacing
 * values to the list property setters. When styles are merged, it fills only the list-related
 * fields that are still null in the target style, taking them from the new style through the
 * supplied converter. Both overrides call the superclass first, so base attributes are handled
 * before list ones.
 */
package com.tencent.tdf.core.node.list

import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.property.litho.setListItemSpace
import com.tencent.tdf.core.property.litho.setListLayoutDirection
import com.tencent.tdf.core.property.litho.setListLineSpace
import com.tencent.tdf.core.property.litho.setListOrientation
import com.tencent.tdf.core.property.litho.setListPadding
import com.tencent.tdf.core.property.litho.setListSpanCount
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.compiled.attributes.TDFFlexBox
import com.tencent.tdf.css.value.TDFAttributeValue

import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoListVisitor(lithoTree: TDFLithoTree) : TDFLithoAttributesVisitor(lithoTree) {

    override fun onApplyAttributesToLitho(
        style: TDFCompiledStyle,
        animMrg: TDFLithoAnimation
    ) {
        // Base attributes are applied first, and the list setters below then act on this same
        // visitor.
        super.onApplyAttributesToLitho(style, animMrg)

        // Each flex setter runs only when its value is non-null, so an absent direction or layout
        // direction is skipped rather than passed on.
        style.flexBox?.let { flexBox ->
            flexBox.direction?.also {
                setListOrientation(it, this)
            }

            flexBox.layoutDirection?.also {
                setListLayoutDirection(it, this)
            }
        }

        style.boxConstraints?.let { boxConstraints ->
            boxConstraints.padding?.also {
                setListPadding(it, this)
            }
        }

        // Span count, line spacing and item spacing are passed even when null, unlike the flex and
        // padding values above, so null handling for them rests with the setters.
        style.listFeature?.also { listFeature ->
            setListSpanCount(listFeature.spanCount, this)
            setListLineSpace(listFeature.lineSpace, this)
            setListItemSpace(listFeature.itemSpace, this)
        }
    }

    override fun onApplyCompiledStyles(
        style: TDFCompiledStyle,
        newStyle: TDFCompiledStyle,
        convert: (attr: TDFAttributeValue?) -> TDFAttributeValue?
    ) {
        super.onApplyCompiledStyles(style, newStyle, convert)

        // An empty flex box is created and attached when the style has none, so merged values have
        // somewhere to go. This happens even when newStyle has no flex box, which leaves an empty
        // one attached.
        val flexBox = style.flexBox ?: TDFFlexBox().also {
            style.flexBox = it
        }
        newStyle.flexBox?.also { flex ->
            if (flexBox.direction == null) {
                // The first value set wins: a value already present in style is kept, and newStyle
                // only fills gaps. For example, style direction row merged with newStyle column
                // stays row.
                flexBox.direction = convert(flex.direction)
            }
            if (flexBox.layoutDirection == null) {
                flexBox.layoutDirection = convert(flex.layoutDirection)
            }
        }

        // This works like the flex box above: a list feature is created and attached when missing,
        // even if newStyle carries none.
        val listFeature = style.listFeature ?: TDFListFeature().also {
            style.listFeature = it
        }
        newStyle.listFeature?.also { list ->
            if (listFeature.itemSpace == null) {
                listFeature.itemSpace = convert(list.itemSpace)
            }
            if (listFeature.lineSpace == null) {
                listFeature.lineSpace = convert(list.lineSpace)
            }
            if (listFeature.spanCount == null) {
                // The converter may return null, in which case the field stays null and a later
                // merge can still fill it.
                listFeature.spanCount = convert(list.spanCount)
            }
        }
    }
}
