/*
 * Turns part-ready bits reported for one IArkActivity into a fixed chain of named PhaseManager
 * phases and fences: PreCreate, PostCreated, MainFirstDrew, MainFirstFace, Completed, Stable and
 * Idle. onPartReady ORs bits into markerState, and checkPhases tests them against each stage's
 * required bits. Each stage is gated on raiseTo of phaseState with that stage's number. Stage
 * callbacks are parked in a four-slot array and run on the main thread lowest slot first.
 * Completed reports bit 8 at the next idle moment, which can unlock Stable, and Stable in turn
 * schedules Idle.
 */
package com.zaltatro.lantador

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import app.phase.PhaseManager
import app.util5.addFlags
import app.util5.raiseTo
import java.util.concurrent.atomic.AtomicInteger

class LantaDorPhaseWatcher : IArkActivity.Watcher {

    /**
     * This is set when the Stable stage is entered, and checkCompleted returns it so the root-view
     * draw listener can be dropped.
     */
    @Volatile private var stable = false
    @Volatile private var phaseName: String? = null

    /**
     * This is assigned in onPreCreated, and the run helpers read it, so no stage task may run
     * before that call.
     */
    private lateinit var arkActivity: IArkActivity
    private lateinit var phaseManager: PhaseManager

    /**
     * These are SystemClock.elapsedRealtime values, used only in the completion log line.
     */
    private var firstDrewTime = 0L
    private var firstFaceTime = 0L

    /**
     * Stage numbers: 1 PreCreate, 2 PostCreated, 3 first drew, 4 first face, 5 completed, 6
     * stable, 7 idle.
     */
    private val phaseState = AtomicInteger()
    private val markerState = AtomicInteger()
    /**
     * Slot 0 is first drew, 1 is first face, 2 is completed and 3 is stable.
     */
    private val taskQueue = arrayOfNulls<(() -> Unit)?>(4)
    /**
     * A single shared Runnable; each posted run takes at most one task, so each postTask call gets
     * its own run.
     */
    private val nextTask = Runnable { runNextTask(this) }
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    @MainThread
    override fun setPhaseManager(phaseMrg: PhaseManager) {
        phaseManager = phaseMrg
    }

    @AnyThread
    override fun onPartReady(part: Int, byDraw: Boolean) {
        markerState.addFlags(part)
        // With byDraw true the bit is only stored; it is evaluated on the next checkCompleted,
        // which WatcherCallback calls from the root view's draw listener.
        if (!byDraw) {
            checkPhases(SystemClock.elapsedRealtime())
        }
    }

    @MainThread
    override fun checkCompleted(ark: IArkActivity): Boolean {
        checkPhases(SystemClock.elapsedRealtime())
        return stable
    }

    // Marker bits come in through onPartReady; bit 8 is reported once the world has completed.
    @AnyThread
    private fun checkPhases(timestamp: Long) {
        // The bits are read once, so all four checks see the same value. For example, mrk = 7
        // passes the bit tests of first drew, first face and completed in a single call.
        val mrk = markerState.get()
        checkFirstDrew(mrk, timestamp)
        checkFirstFace(mrk, timestamp)
        checkCompletedMarkers(mrk, timestamp)
        checkStable(mrk, timestamp)
    }

    @MainThread
    override fun onPreCreated(ark: IArkActivity, savedInstanceState: Bundle?) {
        arkActivity = ark
        phaseState.set(1)
        setPhase("ArkWorldPhase(PreCreate)")
        phaseManager.run("ArkWorldPhase(PreCreate)", ark, savedInstanceState)
        phaseManager.fence("ArkWorldFence(CreateStart)")
    }

    @MainThread
    override fun onPostCreated(ark: IArkActivity, savedInstanceState: Bundle?) {
        phaseState.set(2)
        setPhase("ArkWorldPhase(PostCreated)")
        phaseManager.run("ArkWorldPhase(PostCreated)", ark, savedInstanceState)
        phaseManager.fence("ArkWorldFence(CreateEnd)")
    }

    @MainThread
    override fun onDestroyed(ark: IArkActivity) {
        // This drops queued nextTask posts, but tasks already stored in taskQueue and any
        // registered idle handlers stay in place.
        mainHandler.removeCallbacks(nextTask)
    }

    @AnyThread
    private fun checkCompletedMarkers(mrk: Int, timestamp: Long) {
        // Example: if first drew was at 1000 ms and this check runs at 1450 ms, the log shows 450
        // ms for complete - firstDrew.
        if ((mrk and 1) > 0 && (mrk and 2) > 0 && (mrk and 4) > 0 && phaseState.raiseTo(5)) {
            Log.d(
                "LantaDorPhaseWatcher",
                "complete - firstDrew = ${timestamp - firstDrewTime} ms, complete - firstFace = ${timestamp - firstFaceTime} ms"
            )
            postTask(2) { runCompleted(this, timestamp) }
        }
    }

    @AnyThread
    private fun checkStable(mrk: Int, timestamp: Long) {
        // Bit 8 is reported by this class from signalCompleted, after Completed has run and the
        // main queue has gone idle.
        if ((mrk and 1) > 0 && (mrk and 2) > 0 && (mrk and 4) > 0 && (mrk and 8) > 0 && phaseState.raiseTo(6)) {
            // Set before the task runs, so checkCompleted can already return true before the
            // Stable phase itself has run.
            stable = true
            postTask(3) { runStable(this, timestamp) }
        }
    }

