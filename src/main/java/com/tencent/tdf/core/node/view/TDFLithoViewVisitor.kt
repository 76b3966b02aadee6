/*
 * Attribute visitor for view nodes that adds flexbox and background handling on top of the base
 * Litho visitor. onApplyCompiledStyles fills in missing flexbox values in a target style, taking
 * them from a second compiled style. onApplyAttributesToLitho pushes a style's flexbox and
 * background values onto the Litho component through the property setters. Both methods call the
 * superclass first, so base attributes are handled before the view-specific ones.
 */
package com.tencent.tdf.core.node.view

import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.property.litho.setAlignContent
import com.tencent.tdf.core.property.litho.setAlignItems
import com.tencent.tdf.core.property.litho.setBackground
import com.tencent.tdf.core.property.litho.setFlexDirection
import com.tencent.tdf.core.property.litho.setFlexWrap
import com.tencent.tdf.core.property.litho.setJustifyContent
import com.tencent.tdf.core.property.litho.setViewLayoutDirection
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.compiled.attributes.TDFFlexBox
import com.tencent.tdf.css.value.TDFAttributeValue
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
open class TDFLithoViewVisitor(lithoTree: TDFLithoTree)
    : TDFLithoAttributesVisitor(lithoTree) {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun onApplyAttributesToLitho(style: TDFCompiledStyle, animMrg: TDFLithoAnimation) {
        super.onApplyAttributesToLitho(style, animMrg)
        val flexBox = style.flexBox
        // With no flexbox, each of the six flex setters is still called, with null, rather than
        // skipped. What null does is up to each setter.
        if (flexBox == null) {
            setFlexDirection(null, this)
            setJustifyContent(null, this)
            setAlignItems(null, this)
            setAlignContent(null, this)
            setFlexWrap(null, this)
            setViewLayoutDirection(null, this)
        } else {
            setFlexDirection(flexBox.direction, this)
            setJustifyContent(flexBox.justifyContent, this)
            setAlignItems(flexBox.alignItems, this)
            setAlignContent(flexBox.alignContent, this)
            setFlexWrap(flexBox.wrap, this)
            setViewLayoutDirection(flexBox.layoutDirection, this)
        }

        // The background is applied only when the style has an other block with a non-null
        // background. Otherwise no background setter is called.
        style.other?.let {
            it.background?.let { bk -> setBackground(bk, this) }
        }
    }

    override fun onApplyCompiledStyles(
        style: TDFCompiledStyle,
        newStyle: TDFCompiledStyle,
        convert: (TDFAttributeValue?) -> TDFAttributeValue?) {
        super.onApplyCompiledStyles(style, newStyle, convert)
        // If the target style has no flexbox, it gets an empty TDFFlexBox, so the merge below has
        // a box to write into. The style is changed in place.
        var flexBox = style.flexBox
        if (flexBox == null) {
            flexBox = TDFFlexBox()
            style.flexBox = flexBox
        }
        // The merge keeps values that are already set. A field is filled only while it is null,
        // using the converted value from newStyle. For example, if style has direction set and
        // justifyContent null, only justifyContent is copied. convert may itself return null,
        // which leaves the field open for a later merge.
        newStyle.flexBox?.let {
            if (flexBox.direction == null) {
                flexBox.direction = convert(it.direction)
            }
            if (flexBox.justifyContent == null) {
                flexBox.justifyContent = convert(it.justifyContent)
            }
            if (flexBox.alignItems == null) {
                flexBox.alignItems = convert(it.alignItems)
            }
            if (flexBox.alignContent == null) {
                flexBox.alignContent = convert(it.alignContent)
            }
            if (flexBox.wrap == null) {
                flexBox.wrap = convert(it.wrap)
            }
            if (flexBox.layoutDirection == null) {
                flexBox.layoutDirection = convert(it.layoutDirection)
            }
        }
    }
}
