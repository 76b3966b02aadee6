/*
 * Runs an account-binding settings screen. It finds the binding rows in a supplied view, shows or
 * hides them from remote config, loads the current binding state and opens confirm dialogs that
 * start a qq or kugou authorization. A row click goes through onClick to a dialog, and the
 * dialog's confirm button calls the matching auth helper. The helper calls back into the
 * QQMusicAuthInterface or KugouAuthInterface methods here, which send a verify request on an IO
 * thread and handle the reply on the main thread. bindThirdData is the shared state that the
 * dialogs, the row labels and both verify requests read; bindViews must run first and
 * releaseResources ends the cycle. Most methods first hand the call to SwordProxy and return
 * early, with its result where one is expected, when that reports isSupported.
 */
package app.auth

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import account.QqMusicAuthInfo

import app.account3.SubscriptionUtils
import app.context2.AppState
import app.login2.QQMusicAuthDelegate
import app.plugin2.RouterManager
import app.realtime.ConfigManager2
import app.resources.ViewIds
import notice.MessageDialog

import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.useraccount.AccountBindHelper
import com.zaltatro.common.useraccount.UpdateCompleteEvent
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthDelegate
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthInterface
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthInterface
import com.zaltatro.common.useraccount.protocol.BindOpenPlatVerifyProtocol
import com.zaltatro.common.useraccount.protocol.BindResult
import com.zaltatro.common.useraccount.protocol.BindThirdData
import com.zaltatro.common.useraccount.protocol.GetBindProtocol
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.utils.AppInfoHelper
import com.zaltatro.fanxing.util.ClickDebounceUtils
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds view references and in-flight subscriptions for one screen. fragment is nullable and
 * cleared on release, so after that fragment?.finish() does nothing.
 */
