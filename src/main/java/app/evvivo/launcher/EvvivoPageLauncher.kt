/*
 * Opens Evvivo web pages from one stateless object. Each entry point reads a page URL from
 * ConfigManager2 under its own key and falls back to a built-in default when that value is empty.
 * It then appends query parameters and puts the result under "evvivo_web_url" in a Bundle. The
 * Bundle goes to TopFragmentProvider as an EvvivoWebDialogFragment or an EvvivoWebFragment, or,
 * for popups, to an EvvivoDialogFragmentJumpper that can wait behind EvvivoDialogBarrierManager.
 * The message popup path also keeps a per-day show counter in H5StoragePreference, written only
 * from the on-show callback. Every function, and the lazy default URL, first asks SwordProxy
 * whether it handles the call and returns at once if it does.
 */
package app.evvivo.launcher

import android.content.DialogInterface
import android.os.Bundle
import app.h5.H5StoragePreference
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.appwidget.WidgetCommonUtils
import com.zaltatro.android.evvivo.net.EvvivoDialogBarrierManager
import com.zaltatro.android.evvivo.net.EvvivoDialogFragmentJumpper
import com.zaltatro.android.evvivo.net.EvvivoWebDialogFragment
import com.zaltatro.android.evvivo.net.EvvivoWebFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.UrlParamsBuilder
import com.zaltatro.common.utils.UrlUtils
import com.zaltatro.fanxing.util.StringCodecUtils
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject
import app.remoteconfig.UrlParams
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Evvivo 页面启动器
 */
object EvvivoPageLauncher {

    /** Evvivo 活动页面 URL 配置 Key */
    private val urlConfigKey = ConfigKey("listen.url.cylevel.evvivo_url_id_372")

