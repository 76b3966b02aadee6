/*
 * Provides two helpers for image sharing. drawRoundedFrame strokes a rounded frame, with a small
 * notch on its right edge, directly onto the caller's bitmap. buildPayloadJson reads a local
 * picture, compresses it to JPEG at quality 95, Base64-encodes it and wraps it in a JSON object
 * under "data".
 */
package app.share2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.IntRange
import app.context2.AppState
import com.zaltatro.common.utils.DebugLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject
import resids.ShareColors

/**
 * 负责处理share的业务payloadJson，和图片细节处理
 */
object ImageShareEncoder {

    /**
     * 讲图片直接边框写入bitmap源中，非深拷贝哦
     * @param innerWidth 留白距离
     * @param smallRadius 小圆角
     */
    @JvmStatic
    fun drawRoundedFrame(
        bitmap: Bitmap,
        @IntRange(from = Integer.MIN_VALUE.toLong(), to = Integer.MAX_VALUE.toLong()) innerWidth: Int,
        @IntRange(from = Integer.MIN_VALUE.toLong(), to = Integer.MAX_VALUE.toLong()) smallRadius: Int,
        @IntRange(from = Integer.MIN_VALUE.toLong(), to = Integer.MAX_VALUE.toLong()) radius: Int
    ): Bitmap {
        // Both edges sit 2 px inside the bitmap so the 2 px stroke stays visible. left also acts
        // as the large corner radius, since each corner arc uses a box of size left*2. For
        // example, innerWidth 20 and width 500 give left 18 and right 498, so the top line runs
        // from 18 to 480.
        val left = innerWidth - 2
        val right = bitmap.width - 2
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val path = Path()
        paint.strokeWidth = 2f
        paint.style = Paint.Style.STROKE

        //上横线
        path.moveTo(left.toFloat(), 2f)
        path.lineTo((right - left).toFloat(), 2f)

        paint.color = AppState.getContext().resources.getColor(ShareColors.frameStroke)
        //右上较大圆角
        path.arcTo(RectF((right - left * 2).toFloat(), 2f, right.toFloat(), (left * 2).toFloat()), 270f, 90f)

        path.moveTo(right.toFloat(), left.toFloat())
        // Vertical positions are also derived from the width. The notch is centered at y =
        // right/2, which is 249 for width 500, so the frame meets the bottom edge when the bitmap
        // is square.
        path.lineTo(right.toFloat(), (right / 2 - smallRadius).toFloat())
        //右边中间小圆角
        path.moveTo(right.toFloat(), (right / 2 + smallRadius).toFloat())
        // Sweeping 180° from 90° draws a half circle of radius smallRadius that bends inward from
        // the right edge. It starts at the lower point just moved to.
        path.arcTo(
            RectF(
                (right - smallRadius).toFloat(),
                (right / 2 - smallRadius).toFloat(),
                (right + smallRadius).toFloat(),
                (right / 2 + smallRadius).toFloat()
            ), 90f, 180f
        )

        path.moveTo(right.toFloat(), (right / 2 + smallRadius).toFloat())
        path.lineTo(right.toFloat(), (right - left).toFloat())
        //右下较大圆角
        path.arcTo(
            RectF(
                (right - left * 2).toFloat(),
                (right - left * 2).toFloat(),
                right.toFloat(),
                right.toFloat()
            ), 0f, 90f
        )

        path.moveTo((right - left).toFloat(), right.toFloat())
        path.lineTo(left.toFloat(), right.toFloat())
        //左下较大圆角
        path.arcTo(
            RectF(
                2f, (right - left * 2).toFloat(), (left * 2).toFloat(),
                right.toFloat()
            ), 90f, 90f
        )

        path.moveTo(2f, (right - left).toFloat())
        path.lineTo(2f, left.toFloat())
        //左上较大圆角
        path.arcTo(RectF(2f, 2f, (left * 2).toFloat(), (left * 2).toFloat()), 180f, 90f)
        // All segments are one path, drawn once in the frame colour. Canvas(bitmap) requires a
        // mutable bitmap.
        canvas.drawPath(path, paint)
        return bitmap
    }


    @JvmStatic
    fun buildPayloadJson(localPicPath: String?): String {
        // This always returns a JSON string. If encoding yields null, put drops the key and the
        // result is "{}".
        val jsonObject = JSONObject()
        try {
            val str = encodeLocalImage(localPicPath)
            jsonObject.put("data", str)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }


    /**
     * 根据本地目录生成图片对象的Base64字符串
     *
     * @param localPic 本地目录
     * @return result 可以使用的Base64字符串
     */
    private fun encodeLocalImage(localPic: String?): String? {
        // An empty or null path puts this marker text in "data" instead of image data.
        if (TextUtils.isEmpty(localPic)) {
            return "url null~!"
        }
        val file = File(localPic!!)
        return if (file.exists()) {
            // decodeFile returns null for an unreadable or non-image file, which makes
            // bitmapToBase64 return null.
            val bitmap = BitmapFactory.decodeFile(localPic, BitmapFactory.Options())
            bitmapToBase64(bitmap, 95)
        } else "file not exist~!"
    }

    /**
     * Bitmap压缩为Base64
     *
     * @param bitmap 原图
     * @return Base64
     */
    private fun bitmapToBase64(bitmap: Bitmap?, quality: Int): String? {

        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (null != bitmap) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                baos.flush()
                val bitmapBytes = baos.toByteArray()
                // Base64.DEFAULT inserts line breaks in the output.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Logs the encoded length, or "null" when nothing was encoded.
        DebugLog.logInfoWithStack("bitmapToBase64", "result length:" + (result?.length ?: "null"))
        return result
    }
}
