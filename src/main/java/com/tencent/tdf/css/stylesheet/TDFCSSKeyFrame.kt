package com.tencent.tdf.css.stylesheet

import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBKeyAttributeT
import com.tencent.vectorlayout.protocol.FBTDFCssKeyFrameT
import java.util.HashMap
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * Single key frame info.
 * It contains the keyframe's progress and all the properties in this keyframe, which will be
 * animated in an animation.
 * For example, in animation
 * ```css
 * @keyframes:{
 *  0: {color: black; font-size: 30px},
 *  100: {color: red}
 * }
 * ```
 * the first keyframe is {0%, {color: black, font-size: 30px}}
 */
@SdkMark(code = 111)
data class TDFCSSKeyFrame(var progresses: IntArray, var properties: Map<String, TDFAttributeValue>) {

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Entries whose value fails to convert are dropped rather than stored as null. A null
         * array gives an empty map, and a repeated key keeps the last converted value.
         */
        private fun kvsArrayToMap(array: Array<FBKeyAttributeT>?): Map<String, TDFAttributeValue> {
            val map = HashMap<String, TDFAttributeValue>()
            array?.forEach {
                val value = TDFAttributeValue.createWithFB(it.value) ?: return@forEach
                map[it.key] = value
            }
            return map
        }

        /**
         * The progresses array is used as received, with no copy. Being a data class, equality and
         * hashCode on the IntArray compare by reference, not by contents.
         */
        fun createWithFB(fbKeyframe: FBTDFCssKeyFrameT?): TDFCSSKeyFrame? {
            fbKeyframe ?: return null
            return TDFCSSKeyFrame(fbKeyframe.progresses, kvsArrayToMap(fbKeyframe.properties))
        }
    }
}
