/*
 * Decodes an image file into a Bitmap, scaled down to fit an ImageView when one is given.
 * decodeFromFile maps the file read-only and logs any IOException, then in every case decodes the
 * file by path through decodeSampled. decodeSampled reads the image bounds first, picks a sample
 * size from the view's size, its layout params or the screen, and decodes again in RGB_565.
 */
package com.norratra.ad.storage2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import java.io.File
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Bitmap 相关的工具类
 */
object BitmapUtils {
    fun decodeFromFile(coverFilePath: File, imageView: ImageView?): Bitmap? {
        try {
            val avifDataBuffer = FileMapper.mapFileReadOnly(coverFilePath)
            if (!avifDataBuffer.isDirect) {
                val directBuffer = ByteBuffer.allocateDirect(avifDataBuffer.remaining())
                directBuffer.put(avifDataBuffer)
                (directBuffer as Buffer).flip()
            }
        } catch (e: IOException) {
            CoreLog.logError("BitmapUtils", "decodeBitmapFromFile error:$e")
        }
        return decodeSampled(coverFilePath.absolutePath, imageView)
    }

    fun decodeSampled(url: String, view: ImageView?): Bitmap? {
        val options = BitmapFactory.Options()
        val inSampleSize: Int
        // This first pass only fills outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeFile(url, options)
        if (view != null) {
            val width2 = options.outWidth
            val height2 = options.outHeight
            var reqWidth: Int
            var context: Context? = AdSdkCore.appContext ?: SdkEnv.getContext()
            val widthParams = view.layoutParams
            reqWidth = view.width
            // The required width falls back from the measured width to the layout width, then to
            // the screen width; layout values such as MATCH_PARENT are negative, so they also fall
            // through. context!! throws if neither context source is set.
            if (reqWidth <= 0) {
                reqWidth = widthParams.width
            }
            if (reqWidth <= 0) {
                reqWidth = DisplayUtil.getScreenWidthPx(context!!)
            }
            var reqHeight: Int
            context = AdSdkCore.appContext ?: SdkEnv.getContext()
            val heightParams = view.layoutParams
            reqHeight = view.height
            if (reqHeight <= 0) {
                reqHeight = heightParams.height
            }
            if (reqHeight <= 0) {
                reqHeight = DisplayUtil.getScreenHeightPx(context!!)
            }
            // The larger rounded ratio wins; for a 2000x1000 image in a 500x500 view, round(4.0) =
            // 4 and round(2.0) = 2, so the sample size is 4.
            inSampleSize = if (width2 > reqWidth || height2 > reqHeight) {
                Math.max(
                    Math.round(width2.toFloat() * 1.0f / reqWidth),
                    Math.round(height2.toFloat() * 1.0f / reqHeight)
                )
            } else {
                1
            }
        } else inSampleSize = 0
        // With no view the sample size is 0, which BitmapFactory treats like 1, so the full-size
        // image is decoded.
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(url, options)
    }
}
