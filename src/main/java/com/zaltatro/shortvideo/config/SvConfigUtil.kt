/*
 * Reads remote configuration through ConfigManager2 and turns it into short-video flags, counts,
 * menu text and an ad click mode. Each public property reads a private lazy delegate, so its value
 * is computed on first access and then kept for the life of the process; a later config change is
 * not seen until restart. Percent switches go through isPickUp, and the ringtone ones also need
 * RingtoneUserCache.isRingtoneAllowed(). String configs are fetched with getConfig, split on "#"
 * and read by position, and each delegate repeats its own fallback number.
 */
package com.zaltatro.shortvideo.config

import android.os.Build
import android.text.TextUtils
import app.context2.AppState
import app.realtime.ConfigManager2
import app.ringtone.RingtoneUserCache
import kotlin.lazy
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ListUtil
import com.zaltatro.common.utils.NavigationBarUtils
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import org.json.JSONObject

object SvConfigUtil {

    const val SV_TAB_NAME_MV = "MV"
    const val SV_TAB_NAME_VIDEO = "视频"

    //广告点击位置（1：默认位置 / 2：底部按钮区 / 3：广告卡片区）
    const val AD_FULL_CLICK = 1
    const val AD_BOTTOM_CLICK = 2
    const val AD_CARD_CLICK = 3

    /**
     * Menu config is "jumpType#text" read by position: "2#设为铃声" gives jump type 2 at index 0 and
     * the text at index 1.
     */
    private const val DEF_RING_TONE_MENU_CONFIG = "2#设为铃声"
    /**
     * Guide config is three "#"-separated integers read by position: index 0 is the max count (3),
     * index 1 the per-day value (15), index 2 the play time in seconds (10).
     */
    private const val DEF_RING_TONE_GUIDE_CONFIG = "3#15#10"

