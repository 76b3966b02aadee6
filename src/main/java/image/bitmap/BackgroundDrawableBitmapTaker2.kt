/*
 * Reads the mCanvasBitmap field of a BackgroundDrawable by reflection and returns it only when it
 * holds a Bitmap; any other value or any failure gives null. DefaultBitmapTaker hands
 * BackgroundDrawable inputs to this class.
 */
package image.bitmap

import android.graphics.Bitmap
import com.zaltatro.common.imageexpose.take.IBitmapTaker
import com.zaltatro.common.utils.DebugLog
import com.tencent.mtt.supportui.views.asyncimage.BackgroundDrawable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.reflect.Field

/** 从 BackgroundDrawable 中反射获取 Bitmap（通过 mCanvasBitmap 字段） */
class BackgroundDrawableBitmapTaker2 : IBitmapTaker<BackgroundDrawable> {
    override fun takeBitmap(drawable: BackgroundDrawable): Bitmap? {
        if (SwordSwitches.switches2 != null) {
            // When SwordSwitches.switches2 is set and SwordProxy reports isSupported, its result
            // replaces the reflective lookup.
            val proxyOneArg = SwordProxy.proxy1Arg(drawable, this, 186599150386197L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Bitmap?
            }
        }
        var bitmap: Bitmap? = null
        try {
            // getDeclaredField searches only the exact runtime class, so for a subclass of
            // BackgroundDrawable it throws NoSuchFieldException and the result is null.
            val field: Field = drawable.javaClass.getDeclaredField("mCanvasBitmap")
            field.setAccessible(true)
            val obj = field.get(drawable)
            return if (obj is Bitmap) {
                obj
            } else {
                bitmap
            }
        } catch (e: Exception) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack("VelvoRix", e.message)
            }
        }
        return null
    }
}
