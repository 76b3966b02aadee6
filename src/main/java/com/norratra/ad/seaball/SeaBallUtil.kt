/*
 * Turns the oneshot JSON carried in an operation splash asset's customParam into a physics-driven
 * ball view. createSeaBallView schedules one task per ball size, and each createRandomBodyBox task
 * loads or decodes that ball's image, waiting up to one second, then appends count image items to
 * a shared list. executeTasksAsync waits for all tasks on its own thread, and postInfoBuild then
 * moves to the UI thread, where buildSeaBallInfo sets the physics parameters and hands a
 * SeaBallView to the caller. The caller's callback gets null when there are no balls or when no
 * items were made.
 */
package com.norratra.ad.seaball

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.webkit.ValueCallback
import android.widget.ImageView
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementInfo
import com.tencent.ams.fusion.widget.easteregg.IEasterEggView
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.image.BitmapLoader
import com.norratra.ad.integration.oneshot.OceanBall
import com.norratra.ad.integration.oneshot.Size
import com.norratra.ad.integration.oneshot.TMEOneshotAdInfo
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.thread.TaskExecutor2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

object SeaBallUtil {

    private const val TAG = "SeaBallUtil"

    /**
     * The result arrives only through valueCallback, possibly on another thread. JSONException
     * escapes when customParam is not valid JSON.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun createSeaBallView(
        context: Context,
        tmeOperSplashAdAsset: TMEOperSplashAdAsset?,
        valueCallback: ValueCallback<IEasterEggView?>
    ) {
        CoreLog.i(TAG, "createSeaBallView ")
        // The tasks below fill this list from executor threads, and it is read only once all of
        // them have finished.
        val bodyBoxes = ArrayList<AcrylicElementInfo.AcrylicElementItem>()
        // An absent asset or an empty customParam gives null, which ends in the null callback
        // below.
        val oneshotAdInfo: TMEOneshotAdInfo? =
            tmeOperSplashAdAsset?.takeIf {
                it.customParam.isNotEmpty()
            }?.let {
                JsonUtils2.fromJson5(
                    JSONObject(it.customParam).optString("oneshot"),
                    TMEOneshotAdInfo::class.java
                ) as TMEOneshotAdInfo?
            }
        val oceanBalls = oneshotAdInfo?.oceanBall
        if (oceanBalls == null) {
            CoreLog.i(TAG, "createSeaBallView no oceanBall ")
            valueCallback.onReceiveValue(null)
            return
        }
        // There is one runnable per ball and size pair, so a ball with three sizes has its image
        // loaded three times, and each run adds size.count items.
        val executeList = ArrayList<Runnable>()
        oceanBalls.forEach {
            it.sizes.forEach { size ->
                executeList.add(
                    Runnable {
                        createRandomBodyBox(
                            it,
                            size,
                            bodyBoxes
                        )
                    }
                )
            }
        }
        // factorG is a percentage: 150 gives scale 1.5, a missing value gives 100 and so 1, and
        // zero or negative values also fall back to 1.
        val factorG = oneshotAdInfo?.factorG?.toFloat() ?: 100f
        val scale = if (factorG > 0) factorG / 100f else 1f
        executeTasksAsync(executeList) {
            postInfoBuild(bodyBoxes, valueCallback, scale, context)
        }
    }

    /**
     * Runs on a worker thread and may block it for up to one second while the image arrives. A
     * size whose width or height is zero yields no bitmap and so adds no items.
     */
    private fun createRandomBodyBox(  ball: OceanBall,size: Size,bodyBoxes: ArrayList<AcrylicElementInfo.AcrylicElementItem>)  {
        val startTime=System.currentTimeMillis()
        //图片
        val url=ball.img
        val width=size.width
        val height = size.height
        val bitmap = if(width*height==0){
            null
        }else{
            // A cached file is decoded here synchronously; otherwise the image loader fetches the
            // URL, and BitmapLoadCallback fills bitmapRef and releases the latch.
            val filePath = FileUtils2.getOperationCachePath(url)
            val bitmapRef: Ref.ObjectRef<Bitmap?> = Ref.ObjectRef()
            val latch = CountDownLatch(1)
            if (filePath.fileExists()) {
                CoreLog.i(TAG, "use local pic")
                bitmapRef.element =
                    if (!TextUtils.isEmpty(filePath)) {
                        try {
                            val options = BitmapFactory.Options()
                            // The first pass only reads the image bounds into options, so the
                            // sample size can be chosen before the real decode.
                            options.inJustDecodeBounds = true
                            BitmapLoader.decodeFile(filePath, options)
                            // halve the decoded width while it still stays above the target width
                            var sampleSize = 1
                            if (width > 0 || height > 0) {
                                val outWidth = options.outWidth
                                if (outWidth > width) {
                                    val halfWidth = outWidth / 2
                                    // Example: outWidth 1600 and width 300 give halfWidth 800.
                                    // Since 800 > 300, sampleSize becomes 2; since 400 > 300, it
                                    // becomes 4; 200 stops the loop, so the decoded image is about
                                    // 400 pixels wide.
                                    while (halfWidth / sampleSize > width) {
                                        sampleSize *= 2
                                    }
                                }
                            }
                            options.inSampleSize = sampleSize
                            options.inJustDecodeBounds = false
                            BitmapLoader.decodeFile(filePath, options)
                        } catch (e: Exception) {
                            CoreLog.e("TME-AD", "error:" + e.message)
                            null
                        } catch (e: OutOfMemoryError) {
                            CoreLog.e("TME-AD", "error:" + e.message)
                            null
                        }
                    } else {
                        null
                    }
                CoreLog.i(TAG, "use local pic sus")
                // The bitmap is already set, so the wait below returns at once.
                latch.countDown()
            } else {
                CoreLog.i(TAG, "use live pic")
                val config = ITmeAdImageLoadProxy.Config(url)
                config.setTarget(ImageView(SdkEnv.getContext()))
                config.setAsBitmap(true)
                config.setCallback(
                    BitmapLoadCallback(
                        bitmapRef,
                        latch
                    )
                )
                val loader = AdSdkCore.getImageLoader()
                // With no image loader, nothing counts the latch down, so the wait below times out
                // after one second with no bitmap.
                loader?.load(SdkEnv.getContext(), config)
            }
            // On timeout the result is whatever bitmapRef holds at that moment, normally still
            // null.
            latch.await(1000, TimeUnit.MILLISECONDS)
            bitmapRef.element
        }
        
        bitmap?.let {
            val count= size.count
            // Each copy shares the same bitmap and starts at a random spot: x anywhere across the
            // view and y in its top 30 percent. Both are fractions that SeaBallView multiplies by
            // its own size.
            for (index in 0 until count){
                val direction = width
                val item = AcrylicElementInfo.AcrylicElementItem.createImageItem(it)
                item.x = Math.random().toFloat()
                item.y = (Math.random() * 0.3f).toFloat()
                item.angle = Math.toRadians(30.0).toFloat()
                item.setAnimationTime(0)
                // The scale is the item's width as a fraction of the view width: a size width of
                // 390 gives 0.5, so SeaBallView draws the item half as wide as itself.
                item.setScale(if (direction != 0) width / 780f else 0.15f )
                item.isBorder = false
                item.isClickable = true
                bodyBoxes.add(item)

            }
        }
        CoreLog.i(TAG, "createRandomBodyBox time cost ${System.currentTimeMillis()-startTime} size:${bodyBoxes.size}")
    }

