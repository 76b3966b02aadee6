/*
 * Wraps one PAGView, created on construction, so the render layer can set the file path, repeat
 * count and scale mode, start and stop playback, and listen for animation events. Each working
 * override calls the wrapped view through a null-safe call.
 */
package evvenex

import android.content.Context
import android.view.View
import com.tencent.kuikly.core.render.android.adapter.IPAGView
import com.tencent.kuikly.core.render.android.adapter.IPAGViewListener
import org.libpag.PAGView

class JalderelPagView(context: Context): IPAGView {
    private var pagView: PAGView? = PAGView(context)

    override fun asView(): View {
        return pagView!!
    }

    override fun c(filePath: String) {
        pagView?.path = filePath
    }

    override fun d(count: Int) {
        pagView?.setRepeatCount(count)
    }

    /**
     * Each PAG event is passed on with this wrapper's view rather than the view argument from the
     * callback, and update events are dropped.
     */
    override fun e(listener: IPAGViewListener) {
        pagView?.apply {
            this.addListener(object: PAGView.PAGViewListener{
                override fun onAnimationCancel(view: PAGView?) {
                    listener.onAnimationCancel(asView())
                }

                override fun onAnimationEnd(view: PAGView?) {
                    listener.onAnimationEnd(asView())
                }

                override fun onAnimationRepeat(view: PAGView?) {
                    // Repeat events are delivered to the listener's h method.
                    listener.h(asView())
                }

                override fun onAnimationStart(view: PAGView?) {
                    listener.onAnimationStart(asView())
                }

                override fun onAnimationUpdate(view: PAGView?) {
                }
            })
        }
    }

    override fun f(layerName: String, filePath: String) {
    }

    override fun g() {
        pagView?.stop()
    }

    override fun i(
        layerName: String,
        text: String
    ) {
    }

    override fun j(listener: IPAGViewListener) {
    }

    override fun k(scaleMode: Int) {
        pagView?.setScaleMode(scaleMode)
    }

    override fun l() {
        pagView?.play()
    }
}
