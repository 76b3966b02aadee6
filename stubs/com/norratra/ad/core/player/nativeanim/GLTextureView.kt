// Stand-in for the ad SDK's GL texture view (not rebuilt: no ad media is delivered here).
package com.norratra.ad.core.player.nativeanim

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * A TextureView that would drive a GL thread; here no GL thread is started, so nothing is drawn.
 */
open class GLTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs) {

    /** The GL callbacks a renderer receives. */
    interface Renderer {
        fun onSurfaceCreated(gl: GL10, config: EGLConfig)
        fun onSurfaceChanged(gl: GL10, width: Int, height: Int)
        fun onDrawFrame(gl: GL10)
    }

    /** The GL thread's state: events queued here run on that thread. */
    class GLThread {
        @JvmField
        val eventQueue: ArrayList<Runnable> = ArrayList()
    }

    /** The GL thread; none is started by this stand-in. */
    @JvmField
    var renderThread: GLThread? = null

    var renderMode: Int = 1

    var preserveEGLContextOnPause: Boolean = false

    private var renderer: Renderer? = null

    private var eglContextClientVersion = 0

    private var configChooser: EGLConfigChooser? = null

    fun setEGLContextClientVersion(version: Int) {
        eglContextClientVersion = version
    }

    fun setEGLConfigChooser(chooser: EGLConfigChooser) {
        configChooser = chooser
    }

    fun setRenderer(renderer: Renderer) {
        this.renderer = renderer
    }

    companion object {
        /** The monitor the GL threads wait on. */
        @JvmField
        val threadManager = Any()
    }
}
