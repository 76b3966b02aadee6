/*
 * Builds the list orientation and indicator settings from an FBListFeatureT. createWithFB converts
 * each source field with TDFAttributeValue.createWithFB and stores it on a new TDFListStyle.
 */
package com.tencent.tdf.css.compiled.components

import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBListFeatureT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFListStyle {

    /**
     * 列表方向
     */
    var orientation: TDFAttributeValue? = null

    /**
     * 是否展示指示器
     */
    var showIndicator: TDFAttributeValue? = null


    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A null feature yields null rather than an empty style, so callers must handle a missing
         * list style.
         */
        fun createWithFB(fbStyle: FBListFeatureT?): TDFListStyle? {
            if (fbStyle == null) {
                return null
            }
            return TDFListStyle().apply {
                orientation = TDFAttributeValue.createWithFB(fbStyle.orientation)
                showIndicator = TDFAttributeValue.createWithFB(fbStyle.showIndicator)
            }
        }
    }
}
