package com.zaltatro.android.app.boot.fast

import androidx.annotation.MainThread
import com.zaltatro.lantador.IArkActivity
import java.lang.ref.WeakReference

object LantaDorStateManager : ILantaDorRadio {
    private val listeners = LinkedHashMap<Int, MutableList<Pair<Any?, () -> Boolean>>>()
    @Volatile
    private var currentState = 0
    private var activityRef: WeakReference<IArkActivity>? = null

    private fun clearListeners() {
        listeners.clear()
    }

    // Runs the listeners of the state and drops every one that returns true
    private fun dispatchState(newState: Int) {
        // A state with no listeners still gets an empty list here. A listener returning false
        // stays and runs again whenever this state is entered.
        val queue = listeners.getOrPut(newState) { arrayListOf() }
        queue.removeIf { it.second.invoke() }
    }

    private fun transitionTo(newState: Int) {
        currentState = newState
        dispatchState(newState)
    }

    private fun reset() {
        activityRef = null
        currentState = 0
        clearListeners()
    }

    @MainThread
    fun onBootStart() {
        transitionTo(1)
    }

    /**
     * Resets all state and keeps a weak reference to the given activity.
     **/
    @MainThread
    fun attachActivity(ark: IArkActivity) {
        // Clears listeners and returns the state to 0 before storing the new activity, so nothing
        // registered earlier fires for it.
        reset()
        activityRef = WeakReference(ark)
    }

    @MainThread
    fun onBootFinished() {
        transitionTo(3)
    }

    @MainThread
    fun onBootReady() {
        transitionTo(2)
    }

}
