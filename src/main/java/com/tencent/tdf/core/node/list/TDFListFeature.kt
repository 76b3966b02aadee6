/*
 * Holds the list layout attributes taken from an FBListFeatureT. createWithFB copies orientation,
 * showIndicator, spanCount, lineSpace and itemSpace into a new instance. Later, execute hands one
 * style context to each attribute that is present. A feature is built first and executed
 * afterwards.
 */
package com.tencent.tdf.core.node.list

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBListFeatureT

import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 111)
class TDFListFeature {

    var orientation: TDFAttributeValue? = null
    var showIndicator: TDFAttributeValue? = null
    var spanCount: TDFAttributeValue? = null
    var lineSpace: TDFAttributeValue? = null
    var itemSpace: TDFAttributeValue? = null

    /**
     * Calls execute on each non-null attribute in declaration order with the same context. Null
     * attributes are skipped, and a null context is passed along as is.
     */
    fun execute(cssContext: TDFCssContext?) {
        orientation?.execute(cssContext)
        showIndicator?.execute(cssContext)
        spanCount?.execute(cssContext)
        lineSpace?.execute(cssContext)
        itemSpace?.execute(cssContext)
    }

    companion object {
        fun createWithFB(fbFeature: FBListFeatureT?): TDFListFeature? {
            // A missing source gives no feature at all rather than an empty one, so callers must
            // handle a null result.
            if (fbFeature == null) {
                return null
            }
            return TDFListFeature().apply {
                orientation = TDFAttributeValue.createWithFB(fbFeature.orientation)
                showIndicator = TDFAttributeValue.createWithFB(fbFeature.showIndicator)
                spanCount = TDFAttributeValue.createWithFB(fbFeature.spanCount)
                lineSpace = TDFAttributeValue.createWithFB(fbFeature.lineSpace)
                itemSpace = TDFAttributeValue.createWithFB(fbFeature.itemSpace)
            }
        }
    }
}
