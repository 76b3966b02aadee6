package com.zaltatro.evvivo.controller.pag

import org.libpag.PAGView

/**
 * Play events of a PAG animation, as PAGListenerWrap hands them on from PAGView's listener
 * (a cancel arrives as an end).
 */
interface OnAnimListener {
    fun onAnimStart(pagView: PAGView?)

    fun onAnimEnd(pagView: PAGView?)

    fun onAnimRepeat()
}
