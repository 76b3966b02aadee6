/*
 * Writes a bitmap to a file as a JPEG at quality 100, and renders a view into a new bitmap. Saving
 * goes through compressToFile, which removes any existing target, encodes into a timestamp-named
 * file in the same directory and then renames that file onto the target.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.view.View

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * 位图工具：
 * - 以质量 100 保存为 JPEG 文件；
 * - 将视图绘制为位图。
 *
 * 用法：
 * - BitmapUtils.saveJpeg(bmp, File);
 * - BitmapUtils.captureView(view)
 */
object BitmapUtils {
    /**
     * Any exception from opening, writing or renaming is printed and swallowed, so the method
     * returns normally in every case and the caller must check the target file to learn whether
     * the save worked.
     */
    private fun compressToFile(bmp: Bitmap, target: File, format: Bitmap.CompressFormat) {
        if (target.exists()) {
            target.delete()
        }
        // mkdirs creates any missing parent directories, and the safe call skips this when target
        // has no parent path.
        target.parentFile?.mkdirs()
        var fos: OutputStream? = null
        try {
            // 先写入同目录下的临时文件，再重命名为目标文件
            val temp = File(target.parent, System.currentTimeMillis().toString())
            fos = FileOutputStream(temp)
            bmp.compress(format, 100, fos)
            temp.renameTo(target)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The close sits in finally so the stream is released on success and on failure alike,
            // and a failure while closing is printed too.
            fos?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /** 保存 JPEG。 */
    fun saveJpeg(bmp: Bitmap, target: File) = compressToFile(bmp, target, Bitmap.CompressFormat.JPEG)

    /**
     * 将指定 View 绘制为 ARGB_8888 位图。
     *
     * 关键点：
     * - 使用 canvas.drawFilter 开启抗锯齿与位图过滤。
     */
    fun captureView(v: View): Bitmap {
        // createBitmap throws for a width or height of zero, so the view must already be measured
        // and laid out before capture.
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val paintFlags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        // A clear mask of 0 removes no flags, so the filter only adds anti-aliasing and bitmap
        // filtering to every paint the view draws with.
        canvas.drawFilter = PaintFlagsDrawFilter(0, paintFlags)
        v.draw(canvas)
        return bmp
    }
}
