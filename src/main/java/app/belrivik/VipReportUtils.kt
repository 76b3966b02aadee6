/*
 * Checks funnel and VIP-jump entities for missing tracking fields and sends an error trace when
 * one is found. Both report methods pick an error code, capture the current call stack and pass a
 * message to sendErrorReport. sendErrorReport only sends when the user-id match is on. The
 * sampling flag, the watched source-id set and the user-id match are each computed once per
 * process through Kotlin lazy and reused by every later call. SwordProxy is consulted first in
 * each method when SwordSwitches.switches2 is set.
 */
package app.belrivik

import android.util.Log
import app.funnel.FunnelEntity
import ixvezo.Logger2
import app.label.FeeUseridMatchUtils
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.valrenix.VipJumpUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object VipReportUtils {
    /**
     * Kotlin lazy uses synchronized initialization by default, so concurrent first calls still
     * load the config only once.
     */
    private val sourceIdsLazy = lazy<HashSet<Int>> { loadSourceIds() }
    private val samplingLazy = lazy<Boolean> { computeSampling() }
    private val uuidOpenLazy = lazy<Boolean> { computeUuidOpen() }

    @JvmStatic
    fun reportFunnelEntity(entity: FunnelEntity) {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy1Arg(entity, null, 172838074965009L)
            if (sword.isSupported) {
                return
            }
        }
        // 3: no source id, 4: watched source id without hash or channel
        val error = when {
            entity.getSourceId() <= 0 -> 3
            // Conditions are checked left to right, so the source-id set is loaded only for
            // sampled processes with a blank hash or channel. With sampling on and the default
            // set, source id 2008 with an empty hash gives 4.
            isSampled() && (entity.getHashValue().isNullOrEmpty() || entity.getChannelId().isNullOrEmpty()) &&
                getSourceIds().contains(entity.getSourceId()) -> 4
            else -> -1
        }
        if (error > 0) {
            // The exception is never thrown. It only records the call path that reached this
            // method, for the report.
            val stack = Log.getStackTraceString(RuntimeException(""))
            // The message collects the page, button, show flag, hash and channel values with the
            // stack, so the report shows which field was empty.
            sendErrorReport(error, "pageId:${entity.getPageId()},buttonId:${entity.getButtonId()},show:${entity.isShowType()},hash:${entity.getHashValue()},fo:${entity.getChannelId()},$stack")
        }
    }

    @JvmStatic
    fun reportVipJumpEntity(entity: VipJumpUtils.VipJumpEntity) {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy1Arg(entity, null, 172842369932306L)
            if (sword.isSupported) {
                return
            }
        }
        // 1: no source id, 2: watched source id without hash or jump source
        val error = when {
            entity.funnelSourceId <= 0 -> 1
            // Same left-to-right order as the funnel check, so the watched set is loaded only when
            // sampled and the hash or jump source is blank.
            isSampled() && (entity.funnelHash.isNullOrEmpty() || entity.jumpSource.isNullOrEmpty()) &&
                getSourceIds().contains(entity.funnelSourceId) -> 2
            else -> -1
        }
        if (error > 0) {
            val stack = Log.getStackTraceString(RuntimeException(""))
            // The open type and jump URL go in the message so the failing jump can be identified.
            sendErrorReport(error, "type:${entity.openType},url:${entity.jumpUrl},hash:${entity.funnelHash},fo:${entity.jumpSource},$stack")
        }
    }

    /**
     * Gate for sending. When it is false, errors are still classified but dropped.
     */
    private fun isReportEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(this, 172825190062614L)
            if (sword.isSupported) {
                return sword.result as Boolean
            }
        }
        // Computed on first use, so a later config change is not seen until the process restarts.
        return uuidOpenLazy.value
    }

    private fun isSampled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(this, 172820895095317L)
            if (sword.isSupported) {
                return sword.result as Boolean
            }
        }
        return samplingLazy.value
    }

    private fun getSourceIds(): HashSet<Int> {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(this, 172816600128020L)
            if (sword.isSupported) {
                return sword.result as HashSet<Int>
            }
        }
        return sourceIdsLazy.value
    }

    private fun computeUuidOpen(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(null, 172859549801494L)
            if (sword.isSupported) {
                return sword.result as Boolean
            }
        }
        // The decision matches the funnel_open_report config against the current user through
        // FeeUseridMatchUtils.
        val matched = FeeUseridMatchUtils.matchesUuid(KGConfigKeys.funnel_open_report)
        Logger2.logForce("VipReportUtilsLog", "open uuidOpen:$matched, isGrayPackage:${SystemUtils.isGrayChannel()}")
        return matched
    }

    private fun computeSampling(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(null, 172855254834197L)
            if (sword.isSupported) {
                return sword.result as Boolean
            }
        }
        // rand ranges from 0 to 99. With the default config of 10, values 0 to 9 turn sampling on,
        // so about one process in ten checks. A config of 0 never samples and 100 or more always
        // does.
        val rand = (Math.random() * 100).toInt()
        val config = ConfigManager2.getInstance().getInt(KGConfigKeys.funnel_need_check_sampling, 10)
        Logger2.logForce("VipReportUtilsLog", "sampling value:$rand,config:$config, isGrayPackage:${SystemUtils.isGrayChannel()}")
        return rand < config
    }

    private fun sendErrorReport(errorCode: Int, message: String) {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy2Arg(errorCode, message, this, 172829485029911L)
            if (sword.isSupported) {
                return
            }
        }
        if (!isReportEnabled()) {
            return
        }
        Logger2.logForce("VipReportUtilsLog", "send errorCode:$errorCode, msg:$message")
        // The error code goes in svar1, and the full message, stack included, goes in svar2.
        val task = WidgetTraceTask(EasyTraceKeys2.funnelCheckError)
        task.setSvar1(errorCode.toString())
        task.setSvar2(message)
        EasyTraceReporter.reportDefault(task)
    }

    private fun loadSourceIds(): HashSet<Int> {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(null, 172850959866900L)
            if (sword.isSupported) {
                return sword.result as HashSet<Int>
            }
        }
        val ids = HashSet<Int>()
        val config = ConfigManager2.getInstance().getString(KGConfigKeys.funnel_need_check_sourceid)
        // A missing or empty config falls back to a built-in set of eight ids.
        if (config.isNullOrEmpty()) {
            ids.add(2008)
            ids.add(2153)
            ids.add(214307)
            ids.add(200603)
            ids.add(200505)
            ids.add(2069)
            ids.add(2044)
            ids.add(200604)
        } else {
            try {
                // "2008,2153" becomes {2008, 2153}. Entries that do not parse to a value above
                // zero are skipped.
                config.split(",").forEach { id ->
                    val value = CmtUtils.parseInt(id)
                    if (value > 0) {
                        ids.add(value)
                    }
                }
            } catch (e: Exception) {
                // An exception keeps the ids added before it, so the set may be partial.
                Logger2.logForce("VipReportUtilsLog", "sourceId config:" + config + ", e:" + Log.getStackTraceString(e))
            }
        }
        Logger2.logForce("VipReportUtilsLog", "sourceId config:$ids")
        return ids
    }
}
