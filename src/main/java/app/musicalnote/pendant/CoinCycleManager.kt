/*
 * Tracks listening time against a list of coin cycles built from the recorded stage awards, and
 * drives a pendant view's progress bar and coin counter from that time. bindPendant builds the
 * cycles, restores the start time and coin count, and starts a java.util.Timer when playback is
 * active. Each tick posts through ThreadUtils2 into updateProgress, which recomputes elapsed
 * seconds from the wall clock, derives the current cycle index and then refreshes the bar and
 * coins. A broadcast receiver pauses and resumes the timer on playback changes and stops
 * everything on logout. All state lives in this singleton, and a generation counter ties each
 * scheduled task to the timer that created it.
 */
package app.musicalnote.pendant

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import app.broadcast.BroadcastUtils
import coinmode.CoinCommingMode
import com.zaltatro.android.app.player.ads.interfaces.IPlayerTaskCenterContentView
import com.zaltatro.android.app.player.ads.interfaces.IPlayerTaskCenterWidgetManager
import com.zaltatro.android.app.player.utils.PlayerFreeModeWidgetUtils
import com.zaltatro.android.musicalnote.MusicalNoteTaskManager
import com.zaltatro.android.musicalnote.listensong.ListenSongStagesTaskRecorder
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlin.math.max
import math.MathUtils2
import reward.RangeEvent
import app.musicalnote.stage.TaskStageAward
import app.musicalnote.MusicalNoteTaskUtils
import state.StageState

object CoinCycleManager : IPlayerTaskCenterWidgetManager {
    /**
     * Held weakly so this singleton does not keep the pendant alive; a cleared reference makes
     * every view update a no-op.
     */
    private var pendantRef: WeakReference<PlayerStateMachine>? = null
    private var timer: Timer? = null
    /**
     * Every stopTimer and startTimer bumps this. A CycleTimerTask that carries an older value does
     * nothing, so ticks already posted to the main thread after a cancel are dropped.
     */
    private var generation: Long = 0L

    private val defaultDelay = 500L

    /**
     * Wall-clock base chosen so that now minus this value is the task time already listened; it is
     * rebased on bind and on resume.
     */
    private var startTimeMillis: Long = 0L
    /**
     * Recomputed from startTimeMillis on each update; getCurrentIndex and the progress math read
     * it.
     */
    private var elapsedSeconds: Float = 0f
    private var currentCycleTime: Long = 0L
    /**
     * Holds getCurrentIndex() + 1, so it is 0 once every cycle is finished, not the total count.
     */
    private var cycleCount: Int = 0
    private var isBound = false

    private var taskRecord: StageState? = null
    private var isReceiverRegistered = false
    /**
     * Starts true; startTimer clears it, and pause or stop sets it again, which silences
     * CycleTimerTask.
     */
    private var isStopped = true

    private var timerPeriod = defaultDelay

    /**
     * Replaced in bindPendant; empty until the first successful bind.
     */
    private var coinCycles: List<CoinCycle> = ArrayList()

    private val playStateReceiver = PlayStateReceiver()
    override fun isFinished(): Boolean {
        // Finished means getCurrentIndex reports -1, which includes the case where no cycles were
        // built.
        return getCurrentIndex() == -1
    }

    override fun getCurrentIndex(): Int {
        // Picks the first cycle whose end time is at or after the elapsed seconds. With end times
        // 60, 120, 180 and 90 s elapsed this gives 1.
        var index = coinCycles.indexOfFirst { it.curEndTime >= elapsedSeconds }
        // Finishing is declared one second early: at 179.5 s elapsed, 180.5 >= 180, so the index
        // becomes -1.
        if (coinCycles.isEmpty() || elapsedSeconds + 1 >= coinCycles.last().curEndTime) {
            index = -1
        } else if (index < 0) {
            index = 0
        }
        return index
    }

    override fun getStageTaskCount(): Int {
        // Returns 0 when the recorder has no stage state or no stage list.
        return ListenSongStagesTaskRecorder.getInstance().stageState?.stageList?.size ?: 0
    }

