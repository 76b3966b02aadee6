package com.zaltatro.jalderel.android.widget

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.widget.FrameLayout
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

/**
 * The page's blur view ("KRBlurView"): what it draws is blurred by the radius the page sets in
 * "blurRadius" (0 = sharp). The blur needs API 31 (RenderEffect); below it the view stays sharp.
 */
class KGImageBlurView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport {

    override var jalderelRenderContext: IKuiklyRenderContext? = null

    override fun setProp(propKey: String, propValue: Any): Boolean {
        return when (propKey) {
            "blurRadius" -> {
                setBlurRadius((propValue as? Number)?.toFloat() ?: 0f)
                true
            }
            else -> super.setProp(propKey, propValue)
        }
    }

    private fun setBlurRadius(radius: Float) {
        if (Build.VERSION.SDK_INT < 31) return
        setRenderEffect(
            if (radius > 0f) RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) else null
        )
    }
}
