/*
 * Reports dialog exposures while suppressing repeats of the same dialog id inside a configurable
 * time window. reportExpose checks the bean and asks isDuplicateExpose whether the same id was
 * exposed too recently. It then fills a missing biz id from TraceIdManager, writes daily and
 * frequency records and a click report, and passes the exposure report to reportExposeDelayed,
 * which queues doReportExpose through ThreadUtils2. The window length comes from remote config and
 * is read lazily once; the last exposure time per dialog lives in a shared map guarded by a lock.
 * Each method first lets SwordProxy take the call, and when it reports the call as supported, its
 * result or an early return replaces the body.
 */
package com.zaltatro.common.dialog.control

import android.view.View
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import dialog.stats.AteReporter
import dialog.stats.ClickTracker
import dialog.stats.TraceIdManager
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.lazy
import popup2.DailyPopupManager
import popup2.PopupFrequencyManager
import popup2.PopupRecord
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter

object PopupDisplayer {
    /**
     * Read on first access only; a value of zero or less turns deduplication off for the life of
     * the process.
     */
    private val dedupeDurationMs: Lazy<Long> = lazy {
        loadDedupeDuration()
    }

    /**
     * Maps dialog id to the time of its last accepted exposure; it is read and written only inside
     * synchronized(lock).
     */
    private val lastExposeTimes = HashMap<String, Long>()
    private val lock = Any()

    private fun loadDedupeDuration(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 187578402944529L)
            if (result.isSupported) {
                return (result.result as Long)
            }
        }

        // Falls back to 500 ms when the key is unset; any exception yields 0, which disables
        // deduplication in isDuplicateExpose.
        return try {
            val duration =
                ConfigManager2.getInstance().getLong(ConfigKey("listen.otherparam.dialogcenter.expose_deduplicate_duration_ms"), 500L)
            if (DebugLog.getReportLogEnabled() && duration <= 0L) {
                DebugLog.logErrorPair("DialogExposeReporter", "配置去重跳过")
            }
            duration
        } catch (e: Exception) {
            DebugLog.reportException(e)
            0L
        }
    }

    private fun getDedupeDuration(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 187561223074837L)
            if (result.isSupported) {
                return (result.result as Long)
            }
        }

        return dedupeDurationMs.value
    }

    /**
     * 上报弹窗展示
     *
     * @param bean bean
     * @param contentViewProvider 弹窗内容 View 提供者，可为 null
     */
    @JvmStatic
    fun reportExpose(bean: DialogInfoBean?, popupType: Int, contentViewProvider: (() -> View?)?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(bean, popupType, contentViewProvider, null, 187565518042134L).isSupported) {
            return
        }

        // A null bean, or a null or empty dialog id, reports and records nothing.
        bean?.let { b ->
            val dialogId = b.getDialogId()
            if (dialogId != null && dialogId.isNotEmpty()) {
                if (!isDuplicateExpose(b, popupType, b.getExpireTime())) {
                    // Held weakly so the queued (main-thread) report does not keep the provider
                    // alive. If it has been collected, the report is sent with a null view.
                    val weakReference = WeakReference(contentViewProvider)
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("DialogExposeReporter", "集中上报")
                    }

                    // 未设置bizid时使用缓存的bizid
                    if (b.getBizId() <= 0) {
                        // The cached id is written into the bean itself, so the records and
                        // reports below all carry it.
                        b.bizId = TraceIdManager.getInstance().getBizId(b.getDialogId())
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logWarning("DialogExposeReporter", "use cache bizid, dialogId=" + b.getDialogId() + ", bean=" + b)
                        }
                    }

                    // The daily and frequency records are written here on the calling thread,
                    // before the exposure report, posted to the main thread, runs.
                    val dialogRecord = PopupRecord(b.getDialogId(), popupType, b.getExpireTime(), b.getBizId())
                    DailyPopupManager.getInstance().addRecord(dialogRecord)
                    PopupFrequencyManager.getInstance().reportLastPopup(b.getDialogId())
                    PopupFrequencyManager.getInstance().addRecord(dialogRecord)
                    ClickTracker.reportClick(b)
                    reportExposeDelayed(b, weakReference)
                }
            }
        }
    }

    /**
     * 上报弹窗曝光（投递到主线程执行）
     */
    @JvmStatic
    fun reportExposeDelayed(dialogInfoBean: DialogInfoBean, contentViewProvider: WeakReference<(() -> View?)?>) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(dialogInfoBean, contentViewProvider, null, 187569813009431L).isSupported) {
            return
        }

        // Only the exposure report is queued; the view provider is resolved when the block runs,
        // not at call time.
        ThreadUtils2.runOnBackgroundThread {
            doReportExpose(dialogInfoBean, contentViewProvider)
        }
    }

    /**
     * 上报弹窗曝光
     */
    private fun doReportExpose(dialogInfoBean: DialogInfoBean, contentViewProvider: WeakReference<(() -> View?)?>) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(dialogInfoBean, contentViewProvider, null, 187582697911826L).isSupported) {
            return
        }

        try {
            val reporter = AteReporter()
            val list =  java.util.ArrayList<DialogInfoBean>()
            list.add(dialogInfoBean)
            // Yields null when no provider was given, the provider was collected, or it returns no
            // view; the report is still sent.
            val view = contentViewProvider.get()?.invoke()
            reporter.reportExpose(list, view)
        } catch (e: Exception) {
            // Failures are swallowed; they are logged only when report logging is enabled.
            if (!DebugLog.getReportLogEnabled()) {
                return
            }
            DebugLog.logErrorWithTrace("DialogExposeReporter", e)
        }
    }

    private fun isDuplicateExpose(bean: DialogInfoBean, popupType: Int, timeExpose: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(bean, popupType, timeExpose, this, 187574107977232L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }

        // With deduplication off or no dialog id, every exposure counts as new and no time is
        // stored.
        if (getDedupeDuration() <= 0L) return false
        val dialogId = bean.getDialogId() ?: return false
        // A positive passed time is used as the exposure time; zero or negative falls back to the
        // server clock.
        val now = if (timeExpose > 0) timeExpose else SystemUtils.getServerTime()

        synchronized(lock) {
            val lastExpose = lastExposeTimes[dialogId]
            val diff = if (lastExpose != null) abs(now - lastExpose) else Long.MAX_VALUE
            // Example with a 500 ms window: last 1000, now 1300 gives diff 300, so the exposure is
            // dropped and traced; the stored time stays 1000, so the window runs from the last
            // accepted exposure. Because abs is used, a time earlier than the stored one also
            // counts.
            if (lastExpose != null && diff < getDedupeDuration()) {
                DebugLog.logErrorPair("DialogExposeReporter", "严重错误：触发上报去重，请检查弹窗上报逻辑")
                EasyTraceReporter.reportDefault(FunctionTraceTask(                    EasyTraceCodes.DIALOG_EXPOSE_DUPLICATE)
                    .setSvar1(dialogId)
                    .setSvar2(diff.toString())
                    .setAbsSvar3("${popupType}|${bean.getExtendId() ?: ""}|${bean.getTitle() ?: ""}"))
                return true
            }
            // 清理过期的曝光记录
            lastExposeTimes.entries.removeAll {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy2Arg(now, it, null, 187586992879123L)
                    if (result.isSupported) {
                        return@removeAll (result.result as Boolean)
                    }
                }
                abs(now - it.value) >= getDedupeDuration()
            }
            // 覆盖同一弹窗的上次曝光时间
            lastExposeTimes[dialogId] = now
            return false
        }
    }
}
