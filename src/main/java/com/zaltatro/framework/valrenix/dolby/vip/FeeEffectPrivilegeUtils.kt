/*
 * Central privilege checker for paid sound effects, implemented as a singleton that also listens
 * for login, logout and package-state broadcasts. checkPrivilegeAsync snapshots the
 * PrivilegeCallback set registered for an effect id, runs checkAndHandlePrivilege on the io
 * scheduler and delivers the pair to each callback on the main thread. checkPrivilege maps the
 * effect id to a limit id, reads the cached limited info and, while that info is still valid, arms
 * a per-limit timer that re-runs the check just after the end time; checkAndHandlePrivilege
 * switches Dolby off whenever the result does not prove a usable privilege. The registry, limit
 * map and timer table are created lazily on first use.
 */
package com.zaltatro.framework.valrenix.dolby.vip

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.SparseArray
import app.broadcast.BroadcastUtils
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.fee.FeeQualityLimitedInfo
import app.fee.quality.FeeQualityLimitedUtils
import app.belrivik.ServerTimeUtils
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.user.CommonEnvManager
import java.util.concurrent.TimeUnit

object FeeEffectPrivilegeUtils : StaticBroadcastReceiver.StaticBroadcastReceiverCall {

    /**
     * Marker for effect id parameters; it carries no IntDef values, so lint does not restrict
     * them.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class EffectId

    /**
     * Map from effect id to the set of callbacks to notify; built on first access through
     * getCallbackRegistry.
     */
    private val callbackRegistryLazy = lazy { createCallbackRegistry() }
    private val limitIdMapLazy = lazy { createLimitIdMap() }
    /**
     * Holds at most one pending end-time timer per limit id, so re-checking replaces the timer
     * instead of stacking them.
     */
    private val timerSubscriptionsLazy = lazy { createTimerSubscriptions() }

    /**
     * Runs once, when the object is first touched, so broadcasts are only observed after some
     * member of this object has been used.
     */
    init {
        val receiver = StaticBroadcastReceiver(FeeEffectPrivilegeUtils)
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.user_login_success")
        filter.addAction("com.zaltatro.android.user_logout")
        filter.addAction("com.zaltatro.android.action.music_package_state_change")
        BroadcastUtils.registerLocalReceiver(receiver, filter)
    }

    /**
     * True only when getType20LimitedInfo returns info that is inside its time window; a null info
     * gives false because the safe call yields null, which is not equal to true.
     */
    @JvmStatic
    fun isFeeAuthorized(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 174564651843603L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        val limitedInfo = FeeQualityLimitedUtils.getType20LimitedInfo()
        return limitedInfo?.isInTimeWindow() == true
    }

