// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the view states an
// animation changes (alpha, background colour, translation, scale, rotation, shadow).
package com.tencent.tdf.core.animation

import android.graphics.drawable.Drawable

interface ITDFMutableStates {
    fun hasShadow(): Boolean

    fun setAlpha(alpha: Float)

    fun setBackgroundColor(color: Int)

    fun setTranslationX(x: Float)

    fun setTranslationY(y: Float)

    fun setScaleX(scaleX: Float)

    fun setScaleY(scaleY: Float)

    fun setRotation(rotation: Float)

    fun setRotationX(rotationX: Float)

    fun setRotationY(rotationY: Float)

    fun setShadow(drawable: Drawable)
}
