/*
 * Holds a node's flex-item values: grow, shrink, basis, self alignment, position, z-index and
 * aspect ratio. createWithFB copies them from an FBFlexChildT, converting position through
 * TDFPosition and the rest through TDFAttributeValue. execute then resolves each value that is set
 * against one TDFCssContext. getPositionNotNull lets callers write into position even when the
 * source had none, and because the new object is stored, a later execute includes it.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBFlexChildT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFFlexChild {

    @SdkMark(code = 111)
    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fbFlexChild: FBFlexChildT?): TDFFlexChild? {
            // Null input gives null, so callers must handle a missing flex child.
            if (fbFlexChild == null) return null
            val result = TDFFlexChild()
            result.flexGrow = TDFAttributeValue.createWithFB(fbFlexChild.flexGrow)
            result.flexShrink = TDFAttributeValue.createWithFB(fbFlexChild.flexShrink)
            result.flexBasis = TDFAttributeValue.createWithFB(fbFlexChild.flexBasis)
            result.alignSelf = TDFAttributeValue.createWithFB(fbFlexChild.alignSelf)
            result.position = TDFPosition.createWithFB(fbFlexChild.position)
            result.zIndex = TDFAttributeValue.createWithFB(fbFlexChild.zIndex)
            result.aspectRatio = TDFAttributeValue.createWithFB(fbFlexChild.aspectRatio)
            return result
        }

    }

    var flexGrow: TDFAttributeValue? = null

    var flexShrink: TDFAttributeValue? = null

    var flexBasis: TDFAttributeValue? = null

    var alignSelf: TDFAttributeValue? = null

    var position: TDFPosition? = null

    var zIndex: TDFAttributeValue? = null

    var aspectRatio: TDFAttributeValue? = null

    /**
     * Calls defaultGetter only when position is null and stores its result, so repeated calls
     * return the same instance and later changes to it reach execute.
     */
    fun getPositionNotNull(defaultGetter: () -> TDFPosition = { TDFPosition() }): TDFPosition {
        var p = position
        if (p == null) {
            p = defaultGetter()
            position = p
        }
        return p
    }

    /**
     * Each value that is set is executed in declaration order with the same context; position is
     * executed through TDFPosition's own execute.
     */
    fun execute(cssContext: TDFCssContext?) {
        flexGrow?.execute(cssContext)
        flexShrink?.execute(cssContext)
        flexBasis?.execute(cssContext)
        alignSelf?.execute(cssContext)
        position?.execute(cssContext)
        zIndex?.execute(cssContext)
        aspectRatio?.execute(cssContext)
    }

}
