/*
 * A translucent GLSurfaceView that shows video through TransparentVideoRenderer, with
 * isRightSideAlpha passed to the renderer. Playback state is held by SurfaceVideoController: once
 * the renderer creates its Surface, the controller gives that Surface to the MediaPlayer and
 * carries out a start that was requested earlier. Scale changes reported by the controller are
 * copied into the renderer on the GL thread through queueEvent. Releasing the controller releases
 * the renderer on that same thread and clears the field, so later scale events do nothing.
 */
package com.norratra.ad.core.player.nativeanim

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Surface
import android.view.View
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.log3.CoreLog

@SuppressLint("ViewConstructor")
internal class TransparentVideoViewSV @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, isRightSideAlpha: Boolean = true,
    isZOrderMediaOverlaySupported: Boolean = false
) : GLSurfaceView(context, attrs), MediaPlayer.OnPreparedListener {
    /**
     * The controller holds a reference back to this view so it can request layout and release the
     * renderer. videoController exposes it only as its base type.
     */
    private val surfaceController: SurfaceVideoController = SurfaceVideoController(context, this)
    val videoController: VideoController
        get() = surfaceController
    private var zOrderMediaOverlaySupported = false
    private var renderer: TransparentVideoRenderer? = null

    init {
        // Assigned before setupGl runs, because setupGl reads this value to decide on the
        // media-overlay z-order.
        zOrderMediaOverlaySupported = isZOrderMediaOverlaySupported
        surfaceController.setOnScaleChangedListener(object : VideoController.OnScaleChangedListener {
            override fun onScaleChanged(scaleX: Float, scaleY: Float, translateX: Int, translateY: Int) {
                // The renderer is copied into a local so the queued block works on the instance
                // that existed when the event was queued, even if onRelease clears the field
                // first.
                val local = renderer
                if (local != null) {
                    // queueEvent runs the block on the GL rendering thread, so the renderer's
                    // fields change between frames rather than while a frame is being drawn.
                    queueEvent {

                        local.scaleX = scaleX
                        local.scaleY = scaleY
                        local.translateX = 0f
                        local.translateY = 0f
                        local.transformEnabled = true

                        CoreLog.debug(
                            "VideoRendererOverlay",
                            "setTransform: scaleX=$scaleX, scaleY=$scaleY, " +
                                    "translateX=0.0, translateY=0.0"
                        )
                    }
                }

            }

            // Returns the renderer to an identity transform and turns the transform off.
            override fun onScaleReset() {
                val local = renderer
                if (local != null) {
                    queueEvent {
                        local.scaleX = 1f
                        local.scaleY = 1f
                        local.translateX = 0f
                        local.translateY = 0f
                        local.transformEnabled = false
                    }
                }
            }

        })


        setupGl(isRightSideAlpha)
    }

    private fun setupGl(isRightSideAlpha: Boolean) {
        try {
            setEGLContextClientVersion(2)
            // An RGBA config with 8 bits per channel, a 16-bit depth buffer and no stencil. The
            // alpha channel is what lets the transparent pixels show.
            setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            setBackgroundColor(Color.TRANSPARENT)
            // A transparent surface format stacked on top of the window lets the content behind it
            // show wherever the video alpha is below full.
            holder.setFormat(PixelFormat.TRANSPARENT)
            setZOrderOnTop(true)
            if (zOrderMediaOverlaySupported) {
                setZOrderMediaOverlay(true)
            }
            val videoRenderer = TransparentVideoRenderer(isRightSideAlpha)
            // The renderer hands over its Surface through this callback, and attachSurface then
            // connects the Surface to the player.
            videoRenderer.surfaceListener = {
                surfaceController.attachSurface(it!!)
            }
            renderer = videoRenderer
            setRenderer(videoRenderer)
            // Redraws continuously so new video frames appear without an explicit requestRender.
            renderMode = RENDERMODE_CONTINUOUSLY
            preserveEGLContextOnPause = true
        } catch (e: Throwable) {
            ErrorReporter.report(e, StringBuilder("init error: "), TAG)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach and detach are passed on only when a listener is set.
        surfaceController.mediaControllerListener?.onVideoViewAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        surfaceController.mediaControllerListener?.onVideoViewDetached()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        CoreLog.logInfo(TAG, " onLayout w $measuredWidth h $measuredHeight")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The video size is the default for measuring. measureSize then returns the final [width,
        // height], for example to keep the video's aspect ratio within the measure specs.
        val mVideoWidth = surfaceController.videoWidth
        val mVideoHeight = surfaceController.videoHeight
        var width = View.getDefaultSize(mVideoWidth, widthMeasureSpec)
        var height = View.getDefaultSize(mVideoHeight, heightMeasureSpec)
        val sizeList = surfaceController.measureSize(widthMeasureSpec, heightMeasureSpec, width, height)
        width = sizeList[0]
        height = sizeList[1]
        setMeasuredDimension(width, height)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the GL thread first, then pauses playback through the controller.
        surfaceController.pause()
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        surfaceController.onMediaPlayerPrepared(mediaPlayer)
    }

    private class SurfaceVideoController(context: Context, private val sv: TransparentVideoViewSV) : VideoController(context) {

        /**
         * Called from the renderer with the Surface it created. Errors are logged, not rethrown.
         */
        fun attachSurface(surface: Surface) {
            try {
                // The surface is marked ready even when no player exists yet.
                surfaceReady = true
                if (mediaPlayer != null) {
                    mediaPlayer?.setSurface(surface)
                } else {
                    CoreLog.logError(TAG, "mediaPlayer is release")
                }

                // A start requested before the surface existed is carried out now.
                if (startRequested) {
                    doStart()
                }

            } catch (t: Throwable) {
                CoreLog.logException(TAG, "surfacePrepared ", t)
            }

        }

        override fun requestViewLayout() {
            // post runs the layout and invalidate on the view's UI thread, after the current
            // message has finished.
            sv.post {
                sv.requestLayout()
                sv.invalidate()
            }
        }

        override fun onRelease() {
            val local = sv.renderer
            if (local != null) {
                // The renderer is released on the GL thread. The listener and the field are then
                // cleared, so a late surface callback or scale event no longer reaches it.
                sv.queueEvent { local.release() }
                local.surfaceListener = null
                sv.renderer = null
            }
        }

    }

    companion object {
        private const val TAG = "TransparentVideoViewSV"
    }
}
