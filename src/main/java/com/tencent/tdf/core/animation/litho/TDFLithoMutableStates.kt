/*
 * Holds a view's animatable visual properties as Litho DynamicValue objects that a component reads
 * from once bound. On the DOM thread, bindComponentBuilder hands one of these values to a
 * component builder, chosen by a type name; later setter calls on the UI thread write into that
 * same DynamicValue, so the bound component picks up the new value. Each value starts at a neutral
 * default: full opacity, transparent background, zero translation, unit scale, zero rotation and
 * no shadow.
 */
package com.tencent.tdf.core.animation.litho

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.UiThread
import com.facebook.litho.Component
import com.facebook.litho.DynamicValue
import com.tencent.tdf.core.animation.ITDFMutableStates
import com.tencent.vectorlayout.vnutil.annotation.DomThread
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoMutableStates : ITDFMutableStates {
    // state props
    // should not be exposed public, use methods to update value
    private val alpha: DynamicValue<Float> = DynamicValue(1f)
    private val backgroundColor: DynamicValue<Int> = DynamicValue(Color.TRANSPARENT)
    private val translationX: DynamicValue<Float> = DynamicValue(0f)
    private val translationY: DynamicValue<Float> = DynamicValue(0f)
    private val scaleX: DynamicValue<Float> = DynamicValue(1f)
    private val scaleY: DynamicValue<Float> = DynamicValue(1f)
    private val rotation: DynamicValue<Float> = DynamicValue(0f)
    private val rotationX: DynamicValue<Float> = DynamicValue(0f)
    private val rotationY: DynamicValue<Float> = DynamicValue(0f)
    /**
     * A null drawable here means no shadow, which is what hasShadow checks.
     */
    private val shadow: DynamicValue<Drawable> = DynamicValue(null)

    // check if there is a shadow, null stands for no shadow
    override fun hasShadow(): Boolean {
        return shadow.get() != null
    }

    // running in dom thread
    @DomThread
    internal fun bindComponentBuilder(builder: Component.Builder<*>, type: String) {
        // The type string must match exactly; any other name falls through to the empty branch and
        // binds nothing.
        when (type) {
            "Opacity" -> builder.alpha(alpha)
            "BackgroundColor" -> builder.backgroundColor(backgroundColor)
            "TranslateX" -> builder.translationX(translationX)
            "TranslateY" -> builder.translationY(translationY)
            "ScaleX" -> builder.scaleX(scaleX)
            "ScaleY" -> builder.scaleY(scaleY)
            "Rotate" -> builder.rotation(rotation)
            "RotateX" -> builder.rotationX(rotationX)
            "RotateY" -> builder.rotationY(rotationY)
            "Shadow" -> {
                // Binding a shadow clears any earlier drawable, so hasShadow returns false until
                // setShadow supplies a new one.
                shadow.set(null)
                builder.shadowDynamicDrawable(shadow)
            }
            else -> {}
        }
    }

    // set prop value and refresh
    @UiThread
    override fun setAlpha(alpha: Float) {
        // Only reaches the screen if the builder was bound with type "Opacity"; otherwise the
        // value is stored but no component reads it.
        this.alpha.set(alpha)
    }

    @UiThread
    override fun setBackgroundColor(color: Int) {
        this.backgroundColor.set(color)
    }

    @UiThread
    override fun setTranslationX(x: Float) {
        // Reaches a component only after a "TranslateX" binding; the same pairing holds for each
        // setter below and its type name.
        this.translationX.set(x)
    }

    @UiThread
    override fun setTranslationY(y: Float) {
        this.translationY.set(y)
    }

    @UiThread
    override fun setScaleX(scaleX: Float) {
        this.scaleX.set(scaleX)
    }

    @UiThread
    override fun setScaleY(scaleY: Float) {
        this.scaleY.set(scaleY)
    }

    @UiThread
    override fun setRotation(rotation: Float) {
        this.rotation.set(rotation)
    }

    override fun setRotationX(rotationX: Float) {
        this.rotationX.set(rotationX)
    }

    override fun setRotationY(rotationY: Float) {
        this.rotationY.set(rotationY)
    }

    @UiThread
    override fun setShadow(drawable: Drawable) {
        // After this, hasShadow returns true until the next "Shadow" binding resets the value.
        this.shadow.set(drawable)
    }

    companion object {
        init {
            // Runs once, when the companion object is initialized with the class.
            SdkLoadIndicator_111.trigger()
        }
    }
}
