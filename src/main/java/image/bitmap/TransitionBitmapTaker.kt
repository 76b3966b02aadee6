/*
 * Extracts the bitmap of a TransitionDrawable's last layer, which is the one drawn on top, by
 * passing that layer to DefaultBitmapTaker; lower layers are not examined. Exceptions are logged
 * and, like a layer without a bitmap, end in null.
 */
package image.bitmap

import android.graphics.Bitmap
import android.graphics.drawable.TransitionDrawable
import com.zaltatro.common.imageexpose.take.IBitmapTaker
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/** 从 TransitionDrawable 中获取最上层的 Bitmap */
class TransitionBitmapTaker : IBitmapTaker<TransitionDrawable> {
    private var layerIndex = 0
    private var lastBitmap: Bitmap? = null
    private val defaultTaker = DefaultBitmapTaker()
    override fun takeBitmap(drawable: TransitionDrawable): Bitmap? {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(drawable, this, 186586265484306L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Bitmap?
            }
        }
        var result: Bitmap? = null
        // Per-call state is cleared at the start so nothing from the previous drawable carries
        // over.
        lastBitmap = null
        layerIndex = 0
        // This is the index of the top layer: two layers give 1. With no layers it is -1, and the
        // exception from the lookup is caught below.
        val numberOfLayers: Int = drawable.getNumberOfLayers() - 1
        try {
            val layerDrawable = drawable.getDrawable(numberOfLayers)
            if (layerDrawable != null) {
                result = defaultTaker.takeBitmap(layerDrawable)
                if (result != null) {
                    // 找到最上层的有效 Bitmap
                    return result
                }
            }
        } catch (e: Exception) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack("VelvoRix", "TransitionDrawableTaker top layer error:" + e.message)
            }
        }
        return lastBitmap
    }
}
