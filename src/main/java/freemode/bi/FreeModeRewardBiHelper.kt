/*
 * Builds and reports analytics trace events for the free-mode reward-ad flow: before an ad
 * request, when a request completes or fails, when an ad starts, and when its reward result
 * arrives. Each public entry point turns its inputs into a FunctionTraceTask and hands it to
 * EasyTraceReporter.reportDefault. Task ids, record counts, remaining time and config ids are
 * looked up by freeModeSource from the RewardAdObleVel managers. The request, done and error
 * events are sent on TaskExecutor, while the start and result events are sent on the caller's
 * thread. Several small resolver functions turn ad type and origin flags into the short numeric
 * codes that fill the event fields.
 */
package freemode.bi

import android.text.TextUtils
import android.util.Log
import androidx.annotation.IntRange
import app.freemode.RewardAdObleVelUtils
import app.freemode.UnionExperimentIdHelper
import app.realtime.ConfigManager2
import app.reward.FreeModeTraceSysBiHelper
import app.reward.RewardAdHelper
import app.stats.EasyTraceReporter
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelTimeManager
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdEntity
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import org.json.JSONObject
import netapm.NetApmData

/**
 * 激励广告->->免流 打点 工具类
 */
object FreeModeRewardBiHelper {

    /**
     * Maps an ad's origin to a send-type code. Gift ads give "3" only when extBody contains
     * "receiveReason=8", and "2" otherwise, including when extBody is empty. Other ads give "2"
     * for types "100" and "7", "3" for type "9", and "1" for anything else. For example, ("9",
     * false, "") gives "3", and ("9", true, "") gives "2".
     */
    @JvmStatic
    fun resolveSendType(adType: String, fromGift: Boolean, extBody: String): String {
        return if (fromGift) {
            if (TextUtils.isEmpty(extBody)) {
                "2"
            } else {
                if (extBody.contains("receiveReason=8")) {
                    "3"
                } else {
                    "2"
                }
            }
        } else {
            if ("100" == adType || "7" == adType) {
                "2"
            } else {
                if ("9" == adType) "3" else "1"
            }
        }
    }

    /**
     * 任务id是否在配置的礼包任务id列表中
     */
    @JvmStatic
    private fun isTaskInWhitelist(taskId: String): Boolean {
        // A null config value gives false. The check is a substring test on the whole configured
        // string, not a lookup in a split list.
        val giftTaskIdList: String? = ConfigManager2.getInstance().getString(KGConfigKeys.rewardH5GiftTaskId)
        return giftTaskIdList != null && giftTaskIdList.contains(taskId)
    }

    /**
     * Reports a REWARD_REQUEST_ERROR event. All field values, including record count, task name
     * and config ids, are read on the caller's thread while the event is built. Only the final
     * report call is posted to TaskExecutor.
     */
    @JvmStatic
    fun sendErrorBi(@IntRange(from = 0, to = 82) freeModeSource: Long,
                            @IntRange(from = -1, to = 7) errorType4Bi: Int, finalAdId1: String?, finalAdType1: String?,
                            fromZhibo: Boolean, fromGift: Boolean, rewardAdEntity: RewardAdEntity?,
                            netApmData: NetApmData?, fromRetry: Boolean) {
        // The task id derived from freeModeSource feeds both the reward-type lookup and the trace
        // step marker.
        val taskId = RewardAdObleVelUtils.getFreeModeTaskId(freeModeSource.toInt())
        val traceEvent =
            FunctionTraceTask(EasyTraceKeys2.REWARD_REQUEST_ERROR)
                .setSvar1(finalAdId1)
                .setAbsSvar3(
                    "" + RewardAdObleVelRecordManager.getInstance().rewardRecordCount
                )
                .setSvar4(RewardAdHelper.getRewardType(taskId))
                .setIvar1(resolveRewardType(fromZhibo, fromGift, finalAdType1))
                .setIvar2("" + errorType4Bi)
                .setIvar5("" + freeModeSource)
                .setIvar6(if (fromRetry) "1" else "0")
                .setIvar7(FreeModeTraceSysBiHelper.markNextStep(taskId))
                .setIvar8(SharedPreferencesForeProcess.getImeiWithAdExpIds())
                .setIvar9(RewardAdObleVelRecordManager.getInstance().getTaskName(freeModeSource.toInt()))
                .setIvar10(
                    RewardAdObleVelRecordManager.getInstance().getExtranceInfoConfigs()
                )
                .setIvar11(
                    RewardAdObleVelRecordManager.getInstance().getConfIdByKey(freeModeSource.toInt())
                )

                .setSn(UnionExperimentIdHelper.getExpIdsById(freeModeSource.toInt()))

        // A RewardAdEntity error code takes precedence over the network error code. When both are
        // null, svar2 is never set.
        if (rewardAdEntity != null) {
            traceEvent.setSvar2(rewardAdEntity.error_code.toString())
        } else if (netApmData != null) {
            traceEvent.setSvar2(netApmData.errorCode.toString())
        }
        TaskExecutor.execute(Runnable {
            EasyTraceReporter.reportDefault(
                traceEvent
            )
        })
    }

