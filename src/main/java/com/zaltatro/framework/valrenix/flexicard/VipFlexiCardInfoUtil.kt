/*
 * Decides whether the flexi-card auto-activate dialog (type code 22) may show, using a frequency
 * config, per-key counters and timestamps from VipCommonFeePreference, and server time.
 * canShowAutoActiveDialog runs its checks in a fixed order: config switch, non-empty inputs,
 * per-order show count, same-day show of type 22, then days since auto-activation. The first
 * failing check logs and returns false. The config is read through getFrequencyInfo, which parses
 * it once on first use and keeps it for the object's lifetime, so later config changes are not
 * picked up here. Type descriptions only label log lines.
 */
package com.zaltatro.framework.valrenix.flexicard

import app.realtime.ConfigManager2
import app.vipinfo.VipOverdueChecker
import com.google.gson.Gson
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.utils.DateUtils2
import com.zaltatro.common.utils.DebugLog
import ixvezo.Logger2
import valbenia.timeout.VipCommonFeePreference

object VipFlexiCardInfoUtil {

    private val TAG = "VipFlexiCardInfoUtil"

    /**
     * Labels for type codes, built on the first getTypeDescriptions call; codes missing from this
     * map get a fallback label in getTypeDesc.
     */
    private val typeDescriptionsLazy = lazy {
        hashMapOf(
            1 to "1 首页铭牌",
            3 to "3 我页铭牌",
            5 to "5 播放条bar",
            6 to "6 播放页底部bar",
            12 to "12 点击播放3.0歌曲弹窗",
            13 to "13 拖动进度条播放3.0歌曲弹窗",
            15 to "15 切换音质弹窗",
            21 to "21 超3个月未激活弹窗",
            22 to "22 自动激活弹窗",
            23 to "23 侧边栏会员卡片",
            24 to "24 个人空间主页",
        )
    }

    /**
     * Evaluated once on first access; a missing or empty config, or any exception thrown while
     * parsing, leaves the default-constructed VipFlexiCardFrequencyInfo.
     */
    private val frequencyInfoLazy = lazy {
        var vipFlexiCardFrequencyInfo = VipFlexiCardFrequencyInfo()
        val config: String?
        config = ConfigManager2.getInstance().getString(ConfigKey("listen.vip.flexi_card_frequency"))
        if (config.isNullOrEmpty() == false) {
            try {
                // fromJson can return null (for example for the JSON literal null); let keeps the
                // default in that case.
                Gson().fromJson(config, VipFlexiCardFrequencyInfo::class.java)?.let {
                    vipFlexiCardFrequencyInfo = it
                }
            } catch (error: Throwable) {
            }
        }

        // When the flexi-card feature flag is on, these values replace whatever the remote config
        // set: both daily caps become 10,000, and both intervals and the tip day diff become 1.
        if(FlexiCardFeature.isFlexiCardEnabled()){
            vipFlexiCardFrequencyInfo.setTouchDayMaxCount(10_000)
            vipFlexiCardFrequencyInfo.setTouchIntervalMin(1)
            vipFlexiCardFrequencyInfo.setAlertDialogDayMaxCount(10_000)
            vipFlexiCardFrequencyInfo.setAlertDialogIntervalMin(1)
            vipFlexiCardFrequencyInfo.setActiveTipDayDiff(1)
        }

        Logger2.logForce(
            TAG,
            "vipFlexiCardFrequencyInfo:" + vipFlexiCardFrequencyInfo + " ,config=" + config
        )
        vipFlexiCardFrequencyInfo
    }

    private val dialogShownCache = hashMapOf<Int, Boolean>()

