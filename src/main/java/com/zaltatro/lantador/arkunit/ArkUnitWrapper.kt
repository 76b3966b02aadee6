/*
 * Wraps a HostUnit so its owner can forward touch, key, focus, activity-result, saved-state,
 * intent, low-memory and configuration events straight to it, and drives the unit's lifecycle as a
 * LifecycleEventObserver. onStateChanged first records each event's target state on the unit and
 * then calls the matching unit hook. tearDown reuses that same path to step the unit down from its
 * current state before detaching it from the manager.
 */
package com.zaltatro.lantador.arkunit

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import ui.host.HostUnit
import ui.host.UnitManager

internal class ArkUnitWrapper<HostType : Any>(
	private val unit: HostUnit<HostType>
) : LifecycleEventObserver {
	fun attachHost(mrg: UnitManager<HostType>) {
		unit.attach(mrg)
	}
	
	fun tearDown(mrg: UnitManager<HostType>) {
		val state = unit.lifeCycleState
		// A unit in the INITIALIZED or DESTROYED state is left as it is and is not detached here.
		if (state !== Lifecycle.State.DESTROYED &&
			state !== Lifecycle.State.INITIALIZED
		) {
			// Walk the unit down through the remaining lifecycle events before detaching it
			var event = Lifecycle.Event.downFrom(state)
			while (event != null) {
				onStateChanged(mrg, event)
				// The state is read again after each step because onStateChanged has just moved it
				// to the event's target state. Starting from RESUMED, this gives ON_PAUSE, then
				// ON_STOP, then ON_DESTROY, and then DESTROYED yields null, which ends the loop.
				event = Lifecycle.Event.downFrom(unit.lifeCycleState)
			}
			unit.detach(mrg)
		}
	}
	
	fun dispatchTouchEvent(ev: MotionEvent) = unit.dispatchTouchEvent(ev)
	
	fun dispatchWindowFocusChanged(hasFocus: Boolean) {
		unit.dispatchWindowFocusChanged(hasFocus)
	}
	
	fun dispatchKeyDown(keyCode: Int, event: KeyEvent) = unit.dispatchKeyDown(keyCode, event)
	
	fun dispatchKeyUp(keyCode: Int, event: KeyEvent) = unit.dispatchKeyUp(keyCode, event)
	
	fun dispatchKeyMultiple(keyCode: Int, count: Int, event: KeyEvent) =
		unit.dispatchKeyMultiple(keyCode, count, event)
	
	fun dispatchKeyLongPress(keyCode: Int, event: KeyEvent) = unit.dispatchKeyShortcut(keyCode, event)
	
	fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		unit.dispatchActivityResult(requestCode, resultCode, data)
	}
	
	fun saveState(outState: Bundle) {
		unit.dispatchSaveInstanceState(outState)
	}
	
	fun restoreState(outState: Bundle) {
		unit.dispatchRestoreInstanceState(outState)
	}
	
	fun dispatchPostCreate() = unit.dispatchPostCreate()

	fun onLowMemory() {
		unit.dispatchLowMemory()
	}
	
	fun dispatchNewIntent(intent: Intent) {
		unit.dispatchNewIntent(intent)
	}
	
	fun dispatchConfigurationChanged(newConfig: Configuration) {
		unit.dispatchConfigurationChanged(newConfig)
	}
	
	override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
		// The state is set before the hook runs, so the hook and tearDown's loop both see the new
		// state.
		unit.setState(event.targetState)
		when (event) {
			Lifecycle.Event.ON_CREATE -> unit.createView()
			Lifecycle.Event.ON_START  -> unit.dispatchStart()
			Lifecycle.Event.ON_RESUME -> unit.dispatchResume()
			Lifecycle.Event.ON_PAUSE  -> unit.dispatchPause()
			Lifecycle.Event.ON_STOP   -> unit.dispatchStop()
			Lifecycle.Event.ON_DESTROY -> unit.destroyView()
			Lifecycle.Event.ON_ANY -> Unit
		}
	}
}
