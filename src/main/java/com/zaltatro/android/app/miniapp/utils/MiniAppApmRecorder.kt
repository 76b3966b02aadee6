/*
 * Tracks MiniAppApmEntity objects per pid in a lazily built ConcurrentHashMap and turns a failed
 * load into one MINI_APP_LOAD report through ApmMgrDelegate. The public entry points ignore null
 * or empty pids and return early in a support process; they either flag a tracked entry, drop it,
 * or fail it. Failing an entry removes it together with any pending main-thread message keyed by
 * pid.hashCode(). It then reports only if the reason is positive and the entry has enableRecord
 * set. LoadFailureHandler, on the main looper, turns a message carrying a pid into a failure with
 * reason 2.
 */
package com.zaltatro.android.app.miniapp.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.context2.AppState
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap

/**
 * @desc: apm 记录，（宿主APM)
 */
object MiniAppApmRecorder {

    /**
     * Both the handler and the map are created on first use; Kotlin's lazy defaults to
     * synchronized initialization, so concurrent first calls share one instance.
     */
    private val handler = lazy { createHandler() }

    private val entryMap = lazy { createEntryMap() }


    // 记录小程序加载失败
    @JvmStatic
    fun recordLoadFailedMiniApp(pid: String?, reason: Int?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(pid, reason, null, 47124381873675L).isSupported) return
        DebugLog.logInfoWithStack("Record-MiniApp", "recordLoadFailedMiniApp :" + pid + ", reason: " + reason)
        if (pid.isNullOrEmpty() || AppState.isSupportProcess()) return
        // A null reason becomes -1, which clears the entry and its pending message but never
        // produces a report.
        recordFailedWithReason(pid, reason ?: -1)
    }

    // 将小程序从跟踪中移除
    @JvmStatic
    fun cancelRecordMiniApp(pid: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, null, 47128676840972L).isSupported) return
        DebugLog.logInfoWithStack("Record-MiniApp", "cancelRecordMiniApp :" + pid)
        if (pid.isNullOrEmpty() || AppState.isSupportProcess()) return
        // Drops tracking without reporting anything, whatever flags the entry holds.
        removeEntry(pid)
    }

    // 本地文件已存在
    @JvmStatic
    fun recordLocalFileExists(pid: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, null, 47141561742863L).isSupported) return
        DebugLog.logInfoWithStack("Record-MiniApp", "recordLocalFileExists :" + pid)
        if (pid.isNullOrEmpty() || AppState.isSupportProcess()) return
        // Only an entry already in the map is marked; an unknown pid is ignored without error.
        map[pid]?.isLocalExists = true
    }

    // 记录下载原因
    @JvmStatic
    fun recordIsForceUpdate(pid: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, null, 47137266775566L).isSupported) return
        DebugLog.logInfoWithStack("Record-MiniApp", "recordIsForceUpdate :" + pid)
        if (pid.isNullOrEmpty() || AppState.isSupportProcess()) return
        map[pid]?.isForceUpdate = true
    }

    private fun createHandler(): LoadFailureHandler {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(null, 47223166123018L)
            if (result.isSupported) return result.result as LoadFailureHandler
        }
        return LoadFailureHandler()
    }

    private fun createEntryMap(): ConcurrentHashMap<String, MiniAppApmEntity> {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(null, 47227461090315L)
            @Suppress("UNCHECKED_CAST")
            if (result.isSupported) return result.result as ConcurrentHashMap<String, MiniAppApmEntity>
        }
        return ConcurrentHashMap<String, MiniAppApmEntity>()
    }

    /**
     * Reads through to the lazy handler, so the first access builds it on the main looper.
     */
    private val recorder: LoadFailureHandler
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 47102907036686L)
                if (result.isSupported) return result.result as LoadFailureHandler
            }
            return handler.value
        }

    private val map: ConcurrentHashMap<String, MiniAppApmEntity>
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 47107202003983L)
                @Suppress("UNCHECKED_CAST")
                if (result.isSupported) return result.result as ConcurrentHashMap<String, MiniAppApmEntity>
            }
            return entryMap.value
        }


    /**
     * Runs on the main thread; msg.obj must be a pid String or null, because any other type fails
     * the cast.
     */
    private class LoadFailureHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            (msg.obj as String?)?.let { MiniAppApmRecorder.recordDefaultLoadFailure(it) }
        }
    }

    // 记录默认未返回的错误 FS=2
    private fun recordDefaultLoadFailure(pid: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 47210281220623L).isSupported) return
        // Reason 2 is positive, so it leads to a report if the entry is still tracked with
        // enableRecord on; the support-process check still applies.
        recordLoadFailedMiniApp(pid, 2)
    }


    // 移除任务
    private fun removeScheduledMessages(pid: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 47205986253326L).isSupported) return
        // Only messages whose what value is pid.hashCode() are removed here.
        recorder.removeMessages(pid.hashCode())
    }

    // 记录APM, 删除缓存
    private fun recordFailedWithReason(pid: String, reason: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(pid, reason, this, 47193101351435L).isSupported) return

        // Clearing the pending message first stops a delayed default failure from firing after
        // this explicit result.
        removeScheduledMessages(pid)

        // Map removal is atomic, so only one caller gets the entity and each tracked entry is
        // reported at most once; untracked pids stop here.
        val entity = map.remove(pid) ?: return
        // Reasons of 0 or below drop the entry without a report.
        if (reason <= 0) return
        entity.reason = reason
        DebugLog.logInfoWithStack("Record-MiniApp", "scheduleRecordLoadFailedMiniApp: $entity");
        if (entity.enableRecord) {
            reportEntity(entity)
        }
    }

    // 记录APM
    private fun reportEntity(miniAppApmEntity: MiniAppApmEntity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(miniAppApmEntity, this, 47218871155721L).isSupported) return

        // The start time and flag are reset before the values are recorded, and recordTime is
        // called only after every value has been set.
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.MINI_APP_LOAD, 0L)
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.MINI_APP_LOAD, false)

        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "tab", miniAppApmEntity.pid)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "state_1", miniAppApmEntity.url)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "state_2", miniAppApmEntity.fo)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "state_3", miniAppApmEntity.miniAppVersion)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "streamid", miniAppApmEntity.streamId)
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "realtime1", miniAppApmEntity.webViewInitTime.toString())
        // Uses the default fix=false, so an entry with no page finish stamp reports 0 -
        // pageStartTime.
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "realtime2", miniAppApmEntity.getWebLoadTime().toString())
        // Boolean flags are encoded as "1" or "0".
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "realtime3", if (miniAppApmEntity.isLocalExists) "1" else "0")
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "realtime4", miniAppApmEntity.downloadTime.toString())
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "realtime5", if (miniAppApmEntity.isForceUpdate) "1" else "0")
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "m_type", if (miniAppApmEntity.isForeGround) "1" else "0")

        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MINI_APP_LOAD, "fs", miniAppApmEntity.reason.toString())
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.MINI_APP_LOAD, 0L)
    }

    // 移除缓存
    private fun removeEntry(pid: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 47188806384138L).isSupported) return

        removeScheduledMessages(pid)
        // Unlike recordFailedWithReason, removal here never reports the entry.
        map.remove(pid)
    }

}