    fun bindPendant(pendant: PlayerStateMachine?): Boolean {
        // The reference is replaced even when already bound, so a re-bind switches the pendant the
        // timer updates.
        pendantRef = WeakReference(pendant)

        if (isBound) {
            pendant?.start()
            return true
        }

        // Registers at most once; later binds reuse the same receiver.
        registerReceiver()

        val view = pendant?.view

        taskRecord = ListenSongStagesTaskRecorder.getInstance().stageState
        // Throws if the recorder has no stage state; a null stage list just makes the method
        // return false.
        val stageAwardList = taskRecord!!.stageList
        if (stageAwardList != null) {
            // A view style of 1 is passed to the builder as its flag.
            coinCycles = CoinCycleBuilder.buildCoinCycles(
                stageAwardList,
                view != null && view.getStyle() == 1
            )
            if (stageAwardList.isNotEmpty() && coinCycles.isNotEmpty()) {
                if ((stageAwardList.last() as TaskStageAward).getDurationAccMs() > 0L) {
                    setCycleCount(1)
                }

                val taskTime = taskRecord!!.taskTimeMs
                // Must come before getCurrentIndex, which reads the elapsedSeconds set here.
                resetStartTime()
                val curIndex = getCurrentIndex()
                if (taskTime > 0) {
                    // Overrides the count set above, so a finished task ends up with a count of 0.
                    setCycleCount(curIndex + 1)

                    // A finished task shows the last cycle's final total, a running one shows the
                    // total reached at the start of its current cycle.
                    val coinNum =
                        if (curIndex < 0) coinCycles.last().curCycleEndAccumulateCoin
                        else coinCycles[curIndex].curCycleStartAccumulateCoin
                    view?.updateCoins(coinNum, true, false)

                    val cycleIndex = getCurrentIndex()
                    currentCycleTime =
                        coinCycles[(if (cycleIndex < 0) coinCycles.lastIndex else cycleIndex)].cycleTime
                    // Passing false keeps the restore from playing the coin-coming animation for
                    // coins earned earlier.
                    updateProgress(false)
                } else {
                    view?.getProgressBar()?.setProgress(0f)
                    view?.updateCoins(coinCycles[0].curCycleStartAccumulateCoin, true, false)
                }
                view?.getProgressBar()?.visibility = if (curIndex < 0) View.GONE else View.VISIBLE
                // The timer only starts if playback is running now; otherwise it waits for the
                // receiver's play event.
                scheduleCycle(PlaybackServiceUtil.isPlayingNow())
                setBound(true)
                pendant?.start()
                return true
            } else if (DebugLog.isDebug) {
                DebugLog.error(
                    "lsl_task_center",
                    "must not be null stageAwardList:$stageAwardList coinCycleVOs$coinCycles"
                )
            }
        }
        // Also reached when the stage list or the built cycles are empty; isBound stays false
        // then.
        return false
    }

    fun stop() {
        // The receiver stays registered and isReceiverRegistered stays true, so a later bind does
        // not register it again.
        stopTimer()

        setStopped(true)
        setBound(false)

        pendantRef?.get()?.setStarted(false)
    }

    private fun stopTimer() {
        // Bump before cancel so a tick already posted to the main thread sees a stale generation
        // and skips updateProgress.
        generation++
        timer?.cancel()
        // Cleared so startTimer knows it must create a new Timer.
        timer = null
    }

    fun unbindPendant(unPendant: PlayerStateMachine) {
        // Only the pendant currently held may clear the reference; unbinding another instance
        // leaves it in place.
        if (pendantRef?.get() == unPendant) {
            pendantRef = null
        }
        // Stops once no live pendant remains, including when the weak reference was already
        // collected.
        if (pendantRef == null || pendantRef?.get() == null) {
            stop()
        }
    }

