/*
 * Manages a QQ Music account bind card: it loads the user's third-party bind info, draws the card
 * as an unbound hint or a bound state, and on a card click starts either scheme auth or account
 * login. After auth it sends a BindOpenPlatVerifyProtocol request on an IO thread and handles the
 * result on the main thread. The shared bindData field drives isQqMusicBound, which decides the
 * card state, where a click goes, and the rebind flag sent with each bind request. attachCardView
 * registers the click listener and builds the auth helpers, so it must run before clicks arrive.
 * release drops subscriptions, helpers, the view and every callback.
 */
package account.importguide

import account.QqMusicAuthInfo
import android.content.Context
import android.view.View
import app.account.AccountItemFactory
import app.account3.BindTrackReporter
import app.account3.LoginConfig
import app.account3.SubscriptionUtils
import app.auth.AccountSyncConfig
import app.auth.BindInfoRepository
import app.auth.QqMusicSchemeLauncher
import app.context2.AppState
import app.login.QQMusicLoginDelegate
import n20.QueryAssetSyncStatusModel
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.useraccount.AccountBindHelper
import com.zaltatro.common.useraccount.app.account.widget.AccountImportState
import com.zaltatro.common.useraccount.app.account.widget.KugouAccountBindCardView
import com.zaltatro.common.useraccount.app.account.widget.OnKugouAccountBindListener
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthDelegate
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthInterface
import com.zaltatro.common.useraccount.protocol.BindOpenPlatVerifyProtocol
import com.zaltatro.common.useraccount.protocol.BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult
import com.zaltatro.common.useraccount.protocol.BindResult
import com.zaltatro.common.useraccount.protocol.BindThird
import com.zaltatro.common.useraccount.protocol.BindThirdData
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.fanxing.util.ClickDebounceUtils
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * QQ 音乐绑定卡片 Delegate
 * <p>
 * 流程：
 * 1. 用户点击未绑定卡片 → startBind() 发起鉴权（Scheme 鉴权或账号鉴权）
 * 2. 鉴权完成 → onAuthInfoReceived(QqMusicAuthInfo) 或 onQQMusicSchemeAuthSuccess(thirdCode) 回调，在此处直接调用 BindOpenPlatVerifyProtocol 绑定
 * 3. 绑定成功 → onBindCallback(95, nickname) 通知外部刷新
 *
 * @param context  Context
 * @param fragment 持有的 DelegateFragment（绑定成功后用于 finish 或获取 Activity，可为 null）
 */