    /**
     * Logs the request parameters when report logging is enabled, then queues reportRequestEvent
     * on TaskExecutor. finalAdType1, fromZhibo and fromGift appear only in the log line and are
     * not passed on to the event.
     */
    @JvmStatic
    fun sendBiDataBeforeReq2(@IntRange(from = 0, to = 82) freeModeSource: Long, finalAdType1: String?,
                                     finalAdId1: String?, reason4Bi: String, fromZhibo: Boolean, fromGift: Boolean, posId: String,
                                     missionCode: String, @IntRange(from = -1, to = 2147483647) extraRewardFinish: Int,
                                     orderNum: String, fromRetry: Boolean, sdkType: String) {
        if (DebugLog.getReportLogEnabled()
        ) DebugLog.logInfoWithStack(
            "FreeModeRewardBiHelper",
            " sendBiDataBeforeReq()  freeModeSource = [" + freeModeSource + "], finalAdType1 = [" + finalAdType1 + "], finalAdId1 = [" + finalAdId1 + "], reason4Bi = [" + reason4Bi + "], fromZhibo = [" + fromZhibo + "], fromGift = [" + fromGift + "], posId = [" + posId + "]"
        )
        // The whole event is built inside the runnable. Remaining seconds, time-by-key and record
        // count are therefore read when the executor runs it, not when this method is called.
        TaskExecutor.execute(
            Runnable({
                FreeModeRewardBiHelper.reportRequestEvent(
                    freeModeSource,
                    finalAdId1,
                    reason4Bi,
                    orderNum,
                    missionCode,
                    posId,
                    fromRetry,
                    sdkType,
                    extraRewardFinish
                )
            })
        )
    }

