/*
 * Holds cell layout attributes read from an FBCellFeatureT. The companion's createWithFB builds a
 * new TDFCellStyle, converting three fields through TDFAttributeValue.createWithFB and turning the
 * integer flag into a Boolean.
 */
package com.tencent.tdf.css.compiled.components

import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBCellFeatureT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCellStyle {

    /**
     * 主轴长度
     */
    var mainLength: TDFAttributeValue? = null

    /**
     * 交叉轴长度
     */
    var crossLength: TDFAttributeValue? = null

    /**
     * 是否允许换行
     */
    var lineBreak: TDFAttributeValue? = null

    /**
     * 是否允许可选
     */
    var optional: Boolean? = null


    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A null feature gives null. Otherwise every field is assigned, so optional is never left
         * null on this path.
         */
        fun createWithFB(fbStyle: FBCellFeatureT?): TDFCellStyle? {
            if (fbStyle == null) {
                return null
            }
            return TDFCellStyle().apply {
                mainLength = TDFAttributeValue.createWithFB(fbStyle.mainLength)
                crossLength = TDFAttributeValue.createWithFB(fbStyle.crossLength)
                lineBreak = TDFAttributeValue.createWithFB(fbStyle.lineBreak)
                // Only the value 1 means true, so 0, 2 or any other integer gives false.
                optional = fbStyle.optional == 1
            }
        }
    }
}
