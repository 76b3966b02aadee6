/*
 * Writes one animated value into the held ITDFMutableStates, and picks the setter by the property
 * names that TDFCssAnimUtil.parse produces; the helper keeps no other state.
 */
package com.tencent.tdf.core.animation

import androidx.annotation.UiThread
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * PropName  --  StateVal
 *
 * TranslateX   -  Float
 *
 * TranslateY   -  Float
 *
 * Rotate       -  Float
 *
 * Opacity      -  Float
 *
 * BackgroundColor - Int
 *
 * ScaleX       -  Float
 *
 * ScaleY       -  Float
 *
 * RotateX      -  Float
 *
 * RotateY      -  Float
 *
 */
@SdkMark(code = 111)
class TDFMutableStateHelper(private val mutableStates: ITDFMutableStates) {

    /**
     * Runs once, when the companion object is first loaded.
     */
    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Must be called on the UI thread. The value type must match the table above: Float for every
     * name except BackgroundColor, which takes an Int because its frames are int keyframes. A null
     * or wrongly typed value makes the cast throw, and unknown names are ignored.
     */
    @UiThread
    fun setStateValue(propName: String, animValue: Any?) {
        when (propName) {
            "TranslateX" -> mutableStates.setTranslationX(animValue as Float)
            "TranslateY" -> mutableStates.setTranslationY(animValue as Float)
            "Rotate" -> mutableStates.setRotation(animValue as Float)
            "ScaleX" -> mutableStates.setScaleX(animValue as Float)
            "ScaleY" -> mutableStates.setScaleY(animValue as Float)
            "RotateX" -> mutableStates.setRotationX(animValue as Float)
            "RotateY" -> mutableStates.setRotationY(animValue as Float)
            "Opacity" -> mutableStates.setAlpha(animValue as Float)
            "BackgroundColor" -> mutableStates.setBackgroundColor(animValue as Int)
            else -> {}
        }
    }
}
