/*
 * Applies and merges the image part of compiled styles for a Litho image tree.
 * onApplyCompiledStyles folds a new style's image info into the current one, filling only fields
 * that are still null, so values already present win. onApplyAttributesToLitho runs the base
 * attributes first, then passes every non-null image field to its setter. getAbsoluteImageUrl
 * exposes url resolution through the tree's image render and its delegate.
 */
package com.tencent.tdf.core.node.image

import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.property.litho.setImagePlaceHolder
import com.tencent.tdf.core.property.litho.setImageScaleType
import com.tencent.tdf.core.property.litho.setImageShapeType
import com.tencent.tdf.core.property.litho.setImageSrc
import com.tencent.tdf.core.property.litho.setImageTintColor
import com.tencent.tdf.core.property.litho.setImageTransformBlur
import com.tencent.tdf.core.property.litho.setImageTransformFocusCenterX
import com.tencent.tdf.core.property.litho.setImageTransformFocusCenterY
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.compiled.attributes.TDFImageInfo
import com.tencent.tdf.css.compiled.attributes.TDFImageTransform
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFPointValue

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal class TDFLithoImageVisitor(
        lithoTree: TDFLithoTree
) : TDFLithoAttributesVisitor(lithoTree) {

    override fun onApplyAttributesToLitho(style: TDFCompiledStyle, animMrg: TDFLithoAnimation) {
        // Image fields that are null are left as they are rather than reset.
        super.onApplyAttributesToLitho(style, animMrg)
        style.imageInfo?.let { imageInfo ->
            imageInfo.src?.let { setImageSrc(it, this) }
            imageInfo.placeholder?.let { setImagePlaceHolder(it, this) }
            imageInfo.tintColor?.let { setImageTintColor(it, this) }
            imageInfo.shapeType?.let { setImageShapeType(it, this) }
            imageInfo.scaleType?.let { setImageScaleType(it, this) }
            // Blur and the focus centre's x and y are applied separately, so a transform may set
            // any subset of them.
            imageInfo.transform?.let { transform ->
                transform.blurRadius?.let { setImageTransformBlur(it, this) }
                transform.focusCenter?.let { focusCenter ->
                    focusCenter.x?.let { setImageTransformFocusCenterX(it, this) }
                    focusCenter.y?.let { setImageTransformFocusCenterY(it, this) }
                }
            }
        }
    }

    override fun onApplyCompiledStyles(style: TDFCompiledStyle, newStyle: TDFCompiledStyle, convert: (TDFAttributeValue?) -> TDFAttributeValue?) {
        super.onApplyCompiledStyles(style, newStyle, convert)
        // An empty TDFImageInfo is attached even when the new style has no image info, so
        // style.imageInfo is non-null afterwards.
        val currImageInfo = style.imageInfo ?: TDFImageInfo().also {
            style.imageInfo = it
        }
        newStyle.imageInfo?.let { newImageInfo ->
            if (currImageInfo.src == null) currImageInfo.src = convert(newImageInfo.src)
            if (currImageInfo.placeholder == null) currImageInfo.placeholder = convert(newImageInfo.placeholder)
            if (currImageInfo.tintColor == null) currImageInfo.tintColor = convert(newImageInfo.tintColor)
            if (currImageInfo.shapeType == null) currImageInfo.shapeType = convert(newImageInfo.shapeType)
            if (currImageInfo.scaleType == null) currImageInfo.scaleType = convert(newImageInfo.scaleType)
            // A transform container is created whenever the new style has image info, even if that
            // info has no transform.
            val currTransform = currImageInfo.transform ?: TDFImageTransform().also {
                currImageInfo.transform = it
            }
            newImageInfo.transform?.let { newTransform ->
                if (currTransform.blurRadius == null) currTransform.blurRadius = convert(newTransform.blurRadius)
                newTransform.focusCenter?.let { newFocusCenter ->
                    val currFocusCenter = currTransform.focusCenter ?: TDFPointValue().also {
                        currTransform.focusCenter = it
                    }
                    if (currFocusCenter.x == null) currFocusCenter.x = convert(newFocusCenter.x)
                    if (currFocusCenter.y == null) currFocusCenter.y = convert(newFocusCenter.y)
                }
            }
        }
    }

    fun getAbsoluteImageUrl(url: String) : String {
        // Returns an empty string when the tree's render is not an image render; otherwise the
        // render and its delegate decide.
        val imageRender = lithoTree.lithoRender as? TDFLithoImageRender ?: return ""
        return imageRender.getAbsoluteImageUrl(url)
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