class ThirdAccountBindDelegate(
    private val context: Context,
    private var fragment: DelegateFragment?,
) : View.OnClickListener, QQMusicAuthInterface, KugouAuthInterface {

    /**
     * Toast text shown when any of the three Rx chains ends in an error.
     */
    private val networkErrorMsg = "网络错误，请稍后重试"
    /**
     * Row label used whenever a binding flag is not exactly 1.
     */
    private val unboundText = "未绑定"
    /**
     * Fallback label for a bound row when the server sends no display name.
     */
    private val boundText = "已绑定"
    /**
     * Default failure toast, used for auth failures and for verify replies that carry no message
     * of their own.
     */
    private val bindFailMsg = "绑定失败，请稍后重试"
    private var qqAuthHelper: QQMusicAuthDelegate? = null
    private var kugouAuthHelper: KugouAuthDelegate? = null
    /**
     * Set through setFinishOnSuccess and read only in handleVerifyResult, where it decides between
     * closing the fragment and refreshing the rows.
     */
    private var finishOnSuccess = false
    private var qqMusicLayout: KGUIRelativeLayout? = null
    private var qqMusicStatusText: TextView? = null
    private var qqMusicNameText: TextView? = null
    private var webLayout: KGUIRelativeLayout? = null
    private var mobileText: TextView? = null
    private var kugouLayout: KGUIRelativeLayout? = null
    private var kugouTitle: TextView? = null
    private var kugouNameText: TextView? = null
    /**
     * There is one subscription per request kind. Starting a request cancels the earlier one of
     * the same kind, so only the latest reply of that kind reaches the screen.
     */
    private var bindSubscription: Subscription? = null
    private var kugouVerifySubscription: Subscription? = null
    private var qqVerifySubscription: Subscription? = null
    /**
     * Last binding state from the server. It stays null until the first fetch succeeds, so until
     * then the dialogs and verify requests treat every account as unbound.
     */
    private var bindThirdData: BindThirdData? = null
    private var logTag = "ThirdAccountBindDelegate"

    /**
     * Dispatches a row click to the matching dialog or to the web page; unmatched ids are ignored.
     */
    override fun onClick(v: View?) {
        // A press that ClickDebounceUtils reports as too soon within the 500 window is dropped, so
        // a double tap cannot open two dialogs.
        if (ClickDebounceUtils.isRapidFirst(500)) {
            return
        }
        // A null view falls back to id 0 before matching against the row ids.
        val id = v?.id ?: 0
        if (id == ViewIds.qqMusicBindItem) {
            showQqBindDialog()
            return
        }
        if (id == ViewIds.kugouBindItem) {
            showKugouBindDialog()
            return
        }
        if (id == ViewIds.webBindItem) {
            openBindWebPage()
        }
    }

    /**
     * Creates each auth helper only if it is missing and keeps an existing one, so repeated calls
     * do not replace a helper already in use.
     */
    private fun initAuthHelpers() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16050293024264)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (qqAuthHelper == null) {
            qqAuthHelper = QQMusicAuthDelegate(context, this)
        }
        if (kugouAuthHelper == null) {
            kugouAuthHelper = KugouAuthDelegate(context, this)
        }
    }

    /**
     * Visibility of each row comes from a cached companion flag: the web row from txSwitch, the qq
     * row from the first config field and the kugou row from the second.
     */
    private fun updateViewVisibility() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16054587991561)
            if (proxyResult.isSupported) {
                return
            }
        }
        // A null layout is skipped through the safe call, so this is harmless before bindViews has
        // found the views.
        webLayout?.visibility = if (isTxSwitchOn()) View.VISIBLE else View.GONE
        qqMusicLayout?.visibility = if (isFirstFlagOn()) View.VISIBLE else View.GONE
        kugouLayout?.visibility = if (isSecondFlagOn()) View.VISIBLE else View.GONE
    }

    /**
     * The three binding checks compare against 1 exactly. A null bindThirdData or bindthird, or
     * any other value, counts as unbound.
     */
    private fun isQqBound(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16063177926155)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return bindThirdData?.bindthird?.qqmusic == 1
    }

    private fun isKugouBound(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16067472893452)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return bindThirdData?.bindthird?.kugou == 1
    }

    private fun isMobileBound(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16071767860749)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return bindThirdData?.bindmobile == 1
    }

    /**
     * Chooses between a rebind dialog, which shows the current name and warns that the old
     * account's content will be replaced, and a first-time bind dialog. All four texts follow
     * isQqBound at the moment of the click.
     */
    private fun showQqBindDialog() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16097537665035)
            if (proxyResult.isSupported) {
                return
            }
        }
        // An absent name becomes empty, so the rebind message still builds.
        val currentName = bindThirdData?.bindthird?.qqmusic_name ?: ""
        val title = if (isQqBound()) "确定更换绑定的QQ音乐账号？" else "一键导入你的音色与作品"
        val message = if (isQqBound()) "当前绑定：" + currentName + "\n更换后原绑定账号的音色与作品将被替换，不再在您的未音账号内展示" else "绑定后，您的QQ音乐AI创作资产（音色、AI唱作品、已发行歌曲），将自动同步至未音"
        val confirmText = if (isQqBound()) "确认更换" else "立即绑定并导入"
        val cancelText = if (isQqBound()) "取消" else "暂不绑定"
        // The positive button leads to onQqConfirmClicked, which starts qqAuthHelper.login(). The
        // negative handler does nothing beyond its proxy check, so cancelling just closes the
        // dialog.
        MessageDialog(context)
            .setTitleText(title)
            .setMessageCentered(true)
            .setMessageText(message)
            .setMessageLineSpacing(0.0f, 1.1f)
            .setPositiveButtonText(confirmText) { view -> onQqConfirmClicked(this, view) }
            .setNegativeButtonText(cancelText) { view -> onQqCancelClicked(view) }
            .show()
    }

    /**
     * Mirrors showQqBindDialog for the kugou account, using isKugouBound and kugou_name; the
     * confirm button leads to startKugouAuth(2).
     */
    private fun showKugouBindDialog() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16088947730441)
            if (proxyResult.isSupported) {
                return
            }
        }
        val currentName = bindThirdData?.bindthird?.kugou_name ?: ""
        val title = if (isKugouBound()) "确定更换绑定的酷狗音乐账号？" else "一键导入你的音色与作品"
        val message = if (isKugouBound()) "当前绑定：" + currentName + "\n更换后原绑定账号的音色与作品将被替换，不再在您的未音账号内展示" else "绑定后，您的酷狗音乐AI创作资产（音色、AI唱作品、已发行歌曲），将自动同步至未音"
        val confirmText = if (isKugouBound()) "确认更换" else "立即绑定并导入"
        val cancelText = if (isKugouBound()) "取消" else "暂不绑定"
        MessageDialog(context)
            .setTitleText(title)
            .setMessageCentered(true)
            .setMessageText(message)
            .setMessageLineSpacing(0.0f, 1.1f)
            .setPositiveButtonText(confirmText) { view -> onKugouConfirmClicked(this, view) }
            .setNegativeButtonText(cancelText) { view -> onKugouCancelClicked(view) }
            .show()
    }

    /**
     * Runs GetBindProtocol().getBind2() on the IO scheduler and passes the result to
     * updateBindViews on the main thread, where the views may be touched. An error only shows the
     * network toast and leaves bindThirdData unchanged.
     */
    private fun fetchBindInfo() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16058882958858)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Cancels any earlier fetch so that an older reply cannot overwrite a newer one.
        SubscriptionUtils.unsubscribeArray(bindSubscription)
        // Observable.just(Unit) only carries the blocking request into map, so the network call
        // runs on the subscribeOn thread and not on the caller's.
        bindSubscription = Observable.just(Unit)
            .map { unit -> requestBindInfo(unit) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> applyBindResult(this, result) },
                { error -> logBindError(this, error) }
            )
    }

    /**
     * Stores the reply's data before the checks below, because isQqBound, isKugouBound and
     * isMobileBound all read bindThirdData. A null result therefore resets every row to the
     * unbound label.
     */
    private fun updateBindViews(result: BindResult?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(result, this, 16076062828046)
            if (proxyResult.isSupported) {
                return
            }
        }
        bindThirdData = result?.data
        val qqBound = isQqBound()
        val kugouBound = isKugouBound()
        if (isMobileBound()) {
            // The mobile row shows star_mobile exactly as the server sends it.
            mobileText?.text = bindThirdData?.star_mobile
        } else {
            mobileText?.text = unboundText
        }
        if (qqBound) {
            // Example: qqmusic = 1 with qqmusic_name empty or null shows boundText, and qqmusic =
            // 0 shows unboundText whatever the name is.
            val name = result?.data?.bindthird?.qqmusic_name
            qqMusicNameText?.text = if (!StringUtils2.isNotEmpty(name)) boundText else name
        } else {
            qqMusicNameText?.text = unboundText
        }
        if (kugouBound) {
            val name2 = result?.data?.bindthird?.kugou_name
            kugouNameText?.text = if (!StringUtils2.isNotEmpty(name2)) boundText else name2
        } else {
            kugouNameText?.text = unboundText
        }
    }

    /**
     * Shared reply handler for both verify flows. Only status 1 counts as success: it shows a
     * toast, marks the account API as started, then either finishes the fragment or refetches so
     * the rows show the new binding.
     */
    private fun handleVerifyResult(result: BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(result, this, 16149077273103)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (result != null && result.status == 1) {
            ToastUtil.show(AppState.getContext(), "绑定成功")
            AccountBindHelper.setAccountApiStarted(true)
            if (finishOnSuccess) {
                fragment?.finish()
            } else {
                fetchBindInfo()
            }
            return
        }
        // On any other status, or a null result, the server's data string is shown if it is
        // non-empty, otherwise bindFailMsg. For example, status 0 with data null shows
        // bindFailMsg.
        val data = result?.data
        val msg = if (data != null && StringUtils2.isNotEmpty(data)) data else bindFailMsg
        ToastUtil.show(AppState.getContext(), msg)
    }

    /**
     * Shows the generic failure toast; both auth-failure callbacks use it.
     */
    private fun showBindFailure() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16153372240904)
            if (proxyResult.isSupported) {
                return
            }
        }
        ToastUtil.show(AppState.getContext(), bindFailMsg)
    }

    /**
     * Opens the phone-binding web page in a routed web activity.
     */
    private fun openBindWebPage() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16084652763144)
            if (proxyResult.isSupported) {
                return
            }
        }
        // A null or empty config value falls back to the built-in address on the next line.
        val configUrl = ConfigManager2.getInstance().getConfigString(KGConfigKeysBase.BIND_PHONE_URL)
        val url = if (TextUtils.isEmpty(configUrl)) "https://activity.music.example/phone/v-4db13bca/index.html" else configUrl
        // The bundle asks for the title bar to be hidden and no playing bar to be shown.
        val bundle = Bundle().apply {
            putString("web_url", url)
            putBoolean("is_hide_titlebar", true)
            putBoolean("felxo_fragment_has_playing_bar", false)
        }
        RouterManager.getInstance().startActivityByRoute(context, "kugou@common@KGFlexoWebActivity", bundle)
    }

    /**
     * Entry point. It must be called with the inflated layout before any click can reach onClick,
     * since it registers this delegate as the click listener of the three rows. It then creates
     * both auth helpers, applies row visibility and starts the first binding fetch.
     */
    fun bindViews(view: View) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(view, this, 16045998056463)
            if (proxyResult.isSupported) {
                return
            }
        }
        qqMusicLayout = view.findViewById(ViewIds.qqMusicBindItem)
        qqMusicStatusText = view.findViewById(ViewIds.qqMusicStatusText)
        qqMusicNameText = view.findViewById(ViewIds.qqMusicNameText)
        webLayout = view.findViewById(ViewIds.webBindItem)
        qqMusicLayout?.setOnClickListener(this)
        webLayout?.setOnClickListener(this)
        kugouLayout = view.findViewById(ViewIds.kugouBindItem)
        kugouTitle = view.findViewById(ViewIds.kugouTitleText)
        kugouNameText = view.findViewById(ViewIds.kugouNameText)
        kugouLayout?.setOnClickListener(this)
        mobileText = view.findViewById(ViewIds.mobileBindText)
        qqAuthHelper = QQMusicAuthDelegate(context, this)
        kugouAuthHelper = KugouAuthDelegate(context, this)
        updateViewVisibility()
        // The helpers were created just above, so initAuthHelpers finds them non-null and keeps
        // them.
        initAuthHelpers()
        // Called last so that the reply's updateBindViews finds the text views already assigned.
        fetchBindInfo()
    }

    /**
     * Shows the failure toast only when the package checked here is installed; otherwise the
     * failure passes without any message.
     */
    override fun onAuthFailed(msg: String?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(msg, this, 16131897403915)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (AppInfoHelper.isPackageInstalled(AppState.getContext(), "com.zaltatro.android")) {
            showBindFailure()
        }
    }

    /**
     * Sends the received code to the server through requestKugouVerify on the IO scheduler, with
     * handleKugouVerifyResult on the main thread. A new code cancels any verify of this kind still
     * in flight.
     */
    override fun onAuthCodeReceived(code: String) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(code, this, 16136192371212)
            if (proxyResult.isSupported) {
                return
            }
        }
        SubscriptionUtils.unsubscribeArray(kugouVerifySubscription)
        kugouVerifySubscription = Observable.just(code)
            .map { token -> requestKugouVerify(this, token) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> handleKugouVerifyResult(this, result) },
                { error -> logKugouVerifyError(this, error) }
            )
    }

    /**
     * Sends the received auth info through requestQqVerify. The threading is the same as in the
     * code callback, and it keeps its own subscription so the two flows do not cancel each other.
     */
    override fun onAuthInfoReceived(authInfoEntity: QqMusicAuthInfo) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(authInfoEntity, this, 16140487338509)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfoWithStack(logTag, "onQQMusicAuthSuc")
        }
        SubscriptionUtils.unsubscribeArray(qqVerifySubscription)
        qqVerifySubscription = Observable.just(authInfoEntity)
            .map { info -> requestQqVerify(this, info) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> handleQqVerifyResult(this, result) },
                { error -> logQqVerifyError(this, error) }
            )
    }

    /**
     * Has no effect beyond the proxy check, so a cancelled authorization leaves the screen as it
     * was.
     */
    override fun onAuthCancelled() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16127602436618)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    /**
     * A no-op start callback, like onAuthStarted.
     */
    override fun onAuthStarted2() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16106127599629)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    /**
     * Unlike onAuthFailed, always shows the failure toast, and in debug builds it first logs the
     * message with a stack trace.
     */
    override fun onAuthFailed2(errorMsg: String) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(errorMsg, this, 16114717534223)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfoWithStack(logTag, "onQQMusicAuthError errorMsg=" + errorMsg)
        }
        showBindFailure()
    }

    override fun onAuthStarted() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16123307469321)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    /**
     * Call when the host view goes away. It cancels all three requests so that no late reply
     * updates released views, then drops the view and fragment references.
     */
    fun releaseResources() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 16080357795343)
            if (proxyResult.isSupported) {
                return
            }
        }
        SubscriptionUtils.unsubscribeArray(bindSubscription)
        SubscriptionUtils.unsubscribeArray(kugouVerifySubscription)
        SubscriptionUtils.unsubscribeArray(qqVerifySubscription)
        bindSubscription = null
        kugouVerifySubscription = null
        qqVerifySubscription = null
        qqMusicLayout = null
        qqMusicStatusText = null
        qqMusicNameText = null
        kugouLayout = null
        kugouTitle = null
        kugouNameText = null
        fragment = null
    }

    /**
     * Takes effect for any bind that completes after the call, since handleVerifyResult reads the
     * field only when a reply arrives.
     */
    fun setFinishOnSuccess(finish: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(finish, this, 16041703089166)
            if (proxyResult.isSupported) {
                return
            }
        }
        finishOnSuccess = finish
    }

    /**
     * Updates the mobile row from an external update event.
     */
    fun onUpdateMobileText(event: UpdateCompleteEvent?) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(event, this, 16144782305806)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Only events with updateType 103 whose extra is a String change the row; anything else,
        // including a null event, is ignored.
        if (event != null && event.updateType == 103) {
            val extra = event.extra
            if (extra is String) {
                mobileText?.text = extra
            }
        }
    }

    /**
     * The flags are computed through lazy on first use, then kept for the rest of the process, so
     * later config changes are not seen by this screen.
     */
    companion object {
        private val bindConfig: String? by lazy { readBindConfig() }
        private val txSwitch by lazy { isTxSwitchEnabled() }
        private val firstFlag by lazy { isFirstFlagEnabled() }
        private val secondFlag by lazy { isSecondFlagEnabled() }
        private val bindEntryHidden by lazy { isBindEntryHidden() }

        /**
         * Returns the lazily read config string, so readBindConfig runs at most once.
         */
        private fun currentBindConfig(): String? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(this, 16260746424841)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return bindConfig
        }

        private fun isSecondFlagOn(): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(this, 16273631326732)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return secondFlag
        }

        private fun isTxSwitchOn(): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(this, 16265041392138)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return txSwitch
        }

        private fun isFirstFlagOn(): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(this, 16269336359435)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return firstFlag
        }

        /**
         * The companion handlers take the delegate explicitly; the lambdas in the instance methods
         * pass this.
         */
        private fun onQqConfirmClicked(
            delegate: ThirdAccountBindDelegate,
            view: View,
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, view, null, 16187731979784)
                if (proxyResult.isSupported) {
                    return
                }
            }
            // Does nothing if qqAuthHelper is null.
            delegate.qqAuthHelper?.login()
        }

        private fun onQqCancelClicked(view: View) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy1Arg(view, null, 16192026947081)
                if (proxyResult.isSupported) {
                    return
                }
            }
        }

        private fun onKugouConfirmClicked(
            delegate: ThirdAccountBindDelegate,
            view: View,
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, view, null, 16179142044686)
                if (proxyResult.isSupported) {
                    return
                }
            }
            delegate.kugouAuthHelper?.startKugouAuth(2)
        }

        private fun onKugouCancelClicked(view: View) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy1Arg(view, null, 16183437011983)
                if (proxyResult.isSupported) {
                    return
                }
            }
        }

        /**
         * A blocking network call that runs inside fetchBindInfo's map on the IO scheduler.
         */
        private fun requestBindInfo(unit: Unit): BindResult? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy1Arg(unit, null, 16157667208201)
                if (proxyResult.isSupported) {
                    return proxyResult.result as BindResult?
                }
            }
            return GetBindProtocol().getBind2()
        }

        /**
         * Forwards the fetch result to updateBindViews on the main thread.
         */
        private fun applyBindResult(
            delegate: ThirdAccountBindDelegate,
            result: BindResult?,
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, result, null, 16166257142795)
                if (proxyResult.isSupported) {
                    return
                }
            }
            delegate.updateBindViews(result)
        }

        /**
         * Shows the network-error toast; the throwable is not logged.
         */
        private fun logBindError(
            delegate: ThirdAccountBindDelegate,
            error: Throwable?,
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, error, null, 16174847077389)
                if (proxyResult.isSupported) {
                    return
                }
            }
            ToastUtil.show(AppState.getContext(), delegate.networkErrorMsg)
        }

        /**
         * Sends the auth code as the third argument, with "-" in place of the open id and token.
         * The last argument is "1" when a kugou account is already bound, otherwise empty.
         */
        private fun requestKugouVerify(
            delegate: ThirdAccountBindDelegate,
            token: String?,
        ): BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, token, null, 16196321914378)
                if (proxyResult.isSupported) {
                    return proxyResult.result as BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult?
                }
            }
            return BindOpenPlatVerifyProtocol().bindOpenPlat("-", "-", token, 121, "KUGOU_APP_ID", null, null, if (delegate.isKugouBound()) "1" else "")
        }

        private fun handleKugouVerifyResult(
            delegate: ThirdAccountBindDelegate,
            result: BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult?,
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, result, null, 16204911848972)
                if (proxyResult.isSupported) {
                    return
                }
            }
            delegate.handleVerifyResult(result)
        }

        private fun logKugouVerifyError(
            delegate: ThirdAccountBindDelegate,
            error: Throwable?,
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, error, null, 16213501783566)
                if (proxyResult.isSupported) {
                    return
                }
            }
            ToastUtil.show(AppState.getContext(), delegate.networkErrorMsg)
        }

        /**
         * Replaces a missing openId or openToken with "-" and leaves the code argument empty. As
         * in the kugou request, the last argument follows the current bound state; here
         * bindThirdData is read on the IO thread.
         */
        private fun requestQqVerify(
            delegate: ThirdAccountBindDelegate,
            info: QqMusicAuthInfo,
        ): BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, info, null, 16217796750863)
                if (proxyResult.isSupported) {
                    return proxyResult.result as BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult?
                }
            }
            val protocol = BindOpenPlatVerifyProtocol()
            val openId = info.openId ?: "-"
            val openToken = info.openToken ?: "-"
            return protocol.bindOpenPlat(openId, openToken, "", 95, "QQMUSIC_APP_ID", null, null, if (delegate.isQqBound()) "1" else "")
        }

        /**
         * Both verify flows end in the same handleVerifyResult, so success and failure handling
         * stay identical.
         */
        private fun handleQqVerifyResult(
            delegate: ThirdAccountBindDelegate,
            result: BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult?,
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, result, null, 16226386685961)
                if (proxyResult.isSupported) {
                    return
                }
            }
            delegate.handleVerifyResult(result)
        }

        private fun logQqVerifyError(
            delegate: ThirdAccountBindDelegate,
            error: Throwable?,
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(delegate, error, null, 16234976620555)
                if (proxyResult.isSupported) {
                    return
                }
            }
            ToastUtil.show(AppState.getContext(), delegate.networkErrorMsg)
        }

        // Config value holds "@"-separated flags: QQ Music entry, then Kugou entry.
        private fun readBindConfig(): String? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(null, 16239271587852)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            // Debug builds force "1@1", so both third-party rows show whatever the remote config
            // holds.
            if (AppState.debugBuild) {
                return "1@1"
            }
            // Release builds read the remote value. A null result leaves both third-party flags
            // false.
            return ConfigManager2.getInstance().getConfigString(bindAccountItemVisibleKey)
        }

        private fun isTxSwitchEnabled(): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(null, 16243566555149)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // Defaults to false, so the web row stays hidden when the key is absent.
            return ConfigManager2.getInstance().getConfigBoolean(KGConfigKeysBase.BIND_PHONE_VISIBLE, false)
        }

        private fun isFirstFlagEnabled(): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(null, 16247861522446)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // Example: "1@0" splits into ["1", "0"], giving true. An empty string splits into
            // [""], whose field is read with fallback 0 and gives false, and a null config gives
            // an empty list and false.
            val parts = currentBindConfig()?.split("@") ?: emptyList()
            return parts.isNotEmpty() && StringUtils2.parseInt(parts[0], 0) == 1
        }

        private fun isSecondFlagEnabled(): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(null, 16252156489743)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            val parts = currentBindConfig()?.split("@") ?: emptyList()
            // Needs at least two fields. "1" alone has size 1 and gives false, while "0@1" gives
            // true.
            return parts.size >= 2 && StringUtils2.parseInt(parts[1], 0) == 1
        }

        private fun isBindEntryHidden(): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy0Arg(null, 16256451457544)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // Combines the cached kugou and web flags; only these two flags are read here.
            return !isSecondFlagOn() && !isSecondFlagOn() && !isTxSwitchOn()
        }

        /**
         * This is read only inside lazy bodies, which run on first access after companion
         * initialization has set this key.
         */
        private val bindAccountItemVisibleKey =
            ConfigKey("listen.switchparam.bind_account_item_visible")
    }
}
