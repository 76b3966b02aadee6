/*
 * Decodes an image file into a Bitmap away from the calling thread, shrinking it by a power-of-two
 * factor chosen from the requested width, and hands the result to a ValueCallback through
 * TaskExecutor.post4. loadBitmap queues loadInBackground on the URGENT executor. That method reads
 * only the image bounds, picks the sample size, decodes again through decodeFile and posts
 * deliverResult. A failed decode of an AVIF file raises a failure counter in the "AvifChecker"
 * key-value storage. An empty path, a thrown exception or an out-of-memory error all end with the
 * callback receiving null.
 */
package com.norratra.ad.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.core.KvStorage
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.util2.AvifUtil
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.IOException
import kotlin.jvm.internal.Ref

public class BitmapLoader {
    /**
     * Returns at once; the path, sizes and callback are captured and the decode runs later on the
     * URGENT pool.
     */
    public fun loadBitmap(path: String?, reqWidth: Int, reqHeight: Int, callback: ValueCallback<Bitmap?>) {
        TaskExecutor.execute(ExecutorType.URGENT) {
            loadInBackground(path, reqWidth, reqHeight, this, callback)
        }
    }

    companion object {
        /**
         * One shared loader, built by create() on first access under a lock, so concurrent first
         * reads get the same object.
         */
        @JvmField
        public val instance: Lazy<BitmapLoader> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { create() }

        public fun create(): BitmapLoader {
            return BitmapLoader()
        }

        fun loadInBackground(path: String?, reqWidth: Int, reqHeight: Int, bitmapLoader: BitmapLoader, valueCallback: ValueCallback<Bitmap?>) {
            // A null or empty path never touches the file system; null is still delivered through
            // post4, so the callback thread matches the normal path.
            if (TextUtils.isEmpty(path)) {
                TaskExecutor.post4 {
                    valueCallback.onReceiveValue(null)
                }
                return
            }
            // Holds the result so the lambda posted at the end can read whatever the try block
            // left, which is null after any caught failure.
            var ref = Ref.ObjectRef<Bitmap?>()
            try {
                val isAvif: Boolean = AvifUtil.isAvif(path)
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // only reads the image size
                decodeFile(path, options)
                // Doubles until half the source width divided by the factor fits reqWidth; e.g.
                // outWidth 4000 and reqWidth 500 give halfWidth 2000, then 2000, 1000 and 500 for
                // factors 1, 2 and 4, so sampleSize ends at 4. Height is not used in the choice.
                var sampleSize = 1
                if (reqWidth > 0 || reqHeight > 0) {
                    val outWidth: Int = options.outWidth
                    if (outWidth > reqWidth) {
                        val halfWidth = outWidth / 2
                        while (true) {
                            if (halfWidth / sampleSize <= reqWidth) {
                                break
                            }
                            sampleSize *= 2
                        }
                    }
                }
                options.inSampleSize = sampleSize
                options.inJustDecodeBounds = false
                ref.element = decodeFile(path, options)
                // A null bitmap for an AVIF file counts as a decode failure and is recorded for
                // AvifUtil.
                if (ref.element == null && isAvif) {
                    CoreLog.w("", "hardware decode avif fail")
                    val countKey = AvifUtil.failureCountKey as Lazy<String>
                    val storage: KvStorage = KvStorageManager.getStorage("AvifChecker")
                    // A missing key reads as 0, so the first failure stores 1.
                    val failCount = storage.getInt(countKey.value, 0) + 1
                    val writeStorage = KvStorageManager.getStorage("AvifChecker")
                    val key = countKey.value
                    writeStorage.put(key, failCount)
                }
            } catch (e: Exception) {
                ref.element = null
                ErrorReporter.report(e, StringBuilder("error:"), "")
            } catch (e: OutOfMemoryError) {
                ref.element = null
                CoreLog.d("", "error:" + e.message)
            }

            TaskExecutor.post4 {
                deliverResult(valueCallback, ref)
            }
        }

        fun deliverResult(valueCallback: ValueCallback<Bitmap?>, bitmap: Ref.ObjectRef<Bitmap?>) {
            valueCallback.onReceiveValue(bitmap.element)
        }

        /**
         * Opens the file, decodes through an 8192-byte buffered stream with the given options and
         * closes the stream; with inJustDecodeBounds set the decode fills only the size fields of
         * options.
         */
        fun decodeFile(file: String?, options: BitmapFactory.Options?): Bitmap? {
            var fileInputStream: FileInputStream? = null
            var bitmap: Bitmap? = null
            try {
                fileInputStream = FileInputStream(file)
                bitmap = if (options?.inJustDecodeBounds == true) {
                    BitmapFactory.decodeStream(BufferedInputStream(fileInputStream, 8192), null, options)
                } else {
                    BitmapFactory.decodeStream(BufferedInputStream(fileInputStream, 8192), null, options)
                }
            } catch (e: Throwable) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close()
                    } catch (e1: IOException) {
                        CoreLog.d("", "error:" + e1.message)
                    }
                }
                throw e
            }
            // On success the stream is still open here and is closed; a close failure is only
            // logged and the decoded bitmap is still returned.
            val openedStream = fileInputStream ?: return bitmap
            try {
                openedStream.close()
            } catch (e2: IOException) {
                CoreLog.d("", "error:" + e2.message)
            }
            return bitmap
        }
    }
}
