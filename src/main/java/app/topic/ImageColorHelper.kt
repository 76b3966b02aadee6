/*
 * Returns one colour int for a bitmap by delegating to ColorExtractor.dominantColor, unless the
 * proxy switch is set and the proxy supplies the colour itself.
 */
package app.topic

import android.graphics.Bitmap
import com.zaltatro.android.app.nplayer.ColorExtractor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * @Description 获取图片颜色帮助类
 */
object ImageColorHelper {

    /**
     * 获取图片颜色
     */
    fun getDominantColor(source: Bitmap): Int {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(source, this, 58377196356623L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return ColorExtractor.dominantColor(source)
    }
}
