/*
 * Drives a card view that shows whether a Kugou account is bound and lets the user bind it, import
 * from it or manage it. Bind state lives in bindData, which onBindResultReceived fills either from
 * a caller or through subscribeBindResult. applySyncItem and showSyncStatus turn that state, plus
 * an optional sync item, into the card's AccountImportState. Tapping an unbound card starts
 * KugouAuthDelegate; the code it returns is verified on an io thread and handled by
 * processVerifyResult on the main thread. Hosts plug in behaviour through the setters, and release
 * drops the subscriptions, the view and every callback.
 */
package account.importguide

import android.content.Context
import android.view.View
import app.account3.ImportStatsReporter
import app.account3.SubscriptionUtils
import app.auth.AccountSyncConfig
import app.auth.BindInfoRepository
import app.auth.QqMusicSchemeLauncher
import app.account.AccountItemFactory
import app.context2.AppState
import n20.QueryAssetSyncStatusModel
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.useraccount.AccountBindHelper
import com.zaltatro.common.useraccount.app.account.widget.AccountImportState
import com.zaltatro.common.useraccount.app.account.widget.KugouAccountBindCardView
import com.zaltatro.common.useraccount.app.account.widget.OnKugouAccountBindListener
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthDelegate
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthInterface
import com.zaltatro.common.useraccount.protocol.BindOpenPlatVerifyProtocol
import com.zaltatro.common.useraccount.protocol.BindOpenPlatVerifyProtocol.BindOpenPlatVerifyResult
import com.zaltatro.common.useraccount.protocol.BindResult
import com.zaltatro.common.useraccount.protocol.BindThirdData
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.fanxing.util.ClickDebounceUtils
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Serves both as the auth callback sink for KugouAuthDelegate and as the card's click listener;
 * fragment is nullable so release can drop it.
 */
