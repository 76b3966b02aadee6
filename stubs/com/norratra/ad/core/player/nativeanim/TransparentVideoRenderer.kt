// Stand-in for the ad SDK's transparent-video GL renderer (not rebuilt: no ad media is delivered here).
package com.norratra.ad.core.player.nativeanim

import android.opengl.GLSurfaceView
import android.view.Surface
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Would draw a video whose alpha mask sits on the right (or left) half; here it creates no
 * surface and draws nothing, so [surfaceListener] is never called.
 */
class TransparentVideoRenderer(val isRightSideAlpha: Boolean) : GLSurfaceView.Renderer, GLTextureView.Renderer {

    /** Told of the renderer's GL events; none occur here. */
    interface RendererListener

    var renderListener: RendererListener? = null

    /** Receives the surface the video is to be drawn into, once it exists. */
    var surfaceListener: ((Surface?) -> Unit)? = null

    var scaleX: Float = 1f
    var scaleY: Float = 1f
    var translateX: Float = 0f
    var translateY: Float = 0f
    var transformEnabled: Boolean = false

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
    }

    override fun onDrawFrame(gl: GL10) {
    }

    /** Frees the GL objects; runs on the GL thread. */
    fun release() {
    }
}
