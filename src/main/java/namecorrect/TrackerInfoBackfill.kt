/*
 * Fills in missing tracker info for queue entries in the background. scheduleBackfill picks the
 * entries that have no trackerInfo and whose isPlayFlag is false. runBackfill then runs on the
 * RxJava io scheduler and passes them to runBatches in groups of BATCH_SIZE. The result and any
 * error reach onBackfillResult/onBackfillDone and onBackfillError, which end in logging.
 * backfillSubscription and the volatile cancelled flag are shared by scheduleBackfill and
 * cancelBackfill, so a new schedule replaces an earlier run and a cancel stops batches that have
 * not started. Every method first lets SwordProxy take the call when switches2 is set, returning
 * early, with the proxy's result where one is returned.
 */
package namecorrect

import app.account3.SubscriptionUtils
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

object TrackerInfoBackfill {

    private const val BATCH_SIZE = 20
    private const val TAG = "QueueTrackerInfoBackfill"

    /**
     * Handle of the current run. Each schedule replaces it, and cancelBackfill clears it.
     */
    private var backfillSubscription: Subscription? = null

    @Volatile
    private var cancelled = false

    @JvmStatic
    fun scheduleBackfill(queue: List<KGTalleRel>?, moduleId: Int) {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy2Arg(
                queue,
                Integer.valueOf(moduleId),
                null,
                188798173674517L
            )).isSupported
        ) {
            return
        }
        // A null or empty queue, or a moduleId of 0 or below, ends the call before anything is
        // unsubscribed or scheduled.
        if (queue.isNullOrEmpty() || moduleId <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    TAG,
                    "scheduleBackfill skip: queue empty or moduleId=$moduleId"
                )
            }
            return
        }
        val wrappers = ArrayList<KGTalleRel>()
        for (wrapper in queue) {
            // Only entries with no trackerInfo and isPlayFlag false need backfill. If none
            // qualify, the method returns without touching any earlier run.
            if (wrapper.trackerInfo == null && !wrapper.isPlayFlag) {
                wrappers.add(wrapper)
            }
        }
        if (wrappers.isEmpty()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    TAG,
                    "scheduleBackfill skip: no wrapper needs backfill"
                )
            }
            return
        } else {
            // cancelled must be reset here. Otherwise a cancelBackfill from an earlier run would
            // make the new run's runBatches return at its first batch.
            cancelled = false
            SubscriptionUtils.unsubscribe(backfillSubscription)
            // The list is copied, but the entry objects are the ones in the caller's queue.
            // setPrimaryTrackerInfo in runBatches therefore updates those entries in place.
            val observable = Observable.just(Pair(ArrayList(wrappers), moduleId))
                .subscribeOn(Schedulers.io())
                .map { args: Pair<ArrayList<KGTalleRel>, Int> ->
                    runBackfill(args)
                }
            val onDone: (Boolean?) -> Unit = { bool: Boolean? ->
                onBackfillDone(bool)
            }
            // No observeOn is applied, so both callbacks run on the io thread that ran
            // runBackfill.
            backfillSubscription = observable.subscribe(
                rx.functions.Action1<Boolean?> { bool ->
                    onBackfillResult(onDone, bool)
                },
                rx.functions.Action1<Throwable> { err ->
                    onBackfillError(err)
                }
            )
            return
        }
    }

    @JvmStatic
    fun cancelBackfill() {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy0Arg(
                null,
                188793878707220L
            )).isSupported
        ) {
            return
        }
        // runBatches checks this flag only before each batch, so a run stops at the next batch
        // boundary.
        cancelled = true
        val sub = backfillSubscription
        SubscriptionUtils.unsubscribe(sub)
        backfillSubscription = null

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                TAG,
                "cancelBackfill"
            )
            return
        }
    }

    private fun runBatches(wrappers: List<KGTalleRel>, moduleId: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(
                wrappers,
                Integer.valueOf(moduleId),
                this,
                188802468641814L
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Offsets step by BATCH_SIZE: 45 entries give offsets 0, 20 and 40, with batches of 20, 20
        // and 5.
        for (offset in 0 until wrappers.size step BATCH_SIZE) {
            // Cancellation is the only path that returns false.
            if (cancelled) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        TAG,
                        "runBatches cancelled at offset=$offset"
                    )
                    return false
                }
                return false
            } else {
                val batch = wrappers.drop(offset).take(BATCH_SIZE)
                val mixIds = ArrayList<Long>(batch.size)
                for (w in batch) {
                    mixIds.add(w.mixId)
                }
                // A failure in one batch is logged and skipped. Later batches still run, and the
                // method still returns true.
                try {
                    val loader = SongPlayInfoLoader()
                    val infoMap = loader.fetchTrackerPlayInfo(mixIds, moduleId)
                    if (infoMap != null) {
                        for (w in batch) {
                            // The result map is keyed by mixId as text. Entries with no result, or
                            // with an invalid trackerInfo, are left unchanged.
                            val infoItem = infoMap.get(w.mixId.toString())
                            if (infoItem != null) {
                                val trackerInfo = infoItem.trackerInfo
                                if (trackerInfo != null && TrackerInfo.isValid(trackerInfo)) {
                                    w.setPrimaryTrackerInfo(trackerInfo)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(
                            TAG,
                            "runBatches batch error: ${e.message}"
                        )
                    }
                }
            }
        }
        return true
    }

    /**
     * Unpacks the (entries, moduleId) pair built in scheduleBackfill and runs runBatches; this is
     * the map step on the io scheduler.
     */
    private fun runBackfill(p: Pair<ArrayList<KGTalleRel>, Int>): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(p, null, 188806763609111L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        val wrappers = p.first
        val moduleId = p.second
        return runBatches(wrappers, moduleId)
    }

    private fun onBackfillDone(b: Boolean?) {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy1Arg(
                b,
                null,
                188811058576912L
            )).isSupported
        ) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                TAG,
                "scheduleBackfill done"
            )
            return

        }
    }

    /**
     * Passes the run's Boolean to onDone, which leads to onBackfillDone. The value is passed on,
     * not checked.
     */
    private fun onBackfillResult(function: (Boolean?) -> Unit, o: Boolean?) {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy2Arg(
                function,
                o,
                null,
                188815353544209L
            )).isSupported
        ) {
            return
        }
        function.invoke(o)
    }

    /**
     * The condition is the negated form of the guard in the other methods. It logs only when the
     * proxy does not take the call.
     */
    private fun onBackfillError(e: Throwable?) {
        if (SwordSwitches.switches2 == null || !(SwordProxy.proxy1Arg(
                e,
                null,
                188819648511506L
            )).isSupported
        ) {
            if (DebugLog.anyLogEnabled) {
                val msg = e?.message ?: null as String?
                DebugLog.logDebugPair(
                    TAG,
                    "scheduleBackfill error: $msg"
                )
            }
        }
    }
}