    /**
     * Removes the callback from the set stored under its own effect id; if no set exists for that
     * id, or the callback is absent, nothing changes.
     */
    @JvmStatic
    fun unregisterCallback(callback: PrivilegeCallback) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(callback, null, 174530292104723L)
            if (proxy.isSupported) {
                return
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeEffectPrivilegeUtils", "unregisterCallback $callback")
        }
        val callbacks = getCallbackRegistry()[callback.getEffectId()]
        callbacks?.remove(callback)
    }

    /**
     * Only Dolby (effect 1) is refreshed; broadcasts route here, so a login change re-notifies
     * Dolby callbacks only.
     */
    @JvmStatic
    fun refreshDolbyPrivilege() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 174534587072020L)
            if (proxy.isSupported) {
                return
            }
        }
        checkPrivilegeAsync(1)
    }

    /**
     * Fire-and-forget: nothing is returned, and results reach only the callbacks that were
     * registered for effectId when this call started.
     */
    @JvmStatic
    fun checkPrivilegeAsync(@EffectId effectId: Int) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(effectId, null, 174551766941712L)
            if (proxy.isSupported) {
                return
            }
        }
        // Copied to a list on the calling thread, so callbacks added or removed while the check
        // runs neither receive this result nor disturb the iteration.
        val callbacks = getCallbackRegistry()[effectId]?.toList()
        val observable = Observable.just(effectId)
            .map {
                if (SwordSwitches.switches2 != null) {
                    val proxy = SwordProxy.proxy1Arg(it, null, 174603306549780L)
                    if (proxy.isSupported) {
                        return@map proxy.result as Pair<Boolean, FeeQualityLimitedInfo?>
                    }
                }
                // Runs on the io scheduler because it reads cached limit data and may arm timers
                // or toggle Dolby playback.
                checkAndHandlePrivilege(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({ res ->
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy3Arg(effectId, callbacks, res, null, 174611896484374L)
                if (proxy.isSupported) {
                    return@subscribe
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning(
                    "FeeEffectPrivilegeUtils",
                    "checkPrivilegeAsync $effectId res: $res"
                )
            }
            // Each callback receives its own getEffectId, which matches effectId because the set
            // was looked up by that key.
            callbacks?.forEach {
                val effectId = it.getEffectId()
                it.onPrivilegeResult(effectId, res)
            }
        }, { throwable ->
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy3Arg(effectId, callbacks, throwable, null, 174620486419472L)
                if (proxy.isSupported) {
                    return@subscribe
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("FeeEffectPrivilegeUtils", "checkPrivilegeAsync $effectId error: $throwable")
            }
            // Any error during the check is reported to every callback as a refusal with no info,
            // so the UI treats failures like a missing privilege.
            callbacks?.forEach {
                it.onPrivilegeResult(it.getEffectId(), Pair(false, null))
            }
        })
    }

    /**
     * Only effect id 1 counts as Dolby; this gates the Unicom VIP shortcut in checkPrivilege.
     */
    private fun isDolbyEffect(@EffectId effectId: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(effectId, this, 174538882039317L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // 1：杜比
        return effectId == 1
    }

    /**
     * Returns (granted, info) and never throws for a missing user or mapping: not logged in, an
     * unmapped effect, a null cache entry, or info that is neither inside its window nor
     * receivable all give (false, null).
     */
    private fun checkPrivilege(@EffectId effectId: Int): Pair<Boolean, FeeQualityLimitedInfo?> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(effectId, this, 174543177006614L)
            if (proxy.isSupported) {
                return proxy.result as Pair<Boolean, FeeQualityLimitedInfo?>
            }
        }
        val limitId = getLimitIdMap()[effectId]
        if (DebugLog.anyLogEnabled) {
            val vipUserType = CommonEnvManager.getVipUserType()
            DebugLog.logInfoWithStack(
                "FeeEffectPrivilegeUtils",
                "checkPrivilege, effectId: $effectId, limitId: $limitId userType: $vipUserType"
            )
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return Pair(false, null)
        }
        // A Unicom VIP user gets Dolby without any limited info, hence the null second value.
        if (isDolbyEffect(effectId) && CommonEnvManager.isUnicomVipLevel()) {
            return Pair(true, null)
        }
        if (limitId == null) {
            return Pair(false, null)
        }
        val limitedInfo =
            FeeQualityLimitedUtils.getCachedLimitedInfo(limitId, CommonEnvManager.getUserId())
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeEffectPrivilegeUtils", "checkPrivilege, effectId: $effectId, limitedInfo: $limitedInfo")
        }
        // Info that is outside its window but still receivable passes, so (true, info) can mean
        // "claimable" rather than "active"; checkAndHandlePrivilege separates those cases.
        if (limitedInfo == null || (!limitedInfo.isInTimeWindow() && !limitedInfo.canReceive())) {
            return Pair(false, null)
        }
        // The extra 1000 ms lets the re-check run just after expiry; for an end time 5000 ms ahead
        // of server time, tillEnd is 6000 ms, while an end time already past gives a non-positive
        // value and no timer.
        val tillEnd = limitedInfo.getEndTime() - ServerTimeUtils.getCurrentTimeMillis() + 1000
        if (tillEnd > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeEffectPrivilegeUtils", "limit check delay $tillEnd")
            }
            // Cancels the previous timer for this limit id before storing the new one, so repeated
            // checks keep a single pending expiry check.
            getTimerSubscriptions()[limitId]?.unsubscribe()
            getTimerSubscriptions().put(
                limitId,
                Observable.timer(tillEnd, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe({
                        if (SwordSwitches.switches2 != null) {
                            val proxy = SwordProxy.proxy2Arg(effectId, it, null, 174590421647889L)
                            if (proxy.isSupported) {
                                return@subscribe
                            }
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("FeeEffectPrivilegeUtils", "refreshLimitTimers run $it")
                        }
                        // The timer's re-check can switch Dolby off through handleNoPrivilege, but
                        // its result is not delivered to any callback.
                        checkAndHandlePrivilege(effectId)
                    }, {
                        if (SwordSwitches.switches2 != null) {
                            val proxy = SwordProxy.proxy1Arg(it, null, 174599011582483L)
                            if (proxy.isSupported) {
                                return@subscribe
                            }
                        }
                        DebugLog.logErrorPair("FeeEffectPrivilegeUtils", "refreshLimitTimers error: $it")
                    })
            )
        }
        // Reached for active info and for info that is only receivable; both carry the info so
        // callers can decide whether to claim it.
        return Pair(true, limitedInfo)
    }

    /**
     * Returns checkPrivilege's pair unchanged; the difference is the side effect of turning Dolby
     * off when no privilege is proven.
     */
    private fun checkAndHandlePrivilege(@EffectId effectId: Int): Pair<Boolean, FeeQualityLimitedInfo?> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(effectId, this, 174547471973911L)
            if (proxy.isSupported) {
                return proxy.result as Pair<Boolean, FeeQualityLimitedInfo?>
            }
        }
        val res = checkPrivilege(effectId)
        // Counts as held only when granted and the info is absent or no longer claimable; for
        // example (true, null) for a Unicom VIP passes, while (true, info) whose canReceive is
        // true has not been claimed and falls through.
        if (res.first && res.second?.canReceive() != true) {
            // 有权益
            return res
        }
        // Also called for granted-but-unclaimed results, so Dolby stays off until the claim
        // succeeds and a new check passes.
        handleNoPrivilege(effectId)
        return res
    }

    private fun handleNoPrivilege(@EffectId effectId: Int) {
        if (SwordSwitches.switches2 != null) {
            val proxyArg = SwordProxy.proxy1Arg(effectId, this, 174556061909009L)
            if (proxyArg.isSupported) {
                return
            }
        }
        // A null result from isDolbyEnabled is treated as off, so no disable call is made.
        val isOpen = PlaybackServiceUtil.isDolbyEnabled() == true
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeEffectPrivilegeUtils", "handleNoPrivilege $effectId, isOpen: $isOpen")
        }
        when (effectId) {
            // 杜比
            1 -> {
                if (isOpen) {
                    PlaybackServiceUtil.setDolbyEnabled(false)
                }
            }
        }
    }

    /**
     * Only effect id 1 has a limit id, mapped to 20; checkPrivilege refuses any effect id missing
     * from this map.
     */
    private fun createLimitIdMap(): HashMap<Int, Int> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 174581831712791L)
            if (proxy.isSupported) {
                return proxy.result as HashMap<Int, Int>
            }
        }
        return hashMapOf(
            Pair(1, 20)
        )
    }

    /**
     * Returns the lazily created registry; every lookup and removal goes through here.
     */
    private fun getCallbackRegistry(): SparseArray<HashSet<PrivilegeCallback>> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 174508817267734L)
            if (proxy.isSupported) {
                return proxy.result as SparseArray<HashSet<PrivilegeCallback>>
            }
        }
        return callbackRegistryLazy.value
    }

    /**
     * A fresh empty SparseArray; sets inside it are created by whoever registers callbacks.
     */
    private fun createCallbackRegistry(): SparseArray<HashSet<PrivilegeCallback>> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 174577536745494L)
            if (proxy.isSupported) {
                return proxy.result as SparseArray<HashSet<PrivilegeCallback>>
            }
        }
        return SparseArray()
    }

    private fun getLimitIdMap(): HashMap<Int, Int> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 174513112235031L)
            if (proxy.isSupported) {
                return proxy.result as HashMap<Int, Int>
            }
        }
        return limitIdMapLazy.value
    }

    /**
     * Table read and written from checkPrivilege, which runs on the io scheduler, both in
     * checkPrivilegeAsync and when a timer fires.
     */
    private fun getTimerSubscriptions(): SparseArray<Subscription> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 174517407202832L)
            if (proxy.isSupported) {
                return proxy.result as SparseArray<Subscription>
            }
        }
        return timerSubscriptionsLazy.value
    }

    private fun createTimerSubscriptions(): SparseArray<Subscription> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 174586126680592L)
            if (proxy.isSupported) {
                return proxy.result as SparseArray<Subscription>
            }
        }
        return SparseArray()
    }

    /**
     * All three registered actions lead to the same refresh; any other action is ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(context, intent, this, 174521702170129L)
            if (proxy.isSupported) {
                return
            }
        }
        val action = intent.action
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeEffectPrivilegeUtils", "onReceive action: $action")
        }
        when (action) {
            "com.zaltatro.android.user_login_success",
            "com.zaltatro.android.user_logout",
            "com.zaltatro.android.action.music_package_state_change" -> {
                // 权益状态变化或登录/登出，都需要重新拉取权益。
                refreshDolbyPrivilege()
            }
        }
    }

}
