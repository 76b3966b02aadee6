/*
 * Adds flex-box handling for scroll containers on top of the generic Litho attribute visitor. When
 * attributes are applied, the base visitor runs first, then flex values go through scroll-specific
 * setters. When compiled styles merge, flex fields missing from the current style are filled in
 * from the new one.
 */
package com.tencent.tdf.core.node.scroll

import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.property.litho.setScrollAlignItems
import com.tencent.tdf.core.property.litho.setScrollFlexDirection
import com.tencent.tdf.core.property.litho.setScrollJustifyContent
import com.tencent.tdf.core.property.litho.setScrollLayoutDirection
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.compiled.attributes.TDFFlexBox
import com.tencent.tdf.css.value.TDFAttributeValue
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoScrollVisitor(lithoTree: TDFLithoTree) : TDFLithoAttributesVisitor(lithoTree) {

    override fun onApplyAttributesToLitho(style: TDFCompiledStyle, animMrg: TDFLithoAnimation) {
        super.onApplyAttributesToLitho(style, animMrg)
        // Each setter is called only for a non-null field, so an unset property makes no call at
        // all.
        style.flexBox?.let { flexBox ->
            flexBox.direction?.apply { setScrollFlexDirection(this, this@TDFLithoScrollVisitor) }
            flexBox.justifyContent?.apply { setScrollJustifyContent(this, this@TDFLithoScrollVisitor) }
            flexBox.alignItems?.apply { setScrollAlignItems(this, this@TDFLithoScrollVisitor) }
            flexBox.layoutDirection?.apply { setScrollLayoutDirection(this, this@TDFLithoScrollVisitor) }
        }
    }

    override fun onApplyCompiledStyles(
            style: TDFCompiledStyle,
            newStyle: TDFCompiledStyle,
            convert: (TDFAttributeValue?) -> TDFAttributeValue?
    ) {
        super.onApplyCompiledStyles(style, newStyle, convert)
        // The current style always ends up with a flexBox, even when newStyle has none.
        val flexBox = style.flexBox ?: TDFFlexBox().also { style.flexBox = it }
        newStyle.flexBox?.let { input ->
            flexBox.direction ?: run { flexBox.direction = convert(input.direction) }
            flexBox.justifyContent ?: run { flexBox.justifyContent = convert(input.justifyContent) }
            flexBox.alignItems ?: run { flexBox.alignItems = convert(input.alignItems) }
            flexBox.alignContent ?: run { flexBox.alignContent = convert(input.alignContent) }
            flexBox.layoutDirection ?: run { flexBox.layoutDirection = convert(input.layoutDirection) }
        }
    }
}
