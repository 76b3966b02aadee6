/*
 * Sends free-mode entrance BI traces: entrance actions (by svar1, by pt, or with a keyword) and
 * entrance exposures. Every method first gives SwordProxy the chance to take over when
 * SwordSwitches.switches2 is set, each with its own key. The two convenience methods build no
 * trace themselves but forward with fixed arguments, so a forwarded call passes through a second
 * proxy check. The builders create a fresh FreeModeBiEvent from the source and its free-mode task
 * id and, unlike FreeModeBiReporter, put the entrance text rather than a pos id into ivar2.
 */
package freemode.bi

import app.stats.EasyTraceReporter

import android.util.Log

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.freemode.RewardAdObleVelUtils

/**
 * 免流任务逻辑入口的埋点事件工具类
 */
object FreeModeEventSender {
    @JvmStatic
    fun sendSvarEvent(source: Int, svar1: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(source, svar1, null, 179297705874449L).isSupported) {
            return
        }
        // Forwards with an empty svar4, so sendSvar4Event's own proxy check runs as well.
        sendSvar4Event(source, svar1, "")
    }

    @JvmStatic
    fun sendSvar4Event(source: Int, svar1: String, svar4: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(source, svar1, svar4, null, 179310590776340L).isSupported) {
            return
        }
        val taskId: String = RewardAdObleVelUtils.getFreeModeTaskId(source)
        val biEvent: FreeModeBiEvent = FreeModeBiEvent(source, taskId)
        // pt is fixed at "4" and sn follows svar1: "1" gives sn "1", any other value, e.g. "2",
        // gives sn "2".
        val kgTrace: FunctionTraceTask = FunctionTraceTask(EasyTraceCodes.FREE_MODE_ENTRANCE_ACTION)
            .setIvar1(biEvent.getEntranceId())
            .setIvar2(biEvent.getEntranceText())
            .setIvar3(biEvent.getTaskId())
            .setIvar4(biEvent.getIvar4())
            .setIvar5(biEvent.getTaskTime())
            .setSvar1(svar1)
            .setSvar4(svar4)
            .setPt("4")
            .setSn(if ("1" == svar1) "1" else "2")
            .setKid(biEvent.getKid())
        EasyTraceReporter.report(kgTrace)
    }

    @JvmStatic
    fun sendPtEvent(source: Int, pt: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(source, pt, null, 179306295809043L).isSupported) {
            return
        }
        val taskId: String = RewardAdObleVelUtils.getFreeModeTaskId(source)
        val biEvent: FreeModeBiEvent = FreeModeBiEvent(source, taskId)
        // Fixes svar1 at "3" and svar4 at "0" and takes pt from the caller; no sn is set on this
        // trace.
        val kgTrace: FunctionTraceTask = FunctionTraceTask(EasyTraceCodes.FREE_MODE_ENTRANCE_ACTION)
            .setIvar1(biEvent.getEntranceId())
            .setIvar2(biEvent.getEntranceText())
            .setIvar3(biEvent.getTaskId())
            .setIvar4(biEvent.getIvar4())
            .setIvar5(biEvent.getTaskTime())
            .setSvar1("3")
            .setSvar4("0")
            .setPt(pt)
            .setKid(biEvent.getKid())
        EasyTraceReporter.report(kgTrace)
    }

    @JvmStatic
    fun sendKwEvent(source: Int, svar1: String, kw: String, sct: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy4Arg(source, svar1, kw, sct, null, 179302000841746L).isSupported) {
            return
        }
        val taskId: String = RewardAdObleVelUtils.getFreeModeTaskId(source)
        val biEvent: FreeModeBiEvent = FreeModeBiEvent(source, taskId)
        // Same shape as sendSvar4Event with svar4 fixed at "0", plus the keyword in kw and sct as
        // an empty-key custom value.
        val kgTrace: FunctionTraceTask = FunctionTraceTask(EasyTraceCodes.FREE_MODE_ENTRANCE_ACTION)
            .setIvar1(biEvent.getEntranceId())
            .setIvar2(biEvent.getEntranceText())
            .setIvar3(biEvent.getTaskId())
            .setIvar4(biEvent.getIvar4())
            .setIvar5(biEvent.getTaskTime())
            .setSvar1(svar1)
            .setSvar4("0")
            .setPt("4")
            .setSn(if ("1" == svar1) "1" else "2")
            .setKw(kw)
            .setCustom("", sct)
            .setKid(biEvent.getKid())
        EasyTraceReporter.report(kgTrace)
    }

    /**
     * Reports the entrance exposure, with adId as ivar4.
     */
    @JvmStatic
    fun sendExposeEvent(source: Int, svar1: String, svar4: String, adId: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy4Arg(source, svar1, svar4, adId, null, 179293410907152L).isSupported) {
            return
        }
        // When report logging is on, the ad id is logged with a new Exception so the log carries
        // the caller's stack trace; the tag is empty.
        if (DebugLog.getReportLogEnabled()) {
            Log.d("", "sendWhenEntranceExpose: adId:$adId", Exception())
        }
        val taskId: String = RewardAdObleVelUtils.getFreeModeTaskId(source)
        val biEvent: FreeModeBiEvent = FreeModeBiEvent(source, taskId)
        // Exposures use the expose code, put the ad id string in ivar4 and set neither pt nor sn.
        val kgTrace: FunctionTraceTask = FunctionTraceTask(EasyTraceCodes.FREE_MODE_ENTRANCE_EXPOSE)
            .setIvar1(biEvent.getEntranceId())
            .setIvar2(biEvent.getEntranceText())
            .setIvar3(biEvent.getTaskId())
            .setIvar4(adId)
            .setIvar5(biEvent.getTaskTime())
            .setSvar1(svar1)
            .setSvar4(svar4)
            .setKid(biEvent.getKid())
        EasyTraceReporter.report(kgTrace)
    }

    @JvmStatic
    fun sendDefaultEvent(source: Int, svar1: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(source, svar1, null, 179289115939351L).isSupported) {
            return
        }
        // Fills in svar4 "0" and ad id "-1", the same value a fresh event holds as its ivar4
        // default.
        sendExposeEvent(source, svar1, "0", "-1")
    }

}