    /** 延迟初始化 Evvivo 默认页面 URL */
    private val cachedDefaultUrl: String by lazy {
        // When SwordSwitches.switches1 is set and the proxy reports isSupported, the proxy result
        // becomes the cached value and config is not read; because the delegate is lazy, the first
        // value obtained is kept for the life of the process.
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 61164630173704L)
            if (proxy.isSupported) {
                return@lazy proxy.result as String
            }
        }
        val url = ConfigManager2.getInstance().getConfigValue(urlConfigKey)
        // An empty config value, null or "", falls back to the built-in id=372 page; config is
        // read at most once here, so later config changes never reach this URL.
        if (StringUtils2.isEmpty(url)) "https://miniapp.example/node/v2?type=3&id=372" else url
    }

    // ==================== 弹窗 ====================

    /**
     * 展示 Evvivo 弹窗
     *
     * 使用 [EvvivoDialogFragmentJumpper] 在当前顶部 Fragment 的上下文中展示弹窗，
     * 可选是否需要等待拦截。
     *
     * @param evvivoUrl Evvivo 页面 URL，为空时不发起弹窗
     * @param dialogId 弹窗标识 ID
     * @param sourcePath 弹窗来源路径，用于统计和追踪
     * @param needBarrier 是否需要等待拦截（true 时通过 [EvvivoDialogBarrierManager] 展示或排队）
     * @param onShowListener 弹窗展示后的回调，null 时不回调
     */
    @JvmStatic
    fun showEvvivoDialog(
        evvivoUrl: String?,
        dialogId: String?,
        sourcePath: String?,
        needBarrier: Boolean,
        onShowListener: DialogInterface.OnShowListener?
    ) {
        // This is the same gate as in every method here: a supported proxy call receives all five
        // arguments and the method returns before any UI work.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(
                evvivoUrl,
                dialogId,
                sourcePath,
                needBarrier,
                onShowListener,
                null, 61147450304012L
            ).isSupported
        ) {
            return
        }
        // Each of these cases ends the call silently: no URL, no top fragment, or a fragment not
        // attached to an activity; onShowListener is then never called.
        if (evvivoUrl.isNullOrEmpty()) return
        val topFragment = TopFragmentProvider.getCurrentFragment() ?: return
        val currentActivity = topFragment.activity ?: return
        // source_path is written only when non-empty, so the dialog sees it absent rather than
        // empty; the other three keys are always set, and evvivo_web_url carries the page to load.
        val bundle = Bundle().apply {
            if (!sourcePath.isNullOrEmpty()) {
                putString("source_path", sourcePath)
            }
            putString("evvivo_fo", "evvivoAlertDialog")
            putBoolean("evvivo_only_main_page", false)
            putString("evvivo_web_url", evvivoUrl)
        }
        // The jumper is built from the current activity, so the dialog belongs to the activity
        // that hosts the top fragment at call time.
        val dialogJumpper = EvvivoDialogFragmentJumpper(currentActivity, bundle, DialogInfoBean(dialogId), null)
        // The listener is wrapped rather than passed directly so the call goes through
        // notifyDialogShown, which accepts a null listener.
        dialogJumpper.setOnRelShowListener { dialog -> notifyDialogShown(onShowListener, dialog) }
        // With needBarrier the jumper is handed to EvvivoDialogBarrierManager, which shows it now
        // or queues it; otherwise askShow is called directly.
        if (needBarrier) {
            EvvivoDialogBarrierManager.showOrEnqueue(dialogJumpper)
        } else {
            dialogJumpper.askShow()
        }
    }

    /**
     * 通知弹窗已展示的回调
     *
     * @param onShowListener 展示监听器，null 时不处理
     * @param dialog 已展示的弹窗实例
     */
    private fun notifyDialogShown(onShowListener: DialogInterface.OnShowListener?, dialog: DialogInterface) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                onShowListener,
                dialog,
                null, 61173220108298L
            ).isSupported
        ) {
            return
        }
        // A null listener is skipped; showMessageDialogIfNeeded depends on this callback firing to
        // record its show count.
        onShowListener?.onShow(dialog)
    }

    /** 消息弹窗展示记录 key 前缀 */
    private const val POPUP_SHOW_KEY_PREFIX = "popup_shown_"

    /**
     * 按需展示消息弹窗
     *
     * 根据配置的每日展示上限，决定是否展示消息弹窗。
     * 使用 [H5StoragePreference] 记录每日展示次数。
     *
     * @param evvivoUrl Evvivo 页面 URL，内部从中解析 uitype 参数
     * @param bizId 业务标识 ID，用于配置表按 bizId_uiType 精确查找展示上限
     */
    @JvmStatic
    fun showMessageDialogIfNeeded(evvivoUrl: String?, bizId: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                evvivoUrl,
                bizId,
                null, 61143155336715L
            ).isSupported
        ) {
            return
        }
        if (evvivoUrl.isNullOrEmpty()) return
        // The uitype query parameter selects both the counter key and the limit entry; a URL
        // without it shows nothing.
        val uiType = UrlParams.getQueryParam(evvivoUrl, "uitype")
        if (uiType.isNullOrEmpty()) return
        val vipTime = CommonEnvManager.getCachedVipTime()
        // When the cached VIP time is present it becomes part of the key, so a different value
        // starts a separate counter; for uitype "inviteFriends" and no VIP time the key is
        // "popup_shown_inviteFriends".
        val popupShownKey = if (!vipTime.isNullOrEmpty()) {
            "$POPUP_SHOW_KEY_PREFIX${uiType}_$vipTime"
        } else {
            POPUP_SHOW_KEY_PREFIX + uiType
        }
        val preference = H5StoragePreference.getInstance()
        // The stored value has the form "<yyyyMMdd>-<count>"; the empty default means no record
        // exists yet.
        val historyValue = preference.readString("venus_evvivo", popupShownKey, "")
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_evvivo", "EvvivoOpUtils.checkShowMsgEvvivoDialog preferenceValue = $historyValue")
        }
        // The date comes from the device clock in the default time zone, so "today" rolls over at
        // local midnight.
        val todayStr = SimpleDateFormat("yyyyMMdd").format(Date())
        // This stays 0 unless a record for today is found; it is a var declared outside the try
        // because the on-show lambda below increments it.
        var existShowTimes: Int = 0
        try {
            if (!historyValue.isNullOrEmpty()) {
                val parts = historyValue.split("-")
                // A record from another day, or one that does not split into exactly two parts, is
                // ignored; the count stays 0, the dialog is shown, and the day restarts at 1.
                if (parts.size == 2 && parts[0] == todayStr) {
                    val configValue =
                        ConfigManager2.getInstance().getConfigValue(KGConfigKeys.msgDialogLimit)
                    var limitConfigStr: String? = configValue
                    // Without a config value, the limit table holds only the key
                    // "370_inviteFriends" with a limit of 1.
                    if (limitConfigStr.isNullOrEmpty()) {
                        limitConfigStr = "{\"370_inviteFriends\":1}"
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("dev_evvivo", "EvvivoOpUtils.checkShowMsgEvvivoDialog configValue = " + limitConfigStr)
                    }
                    val limitObj = JSONObject(limitConfigStr)
                    // The lookup key is bizId + "_" + uiType, and a null bizId produces
                    // "null_..."; a missing key gives a limit of 1. Example: bizId "370" with
                    // uitype "inviteFriends" finds 1 in the default table.
                    val maxTimes = limitObj.optInt(bizId + "_" + uiType, 1)
                    // An unparsable count becomes 0. Example: a stored "<today>-2" with a limit of
                    // 3 gives 2 < 3, so the dialog goes on; with a limit of 2 the method returns
                    // here.
                    existShowTimes = WidgetCommonUtils.parseIntOrDefault(parts[1], 0)
                    if (existShowTimes >= maxTimes) return
                }
            }
        } catch (e: Exception) {
            // Bad JSON or any other failure while reading the record is only logged, and the
            // dialog is still shown; if the failure came before the count was parsed, that count
            // is 0.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("dev_evvivo", e)
            }
        }
        // The dialog goes through the barrier with dialog id "V-6000" and source path "消息", so it
        // may wait behind other dialogs before it shows.
        showEvvivoDialog(evvivoUrl, "V-6000", "消息", true,
            DialogInterface.OnShowListener { dialog ->
                val shownTimes = ++existShowTimes
                markDialogShown(popupShownKey, todayStr, shownTimes, dialog)
            })
    }

    /**
     * 记录弹窗已展示次数
     *
     * 弹窗成功展示后，将展示次数写入 H5 存储，供下次判断是否超过日上限。
     *
     * @param popupShownKey 展示记录的存储 key
     * @param todayStr 当前日期字符串（yyyyMMdd）
     * @param shownTimes 当前已展示次数
     * @param dialog 已展示的弹窗实例
     */
    private fun markDialogShown(
        popupShownKey: String,
        todayStr: String,
        shownTimes: Int,
        dialog: DialogInterface
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(
                popupShownKey,
                todayStr,
                shownTimes,
                dialog,
                null, 61168925141001L
            ).isSupported
        ) {
            return
        }
        // The previous record is overwritten, so a record from an earlier day is replaced by
        // today's date and the new count.
        H5StoragePreference.getInstance().writeString("venus_evvivo", popupShownKey, "$todayStr-$shownTimes")
    }

    // ==================== Url Action ====================

    private fun getDefaultUrl(): String {
        // A supported proxy supplies the URL; otherwise the lazily cached config URL is returned.
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 61087320760846L)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return cachedDefaultUrl
    }

    /** 跳转到生成评分页面 */
    fun openGenerateScore(kvs: Map<String, String>) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(kvs, this, 61104500630538L).isSupported) {
            return
        }
        // Config is read on every call here, unlike the cached main URL; an empty value falls back
        // to the id=370 generateScore page, and "generateScore" becomes the source_path.
        val url = ConfigManager2.getInstance().getConfigValue(ConfigKey("listen.url.cylevel.evvivo_url_generate_score"))
        openUrlWithParams(
            if (url.isNullOrEmpty()) "https://miniapp.example/node/v2?type=3&id=370&uitype=generateScore" else url,
            kvs,
            "generateScore"
        )
    }

    /** 构建带参数的 URL 并打开 WebDialogFragment */
    fun openUrlWithParams(baseUrl: String, kvs: Map<String, String>, sourcePath: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(
                baseUrl,
                kvs,
                sourcePath,
                this, 61100205663241L
            ).isSupported
        ) {
            return
        }
        // kvs are appended to baseUrl, and the URL opens as a web dialog whose arguments hold only
        // source_path.
        val url = UrlParamsBuilder.appendParams(baseUrl, kvs)
        val args = Bundle().apply { putString("source_path", sourcePath) }
        openWebDialogWithUrl(url, args)
    }

    // ==================== Fragment Launchers ====================

    /** 跳转到换声页面 */
    fun openChangeVoice(
        mixId: Long,
        ugcId: String?,
        songName: String?,
        singerName: String?,
        hash: String?,
        kugouId: Long?,
        venusId: String?
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy7Arg(
                mixId,
                ugcId,
                songName,
                singerName,
                hash,
                kugouId,
                venusId,
                this, 61117385532429L
            ).isSupported
        ) {
            return
        }
        var url = ConfigManager2.getInstance().getConfigValue(ConfigKey("listen.url.cylevel.change_voice"))
        if (url.isNullOrEmpty()) {
            url = "https://miniapp.example/node/v2?type=3&id=380&pagefrom=song"
        }
        // LinkedHashMap keeps the parameters in the order they are put, so appendParams receives
        // them in that order.
        val kvs = LinkedHashMap<String, String>()
        // A positive mixId wins and ugc_id is left out; otherwise ugc_id is sent, as an empty
        // string when ugcId is null. Example: mixId 0 with ugcId "abc" sends ugc_id=abc with no
        // mixId.
        if (mixId > 0) {
            kvs.put("mixId", mixId.toString())
        } else {
            kvs.put("ugc_id", ugcId ?: "")
        }
        if (!songName.isNullOrEmpty()) {
            // UrlParamsBuilder.appendParams encodes every value, so names go in as they are.
            kvs.put("songName", songName)
        }
        if (!singerName.isNullOrEmpty()) {
            kvs.put("singerName", singerName)
        }
        if (!hash.isNullOrEmpty()) {
            kvs.put("hash", hash)
        }
        // Any non-null kugouId is sent here, including 0 or negative values, unlike
        // openPlayerMore, which requires it to be positive.
        if (kugouId != null) {
            kvs.put("kugouId", kugouId.toString())
        }
        if (!venusId.isNullOrEmpty()) {
            kvs.put("venusId", venusId)
        }
        val finalUrl = UrlParamsBuilder.appendParams(url, kvs)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "dev_evvivo_action", "startChangeVoice, " +
                        "mixId=" + mixId + ", " +
                        "ugcId=" + ugcId + ", " +
                        "songName=" + songName + ", " +
                        "venusId=" + venusId
            )
        }
        // The dialog opens with felxo_fragment_has_playing_bar set to false and no source_path.
        val args = Bundle().apply { putBoolean("felxo_fragment_has_playing_bar", false) }
        openWebDialogWithUrl(finalUrl, args)
    }

    /** 跳转到编辑话题页面 */
    fun openEditTopic(songId: Long?, sourcePath: String, ugcId: String? = null) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(
                songId, sourcePath, ugcId,
                this, 61156040238606L
            ).isSupported
        ) {
            return
        }
        val url = ConfigManager2.getInstance().getConfigValue(ConfigKey("listen.url.cylevel.evvivo_url_id_379"))
        var baseUrl = if (url.isNullOrEmpty()) "https://miniapp.example/node/v2?type=3&id=379" else url
        // The suffix starts with "&", so the base URL must already hold a query string, as the
        // default does.
        baseUrl += "&uitype=editTopic&useCache=0"
        // A positive songId selects songid; otherwise ugc_id is used, URL-encoded first and empty
        // when ugcId is null.
        val finalUrl = if (songId != null && songId > 0) {
            StringCodecUtils.appendQueryParam(baseUrl, "songid", songId.toString())
        } else {
            StringCodecUtils.appendQueryParam(baseUrl, "ugc_id", UrlUtils.encodeUrl(ugcId ?: ""))
        }
        val args = Bundle().apply {
            putString("source_path", sourcePath)
            putBoolean("felxo_fragment_has_playing_bar", false)
        }
        openUrlInFragment(finalUrl, args)
    }

    /** 跳转到粉丝页面 */
    fun openFans(sourcePath: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(sourcePath, this, 61160335205903L)
                .isSupported
        ) {
            return
        }
        // An empty config value falls back to the id=399 fans page; no parameters are added, and a
        // null sourcePath is still put into the Bundle as null.
        var url = ConfigManager2.getInstance().getConfigValue(ConfigKey("listen.url.cylevel.evvivo_url_fans"))
        if (url.isNullOrEmpty()) {
            url = "https://miniapp.example/node/v2?type=3&id=399&re=fans"
        }
        val args = Bundle().apply {
            putString("source_path", sourcePath)
            putBoolean("felxo_fragment_has_playing_bar", false)
        }
        openUrlInFragment(url, args)
    }

    // ==================== Web Fragment ====================

    /** 打开 [EvvivoWebDialogFragment] 弹窗 */
    fun showWebDialogFragment(args: Bundle?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(args, this, 61130270434824L).isSupported) {
            return
        }
        // TopFragmentProvider opens the dialog fragment class with args exactly as given, which
        // may be null.
        TopFragmentProvider.openFragment(EvvivoWebDialogFragment::class.java, args)
    }

    /** 设置 URL 并打开 [EvvivoWebDialogFragment] 弹窗 */
    fun openWebDialogWithUrl(url: String, args: Bundle?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(url, args, this, 61125975467023L).isSupported) {
            return
        }
        // A null args gets a fresh Bundle. A passed Bundle is changed in place, and any earlier
        // evvivo_web_url is replaced.
        val finalArgs = args ?: Bundle()
        finalArgs.putString("evvivo_web_url", url)
        showWebDialogFragment(finalArgs)
    }

    // ==================== Web Fragment ====================

    /** 打开 [EvvivoWebFragment] 页面 */
    fun showWebFragment(args: Bundle?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(args, this, 61138860369418L).isSupported) {
            return
        }
        // This is the full-page counterpart of showWebDialogFragment; the two differ only in the
        // fragment class opened.
        TopFragmentProvider.openFragment(EvvivoWebFragment::class.java, args)
    }

    /** 设置 URL 并打开 [EvvivoWebFragment] 页面 */
    @JvmStatic
    fun openUrlInFragment(url: String, args: Bundle?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(url, args, null, 61134565402121L).isSupported) {
            return
        }
        // A null args gets a fresh Bundle. A passed Bundle is changed in place, and any earlier
        // evvivo_web_url is replaced.
        val finalArgs = args ?: Bundle()
        finalArgs.putString("evvivo_web_url", url)
        showWebFragment(finalArgs)
    }

    // ==================== Page Navigation ====================

    /** 以默认 Evvivo 页面 URL 打开弹窗 */
    fun openMainPage(params: Map<String, String>) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 61095910695944L).isSupported) {
            return
        }
        // The main URL comes from getDefaultUrl, so config is read once per process; the caller's
        // params are appended, and the dialog gets no extra arguments.
        val url = getDefaultUrl()
        val finalUrl = UrlParamsBuilder.appendParams(url, params)
        openWebDialogWithUrl(finalUrl, null)
    }

    /** 打开推广页面 */
    fun openPromote(params: Map<String, String>) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 61108795597835L).isSupported) {
            return
        }
        var url = ConfigManager2.getInstance().getConfigValue(ConfigKey("listen.url.cylevel.evvivo_url_promote"))
        if (url.isNullOrEmpty()) {
            url = "https://miniapp.example/node/v2?type=3&id=2401&useCache=0"
        }
        // Promote and refine follow the same shape: a config URL or a default with useCache=0, the
        // caller's params appended, and the full fragment opened without a playing bar.
        val finalUrl = UrlParamsBuilder.appendParams(url, params)
        val args = Bundle().apply { putBoolean("felxo_fragment_has_playing_bar", false) }
        openUrlInFragment(finalUrl, args)
    }

    /** 打开精修页面 */
    fun openRefine(params: Map<String, String>) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 61113090565132L).isSupported) {
            return
        }
        var url = ConfigManager2.getInstance().getConfigValue(ConfigKey("listen.url.cylevel.evvivo_url_refine"))
        if (url.isNullOrEmpty()) {
            url = "https://miniapp.example/node/v2?type=3&id=377&useCache=0"
        }
        val finalUrl = UrlParamsBuilder.appendParams(url, params)
        val args = Bundle().apply { putBoolean("felxo_fragment_has_playing_bar", false) }
        openUrlInFragment(finalUrl, args)
    }

    /** 打开播放器更多功能页面 */
    fun openPlayerMore(
        mixId: Long, ugcId: String?, aiBizType: String?, aiSingEnable: String?,
        songName: String?, singerName: String?, hash: String?, kugouId: Long?
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(
                arrayOf<Any?>(
                    mixId,
                    ugcId,
                    aiBizType,
                    aiSingEnable,
                    songName,
                    singerName,
                    hash,
                    kugouId
                ), this, 61121680499726L
            ).isSupported
        ) {
            return
        }
        var url = getDefaultUrl()
        // uitype=player and pre_load=1 are added before the song parameters, again on the
        // assumption that the main URL already has a query string.
        url += "&uitype=player&pre_load=1"
        try {
            val kvs = LinkedHashMap<String, String>()
            // A non-positive mixId sends ugc_id with only songName and a positive kugouId. A
            // positive mixId sends songid plus whichever of aiBizType, aiSingEnable, songName,
            // singerName, hash and a positive kugouId are present.
            if (mixId <= 0) {
                kvs.put("ugc_id", ugcId ?: "")
                if (!songName.isNullOrEmpty()) {
                    kvs.put("songName", UrlUtils.encodeUrl(songName))
                }
                if (kugouId != null && kugouId > 0) {
                    kvs.put("kugouId", kugouId.toString())
                }
            } else {
                kvs.put("songid", mixId.toString())
                if (aiBizType != null) {
                    kvs.put("aiBizType", aiBizType)
                }
                if (aiSingEnable != null) {
                    kvs.put("aiSingEnable", aiSingEnable)
                }
                if (!songName.isNullOrEmpty()) {
                    kvs.put("songName", UrlUtils.encodeUrl(songName))
                }
                if (!singerName.isNullOrEmpty()) {
                    kvs.put("singerName", UrlUtils.encodeUrl(singerName))
                }
                if (!hash.isNullOrEmpty()) {
                    kvs.put("hash", hash)
                }
                if (kugouId != null && kugouId > 0) {
                    kvs.put("kugouId", kugouId.toString())
                }
            }
            // If building fails, the exception is only logged; url then keeps the player suffix
            // without the song parameters, and the dialog still opens.
            url = UrlParamsBuilder.appendParams(url, kvs)
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("dev_evvivo_action", e)
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "dev_evvivo_action", "startPlayerMore, " +
                        "mixId=" + mixId + ", " +
                        "ugcId=" + ugcId + ", " +
                        "songName=" + songName + ", " +
                        "kugouId=" + kugouId
            )
        }
        // This dialog gets these two flags instead of felxo_fragment_has_playing_bar, and no
        // source_path.
        val args = Bundle().apply {
            putBoolean("KEY_NO_BOTTOM_VIEW", true)
            putBoolean("KEY_NO_PLAYING_BAR", true)
        }
        openWebDialogWithUrl(url, args)
    }

    /** 打开用户主页 */
    fun openUserPage(kugouId: String?, venusId: String?, sourcePath: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(
                kugouId, venusId, sourcePath, this,
                61151745271309L
            ).isSupported
        ) {
            return
        }
        // A null or empty kugouId opens nothing.
        if (kugouId.isNullOrEmpty()) return
        val url = ConfigManager2.getInstance().getConfigValue(ConfigKey("listen.url.cylevel.evvivo_url_id_369"))
        var baseUrl = if (url.isNullOrEmpty()) "https://miniapp.example/node/v2?type=3&id=369" else url
        // kugouId and venusId are added one by one with StringCodecUtils.appendQueryParam rather
        // than UrlParamsBuilder, and the full fragment opens without a playing bar.
        baseUrl = StringCodecUtils.appendQueryParam(baseUrl, "kugouId", kugouId)
        baseUrl = StringCodecUtils.appendQueryParam(baseUrl, "venusId", venusId)
        val args = Bundle().apply {
            putString("source_path", sourcePath)
            putBoolean("felxo_fragment_has_playing_bar", false)
        }
        openUrlInFragment(baseUrl, args)
    }
}
