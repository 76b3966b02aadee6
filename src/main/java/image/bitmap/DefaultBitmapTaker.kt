/*
 * Pulls the backing Bitmap out of a drawable through an ordered chain of type checks, each asking
 * one known drawable type for its bitmap. The first matching type decides the result and there is
 * no fallback, so unlisted types yield null. BackgroundDrawable is handed to a reflective taker,
 * and TransitionBitmapTaker reuses this class for the top layer of a transition.
 */
package image.bitmap

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import bitmapwrap.WrappedBitmapDrawable
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.zaltatro.common.imageexpose.take.IBitmapTaker
import com.zaltatro.common.widget.RoundedBitmapDrawable
import com.zaltatro.common.widget.roundedimageview.RoundedDrawable
import com.tencent.mtt.supportui.views.asyncimage.BackgroundDrawable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import imagedrawable.BitmapHolderDrawable
import ui.drawable2.RoundedBitmapDrawable2

/** 默认 Bitmap 提取策略，处理常见 Drawable 类型（BitmapDrawable、Glide、圆角等） */
class DefaultBitmapTaker : IBitmapTaker<Drawable> {
    /**
     * One reflective taker is created per instance and reused for every BackgroundDrawable.
     */
    private val backgroundTaker = BackgroundDrawableBitmapTaker2()
    override fun takeBitmap(drawable: Drawable): Bitmap? {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(drawable, this, 186594855418900L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Bitmap?
            }
        }
        // Branches are tested in order and the first match wins, so a type that extends an earlier
        // one is served by that earlier branch.
        return if (drawable is BitmapDrawable) {
            drawable.getBitmap()
        } else if (drawable is GlideBitmapDrawable) {
            drawable.getBitmap()
        } else {
            // Only a result of d() that is itself an GlideBitmapDrawable yields a bitmap; anything else gives
            // null, and there is no further unwrapping.
            if (drawable is com.bumptech.glide.request.target.SquaringDrawable) {
                val target = drawable.getCurrent()
                return if (target is GlideBitmapDrawable) target.getBitmap() else null
            } else if (drawable is RoundedDrawable) {
                return drawable.getSourceBitmap()
            } else if (drawable is BitmapHolderDrawable) {
                return drawable.getBitmap()
            } else if (drawable is RoundedBitmapDrawable) {
                return drawable.getBitmap()
            } else if (drawable is RoundedBitmapDrawable2) {
                return drawable.getBitmap()
            } else if (drawable is WrappedBitmapDrawable) {
                return drawable.getBitmap()
            } else if (drawable is BackgroundDrawable) {
                return backgroundTaker.takeBitmap(drawable)
            }
            // Any other type, such as LayerDrawable or ColorDrawable, gives null; containers are
            // not searched for inner bitmaps.
            return null
        }
    }
}