    private fun updateProgress(needShowCoinComming: Boolean = true) {
        // Snapshot taken before setCycleCount so refreshView can tell whether a cycle boundary was
        // crossed on this tick.
        val curCyclesNum = cycleCount
        setElapsedSeconds((System.currentTimeMillis() - startTimeMillis) / 1000f)
        val curIndex = getCurrentIndex()
        val isComplete = curIndex == -1
        setCycleCount(curIndex + 1)
        // Stops the timer only while it is running; a pause has already set isStopped and stops
        // the timer itself.
        if (!isStopped && isComplete) stopTimer()
        pendantRef?.get()?.let {
            updateViewState(it, isComplete)
            refreshView(it, isComplete, curCyclesNum, needShowCoinComming, curIndex)
        }
    }

    private fun updateViewState(pendant: PlayerStateMachine, isComplete: Boolean = false) {
        val view = pendant.view
        if (isComplete) {
            ThreadUtils2.runOnIoThread {
                hideProgressBar(view) // 当所有循环完成时，移除进度条
            }
        } else {
            val curIndex = getCurrentIndex()
            // A Ref.LongRef carries the base time into the posted lambda.
            val baseTime = Ref.LongRef()
            if (curIndex < 0) { // 如果是-1了，则认为全部完成
                ThreadUtils2.runOnIoThread {
                    hideProgressBarDelayed(view)
                }
            } else {
                val index = curIndex - 1
                // Base is the previous cycle's end time, or 0 for the first cycle, so the bar
                // measures time inside the current cycle.
                baseTime.element = if (index < 0) 0L else coinCycles[index].curEndTime
                val circleSeconds =
                    if (curIndex < 0) 10
                    else coinCycles[curIndex].circleSeconds
                ThreadUtils2.runOnIoThread {
                    updateProgressBar(view, circleSeconds, baseTime)
                }
            }
        }
    }

    /**
     * 隐藏进度条
     */
    private fun hideProgressBar(view: IPlayerTaskCenterContentView) {
        view.setProgressBarVisible(View.GONE)
    }

    private fun hideProgressBarDelayed(view: IPlayerTaskCenterContentView) {
        view.setProgressBarVisible(View.GONE)
    }

    private fun updateProgressBar(
        view: IPlayerTaskCenterContentView, circleSeconds: Any,
        baseTime: Ref.LongRef
    ) {
        // The bar is hidden while the view reports a coin ready to collect.
        if (view.isCoinReady()) {
            view.setProgressBarVisible(View.GONE) // 隐藏进度条
        } else {
            view.setProgressBarVisible(View.VISIBLE) // 显示进度条
        }
        if (ListenSongStagesTaskRecorder.isFastCircle) {
            view.getProgressBar().setMaxProgress((circleSeconds as Number).toFloat());
        } else {
            view.getProgressBar().setMaxProgress(currentCycleTime.toFloat());
        }
        // Seconds spent inside the current cycle, for example 80 when 200 s have elapsed and the
        // previous cycle ended at 120.
        val diff = elapsedSeconds - baseTime.element

        var doneCount = 0;
        var maxDoneCount = 999 //默认

        // Without a state bean, doneCount stays 0 and maxDoneCount 999, so the full-bar branch
        // below cannot fire.
        val stateBean = MusicalNoteTaskManager.getInstance().getStateBean(4013)

        if (stateBean != null) {
            doneCount = stateBean.getDone_count();
        }

        if (stateBean != null) {
            maxDoneCount = stateBean.getMax_done_count();
        }

        if (ListenSongStagesTaskRecorder.isFastCircle) {
            if (doneCount == maxDoneCount && maxDoneCount > 0) {
                view.getProgressBar().progress = view.getProgressBar().maxProgress
            } else {
                // In fast-circle mode the bar restarts every circle: an 80 s offset with 30 s
                // circles shows 20.
                view.getProgressBar().progress = diff % (circleSeconds as Number).toInt()
            }

        } else {
            // Otherwise progress grows across the whole cycle, against a maximum of
            // currentCycleTime.
            view.getProgressBar().progress = diff
        }

    }

