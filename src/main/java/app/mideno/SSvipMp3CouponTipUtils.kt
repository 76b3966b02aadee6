/*
 * Decides whether a super-VIP MP3 coupon tip bar may be shown for a page key, supplies the bar's
 * colors and text, and records exposures and reports funnel events. Per-page rules come from a
 * remote config string that is parsed once into a cached map keyed by "mp3_localpage" and
 * "mp3_batchpage". canShowBar checks the user state, the open switch, a daily show cap, and a
 * cooldown measured from the show time and count stored in VipFeeCommonPreference. Callers must
 * record each show through setExposeTime and increaseShowCount, as recordBatchPageShow does, so
 * that the next canShowBar call sees the new time and count.
 */
package app.mideno

import app.account3.BelriVikStateUtils
import app.funnel.FunnelEntity
import app.belrivik.ServerTimeUtils
import app.belrivik.lormetec.VipFeeCommonPreference
import app.realtime.ConfigManager2
import app.skin2.SkinColorUtil
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.DateUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.statistics.constant.VipConfigKeys
import json.JsonObject2
import kotlin.math.abs
import nightmode.NightModeUtils
import skin.custom.SkinManager
import skincolor.SkinColorKey
import statistics2.FunnelReport
import statistics2.StatisticsReporter

object SSvipMp3CouponTipUtils {
    /**
     * Loaded on first access and cached for the life of the process; the JVM getter is renamed so
     * it does not clash with the public getBarText.
     */
    @get:JvmName("barTextValue")
    private val barText: String by lazy {
        loadBarText()
    }

    /**
     * Parses a page's "open_dayMaxTime_coolTime" entry. For example, "1_3_30" gives open 1, a cap
     * of 3 shows per day and a 30-minute cooldown. For the batch page, "1_2" is enough and the
     * cooldown is 0. A missing config value, a missing key, too few parts or a non-numeric part
     * all end in null.
     */
    private fun getCouponConfig (pageKey: String): CouponTipConfig? {
        try {
            val isBatchPage = "mp3_batchpage" == pageKey
            val config = ConfigManager2.getInstance().getConfigValue(
                VipConfigKeys.vipMp3CouponBarFixFrequency
            )!!;
            val json = JsonObject2(config)
            val confStr = json.optStringOrNull(pageKey)
            // 配置格式：open_dayMaxTime_coolTime，批量页不读取冷却时间
            confStr?.split("_")?.let{
                val open = it[0].toInt()
                val dayMaxTime: Int = it[1].toInt()
                // Non-batch entries need all three parts; with only two, it[2] throws and the
                // catch returns null.
                val coolTime: Int = if (!isBatchPage) it[2].toInt() else 0
                return CouponTipConfig(open, dayMaxTime, coolTime)
            }
            return null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Built on first use from the remote config, so config changes made while the process runs are
     * not seen.
     */
    private val couponConfigs: Map<String, CouponTipConfig?> by lazy {
        buildConfigMap()
    }

    private fun getConfigMap(): Map<String, CouponTipConfig?> {
        return couponConfigs
    }

    private fun buildConfigMap(): Map<String, CouponTipConfig?> {
        val pairs = arrayOf(
            "mp3_localpage" to getCouponConfig("mp3_localpage"),
            "mp3_batchpage" to getCouponConfig("mp3_batchpage"))
        return mapOf(*pairs)
    }

    private fun loadBarText(): String {
        return ConfigManager2.getInstance().getConfigValue(KGConfigKeysBase.vipSsvipMp3CouponConfigText)!!.let {
            // An empty configured text falls back to the built-in default, while a null value
            // throws at the !! instead.
            if (it.isNotEmpty()) it else "开通超级VIP每月享2张MP3下载券"
        }
    }

    fun getBackgroundColor(): Int {
        // Night mode is checked before sleep mode, so when both report true the night color wins;
        // otherwise the skin widget color is used with its alpha replaced by 0.1.
        return if (NightModeUtils.isNightMode()) -2578
        else if(NightModeUtils.isSleepMode()) -13424607
        else SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), 0.1f)
    }

