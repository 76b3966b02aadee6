/*
 * Queues lifecycle changes for player sub pages and, on flush, hands them to one background
 * thread, which drives each page one lifecycle event at a time on the main thread. transitionTo
 * only records a PageTransaction and returns the manager so calls can be chained; nothing happens
 * until flush. The executor has a single thread, and each transaction blocks until its page
 * reaches the requested state or a step fails, so transactions finish strictly in queue order. For
 * each step the background thread posts work to a main-looper handler and waits on a lock
 * condition that the step signals when done.
 */
package com.zaltatro.android.app.nplayer.component

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.android.app.nplayer.NPlayerLog
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

class NPlayerPollManager {
    /**
     * Created by the first flush and reused by later ones; its single thread is what keeps
     * transactions in sequence.
     */
    private var executor: ExecutorService? = null
    /**
     * Bound to the main looper, so every page callback made in runStep runs on the main thread,
     * whichever thread called flush.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Pending transactions, kept in an unsynchronised list, so enqueue and flush must be called on
     * the same thread.
     */
    private val transactions: MutableList<PageTransaction> = ArrayList()
    private fun enqueue(op: PageTransaction) {
        if (SwordSwitches.switches1 != null) {
            val swordProxy =
                SwordProxy.proxy1Arg(op, this, 11201274874383L)
            if (swordProxy.isSupported) {
                return
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                "PlayerPageTransaction",
                "PageTransaction add $op"
            )
        }
        transactions.add(op)
    }

    fun flush() {
        if (SwordSwitches.switches1 != null) {
            val swordProxy =
                SwordProxy.proxy0Arg(this, 11205569842184L)
            if (swordProxy.isSupported) {
                return
            }
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
        // Each transaction is submitted in order and then removed, which leaves the list empty, so
        // a later flush does not run it again.
        val iterator: MutableIterator<PageTransaction> = transactions.iterator()
        while (iterator.hasNext()) {
            val transaction: PageTransaction = iterator.next()
            executor?.execute(transaction)
            iterator.remove()
        }
        transactions.clear()
    }

    /**
     * Example: transitionTo(a, STARTED).transitionTo(b, RESUMED).flush() moves page a all the way
     * to STARTED before any step for b begins.
     */
    fun transitionTo(target: AbsPlayerSubPage, state: Lifecycle.State): NPlayerPollManager {
        if (SwordSwitches.switches1 != null) {
            val swordProxy =
                SwordProxy.proxy2Arg(target, state, this, 11196979907086L)
            if (swordProxy.isSupported) {
                return swordProxy.result as NPlayerPollManager
            }
        }
        enqueue(PageTransaction(handler, target, state))
        return this
    }

    companion object
    /**
     * Runs on the executor thread and moves target toward state, one lifecycle event per
     * main-thread post.
     */
    class PageTransaction(
        private val handler: Handler,
        private val target: AbsPlayerSubPage,
        private var state: Lifecycle.State
    ) : Runnable {
        /**
         * Each transaction has its own lock and condition, which pair the waiting executor thread
         * with the step running on the main thread.
         */
        private val lock: ReentrantLock = ReentrantLock()
        private val condition: Condition = lock.newCondition()

        // Runs one lifecycle step on the main thread and wakes the waiting executor thread
        private fun runStep(failed: Ref.BooleanRef) {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy2Arg(this, failed, null, 11952894162446L)
                if (swordProxy.isSupported) {
                    return
                }
            }
            // This lock cannot be taken until execute is inside await, which releases it, so the
            // signal below always reaches a thread that is already waiting.
            lock.lock()
            try {
                moveToExpectedState(target.lifecycleState, state)
            } catch (ex: Exception) {
                DebugLog.info(
                    "BUG_REPORT",
                    "execute " + ex.localizedMessage
                )
                ex.printStackTrace()
                if (DebugLog.getReportLogEnabled()) {
                    ToastUtil.show("有严重错误，需要重点排查!!!")
                }
                // The flag is read by execute after it wakes, ending its loop instead of posting
                // the same failing step again.
                failed.element = true
            } finally {
                // Signalling in finally wakes execute on both success and failure.
                condition.signal()
                lock.unlock()
            }
        }

        private fun moveToExpectedState(current: Lifecycle.State, newState: Lifecycle.State) {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy2Arg(current, newState, this, 11948599195149L)
                if (swordProxy.isSupported) {
                    return
                }
            }
            // Only one event is chosen per call. Example: moving from CREATED toward RESUMED gives
            // upFrom(CREATED) = ON_START, and moving from RESUMED toward CREATED gives
            // downFrom(RESUMED) = ON_PAUSE.
            val event = if (newState > current) {
                Lifecycle.Event.upFrom(current)
            } else {
                Lifecycle.Event.downFrom(current)
            }
            NPlayerLog.debug(
                "PageTransaction moveToExpectedState from=" + current + " to=" + newState
                    + " event=" + event
            )
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    target.onCreate()
                    target.inflatePage()
                }

                Lifecycle.Event.ON_START -> {
                    // ON_START comes only from upFrom(CREATED), so this check passes and
                    // inflatePage runs before onStart on this path as well.
                    if (current.isAtLeast(Lifecycle.State.CREATED)) {
                        target.inflatePage()
                    }
                    target.onStart()
                }

                Lifecycle.Event.ON_RESUME -> {
                    target.onResume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    target.onPause()
                }

                Lifecycle.Event.ON_STOP -> {
                    target.onStop()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    target.onDestroy()
                }

                else -> {
                    // upFrom and downFrom return null at the ends of the range, for example
                    // upFrom(DESTROYED) when moving up to RESUMED, or downFrom(INITIALIZED) when
                    // moving down to DESTROYED; the null lands here, and runStep then marks the
                    // step as failed.
                    throw IllegalStateException(
                        "moveToExpectedState state bad current=" + current +
                            " newState=" + newState
                    )
                }
            }
        }

        fun execute() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11944304227852L)
                if (swordProxy.isSupported) {
                    return
                }
            }
            // current and to are used only for logging; the loop rereads target.lifecycleState on
            // each pass, so it depends on every page callback advancing that state.
            val current = target.lifecycleState
            val to = state
            NPlayerLog.debug("PageTransaction execute from=" + current + " to=" + to)
            lock.lock()
            try {
                // Each pass posts one step and waits for it. A page going from INITIALIZED to
                // RESUMED takes three passes: ON_CREATE, ON_START and ON_RESUME.
                while (target.lifecycleState != state) {
                    // A new flag is made on each pass, so a failure always belongs to the step
                    // just posted.
                    val failed = Ref.BooleanRef()
                    handler.post { runStep(failed) }
                    condition.await()
                    if (failed.element) {
                        break
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                lock.unlock()
            }
        }

        /**
         * The executor calls this; execute must not run on the main thread, because it would wait
         * for a post that the same thread could never run.
         */
        override fun run() {
            execute()
        }

        override fun toString(): String {
            return "Operator(target=$target, op=$state)"
        }
    }
}
