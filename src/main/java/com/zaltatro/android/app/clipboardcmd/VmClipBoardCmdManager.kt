/*
 * Checks the clipboard for a share command and, when one is found, shows a web dialog for the
 * short link it contains. A call stores the caller's callback and reads the clipboard timestamp on
 * an IO thread, skipping clips already seen. It then requests the clipboard text, and an RxJava
 * chain extracts the short URL, drops the user's own shares and resolves the link through
 * ShortLinkFetcher. A non-empty result opens the dialog on the main thread. Every path that ends a
 * check reports through notifyCheckComplete, which invokes the stored callback once and clears it.
 */
package com.zaltatro.android.app.clipboardcmd

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zaltatro.android.common.utils.ClipboardUtils
import com.zaltatro.android.evvivo.entity.EvvivoWebParam
import com.zaltatro.android.evvivo.net.EvvivoDialogFragmentJumpper
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.setting.operator.CylevelPrefs
import app.realtime.ConfigManager2
import app.account3.Base64Codec
import app.account3.SubscriptionUtils
import app.context2.AppState
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 未音口令管理器
 */
object VmClipBoardCmdManager {

    /**
     * Read once in init from remote config; 1, also the default, enables checks, and any other
     * value makes every check report false at once.
     */
    private val cmdEnabled: Boolean

    /**
     * Both regexes are built on first use from Base64 config with built-in fallbacks, then kept
     * for the life of the process, so later config changes are not seen.
     */
    private val headerTokenRegex: Regex by lazy { buildHeaderTokenRegex() }
    private val shortUrlRegex: Regex by lazy { buildShortUrlRegex() }
    /**
     * Page address handed to the dialog as evvivo_web_url; resolved once on first use.
     */
    private val cmdUrl: String by lazy { buildCmdUrl() }

    private var functionDialogShowing = false
    /**
     * Callback of the latest checkClipboardCmd call; cleared after notification, so each callback
     * hears at most one result.
     */
    private var callback: FunctionDialogCheckCallback? = null

    /**
     * Held only from the start of a clipboard read until ClipboardRequestCallback or the timestamp
     * skip releases it; the network chain runs without it.
     */
    private val checking = AtomicBoolean(false)
    /**
     * Zero disables the skip; set after every successful read and reset to zero once the text
     * parses as a command.
     */
    private var lastClipboardTimestamp: Long = 0 // 记录上次从剪切板读内容的时间戳
    /**
     * Current parse-and-fetch chain; replaced for each new clipboard text.
     */
    private var subscription: Subscription? = null

    interface FunctionDialogCheckCallback {
        /**
         * 检查功能弹窗完成的回调
         *
         * @param hasFunctionDialog 是否有功能弹窗
         */
        fun onCheckComplete(hasFunctionDialog: Boolean)
    }

    init {
        val cmdEnable = ConfigManager2.getInstance()
            .getInt(ConfigKey("listen.switchparam.clipboard.cmd_enable"), 1)
        cmdEnabled = cmdEnable == 1
    }


    /**
     * 检查剪切板中的口令
     *
     * @param callback 检查完成的回调
     */
    @JvmStatic
    fun checkClipboardCmd(
        context: Context?,
        callback: FunctionDialogCheckCallback?
    ) {
        // Stored before any early return, so a call made while a read is outstanding replaces the
        // waiting callback, and the new one receives that read's result.
        this@VmClipBoardCmdManager.callback = callback
        checkClipboard(context)
    }

    /**
     * 清空剪切板
     */
    @JvmStatic
    fun resetClipboard() = clearClipboard()

    /**
     * 取消订阅
     */
    @JvmStatic
    fun unsubscribe() {
        // Cancels only the parse-and-fetch chain; it does not reset checking or the stored
        // callback.
        SubscriptionUtils.unsubscribeArray(subscription)
    }