    //##内部方法
    private fun resetStartTime() {
        setStartTime(computeElapsedTime())
        setElapsedSeconds((System.currentTimeMillis() - startTimeMillis) / 1000f)
    }

    /**
     * 根据恢复播放的时候重新同步起始时间
     * - 取记录的任务时长与本地计时的较大值
     */
    private fun syncStartTimeOnResume() {
        // Rebasing the start on now means the time spent paused is never counted. With 90000 ms
        // recorded and 95000 ms local, 95000 wins: start becomes now - 95000 and elapsed becomes
        // 95.0 s.
        val now = System.currentTimeMillis();

        // 1、记录的 task_timems
        val recordedTaskTime =
            MathUtils2.orDefault(taskRecord?.taskTimeMs, 0L);

        // 2、本地计时的 task_time
        val localTaskTime = MathUtils2.orDefault((elapsedSeconds * 1000.0f).toLong(), 0L)

        val useTaskTime = max(recordedTaskTime, localTaskTime);
        setStartTime(now - useTaskTime)
        setElapsedSeconds(useTaskTime / 1000f)

        if (DebugLog.isDebug) {
            DebugLog.debug(
                "lsl_task4013",
                "updateStartTimeOnResume: recordedTaskTime=$recordedTaskTime, localTaskTime=$localTaskTime, resumeTaskTime=$useTaskTime"
            )

        }
    }

    /**
     * 直接刷新view
     */
    private fun refreshView(
        pendant: PlayerStateMachine, isComplete: Boolean, lastCyclesNum: Int,
        needShowCoinComming: Boolean, curIndex: Int,
    ) {
        // Same coin total rule as in bindPendant; the difference from coins already rewarded
        // decides whether anything new was earned.
        val coinNum =
            if (curIndex < 0) coinCycles.last().curCycleEndAccumulateCoin
            else coinCycles[curIndex].curCycleStartAccumulateCoin

        val view = pendant.view
        // 相比已领取金币新增的金币数
        val newCoins = coinNum - view.getRewardedCoins()

        var canShowSmallMode = false
        if (ListenSongStagesTaskRecorder.isFastCircle && curIndex >= 0) {

            val index = curIndex - 1

            val baseTime = if (index < 0) 0L else coinCycles[index].curEndTime
            val circleSeconds =
                if (curIndex < 0) 30L
                else coinCycles[curIndex].circleSeconds
            // Number of small circles completed inside the current cycle; it feeds the wrap check
            // below.
            val circleCount = ((elapsedSeconds - baseTime) / circleSeconds.toInt())

            // A progress reading of 0 after at least one whole circle means the bar has just
            // wrapped, so a small-turn coin was earned.
            val hasNoShowProgCoin =
                view.getProgressBar().progress.toInt() == 0 && circleCount.toInt() != 0

            if (hasNoShowProgCoin) {
                val canxianAnim =
                    view.canShowCoinMode(CoinCommingMode.COIN_COMMING_SMALL_CYCLE_MODE_SMALL_TURN)
                // Small mode is used only when the view reports it cannot show that mode.
                canShowSmallMode = !canxianAnim
            }
        }


        // A normal boundary crossing: the count rose and the coin total grew.
        val isCompleted = cycleCount > lastCyclesNum && newCoins > 0
        //在最后一个的时候看下，如果次数变了，则也要显示
        val isFinalCompleted =
            curIndex == -1 && cycleCount != lastCyclesNum && newCoins > 0

        // The animation flag is true for a small turn, or when animation is allowed and a cycle or
        // the final cycle has just completed.
        view.updateCoins(coinNum, false, canShowSmallMode || (needShowCoinComming && (isCompleted || isFinalCompleted)))

        if (isComplete) {
            pendant.advanceFromGuide()
            // 当循环结束时，不显示金币视图
            view.hideCoinView()
        }

        if (canShowSmallMode) {
            view.showCoinType(CoinCommingMode.COIN_COMMING_SMALL_CYCLE_MODE_SMALL_TURN)
        }

        if (isCompleted) {
            // cycleCount is now curIndex + 1, so this loads the duration of the cycle just
            // entered.
            currentCycleTime = coinCycles[cycleCount - 1].cycleTime
            if (needShowCoinComming) {
                view.showCoinType(CoinCommingMode.COIN_COMMING)
            }
            // Reached when the tick crosses into a new cycle; isFinalCompleted covers the finish
            // instead.
            pendant.advance(needShowCoinComming)
        } else if (isFinalCompleted) {
            if (needShowCoinComming) {
                view.showCoinType(CoinCommingMode.COIN_COMMING)
            }
            // Runs on one tick only: the count goes from, say, 3 to 0, and the next tick sees 0
            // against 0.
            pendant.advance(needShowCoinComming)
            view.showCompleted()

            // Posts RangeEvent(4013, 2) once when the last cycle completes.
            EventBus.getDefault().post(RangeEvent(4013, 2));
        }

        // 距离结束不足 aboutFinishRemainMin 分钟时清除金币动画
        val goldCoinTaskInfo = MusicalNoteTaskUtils.getGoldCoinTaskInfo()
        var aboutFinishRemainMin = goldCoinTaskInfo?.aboutFinishRemainMin ?: 0

        val targetTime =
            if (curIndex == -1) 0L //表示已经完成了
            else coinCycles[curIndex].curEndTime

        if (targetTime > 0 && aboutFinishRemainMin > 0) {
            val remainingTime = targetTime - elapsedSeconds
            // Minutes are converted to seconds. With a 2-minute threshold and a 600 s cycle, the
            // animation clears once fewer than 120 s remain, for example at 500 s of 600.
            if (currentCycleTime > aboutFinishRemainMin * 60) {
                if (remainingTime < aboutFinishRemainMin * 60) {
                    view.clearCoinAnimation()
                }
            }
        }
    }