    fun getTextColor(): Int {
        return  if (NightModeUtils.isNightMode()) -3507390
        else if(NightModeUtils.isSleepMode()) -13142
        else SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)
    }

    fun getButtonColor(): Int {
        return  if (NightModeUtils.isNightMode()) -9217206
        else if(NightModeUtils.isSleepMode()) -1275068417
        else SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)
    }

    fun getBarText(): String {
        return barText
    }

    fun canShowBar(key: String): Boolean {
        // Only users whose fee state is active and who are not already super VIP can see the bar.
        val isUserCanShow = BelriVikStateUtils.isFeeStateActive() && !CommonEnvManager.isSuperVip();
        if (!isUserCanShow) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "FeeSSvipMp3CouponTipUtils", "canShowBar setp1" + " isUserCanShow=$isUserCanShow," +
                        "CommonEnvManager.isMusicPackageStateV2()=${BelriVikStateUtils.isFeeStateActive()}," +
                        "CommonEnvManager.isSuperSvip()=${CommonEnvManager.isSuperVip()}"
                )
            }
            return false
        }
        // Any key other than the two configured pages, or a page whose config failed to parse,
        // never shows.
        val config: CouponTipConfig = getConfigMap()[key] ?: return false
        val lastSwitchTime: Long = VipFeeCommonPreference.getInstance().getSsvipMp3CouponTime(key)
        val now = ServerTimeUtils.getCurrentTimeMillis()
        val isSameDay = DateUtils2.isSameDay(now, lastSwitchTime)
        // 如果不是当天，重置展示次数
        if (!isSameDay) {
            VipFeeCommonPreference.getInstance().resetSsvipMp3CouponCount(key)
        }

        val dayMaxTime: Int = config.dayMaxTime
        val coolTime: Int = config.coolTime
        val open: Int = config.open
        // An open value of 0 disables the page even when the cap and cooldown would allow a show.
        if (open == 0) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "FeeSSvipMp3CouponTipUtils", "canShowBar setp2" + " key=" + key + "," +
                        "open=$open," +
                        "dayMaxTime=$dayMaxTime," +
                        "coolTime=$coolTime"
                )
            }
            return false
        }

        val showCount: Int = VipFeeCommonPreference.getInstance().getSsvipMp3CouponCount(key)
        // With dayMaxTime 3, the check fails once three shows have been counted that day; a cap of
        // 0 never shows.
        if (showCount >= dayMaxTime) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "FeeSSvipMp3CouponTipUtils", "canShowBar setp3" + " dayMaxTime=$dayMaxTime," +
                        "showCount=$showCount"
                )
            }
            return false
        }

        // coolTime is in minutes, so 30 gives 1,800,000 ms and a show at 10:00 blocks the bar
        // until after 10:30; with coolTime 0, only the same millisecond is blocked.
        if (abs(now - lastSwitchTime) <= coolTime * 60 * 1000) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "FeeSSvipMp3CouponTipUtils", "canShowBar setp4" + " lastShowTime=${DateUtils2.formatFullDateTime(lastSwitchTime)}" +
                        ",,now=${DateUtils2.formatFullDateTime(now)}" +
                        ",coolTime=$coolTime"
                )
            }
            return false
        }
        return true
    }

    fun canShowBatchPageBar(): Boolean {
        return canShowBar("mp3_batchpage")
    }

    /**
     * Holds one page's parsed settings, with value equality over all three fields.
     */
    class CouponTipConfig constructor(open: Int, dayMaxTime: Int, coolTime: Int) {
        val open: Int
        val dayMaxTime: Int
        val coolTime: Int
        init {
            this.open = open
            this.dayMaxTime = dayMaxTime
            this.coolTime = coolTime
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is CouponTipConfig) return false
            if (coolTime != o.coolTime) return false
            if (dayMaxTime != o.dayMaxTime) return false
            return open == (o as CouponTipConfig).open
        }

        override fun hashCode(): Int {
            // Combines the fields in order with the usual multiplier 31, which keeps it consistent
            // with equals.
            var result: Int = open.hashCode()
            result = 31 * result + dayMaxTime.hashCode()
            result = 31 * result + coolTime.hashCode()
            return result
        }

        override fun toString(): String {
            return ("FeeSSvipMp3CouponTipConfig(open=" + this.open
                + ", dayMaxTime=" + this.dayMaxTime
                + ", coolTime=" + this.coolTime
                + ")")
        }
    }

    fun increaseShowCount(key: String) {
        VipFeeCommonPreference.getInstance().incrementSsvipMp3CouponCount(key)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FeeSSvipMp3CouponTipUtils", "increaseShowCount step1" + " key=" + key + "," +
                    "count=${VipFeeCommonPreference.getInstance().getSsvipMp3CouponCount(key)}"
            )
        }
    }

    /**
     * Stores the show time and bumps the daily count so the next canShowBar applies the cooldown
     * and cap, then reports the exposure with the caller's source.
     */
    fun recordBatchPageShow(sourceFrom: Int) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FeeSSvipMp3CouponTipUtils", "recordBatchPageShow step1" + " sourceFrom=" + sourceFrom
            )
        }
        setExposeTime("mp3_batchpage")
        increaseShowCount("mp3_batchpage")
        sendBatchPageEvent(true, sourceFrom)
    }

    /**
     * When isShow is true, this reports an exposure; when false, it reports a click and adds
     * button id 4001. sourceFrom is carried in the album id field.
     */
    fun sendBatchPageEvent(isShow: Boolean, sourceFrom: Int) {
        val task = FunnelEntity()
        task.setSourceId(225106)
        task.setPageId(3203)
        if (isShow) {
            task.setShowType(true)
        } else {
            task.setShowType(false)
            task.setButtonId(4001)
        }
        task.setAlbumId(sourceFrom.toString())
        StatisticsReporter.reportTaskEvent(
            FunnelReport(
                task
            )
        )
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FeeSSvipMp3CouponTipUtils", "sendBatchPageExposeOrClickEvent" +
                    " isShow=" + isShow +
                    ",sourceFrom=" + sourceFrom + ",sourceId=" + task.getSourceId() +
                    " ,pageid = " + task.getPageId()
            )
        }
    }

    /**
     * Works like the batch page event but uses its own source id and sends no source value.
     */
    fun sendLocalPageEvent(isShow: Boolean) {
        val task = FunnelEntity()
        task.setSourceId(225105)
        task.setPageId(3203)
        if (isShow) {
            task.setShowType(true)
        } else {
            task.setShowType(false)
            task.setButtonId(4001)
        }
        StatisticsReporter.reportTaskEvent(
            FunnelReport(
                task
            )
        )
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FeeSSvipMp3CouponTipUtils", "sendLocalPageShowEvent isShow=" + isShow + ",sourceId=" + task.getSourceId() +
                    " ,pageid = " + task.getPageId()
            )
        }
    }

    /**
     * The debug log reads the time back from preferences, so it shows the value that was actually
     * stored.
     */
    fun setExposeTime(key: String) {
        VipFeeCommonPreference.getInstance().setSsvipMp3CouponTime(key)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FeeSSvipMp3CouponTipUtils", "setSSvipMp3CouponTipExposeTime step1" + " key=" + key + "," +
                    "lastTime=${DateUtils2.formatFullDateTime(VipFeeCommonPreference.getInstance().getSsvipMp3CouponTime(key))}"
            )
        }
    }
}
