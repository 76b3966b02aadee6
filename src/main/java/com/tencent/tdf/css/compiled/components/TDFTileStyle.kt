/*
 * Carries the tile view's itemSpace and lineError values taken from an FBTileViewFeatureT.
 * createWithFB converts both fields through TDFAttributeValue.createWithFB into a new
 * TDFTileStyle.
 */
package com.tencent.tdf.css.compiled.components

import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBTileViewFeatureT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFTileStyle {

    /**
     * item间距
     */
    var itemSpace: TDFAttributeValue? = null

    /**
     * 校准误差
     */
    var lineError: TDFAttributeValue? = null


    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Returns null when no feature is given. Otherwise it returns a style with both fields
         * assigned.
         */
        fun createWithFB(fbStyle: FBTileViewFeatureT?): TDFTileStyle? {
            if (fbStyle == null) {
                return null
            }
            return TDFTileStyle().apply {
                itemSpace = TDFAttributeValue.createWithFB(fbStyle.itemSpace)
                lineError = TDFAttributeValue.createWithFB(fbStyle.lineError)
            }
        }
    }
}
