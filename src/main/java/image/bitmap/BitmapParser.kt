/*
 * Dispatches on the drawable's runtime type: TransitionDrawable goes to TransitionBitmapTaker,
 * everything else goes to DefaultBitmapTaker, and null comes back when neither finds a bitmap.
 */
package image.bitmap

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import com.zaltatro.common.imageexpose.take.IBitmapTaker
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/** 从 Drawable 中提取 Bitmap 的统一入口（根据 Drawable 类型分发到对应策略） */
class BitmapParser : IBitmapTaker<Drawable> {
    // 默认策略（处理 BitmapDrawable、Glide、圆角等常见类型）
    private val defaultTaker = DefaultBitmapTaker()

    // 过渡动画策略（处理 TransitionDrawable）
    private val transitionTaker = TransitionBitmapTaker()

    override fun takeBitmap(drawable: Drawable): Bitmap? {
        if (SwordSwitches.switches2 != null) {
            // A supported SwordProxy result is returned instead of dispatching.
            val proxyOneArg = SwordProxy.proxy1Arg(drawable, this, 186590560451603L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Bitmap?
            }
        }
        // The transition check must come first, because DefaultBitmapTaker has no
        // TransitionDrawable branch and returns null for it.
        return if (drawable is TransitionDrawable) {
            transitionTaker.takeBitmap(drawable)
        } else {
            defaultTaker.takeBitmap(drawable)
        }
    }
}
