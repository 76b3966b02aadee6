/*
 * Builds falling red-packet items for a FallingView from RedPacketInfos data. There is one
 * background decode task for each size of each packet. A task decodes the cached image at that
 * size and adds that size's count of items, which all share one bitmap, to a common result list.
 * The tasks run on the URGENT executor inside CountDownTask wrappers that share one latch. A
 * separate thread runs AwaitThenRunTask with that latch and a runnable that hands the result to
 * setData's handler. The handler posts back to the view, gives each item its start delay and sets
 * the items on the FallingView. The callback gets true once the items are set, and false for an
 * empty result or a thrown error.
 */
package com.norratra.ad.tmead.nativead.widget.redPackageRain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.ValueCallback
import com.norratra.ad.falling.FallingItem
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.RedPacketInfos
import com.norratra.ad.util2.AwaitThenRunTask
import com.norratra.ad.util2.CountDownTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

@Suppress("CyclomaticComplexMethod", "ReturnCount", "MagicNumber", "NestedBlockDepth")
class PlayerAdRedPackageView @JvmOverloads constructor(
    private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) {
    /**
     * Exposed so the caller can place the surface in its layout; this class only feeds it data and
     * listeners.
     */
    val fallingView = FallingView(context, attrs, defStyleAttr)

    companion object {
        private const val TAG = "PlayerAdRedPackageView"
        // Start delay for item n is (n + 1) * 500 ms: index 0 starts at 500 ms and index 3 at 2000
        // ms.
        private const val ANIM_DELAY_MS = 500 // 每个红包隔0.5秒再开始下落的时间。n * ANIM_DELAY_MS
    }

    @Suppress("ReturnCount")
    fun setData(adInfo: ArrayList<RedPacketInfos>, callback: ValueCallback<Boolean>) {
        CoreLog.logInfo(TAG, "setData ")
        // Posting defers createDrops to the view's queue, so the fallingView.width read there
        // comes from that queue.
        fallingView.post {
            try {
                // The handler only checks the list before posting again; all changes to the items
                // and the view happen inside the inner post.
                createDrops(adInfo, ValueCallback<List<FallingItem>> { list ->
                    if (list.isNullOrEmpty()) {
                        callback.onReceiveValue(false)
                        return@ValueCallback
                    }
                    CoreLog.logInfo(TAG, "setData sus")
                    fallingView.post {
                        try {
                            // 每隔一段时间让一个红包开始下落，不要同时全部下落
                            val drops = list?.toMutableList()
                            if (drops != null) {
                                // Overwrites the startTime set in createDrops, so the fall order
                                // follows the order in which items entered the result list.
                                drops.onEachIndexed { index, fallingItem ->
                                    fallingItem.startTime = (index + 1) * ANIM_DELAY_MS.toLong()
                                }
                                fallingView.setFallItem(drops)
                            }
                            callback.onReceiveValue(true)

                        } catch (e: Throwable) {
                            CoreLog.logException(TAG, "setData sus error", e)
                            callback.onReceiveValue(false)
                        }

                    }
                })
            } catch (e: Throwable) {
                CoreLog.logException(TAG, "setData error", e)
                callback.onReceiveValue(false)
            }

        }
    }

    fun setOnAllDropsFinishedListener(listener: () -> Unit) {
        fallingView.post {
            fallingView.setOnAllDropsFinishedListener(listener)
        }
    }

    /**
     * The result list is filled by the per-size runnables, and the callback receives that same
     * list object once finishRunnable runs.
     */
    private fun createDrops(list: ArrayList<RedPacketInfos>, callback: ValueCallback<List<FallingItem>>) {
        val width = fallingView.width
        val result = mutableListOf<FallingItem>()
        // Holds one runnable per (packet, size) pair; the latch count below is taken from its
        // size.
        val list1 = arrayListOf<Runnable>()

        // Shared by all runnables, so every created item gets a distinct index across packets and
        // sizes.
        val itemIndex = AtomicInteger(0)
        list.forEach { packet ->
            val imgUrl = packet.img
            packet.sizes.forEach { size ->
                val itemWidth = size.width
                val itemHeight = size.height
                val count = size.count
                val runnable = Runnable {
                    val beginTime = System.currentTimeMillis()
                    val bitmapWidth = DisplayUtil.dpToPx(context, itemWidth)
                    val bitmapHeight = DisplayUtil.dpToPx(context, itemHeight)
                    var bitmap: Bitmap? = null
                    // A zero dp width or height skips decoding, so that size adds no items.
                    if (bitmapHeight * bitmapWidth != 0) {
                        // Only an image already in the cache path is used; if the file is missing,
                        // that size adds no items.
                        val path = FileUtils2.getImageCachePath(imgUrl.orEmpty())
                        if (!with(FileUtils2) { path.fileExists() }) {
                            CoreLog.logError(TAG, "file not exists: $path")
                        } else {
                            // 按目标尺寸采样解码图片，再缩放到目标大小
                            try {
                                val options = BitmapFactory.Options()
                                // A bounds-only decode reads the image dimensions without
                                // allocating pixels.
                                options.inJustDecodeBounds = true
                                BitmapFactory.decodeFile(path, options)
                                val outWidth = options.outWidth
                                val outHeight = options.outHeight
                                if (outWidth > 0 && outHeight > 0) {
                                    var sampleSize = 1
                                    // The sample size doubles while both halved dimensions divided
                                    // by it still reach the target. For a 1000x800 source and a
                                    // 200x160 target, the halves are 500x400: 1 becomes 2, 2
                                    // becomes 4, and 125 < 200 stops the loop. The decode at 1/4
                                    // gives 250x200, which is then scaled to exactly 200x160.
                                    if (outHeight > bitmapHeight || outWidth > bitmapWidth) {
                                        val halfHeight = outHeight / 2
                                        val halfWidth = outWidth / 2
                                        while (halfHeight / sampleSize >= bitmapHeight &&
                                            halfWidth / sampleSize >= bitmapWidth) {
                                            sampleSize *= 2
                                        }
                                    }
                                    options.inSampleSize = sampleSize
                                    options.inJustDecodeBounds = false
                                    options.inPreferredConfig = Bitmap.Config.ARGB_8888
                                    var decoded = BitmapFactory.decodeFile(path, options)
                                    if (decoded != null &&
                                        (decoded.width != bitmapWidth || decoded.height != bitmapHeight)) {
                                        val scaled = Bitmap.createScaledBitmap(decoded, bitmapWidth, bitmapHeight, true)
                                        // createScaledBitmap may return the same object when no
                                        // scaling is needed, so the source is recycled only when
                                        // it differs.
                                        if (scaled != decoded) {
                                            decoded.recycle()
                                        }
                                        decoded = scaled
                                    }
                                    bitmap = decoded
                                }
                            } catch (e: Exception) {
                                CoreLog.logException("Utils", "decodeSampledBitmapFromFile:error", e)
                                bitmap = null
                            }
                        }
                    }
                    CoreLog.logDebug(TAG, "createBitmap $itemWidth $itemHeight")
                    if (bitmap != null) {
                        var created = 0
                        while (created < count) {
                            // This value is replaced in setData. For example, the first item has
                            // index 1 and gets (1 + 1) * 600 = 1200 ms.
                            val startDelay = (itemIndex.addAndGet(1) + 1) * 600L
                            val bundle = Bundle()
                            bundle.putInt("type", packet.type)
                            // coerceAtLeast(1) keeps the bound positive when the bitmap is as wide
                            // as the view or wider; nextInt(1) then returns 0, so x is 0.
                            val x = Random.nextInt((width - bitmap.width).coerceAtLeast(1)).toFloat()
                            // Starts one bitmap height above the top edge, so the item slides in
                            // from outside the surface.
                            val y = -bitmap.height.toFloat()
                            // nextInt(121) returns a value from 0 to 120, which gives a tilt of
                            // -60 to 60 degrees.
                            val rotation = Random.nextInt(121).toFloat() - 60
                            val item = FallingItem(bitmap, x, y, rotation = rotation, startTime = startDelay, bundle = bundle)
                            created++
                            CoreLog.logDebug(TAG, "createFallItems count $created  itemIndex=$itemIndex url:$imgUrl")
                            result.add(item)
                        }
                    }
                    CoreLog.logInfo(
                        TAG,
                        "createRandomBodyBox time cost ${System.currentTimeMillis() - beginTime} size:${result.size}"
                    )
                }
                list1.add(runnable)
            }
        }
        val finishRunnable = Runnable { callback.onReceiveValue(result) }

        // The latch counts one for each per-size runnable, and each CountDownTask wrapper receives
        // this latch.
        val latch = CountDownLatch(list1.size)
        list1.forEach {
            val runnable = it

            TaskExecutor.execute(ExecutorType.URGENT, CountDownTask(runnable, latch))
        }
        // A dedicated thread named with the tag runs AwaitThenRunTask with the latch and
        // finishRunnable, so the caller's thread does not wait here.
        val thread = Thread(AwaitThenRunTask(finishRunnable, latch), TAG)
        thread.start()

    }
}
