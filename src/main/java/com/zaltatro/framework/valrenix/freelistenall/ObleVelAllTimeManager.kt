/*
 * Runs a per-second countdown to an expiry time and exposes the remaining time as text and seconds
 * through one lazily created instance. refreshTimeShow is the entry point: it reads the expiry
 * from ObleVelAllManager, stores it in endSeconds and starts a main-thread interval. Every tick
 * calls updateCountdown and passes its finished flag to notifyRefresh. updateCountdown is the only
 * method that fills timeText and shortTimeText with values; once the end passes, it clears that
 * state, stops the ticker and sends the has-time broadcast. Listeners are held as weak references,
 * and cleared ones are pruned before each notification.
 */
package com.zaltatro.framework.valrenix.freelistenall

import android.util.SparseArray
import app.account3.SubscriptionUtils
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.ipc.core.ServiceBridge
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 时长计时
 */
class ObleVelAllTimeManager private constructor() {
    companion object{
        /**
         * Volatile together with the second null check inside the lock lets concurrent first calls
         * create at most one instance.
         */
        @Volatile
        private var INSTANCE: ObleVelAllTimeManager? = null

        fun obtain(): ObleVelAllTimeManager{
            // When the switch is set and the proxy reports the call as supported, the proxy's
            // result is returned and the local logic is skipped; every method below starts with
            // the same check.
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 176265458917911L)
                if (result.isSupported) {
                    return result.result as ObleVelAllTimeManager
                }
            }
            if (INSTANCE == null){
                synchronized(ObleVelAllTimeManager::class.java){
                    if (INSTANCE == null){
                        INSTANCE = ObleVelAllTimeManager()
                    }
                }
            }
            return INSTANCE!!
        }
    }
    private var timeText:String? = null
    private var shortTimeText:String? = null
    /**
     * Countdown end in epoch seconds; -1 means no countdown, and readers treat any value not above
     * zero as none.
     */
    private var endSeconds = -1L
    /**
     * Whole seconds left as of the last updateCountdown call, or -1 when no countdown is running.
     */
    private var remainingSeconds = -1L
    private var tickSubscription: Subscription? = null
    /**
     * Entries whose listener has been collected stay in the array until pruneRefreshCalls drops
     * them.
     */
    private val refreshCalls: SparseArray<WeakReference<ObleVelAllTimeManagerRefreshCall>>? = SparseArray()

    interface ObleVelAllTimeManagerRefreshCall {
        fun refresh()
    }
    private fun pruneRefreshCalls(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 175754357802512L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Returning true means no listener is left, which notifyRefresh takes as a reason to skip
        // the round.
        if (refreshCalls == null || refreshCalls.size() == 0) {
            return true
        }
        // Collects positions rather than keys because removeAt works by index.
        val deleteKeys = mutableListOf<Int>()
        val nonNullRefreshCalls = refreshCalls
        val size = nonNullRefreshCalls.size()
        for (i in 0 until size) {
            val result = nonNullRefreshCalls.valueAt(i)
            val element = result.get()
            val value = element == null
            if (value) {
                deleteKeys.add(i)
            }
        }
        // 从后往前删除，避免删除后下标前移
        val iterator: MutableIterator<*> = deleteKeys.asReversed().iterator()
        while (true) {
            if (!iterator.hasNext()) {
                return nonNullRefreshCalls.size() == 0
            }
            val key = iterator.next() as Int
            // Example: with four entries and positions 1 and 3 cleared, removing 3 first and then
            // 1 leaves the entries that were at 0 and 2.
            nonNullRefreshCalls.removeAt(key)
        }
    }

    /**
     * 通知已注册的回调进行刷新
     */
    private fun notifyRefresh(refreshBar:Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(refreshBar, this, 175797307475986L).isSupported) {
            return
        }
        // refreshBar only decides whether this call is logged; listeners get the same refresh
        // either way.
        if(refreshBar){
            if(DebugLog.anyLogEnabled){
                DebugLog.logInfoWithStack("ObleVelAllTimeManager","observerRefresh refreshBar true")
            }
        }
        if (pruneRefreshCalls()) {
            return
        }
        if(refreshCalls == null)return
        val nonNullRefreshCalls = refreshCalls
        val size = nonNullRefreshCalls.size()
        for (i in 0 until size) {
            try {
                val refreshCall = nonNullRefreshCalls.valueAt(i)
                refreshCall?.get()?.refresh()
            } catch (e: Exception) {
                DebugLog.logErrorPair("ObleVelAllTimeManager","observerRefresh: ${e.message}")
                // An exception from one listener ends the loop, so the listeners after it miss
                // this round.
                break
            }
        }
    }
    /**
     * 更新剩余显示时间和 秒数
     * @return 倒计时是否已结束
     */
    private fun updateCountdown():Boolean{
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 175780127606294L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Server time is converted to seconds so it is in the same unit as endSeconds.
        val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(SystemUtils.getServerTime())
        val leftSeconds = endSeconds - nowSeconds
        if (leftSeconds > 0 && endSeconds > 0) {
            // 倒计时中
            remainingSeconds = kotlin.math.max(leftSeconds.toDouble(), 0.0).toLong()
           val minutes = remainingSeconds / 60
            val seconds = remainingSeconds % 60
            // Example: 125 seconds left gives minutes 2 and seconds 5, so timeText is "2:05" and
            // shortTimeText is "02:05".
            timeText = String.format(Locale.CHINA, "%1\$d:%2\$02d", minutes, seconds)
            shortTimeText = String.format(Locale.CHINA, "%1\$02d:%2\$02d", minutes, seconds)
            return false
        } else {
            // Reaching zero, or having no end set, clears all display state so getRemainTimeText
            // returns null.
            endSeconds = -1
            remainingSeconds = -1
            timeText = null
            shortTimeText = null
            if(DebugLog.anyLogEnabled){
                DebugLog.logInfoWithStack("fxwsendBroadcast","fxwsendBroadcast")
            }
            SubscriptionUtils.unsubscribeArray(tickSubscription)
            ObleVelAllUtils.sendHasTimeBroadcast(true, false, "setupCurTimeStr")
            return true
        }
    }

    /**
     * 剩余时长文本
     */
    fun getRemainTimeText(): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 175801602443283L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Null whenever no countdown is set, whatever timeText holds.
        return if (endSeconds > 0) timeText else null
    }


    /**
     * 剩余秒数
     */
    fun getSecondsLeft(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 175810192377877L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(SystemUtils.getServerTime())
        return if (endSeconds > 0) {
            // Not clamped, so this is negative if the end has passed but no tick has reset
            // endSeconds yet.
            endSeconds - nowSeconds
        } else {
            0L
        }
    }

    /**
     * 从保存的时间起已经过去的分钟数
     */
    fun getMinutesLeft(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 175793012508689L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Integer division truncates the millisecond difference to whole minutes before ceil, so
        // 150000 ms gives 2.
        val duration = (SystemUtils.getServerTime() - ObleVelAllUtils.getSavedAllDayTime()) / 1000 / 60
        return Math.ceil(duration.toDouble()).toInt()
    }

    /**
     * 刷新展示时间
     * @return 是否成功
     */
    fun refreshTimeShow(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 175775832638997L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Hands any earlier ticker to unsubscribeArray before a new one is created below.
        SubscriptionUtils.unsubscribeArray(tickSubscription)
        val curTime = ObleVelAllManager.getExpireTime()
        ObleVelAllUtils.logDebug("refreshTimeShow time:${MsgTimeUtils.formatFullDateTime(curTime)} time $curTime")
        if(curTime > 0){
            endSeconds = curTime
            // Called once right away so the text is filled before the first tick arrives.
            updateCountdown()
            // With zero initial delay the first tick fires at once, then every 1000 ms on the main
            // thread.
            tickSubscription =  Observable.interval(0, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Long> {
                    notifyRefresh(updateCountdown())
                }, Action1<Throwable> {
                    it.printStackTrace()
                })
            return true
        }else{
            endSeconds = -1
            remainingSeconds = -1
            timeText = null
            shortTimeText = null

            if(DebugLog.anyLogEnabled){
                DebugLog.logInfoWithStack("fxwsendBroadcast","fxwsendBroadcast")
            }
            // The has-time broadcast is sent only while ServiceBridge reports a connection;
            // otherwise only a log line is written.
            if(ServiceBridge.isConnected()){
                if(DebugLog.reportLogEnabled()){
                    DebugLog.logErrorPair("ObleVelAllTimeManager"," refreshTimeShow: isRemoteValidate:")
                }
                ObleVelAllUtils.sendHasTimeBroadcast(true, false, "refreshTimeShow")
            }else{
                if(DebugLog.reportLogEnabled()){
                    DebugLog.logErrorPair("ObleVelAllTimeManager"," refreshTimeShow: isRemoteValidate: false")
                }
            }
            SubscriptionUtils.unsubscribeArray(tickSubscription)

            // Any Throwable raised while notifying is printed instead of escaping refreshTimeShow.
            try {
                notifyRefresh(true)
            }catch (r: Throwable){
                r.printStackTrace()
            }
            return false
        }

    }
}