public class QqMusicBindCardDelegate(
    private val context: Context,
    private var fragment: DelegateFragment?
) : QQMusicAuthInterface, OnKugouAccountBindListener {

    /**
     * Set only by attachCardView and nulled by release; every UI update goes through a safe call,
     * so updates after release do nothing.
     */
    private var cardView: KugouAccountBindCardView? = null

    /**
     * Holds the last loaded bind data; it is null until a load succeeds, or when the result or its
     * data is null, and null reads as unbound.
     */
    private var bindData: BindThirdData? = null
    /**
     * Both helpers are built in attachCardView; after release nulls them, the ensure methods
     * rebuild them on the next bind.
     */
    private var accountSyncHelper: QQMusicLoginDelegate? = null
    private var qqAuthHelper: QQMusicAuthDelegate? = null

    /**
     * Each new load or bind first hands the old subscription to its cancel helper, so a new
     * request replaces the earlier one instead of running beside it.
     */
    private var loadSubscription: Subscription? = null
    private var bindSubscription: Subscription? = null

    /** 点击导入时的回调 */
    private var onSyncCallback: (() -> Unit)? = null
    /** 点击管理时的回调 */
    private var onManageCallback: (() -> Unit)? = null
    /** 绑定成功后的回调 (source, nickname) */
    private var onBindCallback: ((Int, String?) -> Unit)? = null
    /** 是否在绑定成功后 finish 当前页面 */
    private var finishOnBind = false
    /** 加载状态回调 */
    private var onLoadingCallback: ((Boolean) -> Unit)? = null
    /** 绑定按钮埋点回调 */
    private var onActionCallback: ((BindTrackReporter.BindButtonEvent) -> Unit)? = null

    private val TAG = "QqMusicAccountBindCardDelegate"

    /**
     * The earlier load is cancelled before a new fetch starts, and success goes through
     * updateBindState, which also redraws the card.
     */
    private fun loadBindInfo() {
        BindInfoRepository.cancelSubscription(loadSubscription)
        loadSubscription = BindInfoRepository.fetchBindInfo(
            { result -> onBindInfoLoaded(result) },
            { e -> onBindInfoError(e) }
        )
    }

    private fun onBindInfoLoaded(result: BindResult?) {
        updateBindState(result)
    }

    /**
     * 加载绑定信息失败
     */
    private fun onBindInfoError(e: Throwable) {
        // On failure only a toast is shown; bindData and the card keep their previous state.
        ToastUtil.show(AppState.getContext(), networkErrorMsg)
    }

    /**
     * 判断 QQ 音乐是否已绑定
     */
    private fun isQqMusicBound(): Boolean {
        // Counts as bound only when bindthird exists and qqmusic is exactly 1; 0, any other value,
        // or missing data counts as unbound.
        val bt: BindThird? = bindData?.bindthird
        return bt != null && bt.qqmusic == 1
    }

    /**
     * 启动 QQ 音乐鉴权：满足条件时走 Scheme 鉴权，否则走账号鉴权
     */
    private fun startBind() {
        // The loading state is turned off later by handleBindResult, the bind error handlers, or
        // onAuthFailed2.
        onLoadingCallback?.invoke(true)
        // Scheme auth runs only when both the config flag and the environment check are true;
        // otherwise the account login path runs.
        if (LoginConfig.isQqMusicSchemeAuth() && SystemUtils.isZhuoYiTongEnv()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_qqmusic_bind", "start QQMusic scheme auth for bind")
            }
            // The helper is rebuilt here if release nulled it, so the call below reaches a live
            // helper.
            ensureQqAuth()
            qqAuthHelper?.startQQMusicAuth()
            return
        }
        ensureAccountSync()
        accountSyncHelper?.login()
    }

    override fun onAuthStarted2() {
    }

    override fun onAuthInfoReceived(authInfoEntity: QqMusicAuthInfo) {
        SubscriptionUtils.unsubscribeArray(bindSubscription)
        // Null openId or openToken become "-" and the third code is empty. The flag argument is
        // "1" when already bound (a rebind from the bound-card click), otherwise empty. The
        // request runs in map on Schedulers.io(), and the result comes back on the main thread for
        // toasts and finish.
        bindSubscription = Observable.just<QqMusicAuthInfo>(authInfoEntity)
            .map<BindOpenPlatVerifyResult?> { info: QqMusicAuthInfo ->
                BindOpenPlatVerifyProtocol().requestBindOpenPlat(
                    info.openId ?: "-", info.openToken ?: "-",
                    "", 95,
                    "2000000970", null, null,
                    if (isQqMusicBound()) "1" else "", 1
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action1<BindOpenPlatVerifyResult?> { result ->
                    handleBindResult(result)
                }, Action1<Throwable> { _ ->
                    onLoadingCallback?.invoke(false)
                    ToastUtil.show(AppState.getContext(), networkErrorMsg)
                }
            )
    }

    /**
     * Success means a non-null result with status exactly 1; the loading state is cleared first in
     * both outcomes.
     */
    private fun handleBindResult(result: BindOpenPlatVerifyResult?) {
        onLoadingCallback?.invoke(false)
        if (result != null && result.status == 1) {
            ToastUtil.show(AppState.getContext(), "绑定成功")
            AccountBindHelper.setAccountApiStarted(true)
            // With finishOnBind set, the page closes and no refresh or guide follows; otherwise
            // refreshAfterBind runs first.
            if (finishOnBind) {
                fragment?.finish()
            } else {
                refreshAfterBind()
                if (onBindCallback != null) {
                    // The import guide opens only when a bind callback is set. It uses the
                    // fragment's activity and falls back to the constructor context when the
                    // fragment or its activity is null.
                    AccountImportGuide.show(fragment?.activity ?: context, 95)
                }
            }
        } else {
            val data = result?.data
            // Server text wins when non-empty; a null result, null data or empty data shows
            // bindFailMsg.
            val msg = if (data != null && StringUtils2.isNotEmpty(data)) data else this.bindFailMsg
            ToastUtil.show(AppState.getContext(), msg)
        }
    }

    /**
     * Auth failure clears loading and shows bindFailMsg, because showNetworkError shows the
     * bind-failure text, not networkErrorMsg.
     */
    override fun onAuthFailed2(errorMsg: String) {
        onLoadingCallback?.invoke(false)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "onQQMusicAuthError errorMsg=$errorMsg")
        }
        showNetworkError()
    }

    private fun showNetworkError() {
        ToastUtil.show(AppState.getContext(), bindFailMsg)
    }

    /**
     * 刷新卡片展示（从外部传入 syncItem）
     */
    fun refreshCard(syncItem: QueryAssetSyncStatusModel.DataItem? = null) {
        // With the default null syncItem, buildBindTip resolves the name from bindData alone.
        updateCard(syncItem)
    }

    /**
     * 刷新卡片展示
     */
    private fun updateCard(syncItem: QueryAssetSyncStatusModel.DataItem?) {
        // Only two states are drawn here; onSyncDataChanged builds a richer state when sync data
        // exists.
        if (!isQqMusicBound()) {
            cardView?.setCurrentState(
                AccountImportState.UnboundHint("绑定后可导入AI音色与作品，在未音使用~")
            )
        } else {
            cardView?.setCurrentState(
                AccountImportState.BoundNoImport(
                    buildBindTip(syncItem),
                    firstHint = "首次需手动导入QQ音乐中的音色与作品"
                )
            )
        }
    }

    private val networkErrorMsg: String = "网络错误，请稍后重试"

    private val bindFailMsg: String = "绑定失败，请稍后重试"

    private val boundText: String = "已绑定"

    /**
     * 附加到卡片 View，建立回调引用并设置监听器
     */
    fun attachCardView(cardView: KugouAccountBindCardView, autoLoad: Boolean) {
        // No card state is set during attach; the card gets a state only once updateBindState
        // runs, either from the autoLoad fetch or from the caller.
        this.cardView = cardView
        cardView.setCardTitle("QQ音乐账号绑定")
        accountSyncHelper = QQMusicLoginDelegate(context, this)
        // The function reference lets a scheme-auth success come back into
        // onQQMusicSchemeAuthSuccess.
        qqAuthHelper = QQMusicAuthDelegate(
            context,
            this,
            ::onQQMusicSchemeAuthSuccess
        )
        cardView.setOnKugouAccountBindListener(this)
        updateVisibility()
        if (autoLoad) {
            loadBindInfo()
        }
    }

    /**
     * 发起 QQ 音乐账号鉴权
     */
    fun startAccountSync() {
        // Goes straight to account login, without the scheme check, the loading callback or the
        // QQ_BIND event that a card click sends.
        ensureAccountSync()
        accountSyncHelper?.login()
    }

    /**
     * 释放资源，取消订阅并清理回调引用
     */
    fun release() {
        // Subscriptions are dropped first so a late bind or load result does not reach the
        // callbacks cleared below. Only qqAuthHelper gets an explicit release; accountSyncHelper
        // is just dropped.
        BindInfoRepository.cancelSubscription(loadSubscription)
        SubscriptionUtils.unsubscribeArray(bindSubscription)
        loadSubscription = null
        bindSubscription = null
        cardView?.setOnKugouAccountBindListener(null)
        cardView = null
        accountSyncHelper = null
        qqAuthHelper?.release()
        qqAuthHelper = null
        fragment = null
        onSyncCallback = null
        onManageCallback = null
        onBindCallback = null
        onLoadingCallback = null
        onActionCallback = null
    }

    /**
     * Scheme 鉴权成功回调，用三方授权码发起绑定
     */
    private fun onQQMusicSchemeAuthSuccess(thirdCode: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("lsl_qqmusic_bind", "start bind by QQMusic third_code")
        }
        SubscriptionUtils.unsubscribeArray(bindSubscription)
        // Same pipeline as onAuthInfoReceived, but the request is built by requestThirdCodeBind
        // from the auth code alone.
        bindSubscription = Observable.just<String>(thirdCode)
            .map<BindOpenPlatVerifyResult?> { s: String -> requestThirdCodeBind(s) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action1<BindOpenPlatVerifyResult?> { result ->
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(
                            "lsl_qqmusic_bind",
                            "bind by QQMusic third_code success=" + (result != null && result.status == 1)
                        )
                    }
                    handleBindResult(result)
                }, Action1<Throwable> { e ->
                    onLoadingCallback?.invoke(false)
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorFormatted(
                            "lsl_qqmusic_bind",
                            e, "bind by QQMusic third_code failed"
                        )
                    }
                    ToastUtil.show(AppState.getContext(), networkErrorMsg)
                }
            )
    }

    /**
     * 设置绑定按钮/卡片事件埋点回调
     */
    fun setOnActionCallback(callback: ((BindTrackReporter.BindButtonEvent) -> Unit)?) {
        this.onActionCallback = callback
    }

    /**
     * 设置 QQ 音乐资产同步回调
     */
    fun setOnSyncCallback(callback: (() -> Unit)?) {
        this.onSyncCallback = callback
    }

    /**
     * 设置 QQ 音乐管理回调
     */
    fun setOnManageCallback(callback: (() -> Unit)?) {
        this.onManageCallback = callback
    }

    override fun onChangeAccountClick() {
        // A 500 ms debounce drops repeated taps; the tracking event goes out before the manage
        // callback.
        if (ClickDebounceUtils.isRapidFirst(500)) return
        onActionCallback?.invoke(BindTrackReporter.BindButtonEvent.QQ_MANAGE)
        onManageCallback?.invoke()
    }

    /**
     * 设置绑定成功后的回调
     *
     * @param callback (source, nickname) 回调
     */
    fun setOnBindCallback(callback: ((Int, String?) -> Unit)?) {
        this.onBindCallback = callback
    }

    /**
     * 设置绑定成功后是否 finish 当前页面
     *
     * @param finish true 表示绑定成功后 finish
     */
    fun setFinishOnBind(finish: Boolean) {
        this.finishOnBind = finish
    }

    /**
     * 设置加载状态回调
     */
    fun setOnLoadingCallback(callback: ((Boolean) -> Unit)?) {
        this.onLoadingCallback = callback
    }

    /**
     * 卡片状态点击
     */
    override fun onStateClick(state: AccountImportState) {
        // A 300 ms debounce, then clicks while importing are ignored.
        if (ClickDebounceUtils.isRapidFourth(300)) return
        if (state is AccountImportState.Importing) return
        if (!isQqMusicBound()) {
            onActionCallback?.invoke(BindTrackReporter.BindButtonEvent.QQ_BIND)
            startBind()
        } else {
            // 已绑定：交给 QqMusicSchemeLauncher 处理，回调中重新发起鉴权绑定
            val bt: BindThird? = bindData?.bindthird
            val name = bt?.qqmusic_name ?: ""
            QqMusicSchemeLauncher.launchScheme(context, name) { startBind() }
        }
    }

    override fun onImportClick() {
        // Same 500 ms debounce as the manage click, then the QQ_SYNC event and the sync callback.
        if (ClickDebounceUtils.isRapidFirst(500)) return
        onActionCallback?.invoke(BindTrackReporter.BindButtonEvent.QQ_SYNC)
        onSyncCallback?.invoke()
    }

    private fun refreshAfterBind() {
        val bt: BindThird? = bindData?.bindthird
        // Read before any reload, so this is the nickname from before this bind, null when the
        // account was unbound.
        val previousNickname = bt?.qqmusic_name
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "refreshBindInfoAfterSuccess previousNickname=$previousNickname")
        }
        // When onBindCallback is set, invoke returns Unit and the elvis is skipped. When it is
        // null, the safe call yields null and loadBindInfo reloads the bind data instead.
        onBindCallback?.invoke(95, previousNickname)
            ?: loadBindInfo()
    }

    /**
     * 同步数据变化后刷新卡片展示
     */
    fun onSyncDataChanged(dataItem: QueryAssetSyncStatusModel.DataItem?) {
        // Without sync data, or while unbound, the card keeps its current state.
        if (dataItem == null || !isQqMusicBound()) return
        val tip = buildBindTip(dataItem)
        cardView?.setCurrentState(
            AccountItemFactory.createAccountItem(
                tip,
                dataItem,
                "首次需手动导入QQ音乐中的音色与作品"
            )
        )
    }

    /**
     * 构建绑定提示文字，取不到展示名时显示“已绑定”
     */
    private fun buildBindTip(syncItem: QueryAssetSyncStatusModel.DataItem?): String {
        val bt: BindThird? = bindData?.bindthird
        val name = bt?.qqmusic_name ?: ""
        // When the stored name is missing, resolveDisplayName gets "" and the sync item; an empty
        // result falls back to boundText.
        val displayName = AccountItemFactory.resolveDisplayName(name, syncItem)
        return if (StringUtils2.isNotEmpty(displayName)) displayName else boundText
    }

    /**
     * 更新绑定信息
     *
     * @param updateUi true 时自动刷新 UI
     */
    fun updateBindState(result: BindResult?, updateUi: Boolean = true) {
        // A null result clears bindData and turns the card into the unbound hint. Pass updateUi as
        // false to store the data without redrawing.
        bindData = result?.data
        if (updateUi) {
            refreshCard()
        }
    }

    /**
     * 确保 accountSync 已初始化
     */
    private fun ensureAccountSync() {
        if (accountSyncHelper == null) {
            accountSyncHelper = QQMusicLoginDelegate(context, this)
        }
    }

    /**
     * 确保 qqAuthHelper 已初始化
     */
    private fun ensureQqAuth() {
        if (qqAuthHelper == null) {
            qqAuthHelper = QQMusicAuthDelegate(
                context,
                this,
                ::onQQMusicSchemeAuthSuccess
            )
        }
    }

    /**
     * 获取当前卡片状态
     */
    fun getCardState(): AccountImportState? {
        // Returns null before attachCardView or after release.
        return if (cardView != null) cardView!!.getCurrentState() else null
    }

    /**
     * 更新可见性
     */
    private fun updateVisibility() {
        // The config is read only at attach time; later config changes need a new attach to take
        // effect.
        cardView?.setVisibility(
            if (AccountSyncConfig.isQqMusicCardEnabled()) View.VISIBLE else View.GONE
        )
    }

    /**
     * 用三方授权码请求绑定
     */
    private fun requestThirdCodeBind(thirdCode: String): BindOpenPlatVerifyResult? {
        // Openid and token are both "-" here, and the third code goes in the third argument. The
        // bound flag is read from bindData on the IO thread when the request runs.
        return BindOpenPlatVerifyProtocol().requestBindOpenPlat(
            "-", "-", thirdCode,
            95, "2000000970", null, null,
            if (isQqMusicBound()) "1" else "", 1
        )
    }

    companion object
}
