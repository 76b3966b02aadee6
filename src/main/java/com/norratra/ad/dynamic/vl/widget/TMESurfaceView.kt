/*
 * Draws lists of Operator objects onto a transparent, top-most SurfaceView from a dedicated
 * background thread. Callers queue operators with addOperator. flushOperator then snapshots and
 * clears the queue and passes the snapshot to requestDraw, which posts it to SurfaceHandler on
 * that thread. The handler clears the surface and draws each operator with the shared DrawParams.
 * That object is created in surfaceCreated and nulled in surfaceDestroyed under the same lock the
 * handler holds, so no frame is drawn after the surface goes away.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.norratra.ad.dynamic.vl.widget.operator.DrawParams
import com.norratra.ad.dynamic.vl.widget.operator.Operator
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor

class TMESurfaceView(context: Context?) : SurfaceView(context), SurfaceHolder.Callback {

    companion object {
        private const val TAG = "TMEVLSurfaceView"

        const val WHAT_REFRESH = 0

        const val KEY_ANTIALIAS = "antialias"
    }

    /**
     * Created only on the first surfaceCreated; until then requestDraw silently drops every frame.
     */
    @Volatile
    private var sfHandler: Handler? = null //子线程分发消息

    /**
     * Snapshot taken by the last flush with updated=true; surfaceChanged resends it to repaint
     * after a resize.
     */
    private var lastOperatorList: ArrayList<Operator?>? = null   //上一次绘制的op

    /**
     * Holds the size and antialias flag; null before the surface exists and after it is destroyed,
     * which the draw handler treats as "skip this frame".
     */
    @Volatile
    private var params: DrawParams? = null

    private val operatorList = ArrayList<Operator?>()

    private var handlerThread: IHandlerThread? = null

    /**
     * Guards params so surfaceDestroyed cannot null it while a frame is being drawn.
     */
    private val locker = Any()

    init {
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.addCallback(this)
        handlerThread = TaskExecutor.createHandlerThread("TMEVLSurfaceView").also {
            it.start()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        CoreLog.debug(TAG, "surfaceCreated")
        // Width and height are read once, here; surfaceChanged does not update params with the new
        // size.
        if (null == sfHandler) handlerThread?.let {
            params = DrawParams(false, width.toFloat(), height.toFloat())
            sfHandler = SurfaceHandler(it.looper)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        CoreLog.debug(TAG, "surfaceChanged")
        flushOperator(false)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        CoreLog.debug(TAG, "surfaceDestroyed")
        synchronized(locker) {
            params = null
        }
    }

    fun addOperator(operator: Operator?) {
        synchronized(operatorList) {
            operatorList.add(operator)
        }
    }

    /**
     * With updated=false nothing is taken from the queue and only the previous snapshot is resent;
     * if no flush has happened yet, nothing is drawn.
     */
    fun flushOperator(updated: Boolean = true) {
        synchronized(operatorList) {
            if (updated) {
                lastOperatorList = ArrayList<Operator?>(operatorList)
                operatorList.clear()
            }

            lastOperatorList?.let {
                requestDraw(it)
            }
        }
    }


    override fun draw(canvas: Canvas) {
        super.draw(canvas)

    }

    fun release() {
        CoreLog.logInfo(TAG, "release")
        handlerThread?.quit()
        handlerThread = null
    }

    fun onPropertyUpdate(properties: HashMap<String, Any?>) {
        // A missing key gives the string "null", which toBoolean turns into false, so antialiasing
        // is on only for the text "true".
        params?.antialias = properties[KEY_ANTIALIAS].toString().toBoolean()
    }

    fun requestDraw(operatorList: List<Operator?>?) {
        sfHandler?.let {
            // Dropping any pending refresh means that, when requests arrive faster than the thread
            // draws, only the newest one is handled.
            it.removeMessages(WHAT_REFRESH)
            val msg = it.obtainMessage(WHAT_REFRESH)
            msg.obj = operatorList
            it.sendMessage(msg)
        }
    }

    /**
     * 子线程绘制的handler
     */
    inner class SurfaceHandler(looper: Looper) : Handler(looper) {

        /**
         * Kept across messages, so a message without a list, as sent by requestDraw(null),
         * repaints the previous frame.
         */
        private val lastOperatorList = ArrayList<Operator>()

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            synchronized(locker) {
                if (params == null) return
                var canvas: Canvas? = null
                try {
                    if (msg.obj is ArrayList<*>) {
                        lastOperatorList.clear()
                        lastOperatorList.addAll(msg.obj as ArrayList<Operator>)
                    }
                    canvas = holder.lockCanvas()
                    if (canvas != null) {
                        // Clears to fully transparent so the new frame is not composited over the
                        // old one.
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                        lastOperatorList.forEach {
                            it.draw(canvas!!, params)
                        }
                    } else {
                        CoreLog.logWarn(TAG, "canvas null")
                    }

                } catch (e: Throwable) {
                    CoreLog.logError(TAG, e.message.toString())
                } finally {
                    // Posting in finally releases the canvas lock even when an operator throws.
                    canvas?.let {
                        holder.unlockCanvasAndPost(it)
                    }
                }
            }

        }
    }
}
