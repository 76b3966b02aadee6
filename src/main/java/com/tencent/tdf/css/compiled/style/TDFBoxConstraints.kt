/*
 * Holds a style's compiled box sizing: margin and padding insets plus width and height lengths.
 * createWithFB copies these four parts from an FBBoxConstraintsT, and execute passes a
 * TDFCssContext to each part that is set. The get...NotNull accessors fill in and keep a default
 * for a missing part. Because the default is written back to the field, later execute calls also
 * run it.
 */
package com.tencent.tdf.css.compiled.style

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.compiled.attributes.TDFLength
import com.tencent.tdf.css.value.TDFInsetsValue
import com.tencent.vectorlayout.protocol.FBBoxConstraintsT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBoxConstraints {
    var margin: TDFInsetsValue? = null
    var padding: TDFInsetsValue? = null
    var width: TDFLength? = null
    var height: TDFLength? = null

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A null source gives null rather than an instance with all four parts unset.
         */
        fun createWithFB(fbBoxConstraints: FBBoxConstraintsT?): TDFBoxConstraints? {
            if (fbBoxConstraints == null) {
                return null
            }
            val constraints = TDFBoxConstraints()
            constraints.margin = TDFInsetsValue.createWithFB("", fbBoxConstraints.margin)
            constraints.padding = TDFInsetsValue.createWithFB("", fbBoxConstraints.padding)
            constraints.width = TDFLength.createWithFB(fbBoxConstraints.width)
            constraints.height = TDFLength.createWithFB(fbBoxConstraints.height)
            return constraints
        }
    }

    fun execute(cssContext: TDFCssContext?) {
        margin?.execute(cssContext)
        padding?.execute(cssContext)
        width?.execute(cssContext)
        height?.execute(cssContext)
    }

    /**
     * The default getter runs only while margin is null. For example, the first call stores a new
     * TDFInsetsValue() and returns it, and a second call returns that same object without calling
     * the lambda. The padding, width and height accessors below follow the same pattern.
     */
    fun getMarginNotNull(defaultGetter: () -> TDFInsetsValue = { TDFInsetsValue() }): TDFInsetsValue {
        return margin ?: defaultGetter().also { margin = it }
    }

    fun getPaddingNotNull(defaultGetter: () -> TDFInsetsValue = { TDFInsetsValue() }): TDFInsetsValue {
        return padding ?: defaultGetter().also { padding = it }
    }

    fun getWidthNotNull(defaultGetter: () -> TDFLength = { TDFLength() }): TDFLength {
        return width ?: defaultGetter().also { width = it }
    }

    fun getHeightNotNull(defaultGetter: () -> TDFLength = { TDFLength() }): TDFLength {
        return height ?: defaultGetter().also { height = it }
    }
}
