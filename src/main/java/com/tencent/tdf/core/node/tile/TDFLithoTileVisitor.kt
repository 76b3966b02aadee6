/*
 * Extends the base attribute visitor with the tile-view part of a compiled style. Applying a style
 * pushes item space and line error into the builder through the functions in this package. Merging
 * a style fills in those two values from another style only where they are still unset.
 */
package com.tencent.tdf.core.node.tile

import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue

import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoTileVisitor(lithoTree: TDFLithoTree) : TDFLithoAttributesVisitor(lithoTree) {

    /**
     * Runs after the base attributes. Each value is set only if present, so an absent value leaves
     * the builder as it was instead of resetting it to the default.
     */
    override fun onApplyAttributesToLitho(style: TDFCompiledStyle, animMrg: TDFLithoAnimation) {
        super.onApplyAttributesToLitho(style, animMrg)
        val tileViewFeature = style.tileViewFeature
        if (tileViewFeature != null) {
            tileViewFeature.itemSpace?.let {
                setTileItemSpace(it, this)
            }
            tileViewFeature.lineError?.let {
                setTileLineError(it, this)
            }
        }
    }

    override fun onApplyCompiledStyles(
        style: TDFCompiledStyle,
        newStyle: TDFCompiledStyle,
        convert: (TDFAttributeValue?) -> TDFAttributeValue?
    ) {
        super.onApplyCompiledStyles(style, newStyle, convert)
        // Attaches an empty feature to `style` when it has none, which mutates `style`. Only null
        // fields take the converted value from `newStyle`, so existing values win. For example, if
        // `style` has item space 8 and `newStyle` has 4, the result keeps 8 while still taking
        // `newStyle`'s line error if `style` lacked one.
        val tdfTileViewFeature = style.tileViewFeature ?: TDFTileViewFeature().also {
            style.tileViewFeature = it
        }
        val copyDestinationValue = newStyle.tileViewFeature
        if (copyDestinationValue != null) {
            if (tdfTileViewFeature.itemSpace == null) {
                tdfTileViewFeature.itemSpace = convert(copyDestinationValue.itemSpace)
            }
            if (tdfTileViewFeature.lineError == null) {
                tdfTileViewFeature.lineError = convert(copyDestinationValue.lineError)
            }
        }
    }

}
