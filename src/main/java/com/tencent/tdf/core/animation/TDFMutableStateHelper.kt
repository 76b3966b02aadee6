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

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * The mutable states are written directly, with no locking, so calls must stay on the UI
     * thread.
     */
    @UiThread
    fun setStateValue(propName: String, animValue: Any?) {
        // Each value's runtime type must match the table above. Keys here must match those
        // produced by TDFCssAnimUtil.parse. A wrong type throws ClassCastException, and unknown
        // names are ignored.
        when (propName) {
            "TranslateX" -> mutableStates.translationX = animValue as Float
            "TranslateY" -> mutableStates.translationY = animValue as Float
            "Rotate" -> mutableStates.rotation = animValue as Float
            "ScaleX" -> mutableStates.scaleX = animValue as Float
            "ScaleY" -> mutableStates.scaleY = animValue as Float
            "RotateX" -> mutableStates.rotationX = animValue as Float
            "RotateY" -> mutableStates.rotationY = animValue as Float
            "Opacity" -> mutableStates.alpha = animValue as Float
            "BackgroundColor" -> mutableStates.backgroundColor = animValue as Int
            else -> {}
        }
    }
}