class KugouAccountBindCardDelegate(
    private val context: Context,
    private var fragment: DelegateFragment?
) : KugouAuthInterface, OnKugouAccountBindListener {

    private val logTag = "KugouAccountBindCardDelegate"

    private var cardView: KugouAccountBindCardView? = null
    /**
     * Null until a result arrives, and null reads as not bound everywhere.
     */
    private var bindData: BindThirdData? = null
    private var authHelper: KugouAuthDelegate? = null
    /**
     * Each subscription is cancelled before it is replaced, so at most one load and one verify run
     * at a time.
     */
    private var loadSubscription: Subscription? = null
    private var verifySubscription: Subscription? = null

    private var syncCallback: (() -> Unit)? = null
    private var manageCallback: (() -> Unit)? = null
    private var bindSuccessCallback: ((Int, String?) -> Unit)? = null
    /**
     * When true, a successful bind finishes the fragment instead of refreshing bind info or
     * opening the import guide.
     */
    private var finishOnSuccess: Boolean = false
    private var loadingCallback: ((Boolean) -> Unit)? = null
    private var actionCallback: ((ImportStatsReporter.BindButtonEvent) -> Unit)? = null

    private val networkErrorMsg = "网络错误，请稍后重试"
    private val bindFailedMsg = "绑定失败，请稍后重试"


    private val boundMsg = "已绑定"

    /**
     * Falls back to boundMsg when resolveDisplayName yields an empty name, so the card never shows
     * a blank nickname.
     */
    private fun getSyncNickname(syncItem: QueryAssetSyncStatusModel.DataItem?): String {
        val kugouName = bindData?.bindthird?.kugou_name ?: ""
        val name = AccountItemFactory.resolveDisplayName(kugouName, syncItem)
        return if (StringUtils2.isNotEmpty(name)) name else boundMsg
    }

    /**
     * A bound account shows BoundNoImport here even with a sync item; only showSyncStatus swaps in
     * the item-specific state.
     */
    private fun applySyncItem(syncItem: QueryAssetSyncStatusModel.DataItem?) {
        if (!isKugouBound()) {
            cardView?.setCurrentState(AccountImportState.UnboundHint())
        } else {
            val nickname = getSyncNickname(syncItem)
            cardView?.setCurrentState(AccountImportState.BoundNoImport(nickname))
        }
    }

    private fun isKugouBound(): Boolean {
        // Only kugou == 1 counts as bound; null data, null bindthird or any other value gives
        // false.
        return bindData?.bindthird?.kugou == 1
    }

    fun setSyncCallback(callback: (() -> Unit)?) {
        syncCallback = callback
    }

    fun setManageCallback(callback: (() -> Unit)?) {
        manageCallback = callback
    }

    fun setBindSuccessCallback(callback: ((Int, String?) -> Unit)?) {
        bindSuccessCallback = callback
    }

    fun setFinishOnSuccess(value: Boolean) {
        finishOnSuccess = value
    }

    fun setLoadingCallback(callback: ((Boolean) -> Unit)?) {
        loadingCallback = callback
    }

    fun setActionCallback(callback: ((ImportStatsReporter.BindButtonEvent) -> Unit)?) {
        actionCallback = callback
    }

    /**
     * cardView is stored before subscribeBindResult runs, so a delivered result can update the
     * card.
     */
    fun attachCardView(cardView: KugouAccountBindCardView, autoLoad: Boolean) {
        this.cardView = cardView
        cardView.setCardTitle("酷狗音乐账号绑定")
        authHelper = KugouAuthDelegate(context, this)
        cardView.setOnKugouAccountBindListener(this)
        refreshVisibility()
        if (autoLoad) {
            subscribeBindResult()
        }
    }

    fun startAuthBinding() {
        ensureAuthHelper()
        // Callable from outside; the helper is created lazily in case it was never made or release
        // cleared it.
        authHelper?.startKugouAuth(2)
    }

    /**
     * Passing false only stores the data, so the caller can follow with showSyncStatus or
     * refreshSyncItem itself.
     */
    fun onBindResultReceived(result: BindResult?, updateUserInterface: Boolean = true) {
        bindData = result?.data
        if (updateUserInterface) {
            refreshSyncItem()
        }
    }

    fun refreshSyncItem(syncItem: QueryAssetSyncStatusModel.DataItem? = null) {
        applySyncItem(syncItem)
    }

    fun getCardState(): AccountImportState? {
        return cardView?.getCurrentState()
    }

    fun showSyncStatus(dataItem: QueryAssetSyncStatusModel.DataItem?) {
        // Null items and unbound accounts are ignored, which keeps the unbound hint from
        // applySyncItem in place.
        if (dataItem == null || !isKugouBound()) return
        val kugouName = getSyncNickname(dataItem)
        cardView?.setCurrentState(
            AccountItemFactory.createAccountItem(kugouName, dataItem)
        )
    }

    /**
     * bindData is kept after release, but with no view or callbacks left, later auth results can
     * only show toasts.
     */
    fun release() {
        BindInfoRepository.cancelSubscription(loadSubscription)
        SubscriptionUtils.unsubscribeArray(verifySubscription)
        loadSubscription = null
        verifySubscription = null
        cardView?.setOnKugouAccountBindListener(null)
        cardView = null
        authHelper = null
        fragment = null
        syncCallback = null
        manageCallback = null
        bindSuccessCallback = null
        loadingCallback = null
        actionCallback = null
    }

    override fun onStateClick(state: AccountImportState) {
        // Taps arriving too quickly, and taps while the state is Importing, are dropped.
        if (ClickDebounceUtils.isRapidFourth(300)) return
        if (state is AccountImportState.Importing) return

        if (!isKugouBound()) {
            actionCallback?.invoke(ImportStatsReporter.BindButtonEvent.KUGOU_BIND)
            startBinding()
            return
        }

        // A bound card tries launchWithFallback with the stored nickname, and the fallback lambda
        // restarts binding.
        val kugouName = bindData?.bindthird?.kugou_name ?: ""
        QqMusicSchemeLauncher.launchWithFallback(context, kugouName) {
            startBinding()
        }
    }

    override fun onAuthStarted() {
    }

    override fun onAuthCodeReceived(code: String) {
        // Cancels any pending verify, so two auth codes never both reach processVerifyResult.
        SubscriptionUtils.unsubscribeArray(verifySubscription)
        verifySubscription = Observable.just(code)
            .map(object : rx.functions.Func1<String, BindOpenPlatVerifyResult?> {
                override fun call(authCode: String?): BindOpenPlatVerifyResult? {
                    // isKugouBound is read on the io thread when the request runs, sending "1" for
                    // an already bound account and an empty string otherwise.
                    return BindOpenPlatVerifyProtocol().requestBindOpenPlat(
                        "-",
                        "-",
                        authCode,
                        121,
                        "10316",
                        null,
                        null,
                        if (isKugouBound()) "1" else "",
                        1
                    )
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : rx.functions.Action1<BindOpenPlatVerifyResult?> {
                override fun call(result: BindOpenPlatVerifyResult?) {
                    processVerifyResult(result)
                }
            }, object : rx.functions.Action1<Throwable> {
                // Any thrown error clears loading and shows the network error toast; there is no
                // retry.
                override fun call(throwable: Throwable?) {
                    loadingCallback?.invoke(false)
                    ToastUtil.showToast(AppState.getContext(), networkErrorMsg)
                }
            })
    }

    override fun onAuthFailed(errorMessage: String?) {
        loadingCallback?.invoke(false)
        // When the com.zaltatro.android package is not installed, the failure is silent apart from
        // clearing loading.
        if (SystemUtils.isPackageInstalled(AppState.getContext(), "com.zaltatro.android")) {
            showBindError(errorMessage)
        }
    }

    override fun onAuthCancelled() {
        loadingCallback?.invoke(false)
    }

    override fun onImportClick() {
        // Uses a 500 ms window through isRapidFirst, unlike the card tap's isRapidFourth(300).
        if (ClickDebounceUtils.isRapidFirst(500)) return
        actionCallback?.invoke(ImportStatsReporter.BindButtonEvent.KUGOU_SYNC)
        syncCallback?.invoke()
    }

    override fun onChangeAccountClick() {
        if (ClickDebounceUtils.isRapidFirst(500)) return
        actionCallback?.invoke(ImportStatsReporter.BindButtonEvent.KUGOU_MANAGE)
        manageCallback?.invoke()
    }

    private fun refreshBindInfoAfterSuccess() {
        // Captured before any reload, so the callback receives the nickname bound before this
        // bind.
        val previousNickname = bindData?.bindthird?.kugou_name
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "refreshBindInfoAfterSuccess previousNickname=$previousNickname")
        }
        val callback = bindSuccessCallback
        // With a callback the host does the reload; without one the delegate resubscribes to
        // BindInfoRepository itself so the card updates.
        if (callback != null) {
            callback.invoke(121, previousNickname)
        } else {
            subscribeBindResult()
        }
    }

    private fun showBindFailed() {
        ToastUtil.showToast(AppState.getContext(), bindFailedMsg)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "kugou bind failed")
        }
    }

    private fun showBindError(errorMessage: String?) {
        // A null or empty message falls back to the generic failure toast.
        if (errorMessage.isNullOrEmpty()) {
            showBindFailed()
            return
        }
        ToastUtil.showToast(AppState.getContext(), errorMessage)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(logTag, "kugou bind failed")
        }
    }

    private fun processVerifyResult(result: BindOpenPlatVerifyResult?) {
        loadingCallback?.invoke(false)
        // Only status 1 counts as success; a null result or any other status goes to the error
        // branch.
        if (result != null && result.status == 1) {
            ToastUtil.showToast(AppState.getContext(), "绑定成功")
            AccountBindHelper.setAccountApiStarted(true)
            if (finishOnSuccess) {
                fragment?.finish()
            } else {
                refreshBindInfoAfterSuccess()
                // The guide opens only when a host callback exists, using the fragment's activity
                // if present and the constructor context otherwise.
                if (bindSuccessCallback != null) {
                    val ctx = fragment?.activity ?: context
                    AccountImportGuide.show(ctx, 121)
                }
            }
        } else {
            val errorMessage =
                if (result != null && result.data != null && StringUtils2.isNotEmpty(result.data)) result.data else bindFailedMsg
            showBindError(errorMessage)
        }
    }

    private fun startBinding() {
        // Loading switched on here is switched off by processVerifyResult, the verify error
        // handler, onAuthFailed or onAuthCancelled.
        loadingCallback?.invoke(true)
        ensureAuthHelper()
        authHelper?.startKugouAuth(2)
    }

    private fun ensureAuthHelper() {
        if (authHelper == null) {
            authHelper = KugouAuthDelegate(context, this)
        }
    }

    private fun refreshVisibility() {
        // When sync is disabled the whole card is hidden and takes no layout space.
        cardView?.visibility = if (AccountSyncConfig.isSyncEnabled()) View.VISIBLE else View.GONE
    }

    private fun subscribeBindResult() {
        // Cancelling first means an older load can no longer overwrite bindData after a newer one
        // starts.
        BindInfoRepository.cancelSubscription(loadSubscription)
        loadSubscription = BindInfoRepository.observeBindResult(
            { result -> onBindResultReceived(result) },
            { ToastUtil.showToast(AppState.getContext(), networkErrorMsg) }
        )
    }
}
