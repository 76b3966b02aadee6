/*
 * Holds the tile-view spacing values that TDFTileViewAttribute writes onto a compiled style, and
 * can build them from an FBTileViewFeatureT.
 */
package com.tencent.tdf.core.node.tile

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBTileViewFeatureT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFTileViewFeature {
    var itemSpace: TDFAttributeValue? = null
    var lineError: TDFAttributeValue? = null

    /**
     * Evaluates each value that is set against the CSS context; unset fields are skipped.
     */
    fun execute(cssContext: TDFCssContext?) {
        itemSpace?.execute(cssContext)
        lineError?.execute(cssContext)
    }

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fbFeature: FBTileViewFeatureT?): TDFTileViewFeature? {
            // A missing source yields no feature instead of one with empty fields.
            if (fbFeature == null) {
                return null
            }

            val feature = TDFTileViewFeature()

            feature.itemSpace = TDFAttributeValue.createWithFB(fbFeature.itemSpace)
            feature.lineError = TDFAttributeValue.createWithFB(fbFeature.lineError)

            return feature
        }
    }
}
