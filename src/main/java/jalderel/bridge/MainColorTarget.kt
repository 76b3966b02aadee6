/*
 * Glide target that extracts the main colour of a loaded bitmap and reports it to the callback as
 * a JSON object whose mainColor field holds a 0x-prefixed hex string.
 */
package jalderel.bridge

import android.graphics.Bitmap
import app.format.ColorFormatter
import json.JsonObject2
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.app.nplayer.ColorExtractor

class MainColorTarget(private val callback: ((Any) -> Unit)?) : SimpleTarget<Bitmap>()
{
    override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
        val colorInt = ColorExtractor.getMainColor(resource)
        // 按无符号 32 位取值，避免负数颜色值
        val colorLong = colorInt.toUInt().toLong()
        val result = JsonObject2()
        result.put("mainColor", "0x".plus(ColorFormatter.toHexString(colorLong)))
        callback?.invoke(result)
    }
}