    private fun checkFirstFace(mrk: Int, timestamp: Long) {
        if ((mrk and 1) > 0 && (mrk and 2) > 0) {
            if (phaseState.raiseTo(4)) {
                firstFaceTime = timestamp
                Log.d("LantaDorPhaseWatcher", "zendaLioUnit firstFaced !!")
                postTask(1) { runFirstFace(this, timestamp) }
            }
        }
    }

    private fun checkFirstDrew(mrk: Int, timestamp: Long) {
        if ((mrk and 1) > 0) {
            if (phaseState.raiseTo(3)) {
                firstDrewTime = timestamp
                Log.d("LantaDorPhaseWatcher", "zendaLioUnit firstDrew !!")
                postTask(0) { runFirstDrew(this, timestamp) }
            }
        }
    }

    private fun runCompleted(wch: LantaDorPhaseWatcher, timestamp: Long) {
        wch.onWorldCompleted(arkActivity, timestamp)
    }

    private fun runStable(wch: LantaDorPhaseWatcher, timestamp: Long) {
        wch.onWorldStable(arkActivity, timestamp)
    }

    private fun runFirstDrew(wch: LantaDorPhaseWatcher, timestamp: Long) {
        wch.onMainFirstDrew(arkActivity, timestamp)
    }

    private fun runFirstFace(wch: LantaDorPhaseWatcher, timestamp: Long) {
        wch.onMainFirstFace(arkActivity, timestamp)
    }

    @AnyThread
    private fun postTask(index: Int, task: () -> Unit) {
        taskQueue[index] = task
        // Posting at the front places stage tasks ahead of main-thread messages that are already
        // queued.
        mainHandler.postAtFrontOfQueue(nextTask)
    }

    private fun invokeTask(tsk: () -> Unit) {
        tsk.invoke()
    }


    // Takes the first pending task from the queue slots and runs it.
    private fun runNextTask(wch: LantaDorPhaseWatcher) {
        var tsk: (() -> Unit)? = null
        // Scanning from index 0 means that if slots 0 and 2 are both filled, the first run takes
        // slot 0 and the next run takes slot 2.
        for (i in wch.taskQueue.indices) {
            val t = wch.taskQueue[i]
            if (t != null) {
                tsk = t
                wch.taskQueue[i] = null
                break
            }
        }
        if (tsk != null) {
            invokeTask(tsk!!)
        }
    }

    @MainThread
    private fun onWorldCompleted(ark: IArkActivity, timestamp: Long) {
        setPhase("ArkWorldPhase(Completed)")
        phaseManager.run("ArkWorldPhase(Completed)", ark, timestamp)
        phaseManager.fence("ArkWorldFence(CompletedStart)")
        // Bit 8 is reported only when the main queue next runs out of messages, after the work
        // queued by this phase has drained.
        scheduleOnIdle { signalCompleted(this) }
    }

    @MainThread
    private fun onWorldStable(ark: IArkActivity, timestamp: Long) {
        setPhase("ArkWorldPhase(Stable)")
        phaseManager.run("ArkWorldPhase(Stable)", ark, timestamp)
        if (phaseState.raiseTo(7)) {
            scheduleOnIdle { runIdleTask(this, ark) }
        }
    }

    @MainThread
    private fun onWorldIdle(ark: IArkActivity) {
        setPhase("ArkWorldPhase(Idle)")
        phaseManager.run("ArkWorldPhase(Idle)", ark)
    }

    @MainThread
    private fun setPhase(phase: String) {
        phaseName = phase
    }

    @MainThread
    private fun onMainFirstDrew(ark: IArkActivity, timestamp: Long) {
        setPhase("ArkWorldPhase(MainFirstDrew)")
        phaseManager.run("ArkWorldPhase(MainFirstDrew)", ark, timestamp)
        phaseManager.fence("ArkWorldFence(MainFirstDrewStart)")
    }

    @MainThread
    private fun onMainFirstFace(ark: IArkActivity, timestamp: Long) {
        setPhase("ArkWorldPhase(MainFirstFace)")
        phaseManager.run("ArkWorldPhase(MainFirstFace)", ark, timestamp)
        phaseManager.fence("ArkWorldFence(MainFirstFaceStart)")
    }

    @MainThread
    private fun scheduleOnIdle(task: () -> Unit) {
        // Looper.myQueue is the calling thread's queue; the callers here are main-thread stage
        // callbacks.
        Looper.myQueue().addIdleHandler { runOnIdle(task) }
    }

    private fun runOnIdle(task: () -> Unit): Boolean {
        task.invoke()
        // Returning false unregisters the idle handler, so each scheduled task runs once.
        return false
    }

    private fun runIdleTask(wch: LantaDorPhaseWatcher, ark: IArkActivity) {
        wch.onWorldIdle(ark)
    }

    private fun signalCompleted(wch: LantaDorPhaseWatcher) {
        // Reported with byDraw false, so checkPhases runs right away and can enter Stable.
        wch.onPartReady(8, false)
    }

    companion object
}
