/*
 * A GLTextureView that acts as its own GL renderer and MediaPlayer prepared listener, passing draw
 * and surface callbacks to a TransparentVideoRenderer and playback events to a
 * TransparentVideoController. init sets up an EGL 2 context, a non-opaque view and the renderer,
 * whose surface listener hands each new Surface to the controller's attachSurface. Measuring asks
 * the controller to size the view from the video's width and height. Scale changes reported by the
 * controller become a matrix set as the view's transform. Once the controller's release sets
 * renderer to null, the GL callbacks here do nothing.
 */
package com.norratra.ad.core.player.nativeanim

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.media.MediaPlayer
import android.util.AttributeSet
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.log3.CoreLog
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 透明视频渲染容器。
 * 通过 MediaPlayer、TransparentVideoRenderer 将透明视频（左/右侧为透明mask）渲染到TextureView上
 */
@SuppressLint("ViewConstructor")
class TransparentVideoViewTV @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, isRightSideAlpha: Boolean = true
) : GLTextureView(context, attrs), GLTextureView.Renderer,
    MediaPlayer.OnPreparedListener {

    /**
     * One matrix is reused for every scale change instead of allocating a new one each time.
     */
    private val transformMatrix = Matrix()

    /**
     * Declared before the init block, so the controller already exists when init registers the
     * listener and surface callback.
     */
    private val transparentController: TransparentVideoController = TransparentVideoController(context, this)

    /**
     * @return VideoController 提供视频播放相关控制
     */
    val videoController: VideoController
        get() = transparentController

    /**
     * renderer 将视频画面渲染到 surface 上
     */
    @JvmField
    var renderer: TransparentVideoRenderer? = null

    init {
        transparentController.setOnScaleChangedListener(object : VideoController.OnScaleChangedListener {
            override fun onScaleChanged(
                scaleX: Float, scaleY: Float, pivotX: Int, pivotY: Int
            ) {
                transformMatrix.reset()
                // With scale 2 on both axes and pivot (100, 50), the pivot stays fixed and a point
                // at (150, 50) maps to (200, 50).
                transformMatrix.setScale(scaleX, scaleY, pivotX.toFloat(), pivotY.toFloat())
                setTransform(transformMatrix)
            }

            override fun onScaleReset() {

            }


        })
        init(isRightSideAlpha)
    }

    /**
     * 初始化 GLTextureView、Renderer，并设置 surface 就绪时的监听
     */
    fun init(isRightSideAlpha: Boolean) {
        try {
            setEGLContextClientVersion(2)
            setEGLConfigChooser(EGLConfigChooser(8, 16))
            // A non-opaque TextureView lets content behind the view show through the video's
            // transparent pixels.
            isOpaque = false

            renderer = TransparentVideoRenderer(isRightSideAlpha).apply {
                surfaceListener = { surface ->
                    transparentController.attachSurface(surface!!)
                }
            }
            // The GL renderer registered is this view; each callback is forwarded to the renderer
            // field, which may be null.
            setRenderer(this)
            renderMode = 1
            preserveEGLContextOnPause = true
        } catch (e: Throwable) {
            // Failures are reported rather than thrown, so the view is still constructed.
            ErrorReporter.report(e, StringBuilder("init error: "), TAG)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        transparentController.mediaControllerListener?.onVideoViewAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        transparentController.mediaControllerListener?.onVideoViewDetached()
    }

    override fun onDrawFrame(gl: GL10) {
        // After release sets renderer to null, frames are skipped.
        renderer?.onDrawFrame(gl)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        CoreLog.logInfo(TAG, " onLayout w $measuredWidth h $measuredHeight")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val srcWidth = transparentController.videoWidth;
        val srcHeight = transparentController.videoHeight
        // getDefaultSize keeps the video size only for an UNSPECIFIED spec; for example, a
        // 1280-wide video with an EXACTLY 720 spec gives 720.
        val desiredWidth: Int = getDefaultSize(srcWidth, widthMeasureSpec)
        val desiredHeight: Int = getDefaultSize(srcHeight, heightMeasureSpec)
        val result: IntArray =
            transparentController.measureSize(widthMeasureSpec, heightMeasureSpec, desiredWidth, desiredHeight)
        // The controller's result holds the width at index 0 and the height at index 1.
        setMeasuredDimension(result[0], result[1])
    }

    override fun onPrepared(mp: MediaPlayer) {
        // The view is a prepared listener, so preparation is forwarded to the controller.
        transparentController.onMediaPlayerPrepared(mp)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        renderer?.onSurfaceChanged(gl, width, height)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        renderer?.onSurfaceCreated(gl, config)
    }

    companion object {

        private const val TAG = "TransparentVideoViewTV"
    }
}