    /**
     * Called on the waiting thread started by executeTasksAsync; building the view is moved to the
     * UI thread.
     */
    private fun postInfoBuild(bodyBoxes: ArrayList<AcrylicElementInfo.AcrylicElementItem>, valueCallback: ValueCallback<IEasterEggView?>, scale: Float, context: Context) {
        CoreLog.i(TAG, "execute complete ")
        TaskExecutor2.runOnUiOrPost {
            buildSeaBallInfo(bodyBoxes, valueCallback, scale, context)
        }
    }

    /**
     * Starts every task on the urgent executor and returns at once. onComplete runs on a new
     * thread after each task has finished, whether it succeeded or threw.
     */
    @JvmStatic
    fun executeTasksAsync(tasks: ArrayList<Runnable>, onComplete: () -> Unit) {
        // An empty list gives a zero count, so the wait ends immediately and onComplete still
        // runs.
        val latch = CountDownLatch(tasks.size)
        for (task in tasks) {
            TaskExecutor2.runOnUrgentExecutor {
                try {
                    task.run()
                } catch (t: Throwable) {
                    CoreLog.e(TAG, "executeTasksAsync:error", t)
                } finally {
                    // Counting down in finally keeps a failing task from blocking onComplete
                    // forever.
                    latch.countDown()
                }
            }
        }
        // A separate thread does the unbounded wait, so neither the caller nor an executor thread
        // is held.
        Thread({
            awaitThenInvoke(latch, onComplete)
        }, "SeaBallUtil").start()
    }
    private fun awaitThenInvoke(latch: CountDownLatch, onComplete: () -> Unit) {
        latch.await()
        onComplete()
    }

    /**
     * Runs on the UI thread. All items go into one AcrylicElementInfo whose gravity factors grow
     * with scale; for example, scale 1.5 gives x 2.25 and y and z 1.2.
     */
    private fun buildSeaBallInfo(bodyBoxes: ArrayList<AcrylicElementInfo.AcrylicElementItem>, valueCallback: ValueCallback<IEasterEggView?>, scale: Float, context: Context) {

        if (bodyBoxes.isEmpty() ) {
            CoreLog.i(TAG, "size is 0  ")
            valueCallback.onReceiveValue(null)
            return
        }

        val aei = AcrylicElementInfo()
        aei.friction = 0.2f
        aei.gravity = 100f
        aei.gravityAngle = (Math.PI / 2).toFloat()
        aei.isEnableGravityAngleControlBySensor = true
        aei.restitution = 0.2f
        aei.fps = 120
        aei.isFixedRotation = false
        aei.xGravityFactor = 1.5f*scale/1f
        aei.yGravityFactor = 0.8f*scale/1f
        aei.zGravityFactor = 0.8f*scale/1f

        aei.animationItems = bodyBoxes
        // SeaBallView reads elementInfo later, when its start() runs.
        val view=SeaBallView(context)
        view.elementInfo=aei
        CoreLog.i(TAG, "set complete ")
        valueCallback.onReceiveValue(view)
    }

}
