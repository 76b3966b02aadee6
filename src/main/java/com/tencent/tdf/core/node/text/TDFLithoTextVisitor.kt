/*
 * Carries text-specific style attributes onto a Litho text component in two steps.
 * onApplyCompiledStyles merges a newer compiled style into an existing one, filling only the
 * fields the existing style leaves null. onApplyAttributesToLitho then pushes every non-null text,
 * decoration and layout-direction value through the matching setter. Each step runs the base
 * visitor's work first.
 */
package com.tencent.tdf.core.node.text

import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.property.litho.setContent
import com.tencent.tdf.core.property.litho.setFontSize
import com.tencent.tdf.core.property.litho.setMaxLines
import com.tencent.tdf.core.property.litho.setTextColor
import com.tencent.tdf.core.property.litho.setTextAlign
import com.tencent.tdf.core.property.litho.setLineHeight
import com.tencent.tdf.core.property.litho.setFontStyle
import com.tencent.tdf.core.property.litho.setFontFamily
import com.tencent.tdf.core.property.litho.setHtmlText
import com.tencent.tdf.core.property.litho.setEllipsize
import com.tencent.tdf.core.property.litho.setTextStrokeWidth
import com.tencent.tdf.core.property.litho.setTextStrokeColor
import com.tencent.tdf.core.property.litho.setTextDirection
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.compiled.attributes.TDFFlexBox
import com.tencent.tdf.css.compiled.attributes.TDFTextDecoration
import com.tencent.tdf.css.compiled.components.TDFTextStyle
import com.tencent.tdf.css.value.TDFAttributeValue

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoTextVisitor(lithoTree: TDFLithoTree): TDFLithoAttributesVisitor(lithoTree) {

    /**
     * Existing values win. For example, if style already has a fontSize and newStyle has another,
     * style keeps its own. If style's fontSize is null, it becomes convert(newStyle's fontSize),
     * which may itself be null and leave the field empty.
     */
    override fun onApplyCompiledStyles(
        style: TDFCompiledStyle,
        newStyle: TDFCompiledStyle,
        convert: (TDFAttributeValue?) -> TDFAttributeValue?
    ) {
        super.onApplyCompiledStyles(style, newStyle, convert)
        // A missing textInfo is created and attached first, so style always has one afterwards,
        // even when newStyle carries no text info.
        val textInfo = style.textInfo ?: TDFTextStyle().also { style.textInfo = it }
        newStyle.textInfo?.let { newTextInfo ->
            textInfo.content ?: let { textInfo.content = convert(newTextInfo.content) }
            textInfo.fontSize ?: let{ textInfo.fontSize = convert(newTextInfo.fontSize) }
            textInfo.maxLines ?: let{ textInfo.maxLines = convert(newTextInfo.maxLines) }
            textInfo.textColor ?: let{ textInfo.textColor = convert(newTextInfo.textColor) }

            // Decoration is created the same way, so after the merge it always exists, though all
            // of its fields may still be null.
            val decoration = textInfo.decoration ?: TDFTextDecoration().also { textInfo.decoration = it }
            newTextInfo.decoration?.let { newDecoration ->
                decoration.textAlign ?: let{ decoration.textAlign = convert(newDecoration.textAlign) }
                decoration.lineHeight ?: let{ decoration.lineHeight = convert(newDecoration.lineHeight) }
                decoration.fontStyle ?: let{ decoration.fontStyle = convert(newDecoration.fontStyle) }
                decoration.fontFamily ?: let{ decoration.fontFamily = convert(newDecoration.fontFamily) }
                decoration.htmlText ?: let{ decoration.htmlText = convert(newDecoration.htmlText) }
                decoration.ellipsize ?: let{ decoration.ellipsize =  convert(newDecoration.ellipsize) }
                decoration.strokeWidth ?: let{ decoration.strokeWidth =  convert(newDecoration.strokeWidth) }
                decoration.strokeColor ?: let{ decoration.strokeColor =  convert(newDecoration.strokeColor) }
            }
        }

        // flexBox is likewise always created, but this override merges only layoutDirection from
        // it.
        val flexBox = style.flexBox ?: TDFFlexBox().also { style.flexBox = it }
        newStyle.flexBox?.let { newFlexBox ->
            flexBox.layoutDirection ?: let{ flexBox.layoutDirection = convert(newFlexBox.layoutDirection) }
        }
    }

    /**
     * Runs the base visitor first, then each text setter only for fields that are non-null. Null
     * attributes leave the component's current value untouched.
     */
    override fun onApplyAttributesToLitho(style: TDFCompiledStyle, animMrg: TDFLithoAnimation) {
        super.onApplyAttributesToLitho(style, animMrg)
        style.textInfo?.let {
            it.content?.let { value -> setContent(value, this) }
            it.fontSize?.let { value -> setFontSize(value, this) }
            it.maxLines?.let { value -> setMaxLines(value, this) }
            it.textColor?.let { value -> setTextColor(value, this) }

            it.decoration?.let { value ->
                value.textAlign?.let { textAlign -> setTextAlign(textAlign, this) }
                value.lineHeight?.let { lineHeight -> setLineHeight(lineHeight, this) }
                value.fontStyle?.let { fontStyle -> setFontStyle(fontStyle, this) }
                value.fontFamily?.let { fontFamily -> setFontFamily(fontFamily, this) }
                value.htmlText?.let { html -> setHtmlText(html, this) }
                value.ellipsize?.let { ellipsize -> setEllipsize(ellipsize, this) }
                value.strokeWidth?.let { strokeWidth -> setTextStrokeWidth(strokeWidth, this) }
                value.strokeColor?.let { strokeColor -> setTextStrokeColor(strokeColor, this) }
            }
        }
        // The flex layout direction is applied to the component as its text direction.
        style.flexBox?.let {
            it.layoutDirection?.let { direction -> setTextDirection(direction, this) }
        }
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
