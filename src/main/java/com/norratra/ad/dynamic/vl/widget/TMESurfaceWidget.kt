/*
 * Exposes a script-driven drawing surface. Scripts call registered APIs to load bitmaps and to
 * queue clip, bitmap and text operators on a TMESurfaceView, and a flush call makes the queued
 * batch the frame that is drawn. Script coordinates are in dp and text sizes in sp, and both are
 * converted to pixels before the operators are built. Loaded bitmaps are kept by name so that
 * later drawBitmap calls can refer to them. Property updates are stored and pushed to the view on
 * the main thread, and onDestroy releases the bitmaps, pending callbacks and the view's draw
 * thread.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import com.tencent.tdf.core.node.custom.TDFCustomContainer
import com.tencent.vectorlayout.scripting.ScriptValue
import com.norratra.ad.dynamic.vl.widget.operator.ClipRect
import com.norratra.ad.dynamic.vl.widget.operator.DrawBitmap
import com.norratra.ad.dynamic.vl.widget.operator.DrawText
import com.norratra.ad.dynamic.vl.widget.operator.Refreshable
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.DisplayUtil
import java.util.concurrent.ConcurrentHashMap

class TMESurfaceWidget : TDFCustomContainer(), Refreshable {

    companion object {

        const val WIDGET_NAME = "surface"

        private const val METHOD_DRAW_BITMAP = "drawBitmap"
        private const val METHOD_CLIP_RECT = "clipRect"
        private const val METHOD_FLUSH = "flush"
        private const val METHOD_DRAW_TEXT = "drawText"
        private const val METHOD_LOAD_BITMAP = "loadBitmap"

        private const val TAG = "TMEVLSurfaceWidget"
    }

    /**
     * Main-thread handler that coalesces property pushes; it is nulled in onDestroy so later
     * requests do nothing.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Bitmaps registered by loadBitmap, keyed by the name the script gives; loading again under
     * the same name replaces the entry.
     */
    private var bitmaps: ConcurrentHashMap<String, SurfaceBitmap>? = ConcurrentHashMap()

    /**
     * Latest non-null value for each property key; the whole map is replayed to the view on every
     * update.
     */
    private var properties: ConcurrentHashMap<String, Any>? = ConcurrentHashMap()

    @Volatile
    private var surfaceView: TMESurfaceView? = null

    override fun onCreateView(context: Context): View {
        surfaceView = TMESurfaceView(context)
        // Replays properties that arrived before the view existed.
        requestUpdateProperty()
        return surfaceView!!
    }

    override fun onMountView(view: View) {

    }

    override fun onPropertyUpdate(propertyKey: String, propertyValue: Any?) {
        super.onPropertyUpdate(propertyKey, propertyValue)
        CoreLog.logInfo(TAG, "onPropertyUpdate key:$propertyKey, value:$propertyValue")
        // Null values are ignored, so once a property is set it cannot be cleared.
        propertyValue?.let {
            properties?.put(propertyKey, propertyValue)
            requestUpdateProperty()
        }
    }

    override fun onRegisterScriptApi() {
        super.onRegisterScriptApi()
        registerScriptApi(METHOD_DRAW_BITMAP) { function, args -> onDrawBitmap(function, args) }
        registerScriptApi(METHOD_DRAW_TEXT) { function, args -> onDrawText(function, args) }
        registerScriptApi(METHOD_CLIP_RECT) { function, args -> onClipRect(function, args) }
        registerScriptApi(METHOD_FLUSH) { function, args -> onFlush(function, args) }
        registerScriptApi(METHOD_LOAD_BITMAP) { function, args -> onLoadBitmap(function, args) }
    }

    /**
     * Turns script numbers into Float. A ScriptValue is parsed from its text only when isObject is
     * true; otherwise the result is null, which makes the callers' !! throw and their catch log
     * the call. Any other type, null included, yields 5f.
     */
    private fun getFloat(input: Any?): Float? {
        return when (input) {
            is Int -> {
                input.toFloat()
            }
            is Double -> {
                input.toFloat()
            }

            is Float -> {
                input
            }

            is ScriptValue -> {
                if(input.isObject)input.toString().toFloat() else null
            }

            else -> {
                5f
            }
        }
    }

    /**
     * Args are name, x, y, w, h, color, corner and fontSize. Position and size are converted from
     * dp to px, and w and h are then converted to Int. The bitmap is looked up by name at call
     * time, so calling drawBitmap before loadBitmap attaches null.
     */
    private fun onDrawBitmap(function: ScriptValue, args: ScriptValue): Unit? {
        return try {
            val name = args[0]?.toString()
            var x = DisplayUtil.dpToPxSystem(getFloat(args[1])!!)
            var y = DisplayUtil.dpToPxSystem(getFloat(args[2])!!)
            var w = DisplayUtil.dpToPxSystem(getFloat(args[3])!!).toInt()
            var h = DisplayUtil.dpToPxSystem(getFloat(args[4])!!).toInt()
            val color = args[5]?.let { getFloat(it) }
            val corner = args[6]?.let { getFloat(it) }
            val fontSize = args[7]?.let { getFloat(it) }
            if (name.isNullOrBlank()) {
                CoreLog.logError(TAG, "name of '$METHOD_DRAW_BITMAP' is null")
                return Unit
            }
            val drawBitmapOperator = DrawBitmap(x, y, w, h, color, corner, fontSize)
            drawBitmapOperator.setSurfaceBitmap(this.bitmaps?.get(name))
            surfaceView?.addOperator(drawBitmapOperator)
        } catch (e: Exception) {
            CoreLog.logException(TAG, "draw bitmap error", e)
        }
    }


    /**
     * Args are x, y, text, textSize, color, align, paddingLeft, paddingRight and lineGap.
     * Color.parseColor throws on a string it cannot parse, and that error is logged here instead
     * of reaching the script. Colour is parsed before the blank-text check, so a bad colour is
     * reported even when the text is blank.
     */
    private fun onDrawText(function: ScriptValue, args: ScriptValue): Unit? {
        return try {
            val x = DisplayUtil.dpToPxSystem(getFloat(args[0])!!)
            val y = DisplayUtil.dpToPxSystem(getFloat(args[1])!!)
            val text = args[2]?.toString()
            // Text size arrives in sp and is scaled with the SDK context.
            val textSize = DisplayUtil.spToPx(SdkEnv.getContext(), getFloat(args[3])!!).toFloat()
            val color = Color.parseColor(args[4].toString())
            val align = args[5]?.toString()
            val paddingLeft = args[6]?.let { getFloat(it) }
            val paddingRight = args[7]?.let { getFloat(it) }
            val lineGap = args[8]?.let { getFloat(it) }
            if (text.isNullOrBlank()) {
                CoreLog.logError(TAG, "text of '$METHOD_DRAW_TEXT' is null")
                return Unit
            }
            surfaceView?.addOperator(DrawText(x, y, text, textSize, color, align, paddingLeft, paddingRight, lineGap))
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "draw text error", e)
        }
    }

    /**
     * Args are two corners, x1, y1, x2 and y2, each in dp; the clip is queued in the same list as
     * the draw operators.
     */
    private fun onClipRect(function: ScriptValue, args: ScriptValue): Unit? {
        return try {
            val x1 = DisplayUtil.dpToPxSystem(getFloat(args[0])!!)
            val y1 = DisplayUtil.dpToPxSystem(getFloat(args[1])!!)
            val x2 = DisplayUtil.dpToPxSystem(getFloat(args[2])!!)
            val y2 = DisplayUtil.dpToPxSystem(getFloat(args[3])!!)
            val op = ClipRect(x1, y1, x2, y2)
            surfaceView?.addOperator(op)
        } catch (e: Exception) {
            CoreLog.logException(TAG, "clip error", e)
        }
    }

    /**
     * Only flush turns the operators queued since the previous flush into the drawn frame; without
     * it, queued operators are never shown.
     */
    private fun onFlush(function: ScriptValue, args: ScriptValue): Unit? {
        return try {
            surfaceView?.flushOperator()
        } catch (e: Exception) {
            CoreLog.logException(TAG, "flush error", e)
        }
    }

    /**
     * Args are name, md5, url and localPath. Name and url are required, while md5 and localPath
     * may be null. The script always gets null back, whether or not registration succeeded. The
     * SurfaceBitmap receives this widget, which implements Refreshable.
     */
    private fun onLoadBitmap(function: ScriptValue, args: ScriptValue): Any? {
        try {
            val name = args[0]?.toString()
            val md5 = args[1]?.toString()
            val url = args[2]?.toString()
            val localPath = args[3]?.toString()
            if (name.isNullOrBlank() || url.isNullOrBlank()) {
                CoreLog.logError(TAG, "bitmapName:$name, url:$url")
                return null
            }
            val bitmap = SurfaceBitmap(this)
            bitmap.init(url, md5, localPath)
            this.bitmaps?.put(name, bitmap)
        } catch (e: Exception) {
            CoreLog.logException(TAG, "load bitmap error", e)
        }
        return null
    }

    override fun onUnmountView(view: View) {

    }

    /**
     * Removes the pending property push first, then recycles every bitmap and quits the view's
     * draw thread through release. The fields are nulled so that late script calls fall through
     * their null checks.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.let { it.removeCallbacks(updatePropertyRunnable) }
        handler = null
        this.bitmaps?.forEach {
            it.value.recycle()
        }
        this.bitmaps?.clear()
        this.bitmaps = null
        this.properties?.clear()
        this.properties = null
        surfaceView?.release()
        surfaceView = null
    }

    /**
     * Removing before posting collapses a burst of property updates into a single push on the main
     * thread.
     */
    private fun requestUpdateProperty() {
        handler?.let {
            it.removeCallbacks(updatePropertyRunnable)
            it.post(updatePropertyRunnable)
        }
    }

    private val updatePropertyRunnable = Runnable {
        try {
            surfaceView?.let {
                // Copies into a plain HashMap so the view reads a snapshot rather than the live
                // map.
                val property: HashMap<String, Any?> = HashMap()
                properties?.let {
                    property.putAll(it)
                }
                it.onPropertyUpdate(property)
            }
        } catch (e: Exception) {
            CoreLog.logException(TAG, "onPropertyUpdate error", e)
        }
    }

    /**
     * Reached through Refreshable; passing null makes the draw thread repaint the operators it
     * already holds.
     */
    override fun refresh() {
        surfaceView?.requestDraw(null)
    }
}
