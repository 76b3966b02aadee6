/*
 * Reports free-mode reward-ad BI traces for three moments: the ad result, its exposure and the
 * click that requests it, plus a helper that builds a strategy JSON. Each sender first lets
 * SwordProxy take over when SwordSwitches.switches2 is set and the proxy reports support.
 * Otherwise it resolves the task id for the source, wraps both in a fresh FreeModeBiEvent, fills a
 * FunctionTraceTask from that event and the arguments, and hands the task to EasyTraceReporter.
 * The click trace goes through reportImmediate, the other two through report.
 */
package freemode.bi

import app.stats.EasyTraceReporter

import com.zaltatro.android.ads.feev4.BiTraceFromH5Bean
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.freemode.RewardAdObleVelUtils

import org.json.JSONObject

import app.reward.RewardAdHelper

object FreeModeBiReporter {
    @JvmStatic
    fun sendFreeModeEvent(source: Int, sdkType: String, kw: String, sct: String, isc: BiTraceFromH5Bean?, svar2: JSONObject?, posId: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy7Arg(source, sdkType, kw, sct, isc, svar2, posId, null, 179422259927574L).isSupported) {
            return
        }
        val taskId: String = RewardAdObleVelUtils.getFreeModeTaskId(source)
        // The event is new here, so getIvar4 and getKid below yield their defaults "-1" and "".
        val biEvent = FreeModeBiEvent(source, taskId)

        // Uses the result code with sn "2"; setCustom is called twice with an empty key, first
        // with sct and then with isc's string, or "" when isc is null. A null svar2 is passed on
        // as null rather than as a string.
        val kgTrace: FunctionTraceTask = FunctionTraceTask(EasyTraceCodes.FREE_MODE_REWARD_AD_RESULT).setIvar1(biEvent.getEntranceId())
                .setIvar2(posId).setIvar3(biEvent.getTaskId())
                .setIvar4(biEvent.getIvar4())
                .setIvar5(biEvent.getTaskTime())
                .setSvar1("1")
                .setSvar2(if (svar2 == null) null else svar2.toString())
                .setAbsSvar3(sdkType)
                .setSn("2")
                .setCustom("", sct)
                .setCustom("", if (isc == null) "" else isc.toString())
                .setKw(kw)
                .setKid(biEvent.getKid())
        EasyTraceReporter.report(kgTrace)
    }

    @JvmStatic
    fun sendFreeModeExposure(source: Int, sdkType: String, svar2: JSONObject?, ivar4AdId: Int, isc: BiTraceFromH5Bean?, posId: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy6Arg(source, sdkType, svar2, ivar4AdId, isc, posId, null, 179417964960277L).isSupported) {
            return
        }
        val taskId: String = RewardAdObleVelUtils.getFreeModeTaskId(source)
        val biEvent = FreeModeBiEvent(source, taskId)
        // Same result code as sendFreeModeEvent but with sn "1", ivar4 taken from the ad id
        // argument instead of the event, and no kw or sct.
        val kgTrace: FunctionTraceTask = FunctionTraceTask(EasyTraceCodes.FREE_MODE_REWARD_AD_RESULT)
                .setIvar1(biEvent.getEntranceId())
                .setIvar2(posId)
                .setIvar3(biEvent.getTaskId())
                .setIvar4(ivar4AdId.toString())
                .setIvar5(biEvent.getTaskTime())
                .setCustom("", if (isc == null) "" else isc.toString())
                .setSvar1("1")
                .setSvar2(if (svar2 == null) null else svar2.toString())
                .setAbsSvar3(sdkType)
                .setSn("1")
                .setKid(biEvent.getKid())
        EasyTraceReporter.report(kgTrace)
    }

    @JvmStatic
    fun sendFreeModeClick(source: Int, sdkType: String, isc: BiTraceFromH5Bean?, posId: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy4Arg(source, sdkType, isc, posId, null, 179413669992980L).isSupported) {
            return
        }
        val taskId: String = RewardAdObleVelUtils.getFreeModeTaskId(source)
        val event = FreeModeBiEvent(source, taskId)
        // Uses the request code rather than the result code and sets no svar2.
        val kgTrace: FunctionTraceTask = FunctionTraceTask(EasyTraceCodes.FREE_MODE_REWARD_AD_REQUEST).setIvar1(event.getEntranceId())
                .setIvar2(posId)
                .setIvar3(event.getTaskId())
                .setIvar4(event.getIvar4())
                .setIvar5(event.getTaskTime())
                .setSvar1("1")
                .setCustom("", if (isc == null) "" else isc.toString())
                .setAbsSvar3(sdkType)
                .setKid(event.getKid())
                .setSn("1")
        EasyTraceReporter.reportImmediate(kgTrace)
    }

    fun buildStrategyJson(taskId: String): JSONObject {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(taskId, this, 179456619666454L)
            if (result.isSupported) {
                return result.result as JSONObject
            }
        }
        // Strategy comes from RewardAdHelper for this task id and complete_num from the record
        // manager's reward record count; this method lacks @JvmStatic, so Java callers reach it
        // through the object instance.
        val json = JSONObject()
        json.put("Strategy", RewardAdHelper.getRewardType(taskId))
        json.put("complete_num", RewardAdObleVelRecordManager.getInstance().getRewardRecordCount())
        return json
    }
}
