/*
 * Keeps weakly referenced observers and fans each frame's timings out to them. Sync observers get
 * catchFrameSync on the UI thread while the lock is held. Async observers are gathered into a list
 * that is posted to the module's serial dispatcher, with asyncPending raised before posting and
 * lowered after each delivery. Adding or removing an observer during a dispatch is queued in
 * pendingAccesses and replayed when the dispatch ends.
 */
package com.lordaren.ixvato.fluency.framework

import android.os.SystemClock
import android.util.Log
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import com.lordaren.ixvato.fluency.dependence.FluencyLog
import java.util.LinkedList

class FluencyObserverManager(private val fluencyModule: FluencyModule) {

    private companion object {

        @Deprecated("")
        const val TAG = "FluencyObserverManager"

        @Deprecated("")
        const val LOG_FRAME_EVENT = false

        /**
         * Read once when this class loads, so FluencyModule must already be initialized, and later
         * isDebug changes are not seen here.
         */
        @Deprecated("")
        private val DEBUG = FluencyModule.config().debug

    }

    /**
     * Lookups rely on ClearWeakRef's cached hash and referent equality, so a fresh wrapper of the
     * same observer finds and removes the stored one.
     */
    private val activeObservers: HashSet<ClearWeakRef<FluencyObserver>> = HashSet()

    private val globalLock = this

    /**
     * Set when pendingAccesses is first touched, which lets onFinishDispatchLocked skip creating
     * the list when nothing was ever queued.
     */
    private var pendingCollectionInit: Boolean = false

    private val pendingAccesses: LinkedList<() -> Unit> by lazy(LazyThreadSafetyMode.NONE) {
        pendingCollectionInit = true
        LinkedList()
    }

    /**
     * A recycled async list: a frame takes it and sets the field to null, and the posted task
     * hands it back cleared; if it is still taken, the frame makes a new list.
     */
    @Volatile
    private var sharedAsyncGroup: ArrayList<FluencyObserver>? = null

    private fun onStartDispatchLocked() {
        observerIterating = true
    }

    private fun onFinishDispatchLocked() {
        observerIterating = false

        // Replayed actions run after observerIterating is false, so activeObserver and
        // inactiveObserver apply directly instead of queuing again.
        if (pendingCollectionInit && pendingAccesses.isNotEmpty()) {
            pendingAccesses.let {
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    iterator.next().invoke()
                }
                // run's done.
                it.clear()
            }
        }
    }

    @UiThread
    internal fun notifyFrameDone(
        intendStartNs: Long,
        startNs: Long,
        uiThreadCostNs: Long,
        totalCostNs: Long,
        refreshRate: Float
    ) {
        // no active observers
        if (activeObservers.size <= 0) {
            // Returns before taking the lock when nothing is registered.
            return
        }

        val asyncGroup: ArrayList<FluencyObserver>? = synchronized(globalLock) {
            try {
                if (DEBUG) {
                    SystemClock.uptimeMillis()
                }

                onStartDispatchLocked()

                val activeObserverIterator = activeObservers.iterator()

                var thisRun: ArrayList<FluencyObserver>? = null

                while (activeObserverIterator.hasNext()) {
                    val weakRef = activeObserverIterator.next()
                    val observer = weakRef.get()

                    if (observer != null) {
                        if (observer.async) {
                            // Example: with three async observers in one frame, the first one
                            // takes or creates the list and the other two append to it; sync
                            // observers in between add nothing.
                            if (thisRun == null) {
                                thisRun = sharedAsyncGroup

                                if (thisRun == null) {
                                    thisRun = ArrayList()
                                } else {
                                    // we'll reuse it at the run of this time.
                                    sharedAsyncGroup = null
                                }
                            }

                            thisRun.add(observer)
                            // Incremented once per queued delivery; the posted task decrements it
                            // after catchFrameAsync.
                            observer.asyncPending(1)
                        } else {
                            observer.catchFrameSync(
                                intendStartNs, startNs, uiThreadCostNs, totalCostNs, refreshRate
                            )
                        }
                    } else {
                        // Drops refs whose observer has been collected, removing through the
                        // iterator so the loop can continue.
                        activeObserverIterator.remove()
                    }

                }

                return@synchronized thisRun
            } finally {
                // The finally block clears the flag and replays deferred calls even if an observer
                // callback throws.
                onFinishDispatchLocked()
            }
        }

        if (asyncGroup != null) {
            val thisRun = asyncGroup

            // The timings are captured as values, so the task delivers this frame's data even if
            // it runs after later frames.
            fluencyModule.asyncFrameDispatcher().post {
                for (observer in thisRun) {
                    observer.catchFrameAsync(
                        intendStartNs, startNs, uiThreadCostNs, totalCostNs, refreshRate
                    )
                    observer.asyncPending(-1)
                }

                thisRun.clear()
                // Hands the emptied list back for the next frame; if a newer frame already made
                // its own list, that list is simply not recycled.
                sharedAsyncGroup = thisRun
            }
        }
    }

    private var observerIterating: Boolean = false

    private fun assetIllegalAccess(msg: String) {
        val e = IllegalAccessError(msg)
        FluencyLog.e(TAG, Log.getStackTraceString(e))
        // Outside debug the error is only logged, and the queued call still runs once the dispatch
        // finishes.
        if (DEBUG) {
            throw e
        }
    }

    @AnyThread
    internal fun activeObserver(observer: FluencyObserver) {
        synchronized(globalLock) {
            if (!observerIterating) {
                activeObservers.add(ClearWeakRef(observer))
            } else {
                // Reached only when the call comes during dispatch, which on the UI thread means
                // from inside a sync observer callback, since the lock is reentrant.
                pendingAccesses.add { activeObserver(observer) }
                assetIllegalAccess("activeObserver() while observers iterating")
            }
        }
    }

    @AnyThread
    internal fun inactiveObserver(observer: FluencyObserver) {
        synchronized(globalLock) {
            if (!observerIterating) {
                activeObservers.remove(ClearWeakRef(observer))
            } else {
                pendingAccesses.add { inactiveObserver(observer) }
                assetIllegalAccess("inactiveObserver() while observers iterating")
            }
        }
    }

}
