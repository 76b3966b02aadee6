/*
 * Implements the script plugin's unit conversion by passing the input and unit strings to the
 * wrapped CSS context and returning its float result unchanged.
 */
package com.tencent.tdf.script

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.scriptplugin.ICommon

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCommon(val cssContext: ITDFCssContext) : ICommon {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun convertUnit(input: String, unit: String): Float {
        return cssContext.convertUnit(input, unit)
    }
}
