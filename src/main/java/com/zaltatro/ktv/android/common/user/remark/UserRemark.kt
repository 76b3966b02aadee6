/*
 * Keeps the remarks this user has set for other users by merging remarks fetched from the server
 * with local edits made since the last fetch, and persists both sets in ACache under keys ending
 * in the owner's userId. Construction posts a task that loads both caches onto the given handler
 * and registers a connectivity receiver. setRemark and requestSync also post their work to that
 * handler, so edits, syncs and retries run in order on one thread, while getRemark reads the maps
 * directly. A sync blocks the handler thread until the batch request answers: on success it
 * replaces the server remarks and drops local edits, on failure it reschedules itself. release
 * cancels pending syncs and unregisters the receiver.
 */
package com.zaltatro.ktv.android.common.user.remark

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import app.alarm.store.AdConfig
import app.broadcast.BroadcastUtils
import app.context2.AppState
import app.util8.StringUtils2
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.ktv.android.protocol.user.BatchGetRemarksProtocol
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.HashMap
import java.util.concurrent.CountDownLatch

/**
 * Description: 用户备注 <br></br>
 */
class UserRemark(private val userId: Long, mTaskHandler: Handler) {
    /**
     * Every cache load, local edit and sync is posted here, so they run one after another on this
     * handler's thread.
     */
    private val taskHandler: Handler
    // 服务器下发的备注信息
    private var serverRemarks: Map<Long, String?>? = null
    // 客户端保存的备注变更信息
    private val localRemarks: MutableMap<Long, String?> = HashMap()
    /**
     * Holds at most two entries per owner, the raw server remark string and the JSON of local
     * edits, so both survive a restart.
     */
    private val remarkCache: ACache
    /**
     * 用于标记是否需要在网络恢复时重试
     */
    private var retryPending: Boolean = false

    /**
     * 重试相关数据
     */
    private var retryCount = 0L

