/*
 * Litho render for a native node whose view comes from the node's custom node. It builds a
 * VLNativeComponent with that custom node as view creator and itself as mount interceptor. A
 * measured size set through setMeasuredDimension is stored in fields and applied both to the
 * builder currently held and to each builder made later. So the size reaches the component whether
 * it arrives before or after the builder is made.
 */
package com.tencent.tdf.core.node.custom

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.IMountInterceptor
import com.tencent.tdf.core.attribute.TDFLithoAttributesVisitor
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.vectorlayout.vlcomponent.custom.VLNativeComponent
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoNativeRender(node: TDFNativeNode) :
    TDFLithoRender(node), IMountInterceptor {
    /**
     * Read once at construction; the same custom node is the creator for every builder this render
     * makes.
     */
    val creator: TDFCustomNode = node.customNode

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun onCreateComponentBuilder(componentContext: ComponentContext): VLNativeComponent.Builder {
        val component = VLNativeComponent.create(componentContext)
            .eventCallback(lithoEventCallback)
            .creator(creator)
            .mountInterceptor(this)
        // A size is put on the builder only once one has been recorded; otherwise these builder
        // calls are skipped.
        if (mMeasuredWidth != null) {
            component.measuredWidth(mMeasuredWidth!!)
        }
        if (mMeasuredHeight != null) {
            component.measuredHeight(mMeasuredHeight!!)
        }
        // Kept so that later setMeasuredDimension calls can update this builder; each new build
        // replaces it.
        mLithoBuilder = component
        return component
    }

    override fun createAttributeVisitor(): TDFLithoAttributesVisitor {
        return TDFLithoAttributesVisitor(lithoTree)
    }

    override fun shouldBypassUpdateContent(): Boolean {
        // 始终绕过内容比对，走Render流程
        return true
    }

    @Volatile
    private var mMeasuredWidth: Int? = null

    @Volatile
    private var mMeasuredHeight: Int? = null

    @Volatile
    private var mLithoBuilder: VLNativeComponent.Builder? = null

    fun setMeasuredDimension(measuredWidth: Int, measuredHeight: Int) {
        mMeasuredWidth = measuredWidth
        mMeasuredHeight = measuredHeight
        // Before the first build the builder is null, so only the fields keep the size until
        // onCreateComponentBuilder applies it.
        mLithoBuilder?.measuredWidth(measuredWidth)
        mLithoBuilder?.measuredHeight(measuredHeight)
    }
}
