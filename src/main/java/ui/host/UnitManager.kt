/*
 * Keeps the units of one host object and fans host callbacks out to them through one
 * ArkUnitWrapper per unit, in the order the units were added. A UnitTransaction collects
 * operations and commits them here. Each add wraps the unit, attaches the wrapper, stores it in a
 * map keyed by the unit and registers it as an observer of this manager's LifecycleRegistry, which
 * dispatchLifecycleEvent drives. Key and touch events stop at the first wrapper that returns true;
 * the other callbacks reach every wrapper. Work posted to the main-thread handler is dropped on
 * ON_DESTROY.
 */
package ui.host

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.content.Intent

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.zaltatro.lantador.arkunit.ArkUnitWrapper

class UnitManager<HostType : Any>(
        private val host: HostType,
        private val viewFinder: (Int) -> View?)
    : LifecycleOwner {

    /**
     * Used only for async scheduling; dispatchLifecycleEvent clears it on ON_DESTROY.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Insertion order is kept, so dispatch visits units in the order they were added. Keying by
     * unit lets removeUnit find the wrapper.
     */
    private val units = LinkedHashMap<HostUnit<HostType>, ArkUnitWrapper<HostType>>()

    override fun getLifecycle(): LifecycleRegistry = lifecycleRegistry

    @MainThread
    private fun removeUnit(unit: HostUnit<HostType>) {
        // Does nothing for a unit with no wrapper. Otherwise the wrapper is torn down and
        // unregistered before its map entry is dropped.
        units[unit]?.run {
            tearDown(this@UnitManager)
            lifecycleRegistry.removeObserver(this)
            units.remove(unit)
        }
    }

    @MainThread
    private fun addUnit(unit: HostUnit<HostType>) {
        val w = ArkUnitWrapper(unit)
        w.attachHost(this)
        units[unit] = w
        // Registering last means LifecycleRegistry brings the wrapper up to the current state only
        // after it is attached and already in the map.
        lifecycleRegistry.addObserver(w)
    }

    @MainThread
    private fun scheduleOperations(operations: List<UnitTransaction.Operation<HostType>>, async: Boolean = false) {
        // With async true the operations run on a later main-looper pass, and are lost if
        // ON_DESTROY clears the handler first. commitOperations uses the default false, so commits
        // apply at once.
        if (async) {
            handler.post {
                applyOperations(operations)
            }
        } else {
            applyOperations(operations)
        }
    }

    @MainThread
    private fun forEachUnit(action: (ArkUnitWrapper<HostType>) -> Unit) {
        // Iterates a copy so an action that adds or removes units does not change the map while it
        // is being walked.
        val allUnits = units.values.toList()
        allUnits.forEach {
            action(it)
        }
    }


    @MainThread
    private fun anyUnit(action: (ArkUnitWrapper<HostType>) -> Boolean): Boolean {
        val allUnits = units.values.toList()
        // any stops at the first true, so later units never see an event an earlier one consumed.
        // Example: with units A, B, C where B returns true, C is not called and the result is
        // true. With no units the result is false.
        return allUnits.any {
            action(it)
        }
    }

    @MainThread
    private fun applyOperations(operations: List<UnitTransaction.Operation<HostType>>) {
        // Applied in list order; a type other than add or remove matches no branch and is skipped.
        operations.forEach { operation ->
            when (operation.type) {
                UnitTransaction.Operation.OP_ADD -> {
                    addUnit(operation.unit)
                }
                UnitTransaction.Operation.OP_REMOVE -> {
                    removeUnit(operation.unit)
                }
            }
        }
    }

    fun dispatchKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return anyUnit {
            it.dispatchKeyDown(keyCode, event)
        }
    }

    fun dispatchKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return anyUnit {
            it.dispatchKeyUp(keyCode, event)
        }
    }

    fun dispatchKeyMultiple(keyCode: Int, count: Int, event: KeyEvent): Boolean {
        return anyUnit {
            it.dispatchKeyMultiple(keyCode, count, event)
        }
    }

    fun dispatchKeyShortcut(keyCode: Int, event: KeyEvent): Boolean {
        return anyUnit {
            it.dispatchKeyLongPress(keyCode, event)
        }
    }

    fun dispatchNewIntent(intent: Intent) {
        forEachUnit {
            it.dispatchNewIntent(intent)
        }
    }

    fun dispatchSaveInstanceState(outState: Bundle) {
        forEachUnit {
            it.saveState(outState)
        }
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        forEachUnit {
            it.dispatchActivityResult(requestCode, resultCode, data)
        }
    }

    fun dispatchRestoreInstanceState(outState: Bundle) {
        forEachUnit {
            it.restoreState(outState)
        }
    }

    fun dispatchPostCreate() {
        forEachUnit {
            it.dispatchPostCreate()
        }
    }

    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return anyUnit {
            it.dispatchTouchEvent(ev)
        }
    }

    fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        forEachUnit {
            it.dispatchWindowFocusChanged(
                    hasFocus)
        }
    }

    fun dispatchConfigurationChanged(newConfig: Configuration) {
        forEachUnit {
            it.dispatchConfigurationChanged(newConfig)
        }
    }

    fun dispatchLifecycleEvent(event: Lifecycle.Event) {
        // The registry handles the event first so observers receive ON_DESTROY, and only then are
        // pending posted operations removed.
        lifecycleRegistry.handleLifecycleEvent(event)
        if (event == Lifecycle.Event.ON_DESTROY) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    @MainThread
    fun createTransaction(): UnitTransaction<HostType> {
        return UnitTransaction(this)
    }

    @MainThread
    fun commitOperations(operations: List<UnitTransaction.Operation<HostType>>) {
        scheduleOperations(operations)
    }

    @MainThread
    fun findView(@IdRes id: Int): View? = viewFinder.invoke(id)

    fun getHost(): HostType {
        return host
    }
}
