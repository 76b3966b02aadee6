/*
 * An image view that clips itself to rounded corners, each with its own radius, and reports its
 * first draw. setRadius fills radiusList in top-left, top-right, bottom-right, bottom-left order,
 * and onDraw reads it to build a clip path before drawing. After the first draw it posts a task
 * that sends the time since the kuxSystemStartTime value in KuxStore to KuxWebViewStore, under
 * fragmentId and id.
 */
package com.zaltatro.modulekux.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.annotation.RequiresApi
import com.zaltatro.common.base.ktvplayingbar.KGCommonCircularImageView
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.helper.KuxStore
import com.zaltatro.modulekux.ui.KuxWebViewStore
import org.json.JSONObject
import kotlin.math.min

class KuxImageView(context: Context?) :
    KGCommonCircularImageView(context) {
    private var fragmentId = "";
    private var url: String? = null;
    private var id: String? = null;
    private var isOnDrawCalled = false
    private var radiusList: Array<Float> = arrayOf(0f, 0f, 0f, 0f)

    init {
        setRound(false)
        setAutoTrans(false)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onDraw(canvas: Canvas) {
        // The clip is built once as soon as any radius is positive, and then the labelled return
        // leaves the scan. With all radii zero, or a view that has no size yet, no clip is
        // applied.
        run loop@{
            radiusList.forEach {
                if (it > 0) {
                    if (width > 0 && height > 0) {
                        val width = width.toFloat()
                        val height = height.toFloat()
                        // Each radius is capped at half the shorter side, so a 100 by 60 view with
                        // radius 40 uses 30.
                        val maxR = min(width, height) / 2
                        val radius: MutableList<Float> = ArrayList(radiusList.size)
                        radiusList.forEach {
                            var newRadius = it
                            if (newRadius > maxR) {
                                newRadius = maxR
                            }
                            radius.add(newRadius)
                        }
                        val path = Path()
                        // Corners use quadratic curves with the corner point as the control point,
                        // so they only approximate circular arcs.
                        path.moveTo(radius[0], 0f)
                        path.lineTo(width - radius[1], 0f)
                        path.quadTo(width, 0f, width, radius[1])
                        path.lineTo(width, height - radius[2])
                        path.quadTo(width, height, width - radius[2], height)
                        path.lineTo(radius[3], height)
                        path.quadTo(0f, height, 0f, height - radius[3])
                        path.lineTo(0f, radius[0])
                        path.quadTo(0f, 0f, radius[0], 0f)
                        canvas.clipPath(path)
                    }
                    return@loop
                }
            }
        }

        super.onDraw(canvas)

        // isOnDrawCalled limits the report to the first draw of this instance. The report itself
        // runs on a later animation frame, not inside onDraw.
        if (!isOnDrawCalled) {
            postOnAnimationDelayed(
                {
                    try {
                        val startTime =
                            KuxStore.getInstance().optLong("kuxSystemStartTime")
                        // The difference only means elapsed time if kuxSystemStartTime was taken
                        // from the same elapsedRealtime clock.
                        val duration = SystemClock.elapsedRealtime() - startTime
                        DebugLog.logInfoWithStack(
                            "kugou-native",
                            "${duration}ms 图片首次 onDraw 事件${url}"
                        )
                        val successEvent = JSONObject()
                        successEvent.put("duration", duration)
                        KuxWebViewStore.getInstance().emitOnDrawEvent(fragmentId, id, successEvent)
                    } catch (e: Exception) {
                        val stack = Log.getStackTraceString(e)
                        DebugLog.logErrorPair("kugou-native", "${e}${stack}")
                    }
                }, 0
            )
            isOnDrawCalled = true
        }
    }

    fun setFragmentId(fragmentId: String) {
        this.fragmentId = fragmentId
    }

    fun setId(id: String?): KuxImageView {
        this.id = id
        return this
    }

    /**
     * New radii take effect on the next draw; this method does not trigger a redraw.
     */
    fun setRadius(
        radiusTopLeft: Float,
        radiusTopRight: Float,
        radiusBottomRight: Float,
        radiusBottomLeft: Float
    ) {
        this.radiusList[0] = radiusTopLeft
        this.radiusList[1] = radiusTopRight
        this.radiusList[2] = radiusBottomRight
        this.radiusList[3] = radiusBottomLeft
    }

    fun setUrl(url: String?) {
        this.url = url
    }
}
