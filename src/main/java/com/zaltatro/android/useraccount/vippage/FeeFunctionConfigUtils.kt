/*
 * Reads remote configuration, A/B test parameters and user-id or uuid match results to decide
 * which VIP, payment, quality and download behaviours are on. Most values come from a private load
 * function that runs the first time its public getter is read, logs its result and is then held in
 * a lazy property for the rest of the process, so later config changes are not seen. The isDisable
 * and isVipSwitchOn family instead check one remote string array, which isVipSwitchOn fetches once
 * and caches in vipSwitchConfig. Debug flags on DebugLog override many results, forcing some
 * features on and keeping most disable switches off.
 */
package com.zaltatro.android.useraccount.vippage

import android.os.Build
import android.util.Log
import app.label.FeeUseridMatchUtils
import app.calredex.info.QualityContactEntity
import app.realtime.ConfigManager2
import app.bralaza.ProxiedCounters
import app.user.CommonEnvManager
import kotlin.LazyThreadSafetyMode
import com.google.gson.Gson
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.limited.FeeSupportConfigUtils
import com.zaltatro.framework.statistics.constant.VipConfigKeys
import ixvezo.Logger2
import vip.dialogfrequency.VipDialogFrequencyConfig
import java.util.concurrent.TimeUnit

object FeeFunctionConfigUtils {
    /**
     * Cached copy of the remote switch list read by isVipSwitchOn. It stays null, and is fetched
     * again on the next call, until getStringArray returns a non-null array. It is a plain field
     * with no locking.
     */
    private var vipSwitchConfig: Array<String>? = null

    /**
     * Unlike the other lazies here, NONE gives no locking. If two threads read it for the first
     * time together, loadVipOstConfig may run in each, so CommonEnvManager.setCount1003 can be
     * called more than once and the callers can get different instances.
     */
    private val vipOstConfigLazy by lazy(LazyThreadSafetyMode.NONE) {
        loadVipOstConfig()
    }
    /**
     * Each lazy below uses the default synchronized mode: its loader runs once on first read, and
     * that value is returned on every later read.
     */
    private val vipCheckIntervalLazy by lazy {
        getVipCheckIntervalMillisLoad()
    }
    private val vipSongPrivilegePreCheckLazy by lazy {
        loadVipSongPrivilegePreCheck()
    }
    private val vipDialogFrequencyLazy by lazy {
        getVipDialogFrequencyConfig()
    }
    private val allowPayRetryStart by lazy {
        loadAllowPayRetryStart()
    }
    private val vipDownloadAutoPayLazy by lazy {
        loadVipDownloadAutoPay()
    }
    private val songTrackerFailCleanAuthLazy by lazy {
        loadSongTrackerFailCleanAuth()
    }
    private val vipPlayAuthFailRetryLazy by lazy {
        loadVipPlayAuthFailRetry()
    }

    private fun loadVipPlayAuthFailRetry(): Boolean {
        // The override needs all three flags; with only anyLogEnabled and debugMode set, the uuid
        // match still decides.
        val result = if (DebugLog.anyLogEnabled && DebugLog.devMode && DebugLog.debugMode) {
            true//调试模式下默认开启
        } else {
            FeeUseridMatchUtils.matchesUuid(KGConfigKeys.vip_play_auth_error_again_privilege)
        }
        Logger2.logForce(FEE_LOG_TAG, "vipPlayAuthFailRetry:$result")
        return result
    }

    private val allowQualityBuy by lazy {
        loadAllowQualityBuy()
    }
    private val disableQualityTonePacketLazy by lazy {
        loadDisableQualityTonePacket()
    }
    private val disableQualityAdVipLazy by lazy {
        loadDisableQualityAdVip()
    }
    private val disablePayH5FixLazy by lazy {
        loadDisablePayH5Fix()
    }
    private val vipPlayerQueueAuthorityLazy by lazy {
        loadVipPlayerQueueAuthority()
    }
    private val disabledQueryPartMixidLazy by lazy {
        loadDisabledQueryPartMixid()
    }
    private val listenOnlyCheckCurPlayLazy by lazy {
        loadListenOnlyCheckCurPlay()
    }
    private val disableEnergyBiLazy by lazy {
        loadDisableEnergyBi()
    }
    private val musicV2QualityContactLazy by lazy {
        loadMusicV2QualityContactEntity()
    }
    private val newDressStyleSwitchLazy by lazy {
        loadNewDressStyleSwitch()
    }
    private val wqBaseSwitchLazy by lazy {
        loadWqBaseSwitch()
    }
    private const val FEE_LOG_TAG = "FeeFunctionConfigUtilsLog"

