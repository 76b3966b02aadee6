/*
 * Host callbacks for task readiness and start, pause, resume, completion.
 */
package com.zaltatro.android.app.player.ads.interfaces

interface ITaskCenterWidgetHost {

    fun setTaskCenterReady(ready: Boolean)

    fun onTaskStart()

    fun onTaskPause()

    fun onTaskResume()

    fun onTaskComplete()
}