    /**
     * The configured float (default 20) goes to isPickUp, and the result is true only if ringtones
     * are also allowed for the user; a debug build with report logging enabled forces true
     * regardless of both.
     */
    private val isEnableCcVideoRingtoneDelegate: Boolean by lazy Function@{
        val percent = ConfigManager2.getInstance().getFloat(SVConfigKeys.listen_shortvideo_switchparam_sv_cc_vringtone_percent,20f)
        val isPickup = isPickUp(percent) && RingtoneUserCache.isRingtoneAllowed()
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebug(": isEnableCcVideoRingtone ,percent = $percent ,isPickUp = $isPickup")
        }
        return@Function isPickup || ((AppState.debugBuild && DebugLog.getReportLogEnabled()))
    }

    /**
     * Same rule as isEnableCcVideoRingtoneDelegate, with its own key and a default of 50.
     */
    private val isEnableTorbeRioTonePreviewSubFunDelegate: Boolean by lazy Function@{
        val percent = ConfigManager2.getInstance().getFloat(SVConfigKeys.listen_shortvideo_switchparam_sv_vringtone_func_percent,50f)
        val isPickup = isPickUp(percent) && RingtoneUserCache.isRingtoneAllowed()
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebug(": isEnableTorbeRioTonePreviewSubFun ,percent = $percent ,isPickUp = $isPickup")
        }
        return@Function isPickup || ((AppState.debugBuild && DebugLog.getReportLogEnabled()))
    }

    private val svCcTorbeRioToneTipsMaxCountDelegate:Int by lazy Function@{
        val configs = getConfig(SVConfigKeys.listen_switchparam_sv_cc_vringtone_guide_config,DEF_RING_TONE_GUIDE_CONFIG)
        // With the default "3#15#10", split gives ["3","15","10"] and index 0 yields 3; 3 is also
        // the fallback handed to parseInt for a missing or unparsable entry.
        val maxCount = if(configs == null)3 else StringUtils2.parseInt(ListUtil.getListItem(split(configs ,"#"),0), 3)
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebug(": svCcTorbeRioToneTipsMaxCount ,configs = $configs ,maxCount = $maxCount")
        }
        return@Function maxCount
    }

    private val svCcTorbeRioToneTipsPerDayDelegate:Int by lazy Function@{
        val configs = getConfig(SVConfigKeys.listen_switchparam_sv_cc_vringtone_guide_config,DEF_RING_TONE_GUIDE_CONFIG)
        // Reads index 1 of the same guide string, so "3#15#10" yields 15.
        val perDay = if(configs == null)15 else StringUtils2.parseInt(ListUtil.getListItem(split(configs ,"#"),1), 15)
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebug(": svCcTorbeRioToneTipsPerDay ,configs = $configs ,perDay = $perDay")
        }
        return@Function perDay
    }

    private val svCcTorbeRioToneTipsPlayTimeSecDelegate:Int by lazy Function@ {
        val configs = getConfig(SVConfigKeys.listen_switchparam_sv_cc_vringtone_guide_config,DEF_RING_TONE_GUIDE_CONFIG)
        // Reads index 2 of the guide string, so "3#15#10" yields 10.
        val perDay = if(configs == null)10 else StringUtils2.parseInt(ListUtil.getListItem(split(configs ,"#"),2), 10)
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebug(": svCcTorbeRioToneTipsPerDay ,configs = $configs ,perDay = $perDay")
        }
        return@Function perDay
    }

    private val ringtongMenuShowTextDelegate: String by lazy Function@ {
        val configs = getConfig(SVConfigKeys.listen_shortvideo_param_ringtone_menu_config,DEF_RING_TONE_MENU_CONFIG)
        // A config without "#", such as "5", has no index 1; if getListItem returns null there,
        // the fixed text is used instead.
        val showText = if(configs == null)"设为铃声" else ListUtil.getListItem(split(configs ,"#"),1) ?: "设为铃声"
        return@Function showText
    }

    private val ringtongMenuJumpTypeDelegate: Int by lazy Function@ {
        val configs = getConfig(SVConfigKeys.listen_shortvideo_param_ringtone_menu_config,DEF_RING_TONE_MENU_CONFIG)
        // Index 0 of the menu config, so "2#设为铃声" yields 2.
        val jumpType = if(configs == null)2 else StringUtils2.parseInt(ListUtil.getListItem(split(configs ,"#"),0), 2)
        return@Function jumpType
    }

    private val gdtAdClickTypeJsonDelegate: JSONObject? by lazy Function@ {
        // Keys are the brand names read by getGdtAdClickType and values are AD_*_CLICK codes, so
        // by default only the vivo branch yields 2 (AD_BOTTOM_CLICK) and every other listed brand
        // 1.
        val defJson = "{\"oppo\":1,\"vivo\":2,\"huawei\":1,\"honor\":1,\"xiaomi\":1,\"redmi\":1,\"meizu\":1,\"meitu\":1,\"samsung\":1}"
        val json = getConfig(SVConfigKeys.listen_shortvideo_param_gdt_ad_click_type,defJson)
        // getConfig falls back to defJson for an empty value, so json is non-null here; malformed
        // JSON is caught by runCatching and yields null, which getGdtAdClickType maps to
        // AD_FULL_CLICK.
        return@Function kotlin.runCatching { return@runCatching JSONObject(json!!) }.getOrNull()
    }

    private val isShowChargeChannelAddDelegate: Boolean by lazy Function@{
        // Default 100 goes to isPickUp; the debug-build override applies as for the ringtone
        // flags.
        return@Function isPickUp(ConfigManager2.getInstance().getFloat(SVConfigKeys.listen_switchparam_sv_cc_charge_channel_add_per,100f)) || ((AppState.debugBuild && DebugLog.getReportLogEnabled()))
    }

    private val isCcSingleLongVideoSyncEnableDelegate: Boolean by lazy Function@{
        return@Function isPickUp(ConfigManager2.getInstance().getFloat(SVConfigKeys.listen_shortvideo_switchparam_sv_cc_lv_video_sync_enable,100f)) || ((AppState.debugBuild && DebugLog.getReportLogEnabled()))
    }

    private val getPlayerSvTabNameDelegate: String by lazy Function@{
        // Always the video tab name; the MV constant is not chosen here.
        return@Function SV_TAB_NAME_VIDEO
    }

    @JvmStatic
    val isEnableCcVideoRingtone: Boolean get() {
        return isEnableCcVideoRingtoneDelegate
    }

    @JvmStatic
    val isEnableTorbeRioTonePreviewSubFun: Boolean get() {
        return isEnableTorbeRioTonePreviewSubFunDelegate
    }

    @JvmStatic
    val svCcTorbeRioToneTipsMaxCount: Int get() {
        return svCcTorbeRioToneTipsMaxCountDelegate
    }

    @JvmStatic
    val svCcTorbeRioToneTipsPerDay: Int get() {
        return svCcTorbeRioToneTipsPerDayDelegate
    }

    val svCcTorbeRioToneTipsPlayTimeSec:Int get(){
        return svCcTorbeRioToneTipsPlayTimeSecDelegate
    }

    /** 铃声菜单显示文案 */
    @JvmStatic
    val ringtongMenuShowText: String get() {
        return ringtongMenuShowTextDelegate
    }

    /** 铃声菜单跳转type*/
    @JvmStatic
    val ringtongMenuJumpType:Int get() {
        return ringtongMenuJumpTypeDelegate
    }

    /** 广点通广告点击类型json */
    @JvmStatic
    private val gdtAdClickTypeJson: JSONObject? get() {
        return gdtAdClickTypeJsonDelegate
    }

    /**
     * Vendor checks run in a fixed order and the first match wins, so a device for which both
     * isXiaomiDevice2 and isRedmi hold gets the "xiaomi" value. A key missing from the JSON falls
     * back to AD_FULL_CLICK through optInt, as does a device matching no check.
     */
    @JvmStatic
    fun getGdtAdClickType(): Int {
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebug("SvConfigUtil: getGdtAdClickType , Build.MANUFACTURER = ${Build.MANUFACTURER} , Build.BRAND = ${Build.BRAND}")
        }
        return when {
            // Null means the config string could not be parsed, and then every device gets
            // AD_FULL_CLICK.
            gdtAdClickTypeJson == null -> {
                AD_FULL_CLICK
            }
            SystemUtils.isOppoFamilyDevice() -> {
                gdtAdClickTypeJson!!.optInt("oppo",AD_FULL_CLICK)
            }
            SystemUtils.isDeviceModelKnown() -> {
                gdtAdClickTypeJson!!.optInt("vivo",AD_FULL_CLICK)
            }
            SystemUtils.isHuaweiDevice2() -> {
                gdtAdClickTypeJson!!.optInt("huawei",AD_FULL_CLICK)
            }
            SystemUtils.isHonorDevice() -> {
                gdtAdClickTypeJson!!.optInt("honor",AD_FULL_CLICK)
            }
            SystemUtils.isXiaomiDevice2() -> {
                gdtAdClickTypeJson!!.optInt("xiaomi",AD_FULL_CLICK)
            }
            SystemUtils.isRedmi() -> {
                gdtAdClickTypeJson!!.optInt("redmi",AD_FULL_CLICK)
            }
            SystemUtils.isMeizuDevice() -> {
                gdtAdClickTypeJson!!.optInt("meizu",AD_FULL_CLICK)
            }
            SystemUtils.isMeituDevice() -> {
                gdtAdClickTypeJson!!.optInt("meitu",AD_FULL_CLICK)
            }
            NavigationBarUtils.isSamsung() -> {
                gdtAdClickTypeJson!!.optInt("samsung",AD_FULL_CLICK)
            }
            else -> {
                AD_FULL_CLICK
            }
        }
    }

    @JvmStatic
    val getPlayerSvTabName: String get() {
        return getPlayerSvTabNameDelegate
    }

    @JvmStatic
    val isShowChargeChannelAdd: Boolean get() {
        return isShowChargeChannelAddDelegate
    }

    @JvmStatic
    val isCcSingleLongVideoSyncEnable:Boolean get() {
        return isCcSingleLongVideoSyncEnableDelegate
    }

    /**
     * A null or empty stored value counts as unset and returns defValue; Java callers using the
     * shorter overload get the empty string as default.
     */
    @JvmOverloads
    @JvmStatic
    fun getConfig(key: ConfigKey?, defValue: String? = ""): String? {
        val value = ConfigManager2.getInstance().getString(key)
        return if(!TextUtils.isEmpty(value))value else defValue
    }

    /**
     * The lazy delegates above call this once each, so each flag's outcome is fixed after its
     * first read.
     */
    @JvmStatic
    fun isPickUp(pickPercent: Float): Boolean = PlaybackSupportUtil.isHitPercent(pickPercent)

    /**
     * Returns null when either input is empty; otherwise regex is compiled as a regular
     * expression, so "#" is literal but "." or "|" would need escaping. Limit 0 means no limit and
     * trailing empty pieces are kept, so "3#15#" gives ["3","15",""].
     */
    @JvmStatic
    fun split(str: String?, regex: String?): List<String>? {
        return if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(regex) && str != null) Regex(regex!!).split(str, 0) else null
    }

}
