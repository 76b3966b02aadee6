/*
 * Adapts libpag's PAGViewListener to OnAnimListener: cancel and end both become onAnimEnd, repeat
 * is forwarded without the view, start passes the view through, and per-frame updates are ignored.
 */
package com.zaltatro.evvivo.controller.pag

import org.libpag.PAGView
import org.libpag.PAGView.PAGViewListener

class PAGListenerWrap(private val listener: OnAnimListener): PAGViewListener {

    override fun onAnimationCancel(pagView: PAGView?) {
        listener.onAnimEnd(pagView)
    }

    override fun onAnimationEnd(pagView: PAGView?) {
        listener.onAnimEnd(pagView)
    }

    override fun onAnimationRepeat(pagView: PAGView?) {
        listener.onAnimRepeat()
    }

    override fun onAnimationStart(pagView: PAGView?) {
        listener.onAnimStart(pagView)
    }

    override fun onAnimationUpdate(pagView: PAGView?) {
    }
}
