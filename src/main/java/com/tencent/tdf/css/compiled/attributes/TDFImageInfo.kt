/*
 * Groups an image node's source, placeholder, tint color, shape type, scale type and transform.
 * createWithFB fills them from an FBImageInfoT, wrapping transform in TDFImageTransform and the
 * others in TDFAttributeValue. execute resolves each one that is set against a TDFCssContext, in
 * declaration order. getTransformNotNull can create the transform on demand.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBImageInfoT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFImageInfo {

    @SdkMark(code = 111)
    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fbImageInfo: FBImageInfoT?): TDFImageInfo? {
            // Returns null for a null source instead of an empty info object.
            if (fbImageInfo == null) return null
            val result = TDFImageInfo()
            result.src = TDFAttributeValue.createWithFB(fbImageInfo.src)
            result.placeholder = TDFAttributeValue.createWithFB(fbImageInfo.placeholder)
            result.tintColor = TDFAttributeValue.createWithFB(fbImageInfo.tintColor)
            result.shapeType = TDFAttributeValue.createWithFB(fbImageInfo.shapeType)
            result.scaleType = TDFAttributeValue.createWithFB(fbImageInfo.scaleType)
            result.transform = TDFImageTransform.createWithFB(fbImageInfo.transform)
            return result
        }
    }

    var src: TDFAttributeValue? = null

    var placeholder: TDFAttributeValue? = null

    var tintColor: TDFAttributeValue? = null

    var shapeType: TDFAttributeValue? = null

    var scaleType: TDFAttributeValue? = null

    var transform: TDFImageTransform? = null

    /**
     * defaultGetter runs only while transform is null; its result is kept, so later calls and
     * execute see the same object.
     */
    fun getTransformNotNull(defaultGetter: () -> TDFImageTransform = { TDFImageTransform() }): TDFImageTransform {
        var t = transform
        if (t == null) {
            t = defaultGetter()
            transform = t
        }
        return t
    }

    /**
     * Null fields are skipped, and the transform is resolved last.
     */
    fun execute(cssContext: TDFCssContext?) {
        src?.execute(cssContext)
        placeholder?.execute(cssContext)
        tintColor?.execute(cssContext)
        shapeType?.execute(cssContext)
        scaleType?.execute(cssContext)
        transform?.execute(cssContext)
    }
}
