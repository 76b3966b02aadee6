/*
 * Center-crops an image file to a square and writes the result back under the original file's
 * name, leaving square or undecodable images untouched. cropToSquare decodes, crops, encodes to
 * JPEG and renames, and throws on I/O or rename failure. cropToSquareQuietly wraps it and returns
 * the unchanged original file on any Throwable. Both first ask SwordProxy when
 * SwordSwitches.switches2 is set, and return its result when it reports the call as supported.
 */
package com.zaltatro.android.app.player.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.JvmStatic

object CoverCropper {

    @JvmStatic
    @Throws(Exception::class)
    fun cropToSquare(originalFile: File): File {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(originalFile, null, 147347443683346L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as File
            }
        }
        // A file that BitmapFactory cannot decode is returned as is, with nothing written or
        // deleted.
        val bitmap = BitmapFactory.decodeFile(originalFile.absolutePath) ?: return originalFile
        val width = bitmap.getWidth()
        val height = bitmap.getHeight()
        if (width == height) {
            bitmap.recycle()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.cover", "正方形封面，返回")
            }
            return originalFile
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.cover", "非正方形封面，处理...")
        }

        // The crop window is the shorter side, centered on the longer one: an 800x600 image gives
        // minSize 600 and a window starting at x=(800-600)/2=100, y=0.
        val minSize = Math.min(width.toDouble(), height.toDouble()).toInt()
        val srcBitmap = Bitmap.createBitmap(
            bitmap,
            (width - minSize) / 2,
            (height - minSize) / 2,
            minSize.toInt(),
            minSize.toInt()
        )
        val squareSize = Math.min(width.toDouble(), height.toDouble()).toInt()
        val outBitmap = Bitmap.createScaledBitmap(srcBitmap, squareSize, squareSize, true)
        val file = File(originalFile.parent, "crop_" + originalFile.name)
        val fileOutputStream = FileOutputStream(file)
        // The output is always JPEG at quality 90, whatever format the original used.
        outBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
        // Bitmap.createBitmap may return its source instead of a copy, so srcBitmap is recycled
        // only when it is a distinct object, which keeps bitmap from being recycled twice.
        if (srcBitmap != bitmap) {
            srcBitmap.recycle()
        }
        bitmap.recycle()
        outBitmap.recycle()
        originalFile.delete()
        // The cropped copy replaces the original file under its old name
        val renamedFile = File(originalFile.parent, originalFile.name)
        // renameTo reports failure by returning false, which is turned into an IOException for the
        // caller.
        if (!file.renameTo(renamedFile)) {
            throw IOException("无法重命名文件")
        }
        return renamedFile
    }

    @JvmStatic
    fun cropToSquareQuietly(originalFile: File): File {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(originalFile, null, 147343148716049L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as File
            }
        }
        // Catching Throwable rather than Exception also absorbs errors such as OutOfMemoryError
        // raised while decoding.
        return try {
            cropToSquare(originalFile)
        } catch (t: Throwable) {
            originalFile
        }
    }
}