    /**
     * The two inputs come straight from the caller and are only checked for null or empty here.
     */
    fun canShowAutoActiveDialog(lastAutoActiveTime: String?, ordernumber: String?): Boolean {
        val typeDesc = getTypeDesc(22)
        Logger2.logForce(
            TAG,
            "typeDesc=$typeDesc,canShowAutoActiveDialog step0 start,lastAutoActiveTime=$lastAutoActiveTime,ordernumber=$ordernumber"
        )
        if (!getFrequencyInfo().getAutoActiveOpen()) {
            Logger2.logForce(
                TAG,
                "typeDesc=$typeDesc,canShowAutoActiveDialog step0,is not open lastAutoActiveTime=$lastAutoActiveTime,ordernumber=$ordernumber"
            )
            return false
        }
        // Rejecting null or empty values here also smart-casts ordernumber to non-null for
        // autoActiveKey below.
        if (lastAutoActiveTime.isNullOrEmpty() || ordernumber.isNullOrEmpty()) {
            Logger2.logForce(
                TAG,
                "typeDesc=$typeDesc,canShowAutoActiveDialog step1,lastAutoActiveTime=$lastAutoActiveTime,ordernumber=$ordernumber"
            )
            return false
        }

        val lastShowDayKey = autoActiveKey(ordernumber)
        val showCount =
            VipCommonFeePreference.getInstance().getVipFlexiCardDayShowCount(lastShowDayKey)
        // Any non-zero count stored under this order's key blocks the dialog, whatever the day.
        if (showCount > 0) {
            Logger2.logForce(
                TAG,
                "typeDesc=$typeDesc,canShowAutoActiveDialog step2,count=" + showCount + " lastAutoActiveTime=$lastAutoActiveTime,ordernumber=$ordernumber"
            )
            return false
        }
        // lastShowTime and lastShow2Now feed only the log lines and do not affect the result.
        val lastShowTime =
            VipCommonFeePreference.getInstance().getVipFlexCardLastShowTime(lastShowDayKey)
        val curTime = VipOverdueChecker.getServerTimeMillis()
        val lastShow2Now = MsgTimeUtils.daysBetween(lastShowTime, curTime)

        // Shared key "22" without an order suffix, so it records the last show of this dialog type
        // across all orders.
        val lastAutoActiveDialogShowDayKey =
            22.toString()
        val lastAutoActiveDialogShowTime =
            VipCommonFeePreference.getInstance()
                .getVipFlexCardLastShowTime(lastAutoActiveDialogShowDayKey)
        val lastAutoActiveDialogShowTimeFriendly =
            DateUtils2.formatFullDateTime(lastAutoActiveDialogShowTime)
        val lastAutoActiveTimeMillis = MsgTimeUtils.parseDateTime(lastAutoActiveTime)
        val lastAutoActiveDialog2Now = MsgTimeUtils.daysBetween(lastAutoActiveTimeMillis, curTime)
        val lastAutoActiveTimeFriendly = DateUtils2.formatFullDateTime(lastAutoActiveTimeMillis)
        val lastShowTimeFriendly = DateUtils2.formatFullDateTime(lastShowTime)
        val curTimeFriendly = DateUtils2.formatFullDateTime(curTime)
        Logger2.logForce(
            TAG,
            "typeDesc=$typeDesc,canShowAutoActiveDialog step3 checkStart,ordernumber=$ordernumber,diffFromAutoActiveDay=$lastAutoActiveDialog2Now,diffDay=$lastShow2Now," +
                    "vipFlexiCardFrequencyInfo.autoActiveMaxDay=${getFrequencyInfo().getAutoActiveMaxDay()},curTime=$curTimeFriendly,lastShowTime=$lastShowTimeFriendly," +
                    "lastAutoActiveDialogShowTimeFriendly=$lastAutoActiveDialogShowTimeFriendly,lastAutoActiveTimeFriendly=$lastAutoActiveTimeFriendly"
        )
        // Allows at most one auto-activate dialog per calendar day, across all orders, because it
        // uses the shared key.
        if (DateUtils2.isSameDay(
                lastAutoActiveDialogShowTime, curTime
            )
        ) {
            Logger2.logForce(
                "VipFlexiCardInfoUtil",
                "typeDesc=$typeDesc,canShowUnActiveTipsDialog step3-1 isSame day show ,lastAutoActiveDialogShowTimeFriendly=$lastAutoActiveDialogShowTimeFriendly,curTime=$curTimeFriendly"
            )
            return false
        }
        // Example: with autoActiveMaxDay 7, an auto-activation 7 days before curTime gives 7 >= 7
        // and returns false, while 6 days passes. The log line here is written only when report
        // logging is enabled.
        if (lastAutoActiveDialog2Now >= getFrequencyInfo().getAutoActiveMaxDay()) {
            if (DebugLog.getReportLogEnabled()) {
                Logger2.logForce(
                    TAG,
                    "typeDesc=$typeDesc,canShowAutoActiveDialog step4, diffDay= $lastShow2Now,curTime=$curTimeFriendly,lastShowTime=$lastShowTimeFriendly" +
                            " ,vipFlexiCardFrequencyInfo.autoActiveMaxDay=${getFrequencyInfo().getAutoActiveMaxDay()}"
                )
            }
            return false
        }
        Logger2.logForce(
            TAG,
            "typeDesc=$typeDesc,canShowAutoActiveDialog step5 typeDesc=$typeDesc,end canShow lastAutoActiveTime=$lastAutoActiveTime,ordernumber=$ordernumber"
        )
        return true
    }

    /**
     * Per-order preference key, e.g. ordernumber "A1" gives "22_A1".
     */
    fun autoActiveKey(ordernumber: String): String {
        return "22_$ordernumber"
    }

    fun getTypeDesc(type: Int): String {
        // e.g. 22 maps to "22 自动激活弹窗", and an unlisted code 2 gives "2 未知".
        return getTypeDescriptions()[type] ?: "$type 未知"
    }

    fun getTypeDescriptions(): HashMap<Int, String> {
        return typeDescriptionsLazy.value
    }

    fun getFrequencyInfo(): VipFlexiCardFrequencyInfo {
        return frequencyInfoLazy.value
    }

}
