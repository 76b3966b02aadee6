/*
 * Hosts a unit inside a host object: the unit owns an optional view, placed into a container found
 * through its UnitManager, and receives the host's callbacks. setContainerId must come first.
 * attach then takes the host and looks up the container from the manager, and createView builds
 * the view with onCreateView and adds it to that container. destroyView calls onDestroy and then
 * removes the view. The internal dispatch methods forward each host callback to the matching open
 * hook for subclasses to override. setState records a lifecycle state that lifeCycleState reads
 * back.
 */
package ui.host

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle

open class HostUnit<HostType : Any>() {
    private var manager: UnitManager<HostType>? = null
    /**
     * Only attach sets this and only detach clears it, so subclasses see null outside that window
     * and can read it but not assign it.
     */
    protected var host: HostType? = null
        private set

    private var container: ViewGroup? = null

    private var view: View? = null

    private fun log(msg: String) {
        Log.d(javaClass.simpleName, "${javaClass.simpleName}:: $msg")
    }

    @IdRes
    private var containerId: Int = -1

    /**
     * Changes only through setState; this class never acts on it, so lifeCycleState reports
     * whatever the caller last set.
     */
    private var state: Lifecycle.State = Lifecycle.State.INITIALIZED

    /**
     * True from attach until detach, because only those two methods assign manager.
     */
    val isAttached: Boolean get() = this.manager != null

    val lifeCycleState: Lifecycle.State
        get() = state


    open fun onAttached() {
        log("onAttached")
    }

    open fun onDetached() {
        log("onDetached")
    }

    open fun onCreateView(): View? {
        log("onCreate")
        return null
    }

    open fun onViewCreated(view: View) {
        //no-op
    }

    fun createView() {
        // Returns without storing anything when onCreateView gives null, as the default does.
        // Otherwise the view is added only if attach found a ViewGroup, and onViewCreated runs
        // either way, after the add.
        val view = onCreateView() ?: return
        this.view = view
        this.container?.addView(view)
        onViewCreated(view)
    }

    fun destroyView() {
        // onDestroy runs before removal, so an override still finds its view in the container. The
        // view reference is not cleared here.
        onDestroy()
        this.view?.let { v ->
            this.container?.removeView(v)
        }
    }

    fun setContainerId(@IdRes id: Int) {
        containerId = id
    }

    //// Lifecycle ...
    fun setState(s: Lifecycle.State) {
        state = s
    }

    open fun onStart() {
        log("onStart")
    }

    open fun onResume() {
        log("onResume")
    }

    fun attach(mgr: UnitManager<HostType>) {
        this.manager = mgr
        this.host = mgr.getHost()
        // The lookup happens once, with the containerId stored at this moment. A missing view or
        // one that is not a ViewGroup leaves container null, and createView then adds nothing.
        this.container = mgr.findView(containerId) as? ViewGroup
        onAttached()
    }

    fun detach(mgr: UnitManager<HostType>) {
        // References are cleared before onDetached runs, so an override sees host as null.
        this.manager = null
        this.host = null
        this.container = null
        onDetached()
    }

    open fun onPause() {
        log("onPause")
    }

    open fun onStop() {
        log("onStop")
    }

    open fun onDestroy() {
        log("onDestroy")
    }

    internal open fun onWindowFocusChanged(hasFocus: Boolean) {
        log("onWindowFocusChanged: $hasFocus")
    }

    internal open fun onConfigurationChanged(newConfig: Configuration) {
    }

    internal open fun onNewIntent(intent: Intent) {
    }

    internal open fun onSaveInstanceState(outState: Bundle) {}

    internal open fun onRestoreInstanceState(outState: Bundle) {}

    internal open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    internal open fun onPostCreate() {}

    internal open fun onLowMemory() {}

    /**
     * The default key and touch hooks throw instead of returning a value. The dispatch methods
     * below return the hook's result unchanged, so a unit that receives these events overrides
     * them.
     */
    internal open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = throw NullPointerException()

    internal open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = throw NullPointerException()

    internal open fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent): Boolean = throw NullPointerException()

    internal open fun onKeyShortcut(keyCode: Int, event: KeyEvent): Boolean = throw NullPointerException()

    internal open fun onTouchEvent(event: MotionEvent): Boolean = throw NullPointerException()

    /**
     * Each dispatch method only forwards to its open hook. This gives the manager an internal
     * entry point while subclasses override the hook.
     */
    internal fun dispatchKeyDown(keyCode: Int, event: KeyEvent): Boolean = onKeyDown(keyCode, event)

    internal fun dispatchKeyUp(keyCode: Int, event: KeyEvent): Boolean = onKeyUp(keyCode, event)

    internal fun dispatchKeyMultiple(keyCode: Int, count: Int, event: KeyEvent): Boolean = onKeyMultiple(keyCode, count, event)

    internal fun dispatchKeyShortcut(keyCode: Int, event: KeyEvent): Boolean = onKeyShortcut(keyCode, event)

    internal fun dispatchTouchEvent(event: MotionEvent): Boolean = onTouchEvent(event)

    internal fun dispatchWindowFocusChanged(hasFocus: Boolean) = onWindowFocusChanged(hasFocus)

    internal fun dispatchNewIntent(intent: Intent) = onNewIntent(intent)

    internal fun dispatchSaveInstanceState(outState: Bundle) = onSaveInstanceState(outState)

    internal fun dispatchConfigurationChanged(newConfig: Configuration) = onConfigurationChanged(newConfig)

    internal fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(requestCode, resultCode, data)

    internal fun dispatchRestoreInstanceState(outState: Bundle) = onRestoreInstanceState(outState)

    internal fun dispatchPostCreate() = onPostCreate()

    internal fun dispatchLowMemory() = onLowMemory()

    internal fun dispatchResume() = onResume()

    internal fun dispatchStart() = onStart()

    internal fun dispatchStop() = onStop()

    internal fun dispatchPause() = onPause()
}