    /**
     * Kept in one field so that removeCallbacks in requestSync and release can cancel a queued or
     * delayed retry.
     */
    private val syncRunnable = Runnable {
        // Each method starts with this check: when switches2 is non-null and the proxy reports the
        // call as supported, the normal body is skipped.
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(this, null, 138100378957329L)
            if (proxyOneArg.isSupported) {
                return@Runnable
            }
        }
        syncFromServer()
    }

    /**
     * 网络广播接收器
     */
    private val mNetworkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy2Arg(context, intent, this, 138053134316054L)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // Ordinary connectivity changes do nothing unless a sync was skipped earlier;
            // requestSync then moves the work back onto the task handler.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action
                && SystemUtils.isSpecialDevice()
                && retryPending) {
                // 重置重试标记
                retryPending = false
                // 调用批量接口
                requestSync()
            }
        }
    }

    /**
     * 初始化
     */
    init {
        this.taskHandler = mTaskHandler
        remarkCache = ACache.getInstance(AppState.getContext())
        // Loading is posted rather than done inline, so a getRemark call made right after
        // construction can still return null.
        taskHandler.post(Runnable {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy1Arg(this, null, 138104673924626L)
                if (proxyOneArg.isSupported) {
                    return@Runnable
                }
            }
            val serverCache = remarkCache.getAsString("REMARK_SERVER_CACHE_KEY_" + userId)
            if (serverCache != null) {
                val serverData = BatchGetRemarksProtocol.parseRemarks(serverCache, false)
                // Cached data fills the map only if nothing has been assigned yet, so an existing
                // value is never replaced.
                if (serverRemarks == null) {
                    serverRemarks = serverData
                }
            }
            val localCache = remarkCache.getAsString("REMARK_LOCAL_CHANGE_CACHE_KEY_" + userId)
            if (localCache != null) {
                val localData = BatchGetRemarksProtocol.parseRemarks(localCache, false)
                // Local edits already recorded are kept as they are, without merging in the cached
                // ones.
                if (localRemarks.isEmpty()) {
                    localRemarks.putAll(localData)
                }
            }
        })
        //注册网络恢复的广播通知
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        BroadcastUtils.registerGlobalReceiver(mNetworkReceiver, intentFilter)
    }

    /**
     * 调度重试同步逻辑
     */
    private fun scheduleSync(mills: Long) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(mills, this, 138078904120340L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        taskHandler.postDelayed(syncRunnable, mills)
    }

    /**
     * 从服务端获取备注并保存
     */
    private fun syncFromServer() {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 138066019218449L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // If the current account no longer matches this instance's user, the sync is dropped
        // without a retry.
        if (StringUtils2.getCurrentUserId() != userId) {
            return
        }
        if (SystemUtils.isSpecialDevice()
            && AdConfig.isAdFreeUser()) {
            // The handler thread waits here until RemarkFetchCallback counts the latch down.
            // Exceptions from await are swallowed, and the result is then read as it stands.
            val latch = CountDownLatch(1)
            // [0] 是否成功，[1] 返回的备注字符串
            val result = Array<Any?>(2) { if (it == 0) false else null }
            val callback = RemarkFetchCallback(latch, result)
            val protocol = BatchGetRemarksProtocol(null)
            protocol.requestRemarks(true, callback)
            try {
                latch.await()
            } catch (ignored: Exception) {
            }

            // If the request reports a different user, the result is neither saved nor retried.
            if (protocol.requestUserId() == userId) {
                val success = result[0] as Boolean
                val resultString = result[1] as? String
                if (success) {
                    saveServerRemarks(resultString)
                    retryCount = 0L
                } else {
                    retryCount++
                    scheduleSync(retryCount * 5000)
                }
            }
        } else {
            retryPending = true
        }
    }

    /**
     * 保存server备注并更新本地备注
     */
    private fun saveServerRemarks(remarkString: String?) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(remarkString, this, 138070314185746L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        try {
            // If parsing throws, both maps keep their old contents, but the cache entries below
            // are still rewritten.
            serverRemarks = BatchGetRemarksProtocol.parseRemarks(remarkString, true)
            // 清空本地备注变更
            localRemarks.clear()
        } catch (ex: Throwable) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("")
            }
        }
        // 备注数据需做持久化缓存
        if (remarkString != null) {
            // A null string removes the entry, so the next construction finds no server cache.
            remarkCache.put(KEY_SERVER_CACHE_REMARK + userId, remarkString)
        } else {
            remarkCache.remove(KEY_SERVER_CACHE_REMARK + userId)
        }
        // 清除本地变更缓存
        remarkCache.remove(KEY_LOCAL_CHANGE_REMARK + userId)
    }

    /**
     * 保存本地备注变更
     */
    private fun putLocalRemark(userId: Long, remark: String?) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy2Arg(userId, remark, this, 138074609153043L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // A null remark is stored as a null value, and getRemark then falls back to the server
        // value for that user.
        localRemarks[userId] = remark
        // 备注数据需做持久化缓存
        val localChangeResult = BatchGetRemarksProtocol.toJson(localRemarks)
        if (localChangeResult != null) {
            // The key uses the owner's this.userId, because the userId parameter shadows the
            // field.
            remarkCache.put(KEY_LOCAL_CHANGE_REMARK + this.userId, localChangeResult)
        } else {
            remarkCache.remove(KEY_LOCAL_CHANGE_REMARK + this.userId)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 138096083990032L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        taskHandler.removeCallbacks(syncRunnable)
        BroadcastUtils.unregisterGlobalReceiver(mNetworkReceiver)
    }

    /**
     * 获取备注，本地优先取本次缓存
     */
    fun getRemark(userId: Long): String? {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(userId, this, 138087494054934L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        // Local edits win over server values. For example, with local {7:"A"} and server {7:"B"}
        // this returns "A"; after a successful sync clears the local map, it returns "B".
        return localRemarks[userId] ?: serverRemarks?.get(userId)
    }

    /**
     * 设置备注
     */
    fun setRemark(userId: Long, remark: String?) {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy2Arg(userId, remark, this, 138083199087637L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Posting keeps edits in order with syncs, but a getRemark call made immediately
        // afterwards can still see the old value.
        taskHandler.post {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy3Arg(this, userId, remark, null, 138108968891923L)
                if (proxyOneArg.isSupported) {
                    return@post
                }
            }
            putLocalRemark(userId, remark)
        }
    }

    /**
     * 请求同步备注
     */
    fun requestSync() {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 138091789022231L)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Removing before posting leaves a single queued sync and cancels any delayed retry;
        // retryCount itself is not reset here.
        taskHandler.removeCallbacks(syncRunnable)
        taskHandler.post(syncRunnable)
    }

    companion object {
        private const val KEY_SERVER_CACHE_REMARK = "REMARK_SERVER_CACHE_KEY_"
        private const val KEY_LOCAL_CHANGE_REMARK = "REMARK_LOCAL_CHANGE_CACHE_KEY_"
    }

}