    private val cleanSimMatchKey = ConfigKey("listen.utilmodule.clean_sim_match")
    private val cleanSimMatchLazy by lazy {
        loadCleanSimMatch()
    }
    private val xqBaseSwitchLazy by lazy {
        loadXqBaseSwitch()
    }
    private val vipIdentityTimerCheckLazy by lazy {
        loadVipIdentityTimerCheck()
    }
    private val vipQueueSwitchLazy by lazy {
        loadVipQueueSwitch()
    }
    private val showQualityToneSwitchLazy by lazy {
        loadShowQualityToneSwitch()
    }
    private val downloadBug536000Lazy by lazy {
        loadDownloadBug536000()
    }
    private val loginGuideJumpVipPageLazy by lazy {
        loadLoginGuideJumpVipPage()
    }

    private fun loadAllowPayRetryStart(): Boolean {
        val result =
            FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.allowPayRetryStart, false)
        Logger2.logForce(FEE_LOG_TAG, "allowPayRetryStart:${result}")
        return result
    }

    /**
     * 登录引导跳转Vip页面的配置
     */
    private fun loadLoginGuideJumpVipPage(): FeeFrequencyConfig {
        // Starting value, returned when the key is empty, when the JSON cannot be parsed or when
        // Gson yields null.
        var config:FeeFrequencyConfig = FeeFrequencyConfig(0, 0, 0)
        var value = ConfigManager2.getInstance()
            .getString(KGConfigKeys.guideVipFrequency)
        if (!value.isNullOrEmpty()) {
            try {
                // Gson returns null for a JSON literal null, and the check below keeps that out.
                val freConfig = Gson().fromJson(value, FeeFrequencyConfig::class.java)
                if (freConfig != null) {
                    config = freConfig
                }
            } catch (e: Exception) {
                // A parse failure is logged and swallowed, so the zero config stays in place.
                DebugLog.logErrorPair(
                    "TAG",
                    "loginGuideJumpVipPage parse error e:${
                        Log.getStackTraceString(e)
                    }"
                )
            }
        }
        Logger2.logForce(FEE_LOG_TAG, "loginGuideJumpVipPage config:$config")
        return config
    }

    private fun loadAllowQualityBuy(): Boolean {
        // true is the default passed to getBoolean, unlike most boolean keys here, which default
        // to false.
        val result = ConfigManager2.getInstance()
            .getBoolean(KGConfigKeys.allow_quality_buy, true)
        Logger2.logForce(FEE_LOG_TAG, "allowQualityBuy:${result}")
        return result
    }

    private fun loadMusicV2QualityContactEntity(): QualityContactEntity {
        var entity: QualityContactEntity = QualityContactEntity()
        // Any exception from the A/B lookup or from Gson is caught below, and the default entity
        // built just above is kept.
        try {
            val abEntity = TmeABTestManager.getTestValue("TMEAB0nonvipsong0yinzhitanchuang")
            if (abEntity != null) {
                val testJson = abEntity.getMapParams()
                if (testJson != null) {
                    // The map params are turned back into a string so that Gson can map them onto
                    // QualityContactEntity.
                    var settings = testJson.toString()
                    settings?.let {
                        val temp: QualityContactEntity? =
                            Gson().fromJson(it, QualityContactEntity::class.java)
                        if (temp != null) {
                            entity = temp
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logForce(FEE_LOG_TAG, "musicV2QualityContactEntity e:${Log.getStackTraceString(e)}")
        }
        // The SDK level is only logged and does not change the returned entity.
        val sdkInt = Build.VERSION.SDK_INT
        Logger2.logForce(FEE_LOG_TAG, "musicV2QualityContactEntity entity:${entity}, sdkInt:$sdkInt")
        return entity
    }

    /**
     * 是否禁用监听到Vip状态变更，获取的免广告配置信息
     */
    @JvmStatic
    fun isDisableAdVipStatusChange(): Boolean {
        // With anyLogEnabled and debugMode both on, this is always false whatever the switch list
        // holds; otherwise it is true only when "disableAdVipStatusChange" is in the list. The
        // same guard repeats in every isDisable function that starts with !(...).
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn(
            "disableAdVipStatusChange"
        )
    }

    /**
     * Since && binds tighter than ||, this is (anyLogEnabled && debugMode) || uuid match, and the
     * match is not evaluated when both flags are on.
     */
    private fun loadCleanSimMatch(): Boolean {
        //uuid匹配
        return DebugLog.anyLogEnabled && DebugLog.debugMode || FeeUseridMatchUtils.matchesUuid(cleanSimMatchKey)
    }

    @JvmStatic
    fun isDisableBug535660(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableBug535660")
    }

    private fun loadNewDressStyleSwitch(): Boolean {
        val result = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.dressNewStyleMsg, false)
        Logger2.logForce(FEE_LOG_TAG, "newDressStyleSwitch:$result")
        return result
    }

    @JvmStatic
    fun isDisableCancelUserSelQuality(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableCancelUserSelQuality")
    }

    /**
     * Same precedence as loadCleanSimMatch: the two debug flags short-circuit to true before the
     * uuid match for normalBatchDownloadSwitch is evaluated.
     */
    private fun loadXqBaseSwitch(): Boolean {
        //命中uuid
        return DebugLog.anyLogEnabled && DebugLog.debugMode || FeeUseridMatchUtils.matchesUuid(
            KGConfigKeysBase.normalBatchDownloadSwitch
        )
    }

    @JvmStatic
    fun isDisableCheckReport(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableCheckReport")
    }

    /**
     * 异常播放VIP歌曲的处理
     */
    @JvmStatic
    fun isExceptionPlayVipSong(): Boolean {
        // The reverse of the isDisable pattern: the debug flags force this to true, and otherwise
        // the "exceptionPlayVipSong" entry decides.
        return DebugLog.anyLogEnabled && DebugLog.debugMode || isVipSwitchOn("exceptionPlayVipSong")
    }

    /**
     * The extended VIP function the app tells the vip page it supports (VipH5Helper
     * getVipSupportFlags adds bit 0x20 for it): on when the remote vip switch list holds
     * "extendedFeature".
     */
    @JvmStatic
    fun isExtendedFeatureEnabled(): Boolean {
        return isVipSwitchOn("extendedFeature")
    }

    /**
     * The message settings' switch group this gates (SettingMsgFragment's category 15): shown
     * when the remote vip switch list holds "msgSettingFeature".
     */
    @JvmStatic
    fun isFeatureEnabled(): Boolean {
        return isVipSwitchOn("msgSettingFeature")
    }

    /**
     * 禁止清除Vip到期数据
     */
    @JvmStatic
    fun isDisableClearVipExpire(): Boolean {
        // Unlike the disable checks guarded by debug flags, only the switch list decides here, as
        // it also does in isDisableGetDialogInfoUseCurActivity, isDisableGetTipsBi,
        // isDisableGetTipsRefreshVipInfo and isDisableGetTipsV4.
        return isVipSwitchOn("disableClearVipExpire")
    }

    /**
     * No debug override here: the result is always the uuid match for ListenFailCleanAuth.
     */
    private fun loadSongTrackerFailCleanAuth(): Boolean {
        //uuid匹配
        val result = FeeUseridMatchUtils.matchesUuid(KGConfigKeys.ListenFailCleanAuth)
        Logger2.logForce(FEE_LOG_TAG, "songTrackerFailCleanAuth:$result")
        return result
    }

    private fun loadDisableEnergyBi(): Boolean {
        // Only anyLogEnabled is checked, so debugMode does not matter here. In that case the
        // config value is neither read nor logged.
        if (DebugLog.anyLogEnabled) {
            return false//日志模式下，默认支持上报
        }
        val result = ConfigManager2.getInstance()
            .getBoolean(KGConfigKeys.DisableEnergyBi, false)
        Logger2.logForce(FEE_LOG_TAG, "disableEnergyBI:$result")
        return result
    }

    /**
     * The key vip_listen_overdue_timer_check is read as an int with default 1, and only exactly 1
     * turns the switch on; for example, 0 or 2 give false.
     */
    private fun loadVipQueueSwitch(): Boolean {
        if (DebugLog.anyLogEnabled && DebugLog.debugMode) {
            return true
        }
        //开关：值为1时开启
        val open = ConfigManager2.getInstance()
            .getInt(KGConfigKeys.vip_listen_overdue_timer_check, 1)
        return open == 1
    }

    @JvmStatic
    fun isDisableGetDialogInfoUseCurActivity(): Boolean {
        return isVipSwitchOn("disableGetDialogInfoUseCurActivity")
    }

    private fun loadVipIdentityTimerCheck(): Boolean {
        if (DebugLog.anyLogEnabled && DebugLog.debugMode) {
            return true
        }
        //开关：Vip身份定时检查
        val value = ConfigManager2.getInstance()
            .getBoolean(KGConfigKeys.vip_overdue_timer_check, false)
        // The logged message does not include the value that was read.
        Logger2.logForce("VipIdentityTimerCheckUtilsLog", "VipIdentityTimerCheckUtils switchValue")
        return value
    }

    /**
     * 关闭获取提示Bi
     */
    @JvmStatic
    fun isDisableGetTipsBi(): Boolean {
        return isVipSwitchOn("disableGetTipsBi")
    }

    private fun loadWqBaseSwitch(): Boolean {
        if (DebugLog.anyLogEnabled && DebugLog.debugMode) {
            return true
        }
        //命中uuid
        return FeeUseridMatchUtils.matchesUuid(KGConfigKeysBase.vipBatchDownloadSwitch)
    }

    /**
     * 禁止获取提示信息后更新VIP状态
     */
    @JvmStatic
    fun isDisableGetTipsRefreshVipInfo(): Boolean {
        return isVipSwitchOn("disableGetTipsRefreshVipInfo")
    }

    /**
     * Vip播放队列支持Vip检查个、逐首
     */
    private fun loadVipPlayerQueueAuthority(): Boolean {
        // Uses isDebuggable rather than the anyLogEnabled and debugMode pair used by most other
        // loaders.
        if (DebugLog.isDebuggable()) {
            return true//调试模式下，默认Vip检查个、逐首
        }
        //云控里命中uuid,才支持vip检查个、逐首
        val result = FeeUseridMatchUtils.matchesUuid(KGConfigKeys.vipCheckQueueSongAuthority)
        Logger2.logForce(FEE_LOG_TAG, "vipCheckPlayerQueueSongAuthority:$result")
        return result
    }

    /**
     *  关闭获取tips_v4请求Bi
     */
    @JvmStatic
    fun isDisableGetTipsV4(): Boolean {
        return isVipSwitchOn("disableGetTipsV4")
    }

    private fun getVipDialogFrequencyConfig(): VipDialogFrequencyConfig {
        val config = VipDialogFrequencyConfig()
        val abEntity = TmeABTestManager.getTestValue("TMEAB0popup0control")
        if (abEntity != null) {
            val testJson = abEntity.getMapParams()
            if (testJson != null) {
                try {
                    var coldtime = testJson.optInt("coldtime")
                    var duration = testJson.optInt("duration")
                    var total = testJson.optInt("total")
                    // The three values are applied together or not at all. For example, coldtime
                    // 0, duration 7 and total 3 are accepted, while duration 0 or a negative
                    // coldtime leaves every field at the VipDialogFrequencyConfig defaults.
                    if (coldtime >= 0 && duration > 0 && total > 0) {
                        config.setCoolingTime(coldtime)
                        config.setIntervalDays(duration)
                        config.setTotal(total)
                    }
                } catch (e: Exception) {
                    Logger2.logForce(FEE_LOG_TAG, "vipDialogFrequencyConfig e:${Log.getStackTraceString(e)}")
                }
            }
        }
        Logger2.logForce(FEE_LOG_TAG, "vipDialogFrequencyConfig $config")
        return config
    }

    /**
     * 禁用登录检查
     */
    @JvmStatic
    fun isDisableLoginCheck(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableLoginCheck")
    }

    private fun loadVipDownloadAutoPay(): Boolean {
        // The answer comes from FeeSupportConfigUtils and is only logged and cached here.
        val open = FeeSupportConfigUtils.isFeeDownloadAutoPay()
        Logger2.logForce(FEE_LOG_TAG, "vipDownloadAutoPay open:$open")
        return open
    }

    private fun loadDisablePayH5Fix(): Boolean {
        // Goes through isVipSwitchOn, so reading this lazy also triggers the switch list fetch if
        // it has not happened yet; the same holds for the two quality loaders further down.
        val result =  isVipSwitchOn("disablePayH5Fix")
        Logger2.logForce(FEE_LOG_TAG, "disablePayH5Fix:$result")
        return result
    }

    private fun loadVipOstConfig(): ProxiedCounters {
        // The fixed values below apply only when anyLogEnabled, testEnvMode and devMode are all
        // set. With them, getVipOstKey yields "0#1000".
        if (DebugLog.anyLogEnabled && DebugLog.testEnvMode && DebugLog.devMode) {
            val config = ProxiedCounters()//调试模式：打开拦截
            config.setFirst(1)
            config.setSecond(1000)
            config.setThird(0)
            // CommonEnvManager receives the same value as the config's first field, here 1.
            CommonEnvManager.setCount1003(1)
            return config
        }
        val config = ProxiedCounters()
        // Without an A/B entity or map params, the default ProxiedCounters is returned and
        // setCount1003 is not called.
        val abEntity = TmeABTestManager.getTestValue("TMEAB0huiyuan030lianhevip")
        if (abEntity != null) {
            val testJson = abEntity.getMapParams()
            if (testJson != null) {
                try {
                    // The fields are set one at a time inside the try, so an exception part way
                    // through returns a config that holds only the values already set.
                    config.setFirst(testJson.optInt("is_open"))
                    config.setSecond(testJson.optInt("times"))
                    config.setThird(testJson.optInt("gap"))
                    CommonEnvManager.setCount1003(config.getFirst())
                } catch (e: Exception) {
                    Logger2.logForce("VipOstInterceptUtilsLog", "vipOstConfig init e:${Log.getStackTraceString(e)}")
                }
            }
        }
        Logger2.logForce("VipOstInterceptUtilsLog", "vipOstConfig init $config")
        return config
    }

    @JvmStatic
    fun isDisablePreCheckAuth(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disablePreCheckAuth")
    }

    /**
     * 关闭SSR异步加载Vip信息
     */
    @JvmStatic
    fun isDisableSSRAsyncLoadVipInfo(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableSSRAsyncLoadVipInfo")
    }

    /**
     * 关闭SSR页面拦截
     */
    @JvmStatic
    fun isSsrInterceptDisabled(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableSsrIntercept")
    }

    /**
     * 关闭二次重试
     */
    @JvmStatic
    fun isDisableSecondRetry(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableSecondRetry")
    }

    /**
     * 关闭更新费用信息
     */
    @JvmStatic
    fun isDisableUpdateFeeInfo(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableUpdateFeeInfo")
    }

    /**
     *  关闭更新队列信息
     */
    @JvmStatic
    fun isDisableUpdateQueueInfo(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableUpdateQueueInfo")
    }

    /**
     * 关闭更新用户Vip信息
     */
    @JvmStatic
    fun isDisableUpdateVipInfo(): Boolean {
        return !(DebugLog.anyLogEnabled && DebugLog.debugMode) && isVipSwitchOn("disableUpdateVipInfo")
    }

    /**
     * 通过 vipSwitch 保存的配置，校验是否支持关闭列表里指定的功能
     */
    @JvmStatic
    fun isVipSwitchOn(flag: String): Boolean {
        // Only the first non-null read is kept and is never fetched again, so later remote changes
        // are not seen while this object lives.
        if (vipSwitchConfig == null) {
            vipSwitchConfig = ConfigManager2.getInstance().getStringArray(KGConfigKeys.vip_config_param)
            if (DebugLog.anyLogEnabled) {
                // This first-load log reports the match for whichever flag triggered the fetch.
                DebugLog.logDebugPair(
                    FEE_LOG_TAG,
                    "justDoItV2 mVipSwitchConfig:${vipSwitchConfig?.contains(flag) == true}"
                )
            }
        }
        // A null array gives false for every flag. Matching is exact string equality against each
        // entry.
        val result = vipSwitchConfig?.contains(flag)==true
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(FEE_LOG_TAG, "vipSwitchConfig:$flag, result: $result")
        }
        return result
    }

    private fun loadListenOnlyCheckCurPlay(): Boolean {
        // anyLogEnabled alone forces this on, which skips the user-id match and its log line.
        if (DebugLog.anyLogEnabled) {
            return true//日志模式下默认开启
        }
        val result = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.ListenOnlyCheckCurPlay, false)
        Logger2.logForce(FEE_LOG_TAG, "listenOnlyCheckCurPlay:$result")
        return result
    }

    private fun loadDisabledQueryPartMixid(): Boolean {
        // Read directly, with no debug override and false as the default.
        val result = ConfigManager2.getInstance()
            .getBoolean(KGConfigKeys.DisabledQueryPartMixId, false)
        Logger2.logForce(FEE_LOG_TAG, "disabledQueryPartMixid:$result")
        return result
    }

    private fun loadDisableQualityTonePacket(): Boolean {
        val result =  isVipSwitchOn("disableQualityTonePacket")
        Logger2.logForce(FEE_LOG_TAG, "disableQualityTonePacket:$result")
        return result
    }

    private fun loadDisableQualityAdVip(): Boolean {
        val result =  isVipSwitchOn("disableQualityAdVip")
        Logger2.logForce(FEE_LOG_TAG, "disableQualityAdVip:$result")
        return result
    }

    private fun loadDownloadBug536000(): Boolean {
        if (DebugLog.anyLogEnabled && DebugLog.debugMode) {
            return true
        }
        // Outside debug, the value is read as a boolean from KGConfigKeysBase with false as the
        // default.
        val result =  ConfigManager2.getInstance()
            .getBoolean(KGConfigKeysBase.downloadBug536000,false)
        Logger2.logForce(FEE_LOG_TAG, "downloadBug536000:$result")
        return result
    }

    private fun loadVipSongPrivilegePreCheck(): Boolean {
        // All four debug conditions must hold to force this on; if any one is missing, the user-id
        // match decides.
        if (DebugLog.anyLogEnabled && DebugLog.debugMode && DebugLog.testEnvMode && DebugLog.isDebuggable()) {
            return true//调试模式下默认开启
        }
        val result = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeysBase.vipPrivilegePreCheck, false)
        Logger2.logForce(FEE_LOG_TAG, "vipSongPrivilegePreCheck:$result")
        return result
    }


    /**
     * The getters below return the cached lazy values, so the first call triggers the load and its
     * log line.
     */
    fun isAllowPayRetryStart():Boolean {
        return allowPayRetryStart
    }

    fun isAllowQualityBuy():Boolean {
        return allowQualityBuy
    }

    fun isDisableEnergyBi(): Boolean {
        return disableEnergyBiLazy
    }

    fun isDisablePayH5Fix(): Boolean {
        return disablePayH5FixLazy
    }

    fun isDisableQualityAdVip(): Boolean {
        return disableQualityAdVipLazy
    }

    fun isDisableQualityTonePacket(): Boolean {
        return disableQualityTonePacketLazy
    }

    fun isQueryPartMixidDisabled(): Boolean {
        return disabledQueryPartMixidLazy
    }

    fun isListenOnlyCheckCurPlay(): Boolean {
        return listenOnlyCheckCurPlayLazy
    }

    fun getLoginGuideJumpVipPage(): FeeFrequencyConfig {
        return loginGuideJumpVipPageLazy
    }

    @JvmStatic
    fun getLoginGuideVipPageKey(): String {
        // The key joins day minus one and count with '#'. For example, day 3 and count 2 give
        // "2#2", and the zero default config gives "-1#0".
        var config = getLoginGuideJumpVipPage()
        //标记 day-1#count
        return "${config.getDay() -1}#${config.count}"
    }

    fun getMusicV2QualityContactEntity(): QualityContactEntity {
        return musicV2QualityContactLazy
    }

    /**
     * Returns "" unless open is 1 and both gap and times are positive; gap 3 with times 2 gives
     * "2#2". Every getter call here returns the same cached entity.
     */
    @JvmStatic
    fun getMusicV2QualityKey(): String {
        //开启 && 频率(天) && 总共次数
        return if (getMusicV2QualityContactEntity().open == 1 && getMusicV2QualityContactEntity().gap > 0 &&
                getMusicV2QualityContactEntity().times > 0) {
            //标记 gap #times
            val entity = getMusicV2QualityContactEntity()
            "${entity.gap -1}#${entity.times}"
        } else ""
    }

    fun isCleanSimMatch(): Boolean {
        return cleanSimMatchLazy
    }

    fun isNewDressStyleEnabled():Boolean {
        return newDressStyleSwitchLazy
    }

    fun isSongTrackerFailCleanAuthOn():Boolean {
        return songTrackerFailCleanAuthLazy
    }

    fun isXqBaseSwitchOn():Boolean {
        return xqBaseSwitchLazy
    }

    fun isWqBaseSwitchOn():Boolean {
        return wqBaseSwitchLazy
    }

    /**
     *  Vip播放队列支持Vip检查个、逐首
     */
    fun isVipPlayerQueueAuthorityOn():Boolean {
        return vipPlayerQueueAuthorityLazy
    }

    fun isVipDownloadAutoPayOpen():Boolean {
        return vipDownloadAutoPayLazy
    }

    fun getVipOstConfig(): ProxiedCounters {
        return vipOstConfigLazy
    }

    /**
     * Returns "0#" plus the second counter when the first counter is 1 and the second is positive;
     * for example, first 1 and second 5 give "0#5". Otherwise it returns "". The third value is
     * not used.
     */
    @JvmStatic
    fun getVipOstKey(): String {
        //开启 && 总共次数
        return if (getVipOstConfig().getFirst() == 1 &&
            getVipOstConfig().getSecond() > 0
        ) {
            "0#${getVipOstConfig().getSecond()}"
        } else ""
    }

    fun isVipPlayAuthFailRetryOn(): Boolean {
        return vipPlayAuthFailRetryLazy
    }

    fun isVipSongPrivilegePreCheckOn(): Boolean {
        return vipSongPrivilegePreCheckLazy
    }

    fun getVipCheckIntervalMillis(): Long {
        return vipCheckIntervalLazy
    }
    /**
     * The valid time is read in minutes with a default of 10, and zero or negative values fall
     * back to 10. For example, 5 gives 300000 ms and 0 gives 600000 ms.
     */
    private fun getVipCheckIntervalMillisLoad(): Long {
        val minutes = ConfigManager2.getInstance()
            .getInt(KGConfigKeysBase.vipPrivilegePreCheckValidTime, 10).let {
                if (it > 0) it else 10
            }
        return TimeUnit.MINUTES.toMillis(minutes.toLong())
    }

    fun isVipIdentityTimerCheckOn():Boolean {
        return vipIdentityTimerCheckLazy
    }

    fun isVipQueueSwitchOn():Boolean {
        return vipQueueSwitchLazy
    }

    fun isShowQualityToneSwitchAdVipDialogOpen(): Boolean {
        return showQualityToneSwitchLazy
    }

    /**
     * Only an int value of exactly 1 turns this on; the default 0 keeps it off.
     */
    private fun loadShowQualityToneSwitch(): Boolean {
        val open = ConfigManager2.getInstance()
        .getInt(VipConfigKeys.qualityToneAdVipDialogEnable, 0) == 1
        Logger2.logForce(FEE_LOG_TAG, "isShowQualityToneSwitchAdVipDialogOpen:$open")
        return open
    }
}
