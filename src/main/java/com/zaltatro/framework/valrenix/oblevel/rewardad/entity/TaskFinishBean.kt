/*
 * A mutable holder for the outcome of one reward-ad task. The three constructor values are fixed
 * at creation, and every other field is a settable var with a default, so callers fill in only
 * what they know. toString gives a one-line dump for logging.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import com.zaltatro.framework.valrenix.utils.StrenDialogPlayAdVideoManager
import org.json.JSONObject

class TaskFinishBean(
    val freeModeSourceId: Long = 0L,
    val missionCode: String = "",
    val posId: String = ""
) {
    /**
     * Defaults to 1, not 0, when no caller sets it.
     */
    var userMaxGradientRewardLevel: Int = 1

    var extraRewardFinish: Int = 0

    /**
     * 本次播放时长
     */
    var playDuration: Long = 0

    var extraData: JSONObject? = null

    var fromGift: Boolean = false
    var fromZhibo: Boolean = false

    var adId: String? = ""
    var adType: String? = ""
    var adExtra: String? = null
    var recordId: String? = ""

    var extBody: String = ""
    var extraInfo: String = ""

    var canShowTimeoutDialog = true

    var callBack: StrenDialogPlayAdVideoManager.ReceiveCouponCallBack? = null

    var orderNum: String = ""

    var areaId: String = ""

    var finishTime = 0L

    var canShowLoading = true

    var rewardShown: Boolean = false

    var hideRepeatDialog = false //是否隐藏重复信息弹窗

    /**
     * Prints posId under the label poId, and leaves out extraData, adExtra, extraInfo and
     * rewardShown, so those never show up in logs.
     */
    override fun toString(): String {
        return "TaskFinishBean(freeModeSourceId=$freeModeSourceId, missionCode='$missionCode', poId='$posId', userMaxGradientRewardLevel=$userMaxGradientRewardLevel,  extraRewardFinish=$extraRewardFinish, playDuration=$playDuration, fromGift=$fromGift, fromZhibo=$fromZhibo, adId=$adId, adType=$adType, recordId=$recordId, extBody='$extBody', canShowTimeoutDialog=$canShowTimeoutDialog, callBack=$callBack, orderNum='$orderNum', areaId='$areaId', finishTime=$finishTime, canShowLoading=$canShowLoading, hideRepeatDialog=$hideRepeatDialog)"
    }

}
