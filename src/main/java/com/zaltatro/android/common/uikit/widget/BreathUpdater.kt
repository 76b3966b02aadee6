/*
 * Repaints the layout with breathInfo's current color and reposts itself each pass; it clears the
 * background and stops once the info is null or stopped.
 */
package com.zaltatro.android.common.uikit.widget

internal class BreathUpdater(private val view: BreathRelativeLayout) : Runnable {

    override fun run() {
        if (view.breathInfo != null && !view.breathInfo!!.isStopped()) {
            view.setBackgroundColor(view.breathInfo!!.currentColor())
            view.updateHandler.post(this)
        } else {
            view.setBackgroundColor(0)
        }
        view.invalidate()
    }
}
