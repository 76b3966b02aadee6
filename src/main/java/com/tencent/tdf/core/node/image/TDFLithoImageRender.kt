/*
 * Litho render for image nodes: builds a VLImage component wired to an image load listener, and
 * resolves image urls through an optional image delegate. The listener forwards load results to
 * the event handler and records the measure spec and intrinsic image size the view reports. The
 * next component build passes that stored size on.
 */
package com.tencent.tdf.core.node.image

import android.view.View

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.tencent.tdf.core.node.render.ITDFRenderDelegate
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.vectorlayout.vlcomponent.image.VLImage
import com.tencent.vectorlayout.vlcomponent.image.VLImageView

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal class TDFLithoImageRender(renderNode: TDFRenderNode) : TDFLithoRender(renderNode) {

    internal var imageRenderDelegate: ITDFImageRenderDelegate? = null

    @Volatile
    private var widthMeasureSpec: Int? = null

    @Volatile
    private var heightMeasureSpec: Int? = null

    @Volatile
    private var imageWidth: Int = 0

    @Volatile
    private var imageHeight: Int = 0

    private val imageLoader : VLImageView.ImageLoadListener = object : VLImageView.ImageLoadListener {
        override fun onImageLoad(view: View?, success: Boolean, intrinsicWidth: Int, intrinsicHeight: Int) {
            getEventHandler()?.notifyImageLoad(this@TDFLithoImageRender, success, intrinsicWidth, intrinsicHeight)
        }

        override fun onImageSizeChanged(intrinsicWidth: Int, intrinsicHeight: Int) {
            imageWidth = intrinsicWidth
            imageHeight = intrinsicHeight
            // Until a measure spec arrives, a new size is only stored and takes effect at the next
            // component build.
            if (widthMeasureSpec != null && heightMeasureSpec != null) {
                // The invalidation runs as a task on the card's DOM task scheduler, not inside the
                // callback.
                renderNode.cardContext.domTaskScheduler.executeTask { renderNode.invalidate(1) }
            }
        }

        override fun onSetMeasureSpec(width: Int, height: Int) {
            widthMeasureSpec = width
            heightMeasureSpec = height
        }
    }

    override fun createAttributeVisitor(): TDFLithoImageVisitor = TDFLithoImageVisitor(lithoTree)

    fun getAbsoluteImageUrl(url: String) : String {
        // Without an image delegate, every url resolves to an empty string.
        return imageRenderDelegate?.getAbsoluteImageUrl(url) ?: ""
    }

    override fun onCreateComponentBuilder(c: ComponentContext): Component.Builder<*> {
        val builder = VLImage.create(c).eventCallback(lithoEventCallback).imageLoadListener(imageLoader)
        builder.imageWidth(imageWidth)
        builder.imageHeight(imageHeight)
        return builder
    }

    override fun setRenderDelegate(delegate: ITDFRenderDelegate) {
        super.setRenderDelegate(delegate)
        // A delegate that does not implement ITDFImageRenderDelegate clears the field, so url
        // resolution falls back to the empty string.
        imageRenderDelegate = delegate as? ITDFImageRenderDelegate
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