    private fun checkClipboard(context: Context?) {
        if (context == null) {
            notifyCheckComplete(false)
            return
        }
        if (!cmdEnabled) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_ClipBoard",
                    "VmClipBoardCmdManager.checkClipboard not enable"
                )
            }
            notifyCheckComplete(false)
            return
        }
        // A second call during an outstanding read returns without notifying anyone itself.
        if (checking.get()) {
            return
        }
        checking.set(true)
        // The clipboard timestamp and contents are read on the main thread.
        ThreadUtils2.runOnIoThread {
            requestClipboardCheck(context)
        }
    }

    private fun requestClipboardCheck(context: Context) {
        val clipboardUtils = ClipboardUtils
        // Read before the text is requested and carried into ClipboardRequestCallback, so the
        // remembered value belongs to this same read.
        val clipboardTimestamp = clipboardUtils.getClipTimestamp(context)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_ClipBoard",
                "VmClipBoardCmdManager.checkClipboard lastClipboardTimestamp = $lastClipboardTimestamp, timestamp = " +
                        clipboardTimestamp
            )
        }
        // Example: last 42 and clip 42 gives an immediate false; last 0 never skips, which is the
        // state at start and after a command was recognised.
        if (lastClipboardTimestamp > 0 && lastClipboardTimestamp == clipboardTimestamp) {
            checking.set(false)
            notifyCheckComplete(false)
            return
        }
        // checking stays true until onSuccess or onFailure runs.
        clipboardUtils.requestClipText(
            context, ClipboardRequestCallback(clipboardTimestamp, context)
        )
    }

    private fun handleClipboardText(context: Context, clipboardText: String) {
        // Cancelling the previous chain keeps a slow fetch for older text from opening a dialog.
        SubscriptionUtils.unsubscribeArray(subscription)

        // Runs on the io scheduler: extract the short URL, drop own shares, fetch link info. Any
        // exception thrown ends in the error handler, which reports false; only a non-empty data
        // string reaches the main thread.
        subscription = Observable.just(clipboardText)
            .subscribeOn(Schedulers.io())
            .map { text ->
                parseClipboardCmd(text).also { cmdUrl ->
                    if (cmdUrl.isEmpty()) {
                        throw IllegalArgumentException("非未音口令")
                    }
                    // Resetting here means the same clip is not skipped on the next check,
                    // although onSuccess has just recorded its timestamp.
                    lastClipboardTimestamp = 0
                }
            }
            .map { args ->
                if (isOwnShare(clipboardText)) {
                    clearClipboard()
                    throw IllegalArgumentException("自己分享的")
                }
                args
            }
            .map { shortLink ->
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_ClipBoard",
                        "handleClipboardText shortLink = $shortLink"
                    )
                }
                val info: String? = ShortLinkFetcher.fetchShortLinkInfo(shortLink)
                var data = ""
                if (!info.isNullOrEmpty()) {
                    // A malformed body makes JSONObject throw, which ends in the error handler
                    // like the other failures.
                    val json = JSONObject(info)
                    val status = json.optInt("status")
                    // Only status 1 counts as success; any other status, or a missing data field,
                    // leaves data empty.
                    if (status == 1) {
                        data = json.optString("data")
                    } else {
                        val errcode = json.optString("errcode")
                        val errmsg = json.optString("errmsg")
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(
                                "lsl_clipboard",
                                "VmClipBoardCmdProtocol.getShortLinkInfoSyn fail: $errmsg, $errcode"
                            )
                        }
                        // Only error code 30003 clears the clipboard and shows the server message
                        // after a 500 ms delay; other errors are just logged.
                        if (TextUtils.equals(errcode, "30003")) {
                            clearClipboard()
                            if (!errmsg.isNullOrEmpty()) {
                                ThreadUtils2.postDelayed({
                                    ToastUtil.show(errmsg)
                                }, 500)
                            }
                        }
                    }
                }
                if (data.isEmpty()) {
                    throw IllegalArgumentException("接口返回失败")
                }
                data
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                functionDialogRequest(result)
            }, { error ->
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_ClipBoard",
                        "VmClipBoardCmdManager.handleClipboardText error: ${error.message}"
                    )
                }
                notifyCheckComplete(false)
            })
    }

    private fun functionDialogRequest(cmdUrl: String?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_ClipBoard",
                "VmClipBoardCmdManager.handleClipboardText result = $cmdUrl"
            )
        }

        if (cmdUrl.isNullOrEmpty()) {
            notifyCheckComplete(false)
            return
        }
        // The dialog is built only when a top fragment with an attached activity exists.
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        if (currentFragment != null) {
            val activity = currentFragment.getActivity()
            if (activity != null) {
                val args = Bundle()
                val webParam = EvvivoWebParam()
                // The recognised short link travels inside the web param as autoIdentifyLinks,
                // while evvivo_web_url below takes the configured page address from the object's
                // cmdUrl property, not this parameter.
                webParam.addLoadParam(
                    "autoIdentifyLinks",
                    cmdUrl
                )
                args.putParcelable("EXTRA_WEB_PARAM", webParam)
                args.putString(
                    "source_path",
                    "剪切板口令"
                )
                args.putString(
                    "evvivo_fo",
                    "evvivoAlertDialog"
                )
                args.putBoolean("evvivo_only_main_page", false)
                args.putString(
                    "evvivo_web_url",
                    this@VmClipBoardCmdManager.cmdUrl
                )
                val dialogFr = EvvivoDialogFragmentJumpper(activity, args, null, null)
                dialogFr.setOnShowListener { dialogInterface ->
                    functionDialogShowing = true
                }
                dialogFr.setOnDismissListener { dialog ->
                    functionDialogShowing = false
                }
                dialogFr.askShow()
            }
        }
        // Reports true for any non-empty result, including when no fragment or activity was
        // available and no dialog was requested.
        notifyCheckComplete(true)
    }

    private fun clearClipboard() {
        val clipboardUtils = ClipboardUtils
        // Clearing is done by copying an empty string, using the application context rather than
        // the caller's.
        clipboardUtils.copyText(
            AppState.getContext(), ""
        )
    }

    private fun parseClipboardCmd(text: String): String {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_ClipBoard",
                "VmClipBoardCmdManager.parseClipboardCmd headerTokenRegex = ${headerTokenRegex}, " +
                        "shortUrlRegex = ${shortUrlRegex}"
            )
        }
        var cmd = ""

        if (headerTokenRegex.containsMatchIn(text)) {
            val shortUrl = shortUrlRegex.find(text)
            cmd = shortUrl?.value ?: ""
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_ClipBoard", "VmClipBoardCmdManager.parseClipboardCmd result = $cmd")
        }
        return cmd
    }

    private fun notifyCheckComplete(hasFunctionDialog: Boolean) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_ClipBoard",
                "VmClipBoardCmdManager.notifyCheckComplete hasFunctionDialog = $hasFunctionDialog"
            )
        }
        callback?.onCheckComplete(hasFunctionDialog)
        callback = null
    }

    /**
     * 是否是上一次分享的链接
     */
    private fun isLastShareLink(clipboardText: String): Boolean {
        // An unset preference reads as empty, which matches only empty clipboard text.
        val share: String = CylevelPrefs.getString("CLIPBOARD_LAST_SHARE_LINK", "")
        return TextUtils.equals(clipboardText, share)
    }

    /**
     * 是否是自己分享的
     */
    private fun isOwnShare(clipboardText: String): Boolean {
        // Mode is read from config on each call, defaulting to 1; values other than 1 and 2 never
        // treat a clip as an own share.
        return when (ConfigManager2.getInstance().getInt(
            ConfigKey("listen.switchparam.clipboard.own_share"), 1
        )) {
            1 -> {
                // 是上一次分享的链接
                isLastShareLink(clipboardText)
            }
            2 -> {
                // 是上一次分享的链接，并且 剪贴板的缓存是link
                TextUtils.equals(ClipboardUtils.getCachedClipText(),"link") &&
                        isLastShareLink(clipboardText)
            }
            else -> {
                false
            }
        }
    }

    /**
     * 读取线上配置（Base64），未配置或解码失败则兜底默认值
     */
    private fun readConfigValue(key: String, default: String): String {
        val cfgManager = ConfigManager2.getInstance()
        val cfgData: String? = cfgManager.getString(ConfigKey(key))

        // Null or empty config returns the default without attempting a decode.
        if (cfgData.isNullOrEmpty()) {
            return default
        }

        return try {
            // Decoded bytes become a String as UTF-8; a decode failure is logged and falls back to
            // the default.
            String(Base64Codec.decode(cfgData))
        } catch (e: Exception) {
            DebugLog.logException("lsl_ClipBoard", e)
            default
        }
    }

    /**
     * 构建正则，配置的正则非法时使用默认正则
     */
    private fun buildRegex(key: String, default: String): Regex {
        val pattern = readConfigValue(key, default)

        return try {
            // An invalid configured pattern throws here and the built-in default is compiled
            // instead.
            Regex(pattern)
        } catch (e: Exception) {
            DebugLog.logException("lsl_ClipBoard", e)
            Regex(default)
        }
    }

    private fun buildHeaderTokenRegex(): Regex =
        buildRegex("listen.switchparam.clipboard.header_token", "(@Vemus未音)")

    private fun buildShortUrlRegex(): Regex =
        buildRegex(
            "listen.switchparam.clipboard.short_url_v2",
            "https?://[A-Za-z0-9.-]+(?::\\d{1,5})?(?:/[A-Za-z0-9\\-._~%]*)*(?:\\?[A-Za-z0-9\\-._~%=&]*)?(?:#[A-Za-z0-9\\-._~%]*)?"
        )

    private fun buildCmdUrl(): String {
        val key = "listen.dialog.url.clipboard_cmd_url"
        val url = ConfigManager2.getInstance().getString(ConfigKey(key))
        // Unlike the regex values, this configured URL is used as stored, without Base64 decoding.
        return if (url.isNullOrEmpty()) "https://miniapp.example/node/v2?type=3&id=370&uitype=identifyLinks&pre_load=1" else url
    }

    /**
     * Handles one clipboard read; both outcomes release checking first, so a new check can start
     * even while the network chain for this text runs.
     */
    private class ClipboardRequestCallback(
        private val timestamp: Long,
        private val context: Context
    ) : ClipboardUtils.ClipBoardRequestCallBack {

        override fun onFailure() {
            checking.set(false)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_ClipBoard", "VmClipBoardCmdManager.checkClipboard onDeny")
            }
            notifyCheckComplete(false)
        }

        override fun onSuccess(result: String) {
            checking.set(false)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_ClipBoard", "VmClipBoardCmdManager.checkClipboard result = $result")
            }
            // Recorded even for empty text, so an unchanged empty clip is skipped next time.
            lastClipboardTimestamp = timestamp
            if (result.isEmpty()) {
                notifyCheckComplete(false)
            } else {
                handleClipboardText(context, result)
            }
        }
    }
}