    private fun computeElapsedTime() =
        (System.currentTimeMillis() - (taskRecord?.startTime ?: 0L))

    private fun scheduleCycle(needStart: Boolean) {
        val cutIndex = getCurrentIndex()
        // A finished task keeps the last cycle's duration; this indexing expects coinCycles to be
        // non-empty, as bindPendant ensures.
        val curCycleIndex = if (cutIndex < 0) coinCycles.lastIndex else cutIndex
        currentCycleTime = coinCycles[curCycleIndex].cycleTime
        if (needStart) startTimer()
        pendantRef?.get()?.let {
            // The view state is refreshed even when the timer is not started, so a paused bind
            // still shows the right bar.
            updateViewState(it)
        }
    }

    private fun registerReceiver() {
        // Guarded by a flag so the same receiver is never registered twice.
        if (isReceiverRegistered) return
        isReceiverRegistered = true
        val filter = IntentFilter().apply {
            addAction("com.zaltatro.android.music.playstatechanged")
            addAction("com.zaltatro.android.user_logout")
        }
        BroadcastUtils.registerAllReceivers(playStateReceiver, filter)
    }

    private class PlayStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.equals(action, "com.zaltatro.android.music.playstatechanged")) {
                // The state is read from PlaybackServiceUtil, not from the intent, so any
                // play-state broadcast re-checks the real player.
                if (PlaybackServiceUtil.isPlayingNow()) onPlaybackStarted() else
                    onPlaybackPaused()
            } else if (TextUtils.equals(action, "com.zaltatro.android.user_logout")) {
                PlayerFreeModeWidgetUtils.getInstance().resetDismissState()
                // Resets the free-mode dismiss state before unbinding the timer.
                stop()
            }
        }
    }

    /**
     * Captures the generation at scheduling time; ticks from an earlier timer carry an older
     * value.
     */
    private class CycleTimerTask(private val expectedGeneration: Long) : TimerTask() {
        override fun run() {
            // The generation check runs when the main-thread post executes, not when the timer
            // fires, so a stop in between still suppresses the update.
            ThreadUtils2.runOnIoThread {
                checkCycle(expectedGeneration)
            }
        }

        private fun checkCycle(generationAtStart: Long) {
            // Both checks are needed: the generation rejects superseded timers, and isStopped
            // rejects ticks after a pause.
            if (generationAtStart == generation && !isStopped) {
                updateProgress(true)
            }
        }
    }

    private fun startTimer() {
        // Cleared first because checkCycle drops ticks while isStopped is true.
        setStopped(false)
        if (timer != null) stopTimer()
        if (timer == null) {
            // Bumped again after any stopTimer bump so this task's value matches only the timer
            // created here.
            generation++
            val taskGeneration = generation
            timer = Timer().also {
                // Zero delay gives an immediate first update, then one every timerPeriod
                // milliseconds (500 by default).
                it.schedule(CycleTimerTask(taskGeneration), 0, timerPeriod)
            }
        }
    }

    /**
     * 恢复播放时重新同步起始时间并继续计时
     */
    fun onPlaybackStarted() {
        // Acts only when bound and paused, so repeated play broadcasts do not restart a running
        // timer.
        if (isBound && isStopped) {
            syncStartTimeOnResume()
            startTimer()
        }
    }

    fun onPlaybackPaused() {
        if (isBound && !isStopped) {
            // Set before updateProgress so that update cannot stop the timer itself; the explicit
            // stopTimer below does it.
            setStopped(true)
            // The default argument allows a coin animation if this final update crosses a
            // boundary.
            updateProgress()
            stopTimer()
        }
    }

    /**
     * 以记录的任务时长与本地计时的较大值重新绑定数据
     */
    fun rebindData() {
        if (isBound) {
            val curElapsedSeconds = (elapsedSeconds * 1000.0f).toLong() //当前进度的时长
            val localTaskTime = MathUtils2.orDefault(curElapsedSeconds, 0L)
            val recordedTaskTime = MathUtils2.orDefault(taskRecord?.taskTimeMs, 0L)
            val rebindTaskTime = max(recordedTaskTime, localTaskTime)
            // Writes the larger time back to the record so the bind below restores from it.
            taskRecord?.taskTimeMs = rebindTaskTime

            if (DebugLog.isDebug) {
                DebugLog.debug(
                    "lsl_task4013",
                    "rebindData: recordedTaskTime=$recordedTaskTime, localTaskTime=$localTaskTime, rebindTaskTime=$rebindTaskTime"
                )

            }
            // Clears isBound, which makes bindPendant below rebuild the cycles instead of only
            // restarting the pendant.
            stop()
            val pendant = pendantRef?.get()
            //恢复 金币的隐藏值
            pendant?.view?.resetCoinView()
            bindPendant(pendant)
        }
    }

    /**
     * With fast circles off, returns the whole coin award of the chosen cycle; with them on,
     * returns coins accrued so far. A negative index means the last cycle, and an index past the
     * end or an empty list gives 0.
     */
    @JvmOverloads
    fun getCurCycleAwardCoin(
        curCycleIndex: Int,
        enableSmallCycleMode: Boolean = true
    ): Int {
        // 边界检查
        val actualIndex = if (curCycleIndex < 0) {
            if (coinCycles.isEmpty()) {
                if (DebugLog.isDebug) {
                    DebugLog.error("lsl_task_center", "coinCycleVOs is empty")
                }
                return 0 // 返回0或默认值
            }
            // 使用最后一个索引
            coinCycles.size - 1
        } else if (curCycleIndex >= coinCycles.size) {
            if (DebugLog.isDebug) {
                DebugLog.error("lsl_task_center", "curCycleIndex out of bounds")
            }
            return 0 // 返回0或默认值
        } else {
            curCycleIndex
        }


        val awardCoinCount = coinCycles[actualIndex].cycleCoin


        var originTime = coinCycles[actualIndex].cycleTime
        var originCircleSeconds = coinCycles[actualIndex].circleSeconds
        // A non-positive circle length falls back to 30 seconds.
        if (originCircleSeconds <= 0) {
            originCircleSeconds = 30 //默认
        }

        if (ListenSongStagesTaskRecorder.isFastCircle && enableSmallCycleMode) {

            var gotCoin = 0L;

            val stateBean = MusicalNoteTaskManager.getInstance().getStateBean(4013)

            var doneCount = 0;
            if (stateBean != null) {
                doneCount = stateBean.getDone_count();
            }

            var maxDoneCount = 999;
            if (stateBean != null) {
                maxDoneCount = stateBean.getMax_done_count();
            }

            // 如果已经完成，金币显示0
            if (doneCount == maxDoneCount && maxDoneCount > 0) {
                return 0;
            }

            // 累加已完成次数之后、当前周期之前各周期的金币
            for (i in doneCount until actualIndex) {
                val coin = coinCycles[i].cycleCoin;
                gotCoin += coin;
            }

            if (originTime > 0 && originCircleSeconds > 0) {
                if (originTime > 0 && originTime < originCircleSeconds) {
                    // A cycle shorter than one circle counts as a single circle.
                    originCircleSeconds = originTime
                }
                // For example a 300 s cycle with 30 s circles splits into 10 circles.
                val originCycleCount = originTime / originCircleSeconds
                if (originCycleCount <= 0) {
                    if (DebugLog.isDebug) {
                        DebugLog.debug(
                            "lsl_task_center_coin",
                            "getCurCycleAwardCoin: invalid cycle count, originTime=$originTime originCircleSeconds=$originCircleSeconds"
                        )
                    }
                    return gotCoin.toInt() + 0
                }
                // 每个小周期分得的金币
                val perCycleDivCoin = awardCoinCount / originCycleCount

                // Progress uses the live index, not actualIndex, and a finished task returns 0
                // here.
                val curIndex = getCurrentIndex()
                if (curIndex < 0) {
                    return 0
                }
                // 距离上一周期结束的时间
                val currentProgressTime =
                    (elapsedSeconds - (if (curIndex - 1 < 0) 0L else coinCycles[curIndex - 1].curEndTime))
                // Only whole circles count: 80 s into the cycle with 30 s circles adds 2 times the
                // per-circle coins.
                gotCoin += (currentProgressTime / originCircleSeconds).toInt() * perCycleDivCoin

                return gotCoin.toInt()
            }

            // 周期时长无效时直接返回之前的累计
            if (DebugLog.isDebug) {
                DebugLog.debug(
                    "lsl_task_center_coin",
                    "getCurCycleAwardCoin: invalid cycle duration, originTime=$originTime originCircleSeconds=$originCircleSeconds"
                )
            }
            return gotCoin.toInt() + 0
        }
        else {
            return awardCoinCount
        }


    }

    /**
     * Negative indexes mean the last cycle; an empty list or an index past the end returns 0.
     */
    fun getCurCycleTime(curCycleIndex: Int): Long {
        if (coinCycles.isEmpty()) {
            if (DebugLog.isDebug) {
                DebugLog.debug("lsl_task_center_cycle", "getCurCycleTime: coinCycleVOs is empty")
            }
            return 0L
        }

        if (curCycleIndex < 0) {
            return coinCycles.last().cycleTime
        }

        if (curCycleIndex >= coinCycles.size) {
            if (DebugLog.isDebug) {
                DebugLog.debug(
                    "lsl_task_center_cycle",
                    "getCurCycleTime: index out of bounds, index=$curCycleIndex size=${coinCycles.size}"
                )
            }
            return 0L
        }

        return coinCycles[curCycleIndex].cycleTime
    }

    private fun setStopped(value: Boolean) {
        isStopped = value
    }

    private fun setStartTime(value: Long) {
        startTimeMillis = value
    }

    private fun setElapsedSeconds(value: Float) {
        elapsedSeconds = value
    }

    private fun setBound(value: Boolean) {
        isBound = value
    }

    private fun setCycleCount(value: Int) {
        cycleCount = value
    }
}
