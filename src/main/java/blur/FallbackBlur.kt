package blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import com.tencent.kuikly.core.render.android.expand.component.blur.IBlur
import com.zaltatro.common.base.BlurUtil

/**
 * The blur for canvases that can't draw a RenderNode (software canvases, RenderNodeBlur's
 * fallback): the bitmap is blurred on the CPU by BlurUtil's stack blur, and the blurred copy is
 * what gets drawn. When the blur fails the source bitmap is drawn as it is.
 */
class FallbackBlur(private val context: Context) : IBlur {
    private var blurred: Bitmap? = null

    override fun a(bitmap: Bitmap, radius: Float): Bitmap {
        val result = BlurUtil.blurSafe(context, bitmap, radius.toInt().coerceAtLeast(1))
        blurred = result
        return result ?: bitmap
    }

    override fun b(canvas: Canvas, bitmap: Bitmap) {
        canvas.drawBitmap(blurred ?: bitmap, 0f, 0f, null)
    }

    override fun destroy() {
        blurred = null
    }
}
