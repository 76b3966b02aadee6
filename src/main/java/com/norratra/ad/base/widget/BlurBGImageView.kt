/*
 * Blurs what another view shows behind this image view and sets that as this view's image.
 * startBlur reads both screen positions on the calling thread, then doBlur on the URGENT executor
 * draws the other view, crops the part under this view, shrinks it and blurs it with RenderScript
 * into blurredBitmap. Display and the true callback go through TaskExecutor.runOnBackground, and
 * any throwable in the work reports false instead.
 */
package com.norratra.ad.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import androidx.appcompat.widget.AppCompatImageView
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor

/**
 * classname BlurBGImageView
 * description 实现区域内模糊代码
 */
internal class BlurBGImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Latest blurred result, kept at the reduced size; blurBitmap recycles the previous one before
     * replacing it.
     */
    private var blurredBitmap: Bitmap? = null
    /**
     * Both sides are divided by this before blurring, so a 400x240 crop is blurred as 50x30.
     */
    private val downscaleFactor = 8
    private val blurRadius = 10

    fun startBlur(blurView: View?, callback: ValueCallback<Boolean>?) {
        // With a null blurView nothing is scheduled and the callback is not called.
        if (blurView != null) {
            val imageViewLocationArray = IntArray(2)
            this.getLocationOnScreen(imageViewLocationArray)
            val blurViewLocationArray = IntArray(2)
            blurView.getLocationOnScreen(blurViewLocationArray)
            TaskExecutor.execute(ExecutorType.URGENT, Runnable {
                doBlur(blurView, this, imageViewLocationArray, blurViewLocationArray, callback)
            })
        }
    }

    companion object {
        private fun doBlur(view: View, imageView: BlurBGImageView, viewLocationArray: IntArray, listLocationArray: IntArray, callback: ValueCallback<Boolean>?) {
            try {
                CoreLog.d("BlurBGImageView", "startBlurView run ")
                // A zero-sized source returns here without calling the callback.
                if (view.width == 0 || view.height == 0) {
                    return
                }
                val bitmap = imageView.captureOffsetBitmap(view, viewLocationArray, listLocationArray)
                bitmap?.let {
                    imageView.blurBitmap(bitmap, imageView.blurRadius.toFloat())
                    bitmap.recycle()
                }
                TaskExecutor.runOnBackground {
                    showBlurredBitmap(imageView, callback)
                }
            } catch (e: Throwable) {
                callback?.onReceiveValue(false)
                CoreLog.logException("BlurBGImageView", "startBlurView, error : ", e)
            }
        }

        private fun showBlurredBitmap(imageView: BlurBGImageView, callback: ValueCallback<Boolean>?) {
            imageView.blurredBitmap?.let {
                imageView.setImageBitmap(imageView.blurredBitmap)
            }
            callback?.onReceiveValue(true)
        }
    }

    /**
     * Draws the whole source view at full size, then cuts out a region the size of this view at
     * the offset between the two screen positions. With this view at (100, 300) and the source at
     * (0, 200), the crop starts at (100, 100). If the region reaches outside the source,
     * createBitmap throws, and doBlur's catch turns that into a false callback.
     */
    private fun captureOffsetBitmap(view: View, imageViewLocationArray: IntArray, blurViewLocationArray: IntArray): Bitmap {

        val viewBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val viewCur = Canvas(viewBitmap)
        view.draw(viewCur)
        viewCur.save()

        return Bitmap.createBitmap(viewBitmap, imageViewLocationArray[0] - blurViewLocationArray[0], imageViewLocationArray[1] - blurViewLocationArray[1], this.width, this.height)
    }

    /**
     * Runs ScriptIntrinsicBlur from the scaled bitmap into a copy through two Allocations, then
     * frees the scaled input and the RenderScript context. A side under 8 px divides to 0, which
     * createScaledBitmap rejects.
     */
    private fun blurBitmap(bitmap: Bitmap, radius: Float) {
        blurredBitmap?.recycle()
        blurredBitmap = Bitmap.createScaledBitmap(bitmap,
                bitmap.width / downscaleFactor,
                bitmap.height / downscaleFactor,
                false)
        blurredBitmap?.let {
            val rs = RenderScript.create(this.context)
            val outputBitmap = Bitmap.createBitmap(it)
            val tmpIn = Allocation.createFromBitmap(rs, it)
            val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
            val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            theIntrinsic.setRadius(radius)
            theIntrinsic.setInput(tmpIn)
            theIntrinsic.forEach(tmpOut)
            tmpOut.copyTo(outputBitmap)
            it.recycle()
            rs.destroy()
            blurredBitmap = outputBitmap
        }
    }

}