    /**
     * Runs on the TaskExecutor thread. It builds and reports REWARD_REQUEST_BEFORE, carrying the
     * remaining free-mode seconds, order number, mission code, ad position and sdk type under the
     * custom key "sh".
     */
    private fun reportRequestEvent(freeModeSource:Long,  finalAdId:String?,  reason:String,
                                   orderNum: String, missionCode:String, posId:String,
                                   fromRetry:Boolean, sdkType:String, extraRewardFinish:Int){
        val taskId = RewardAdObleVelUtils.getFreeModeTaskId(freeModeSource.toInt())
        val traceEvent = FunctionTraceTask(EasyTraceKeys2.REWARD_REQUEST_BEFORE)
            .setSvar1(finalAdId)
            .setSvar2(reason)
            .setAbsSvar3(
                "" + RewardAdObleVelTimeManager.getInstance()
                    .getRemainingSeconds()
            )
            .setSvar4(orderNum)
            .setIvar2("" + RewardAdObleVelRecordManager.getInstance().getTimeByKey(freeModeSource.toInt()))
            .setIvar3(missionCode)
            .setIvar4(posId)
            .setIvar5("" + freeModeSource)
            .setIvar6(if (fromRetry) "1" else "0")
            .setCustom("sh", sdkType)
            .setIvar7(FreeModeTraceSysBiHelper.markNextStep(taskId))
            .setIvar8(SharedPreferencesForeProcess.getImeiWithAdExpIds())
            .setIvar9("" + RewardAdObleVelRecordManager.getInstance().rewardRecordCount)
            .setIvar10(RewardAdObleVelRecordManager.getInstance().getExtranceInfoConfigs())
            .setIvar11(RewardAdObleVelRecordManager.getInstance().getConfIdByKey(freeModeSource.toInt()))
            .setIvar12(RewardAdHelper.getRewardType(taskId))
        val stringBuilder = StringBuilder()
        // absSvar5 is "0" when extraRewardFinish is 0 or -1. For a positive value nothing is
        // appended.
        if (extraRewardFinish <= 0) {
            stringBuilder.append("0")
        }
        if (stringBuilder.length > 1 && stringBuilder[stringBuilder.length - 1] == ',') {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        traceEvent.setAbsSvar5(stringBuilder.toString())
        EasyTraceReporter.reportDefault(traceEvent)
    }

    /**
     * Reports the reward result synchronously on the caller's thread. It fills a FreeModeBiEvent
     * and passes it to reportBiEventWithSvar4, which sends FREE_MODE_REWARD_RESULT.
     */
    @JvmStatic
    fun sendRewardResultBi(
        freeModeSource: Long, taskId: String,
        adId: String?, adType: String?, fromGift: Boolean, extBody: String,
        rewardTime: Int, success: Boolean, biJSONObject: JSONObject?, posId: String
    ): Unit {
        Log.d(
            "FreeModeRewardBiHelper",
            "sendWhenGetRewardFromOriginData() called with: freeModeSource = " + freeModeSource + ", taskId = " + taskId + ", adId = " + adId + ", adType = " + adType + ", rewardTime = " + rewardTime + ", success = " + success
        )
        val freeModeBiEvent = FreeModeBiEvent(freeModeSource.toInt(), taskId)
        // A null adId or adType is stored as an empty string rather than null.
        freeModeBiEvent.setIvar4(adId ?: "")
        // 免流获取广告返回类型（因与广告交叉，定制值）
        freeModeBiEvent.setSvar3(FreeModeRewardBiHelper.resolveSendType(adType ?: "", fromGift, extBody))
        freeModeBiEvent.setSvar4(adType ?: "")
        // 广告播放时长
        freeModeBiEvent.setSvar5(rewardTime.toString())
        // 1 代表获得奖励；2代表未获得奖励
        freeModeBiEvent.setIvar5(if (success) "1" else "2")
        // optJSONObject gives null when "kid" is missing or is not a JSON object. In that case the
        // kid field is left unset, and the same holds for "isc" below.
        val kid = biJSONObject?.optJSONObject("kid")
        if (kid != null) {
            freeModeBiEvent.setKid(kid.toString())
        }
        val isc = biJSONObject?.optJSONObject("isc")
        if (isc != null) {
            freeModeBiEvent.setSvar2(isc.toString())
        }
        Log.d("FreeModeRewardBiHelper", "sendWhenGetRewardFromOriginData: biEvent $freeModeBiEvent")
        // The call returns only after reportDefault does, because no executor hop is used here.
        FreeModeRewardBiHelper.reportBiEventWithSvar4(freeModeBiEvent, posId)
    }

    /**
     * Copies the event's fields into a FREE_MODE_REWARD_RESULT trace. The event's svar5 (play
     * duration) goes to the trace's svar4, and its ivar5 (reward outcome) goes to sn. The "reason"
     * custom field holds the strategy JSON built for the task id.
     */
    @JvmStatic
    fun reportBiEventWithSvar4(biEvent: FreeModeBiEvent, posId: String): Unit {

        val traceEvent = FunctionTraceTask(EasyTraceCodes.FREE_MODE_REWARD_RESULT)          //过程
            .setIvar1(biEvent.getEntranceId())             //免流总开关
            .setIvar2(posId)                              //广告位ID
            .setIvar3(biEvent.getTaskId())                 //用户实际注册的taskId
            .setIvar4(biEvent.getIvar4())                  //该广告位可用广告ID
            .setIvar5(biEvent.getTaskTime())               //实际获得的免流任务时长
            .setSvar1(biEvent.getSvar3())                  //免流获取广告返回类型
            .setSvar4(biEvent.getSvar5())                    //广告播放时长
            .setSn(biEvent.getIvar5())                     //表示播放免流广告是否领取到奖励，1代表获得奖励，2代表未获得奖励
            .setKid(biEvent.getKid())
            .setCustom("isc", biEvent.getSvar2())
            .setCustom("reason", FreeModeBiReporter.buildStrategyJson(biEvent.getTaskId()).toString())
        EasyTraceReporter.reportDefault(traceEvent)
    }

    /**
     * Reports the ad-start event synchronously through reportBiEvent. Unlike the result path, it
     * also fills svar4 with an origin code and, for gradient tasks, ivar2 with the step durations.
     */
    @JvmStatic
    fun sendBeforeGetRewardFromOriginData(
        freeModeSource: Long,
        taskId: String,
        adId: String?,
        adType: String?,
        fromZhibo: Boolean,
        fromGift: Boolean,
        extBody: String,
        sdkType: String,
        biJSONObject: JSONObject?,
        userMaxGradientRewardLevel: Int,
        posId: String
    ): Unit {
        Log.d(
            "FreeModeRewardBiHelper",
            "sendBeforeGetRewardFromOriginData() called with: freeModeSource = " + freeModeSource + ", taskId = " + taskId + ", adId = " + adId + ", adType = " + adType + ", svar3SdkType = " + sdkType
        )
        val biEvent = FreeModeBiEvent(freeModeSource.toInt(), taskId)
        biEvent.setIvar4(adId ?: "")

        biEvent.setSvar3(resolveSendType(adType ?: "", fromGift, extBody))

        // The order of the branches decides ties. A live-room ad gives "1" even when adType is "6"
        // or fromGift is true. Type "6" comes before the gift flag. Only when no branch matches is
        // the caller's sdkType used unchanged.
        val svar4SdkType: String = when { //1-直播间 2-激励 3 自家
            fromZhibo -> "1"
            "6" == adType -> "3"
            fromGift -> "2"
            else -> sdkType
        }
        val kid = biJSONObject?.optJSONObject("kid")
        if (kid != null) {
            val kidStr = kid.toString()
            biEvent.setKid(kidStr)
        }
        val isc = biJSONObject?.optJSONObject("isc")
        if (isc != null) {
            val iscStr = isc.toString()
            biEvent.setSvar2(iscStr)
        }

        //梯度播放种类拼接
        if (RewardAdHelper.getTaskType(taskId) == 5 && userMaxGradientRewardLevel > 0) {
            val stringBuffer = StringBuilder()
            // Joins the durations for levels 0 up to level minus one. If those durations were 15,
            // 30 and 60 for level 3, the builder would read "15-30-60-" before the trim.
            for (i in 0 until userMaxGradientRewardLevel) {
                stringBuffer.append(RewardAdHelper.getRewardStepDuration(i)).append("-")
            }
            stringBuffer.deleteCharAt(stringBuffer.length - 1)
            biEvent.setIvar2(stringBuffer.toString())
        }
        //免流获取广告返回类型
        biEvent.setSvar4(svar4SdkType)

        // The start event always carries "1" in ivar5. reportBiEvent writes that value to sn.
        biEvent.setIvar5("1")
        Log.d("FreeModeRewardBiHelper", "sendBeforeGetRewardFromOriginData: biEvent $biEvent")
        FreeModeRewardBiHelper.reportBiEvent(biEvent, posId)
    }

    /**
     * Maps the final ad type to a reward-type code. The known types map directly: "100" to "5",
     * "1" to "2", "3" to "1", and "6", "7" and "9" map to themselves. Any other type, including
     * null, gives "8" for gift ads whose task id is in the whitelist, "4" for other gift ads, and
     * "3" for non-gift ads.
     */
    @JvmStatic
    fun getRewardType(finalAdType1: String?, fromGift: Boolean, taskId: String?): String {
        val finalRewardType = when {
            "100" == finalAdType1 -> "5"
            "1" == finalAdType1 -> "2"
            "3" == finalAdType1 -> "1"
            "6" == finalAdType1 -> "6"
            "7" == finalAdType1 -> "7"
            "9" == finalAdType1 -> "9"
            else -> {
                if (fromGift) {
                    // A null taskId becomes the string "null" through Kotlin's nullable toString
                    // before the whitelist check.
                    if (isTaskInWhitelist(taskId.toString())) "8" else "4"
                } else {
                    "3"
                }
            }
        }
        return finalRewardType
    }

    /**
     * 免流插播获取的广告播放方式
     *
     * @param adType 广告类型
     */
    @JvmStatic
    fun resolveRewardType(fromZhibo: Boolean, fromGift: Boolean, adType: String?): String {
        // Live-room origin is checked first, so fromZhibo=true gives "2" even when fromGift is
        // true or adType is "6". Gift comes next with "3". After that, type "6" gives "6" and
        // everything else gives "1".
        if (fromZhibo) {
            return "2"
        }
        if (fromGift) {
            return "3"
        }
        return if ("6" == adType) {
            "6"
        } else "1"
    }

    /**
     * Queues reportBiDataDone on TaskExecutor. finalAdType1, fromZhibo and fromGift are accepted
     * here but are not forwarded to the report.
     */
    @JvmStatic
    fun sendBiDataBeforeReqDone(reason: String, finalAdType1: String?,
                                        @IntRange(from = 0, to = 82) freeModeSource: Long, finalAdId1: String?,
                                        fromZhibo: Boolean, fromGift: Boolean, posId: String, @IntRange(from = 0) second: Int,
                                        missionCode: String, @IntRange(from = -1, to = 2147483647) extraRewardFinish: Int,
                                        fromRetry: Boolean, sdkType: String, sendDoneRunnable: Runnable?) {

        TaskExecutor.execute(Runnable {
            reportBiDataDone(
                freeModeSource,
                finalAdId1,
                reason,
                fromRetry,
                second,
                missionCode,
                posId,
                sdkType,
                extraRewardFinish,
                sendDoneRunnable
            )
        })
    }

    /**
     * Runs on the TaskExecutor thread. It builds REWARD_REQUEST_DONE from values looked up at
     * execution time, reports it, and only then runs sendDoneRunnable on that same background
     * thread.
     */
    private fun reportBiDataDone(  freeModeSource:Long,   finalAdId:String?,
                                   reason:String,       fromRetry:Boolean,
                                   second:Int,         missionCode:String,
                                   posId:String,       sdkType:String,
                                   extraRewardFinish:Int,   sendDoneRunnable:Runnable?){
        val taskId = RewardAdObleVelUtils.getFreeModeTaskId(freeModeSource.toInt())
        val traceEvent =
            FunctionTraceTask(EasyTraceKeys2.REWARD_REQUEST_DONE)
                .setSvar1(finalAdId)
                .setSvar2(reason)
                .setAbsSvar3(if (fromRetry) "1" else "0")
                .setSvar4(
                    "" + RewardAdObleVelRecordManager.getInstance().rewardRecordCount
                )
                .setAbsSvar5(second.toString())
                .setAbsSvar6(RewardAdHelper.getRewardType(taskId))
                .setIvar2("" + RewardAdObleVelRecordManager.getInstance().getTimeByKey(freeModeSource.toInt()))
                .setIvar3(missionCode)
                .setIvar4(posId)
                .setIvar5("" + freeModeSource)
                .setCustom("sh", sdkType)
                .setIvar7(FreeModeTraceSysBiHelper.markNextStep(taskId))
                .setIvar8(SharedPreferencesForeProcess.getImeiWithAdExpIds())
                .setIvar9(RewardAdObleVelRecordManager.getInstance().getTaskName(freeModeSource.toInt()))
                .setIvar10(RewardAdObleVelRecordManager.getInstance().getExtranceInfoConfigs())
                .setIvar11(RewardAdObleVelRecordManager.getInstance().getConfIdByKey(freeModeSource.toInt()))
                .setSn(UnionExperimentIdHelper.getExpIdsById(freeModeSource.toInt()))
        val stringBuilder = StringBuilder()
        // ivar6 is "0" when extraRewardFinish is 0 or -1. Positive values leave nothing appended.
        if (extraRewardFinish <= 0) {
            stringBuilder.append("0")
        }
        if (stringBuilder.length > 0 && stringBuilder[stringBuilder.length - 1] == ',') {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        traceEvent.setIvar6(stringBuilder.toString())
        EasyTraceReporter.reportDefault(traceEvent)
        // The callback runs after reportDefault returns and never on the main thread by this path.
        // Work it does that needs the UI thread must be posted by the callback itself.
        if (sendDoneRunnable != null) {
            sendDoneRunnable.run()
        }
    }

    /**
     * 上报免流过程事件
     *
     * @param biEvent  biEvent
     * @param posId 广告位ID(针对激励插播传adId)
     */
    @JvmStatic
    fun reportBiEvent(biEvent: FreeModeBiEvent, posId: String): Unit {
        val traceEvent = FunctionTraceTask(EasyTraceCodes.FREE_MODE_REWARD_START)                                                 //过程
            .setIvar1(biEvent.getEntranceId())                                                                    //免流总开关
            .setIvar2(posId)                                                                              //广告位ID
            .setIvar3(biEvent.getTaskId())                                                                        //用户实际注册的taskId
            .setIvar4(biEvent.getIvar4())                                                                         //该广告位可用广告ID
            .setIvar5(biEvent.getTaskTime())
            .setSvar1(biEvent.getSvar3())                                                                         //免流获取广告返回类型
            .setAbsSvar3(biEvent.getSvar4())
            .setSn(biEvent.getIvar5())                                                                            //表示播放免流广告是否领取到奖励，1代表获得奖励，2代表未获得奖励
            .setKid(biEvent.getKid())
            .setCustom("isc", biEvent.getSvar2())
            .setCustom(
                "reason",
                FreeModeBiReporter.buildStrategyJson(biEvent.getTaskId()).toString()
            )                      //免流辅助参数，存放多个信息，暂用于返回免流任务的策略（Json）
        EasyTraceReporter.reportDefault(traceEvent)
    }
}
