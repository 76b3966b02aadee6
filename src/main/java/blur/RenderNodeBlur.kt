/*
 * Blurs a bitmap on API 31+ by recording it into a RenderNode that carries a blur RenderEffect.
 * Call a before b: a records the bitmap and radius, and b draws the node or, on software canvases,
 * hands the stored radius to a lazily created FallbackBlur.
 */
package blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader

import androidx.annotation.RequiresApi

import com.tencent.kuikly.core.render.android.expand.component.blur.IBlur

@RequiresApi(31)
/** API 31 以上使用 RenderNode 实现的模糊方案。*/
class RenderNodeBlur(private val context: Context) : IBlur {
    private val renderNode =
        RenderNode("BlurViewNode")
    private var fallbackBlur: IBlur? = null
    private var cachedWidth = 0
    private var cachedHeight = 0
    private var radius: Float = 1f
    private var destroyed = false

    /** 把源位图录制到 RenderNode，并按指定半径应用 RenderEffect。 */
    override fun a(bitmap: Bitmap, radius: Float): Bitmap {
        this.radius = radius
        // Node bounds are reset only when the size changes, so a second 100x50 bitmap after a
        // first 100x50 one skips setPosition.
        if (bitmap.width != cachedWidth || bitmap.height != cachedHeight) {
            cachedWidth = bitmap.width
            cachedHeight = bitmap.height
            renderNode.setPosition(0, 0, cachedWidth, cachedHeight)
        }
        val displayListCanvas = renderNode.beginRecording()
        displayListCanvas.drawBitmap(bitmap, 0f, 0f, null)
        renderNode.endRecording()
        // MIRROR tiling makes edge pixels blur against mirrored content rather than transparency.
        renderNode.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR))
        // The bitmap comes back unchanged; the blur exists only in the node that b draws.
        return bitmap
    }

    /** 在硬件加速画布上绘制 RenderNode；非硬件加速画布走兜底模糊实现。 */
    override fun b(canvas: Canvas, bitmap: Bitmap) {
        if (canvas.isHardwareAccelerated) {
            canvas.drawRenderNode(renderNode)
        } else if (fallbackBlur != null) {
            fallbackBlur!!.a(bitmap, radius)
            fallbackBlur!!.b(canvas, bitmap)
        } else {
            fallbackBlur = FallbackBlur(context)
            fallbackBlur!!.a(bitmap, radius)
            fallbackBlur!!.b(canvas, bitmap)
        }
    }

    override fun destroy() {
        // Repeat calls return early, so the node and the fallback are released once.
        if (destroyed) {
            return
        }
        destroyed = true
        renderNode.discardDisplayList()
        if (fallbackBlur != null) {
            fallbackBlur!!.destroy()
        }
    }
}
