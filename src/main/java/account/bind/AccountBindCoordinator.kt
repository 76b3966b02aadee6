/*
 * Drives the account page's phone, QQ-music and Kugou bind cards. It loads bind info, passes the
 * result to the three card delegates, then queries asset-sync status for bound channels and keeps
 * polling it while AccountItemFactory.hasBoundItem reports true. After a card reports a successful
 * bind with a previous nickname, it reloads bind info on a short timer, for a limited number of
 * tries, until the shown name differs from the old one. Each new load cancels the older
 * subscriptions, and a shared refreshPending flag lets one page-view report through per refresh
 * cycle. Call bindView first; release cancels everything and drops the fragment.
 */
package account.bind

import android.content.Context
import android.view.View
import app.context2.AppState
import n20.QueryAssetSyncStatusModel
import account.importguide.BindCardCoordinator
import account.importguide.KugouAccountBindCardDelegate
import account.importguide.QqMusicBindCardDelegate
import app.auth.BindInfoRepository
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.useraccount.UpdateCompleteEvent
import com.zaltatro.common.useraccount.app.account.import_.AccountJalteTiaFragment
import com.zaltatro.common.useraccount.app.account.protocol.QueryAssetSyncStatusProtocol
import com.zaltatro.common.useraccount.app.account.widget.AccountPhoneBindCardView
import com.zaltatro.common.useraccount.app.account.widget.KugouAccountBindCardView
import com.zaltatro.common.useraccount.protocol.BindResult
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import app.account3.ImportStatsReporter
import math.MathUtils2
import app.resources.DrawableIds
import app.resources.ViewIds
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.account.AccountItemFactory
import java.util.concurrent.TimeUnit

/**
 * The card delegates are built from the context and fragment passed here, before any release()
 * clears the fragment field.
 */
class AccountBindCoordinator(
    private val context: Context,
    private var fragment: DelegateFragment?,
) {

    /**
     * Every use of this tag sits behind DebugLog.isDebug(), so it only affects debug logging.
     */
    private val logTag = "AccountManageBindCoordinator"

    /**
     * Shown as a toast only when the normal bind-info load fails; a failed reconcile reload
     * reschedules instead of showing it.
     */
    private val networkErrorMessage = "网络错误，请稍后重试"

    /**
     * Handles the phone card; it receives every bind result and the UpdateCompleteEvent forwarded
     * by onBindEvent.
     */
    private val bindFlow = BindCardCoordinator(context, fragment)

    private val qqCard = QqMusicBindCardDelegate(context, fragment)
    private val kugouCard = KugouAccountBindCardDelegate(context, fragment)

    /**
     * Replaced on every subscribeBindInfo call, after the previous one is unsubscribed.
     */
    private var bindInfoSubscription: Subscription? = null
    /**
     * The single asset-sync query made after a full bind dispatch.
     */
    private var assetSyncSubscription: Subscription? = null
    /**
     * Interval-driven asset-sync poll; it is cancelled together with the one-shot query and on
     * every new bind load.
     */
    private var assetPollSubscription: Subscription? = null

    /**
     * Holds either the reconcile delay timer or the reconcile bind reload, one at a time;
     * loadBindInfoForReconcile overwrites the timer once it has fired.
     */
    private var reconcileSubscription: Subscription? = null

    /**
     * Non-null only while waiting for a freshly bound partner's display name to move away from the
     * previous nickname.
     */
    private var reconcileState: BindNicknameReconcileState? = null

    /**
     * Last dispatched result, even a null one; isReconcileStale and resolveDisplayName fall back
     * to it when their own result has no bindthird data.
     */
    private var bindResult: BindResult? = null

    /**
     * True only when the matching bindthird flag equals 1; a null result or missing data leaves
     * both false.
     */
    private var qqBound = false
    private var kugouBound = false

    /**
     * Chosen when a poll starts; they decide which cards get a last refresh when the poll
     * finishes.
     */
    private var pollTrackQq = false
    private var pollTrackKugou = false

    private var cardsVisible = false
    /**
     * Starts true so the first bind result produces a page-view report.
     */
    private var refreshPending = true
    private var pageSource: String? = null

    /**
     * Latest items per channel; they are nulled when nothing is bound and otherwise kept until the
     * next successful sync response.
     */
    private var qqAssetItem: QueryAssetSyncStatusModel.DataItem? = null
    private var kugouAssetItem: QueryAssetSyncStatusModel.DataItem? = null

    /**
     * Mirror the cards' loading callbacks and are only read when building report parameters.
     */
    private var qqToggled = false
    private var kugouToggled = false

    /**
     * remainingAttempts is mutable and is decremented once per scheduled reload.
     */
    private data class BindNicknameReconcileState(
        val partnerId: Int,
        val previousNickname: String,
        var remainingAttempts: Int
    )

    /**
     * Wires every card callback before attaching the card views, then starts the first bind-info
     * load, so results that arrive find the callbacks already set.
     */
    fun bindView(rootView: View) {
        val phoneCardView = rootView.findViewById<AccountPhoneBindCardView>(ViewIds.phoneBindCard)
        val qqCardView = rootView.findViewById<KugouAccountBindCardView>(ViewIds.qqBindCard)
        val kugouCardView = rootView.findViewById<KugouAccountBindCardView>(ViewIds.kugouBindCard)

        bindFlow.bindView(phoneCardView)
        /**
         * QQ and Kugou bind successes both go through the same reload-and-reconcile path.
         */
        qqCard.setOnBindCallback { partnerId, previousNickname ->
            refreshBindInfoAfterBindSuccess(partnerId, previousNickname)
        }
        kugouCard.setBindSuccessCallback { partnerId, previousNickname ->
            refreshBindInfoAfterBindSuccess(partnerId, previousNickname)
        }
        bindCardCallbacks()

        /**
         * The sync and manage buttons on both cards open the same import page, parameterised by
         * partner.
         */
        val onBindEntryClick: (Int) -> Unit = { partnerId ->
            showImportTip(partnerId)
        }
        qqCard.setOnSyncCallback { onBindEntryClick(PARTNER_ID_QQ) }
        qqCard.setOnManageCallback { onBindEntryClick(PARTNER_ID_QQ) }
        kugouCard.setSyncCallback { onBindEntryClick(PARTNER_ID_KUGOU) }
        kugouCard.setManageCallback { onBindEntryClick(PARTNER_ID_KUGOU) }

        qqCard.attachCardView(qqCardView, false)
        kugouCard.attachCardView(kugouCardView, false)

        qqCardView.setCardIcon(DrawableIds.qqCardIcon)
        kugouCardView.setCardIcon(DrawableIds.kugouCardIcon)

        subscribeBindInfo()
    }

    /**
     * Only the phone flow consumes this event.
     */
    fun onBindEvent(event: UpdateCompleteEvent?) {
        bindFlow.onUpdateComplete(event)
    }

    /**
     * 标记下次拿到绑定结果后重新上报页面曝光。
     */
    fun markRefreshPendingPublic() {
        refreshPending = true
    }

    /**
     * 重新拉取绑定状态。
     */
    fun onResumeRefresh() {
        // Any pending nickname reconcile is dropped on resume; the fresh load then reports the
        // page view again.
        clearBindNicknameReconcile()
        markRefreshPendingPublic()
        subscribeBindInfo()
    }

    /**
     * After this the fragment is null, so showImportTip no longer opens anything.
     */
    fun release() {
        BindInfoRepository.unsubscribe(bindInfoSubscription)
        cancelAssetSyncSubscription()
        clearBindNicknameReconcile()
        bindFlow.release()
        qqCard.release()
        kugouCard.release()
        fragment = null
    }

    fun setPageVisible(visible: Boolean) {
        cardsVisible = visible
        qqCard.setPageVisible(visible)
        kugouCard.setPageVisible(visible)
    }

    fun setPageSource(source: String?) {
        pageSource = source
    }

    private fun bindCardCallbacks() {
        qqCard.setOnActionCallback { action -> onQqButtonAction(action) }
        kugouCard.setActionCallback { action -> onKugouButtonAction(action) }
        qqCard.setOnLoadingCallback { loading -> applyQqToggle(loading) }
        kugouCard.setLoadingCallback { loading -> applyKugouToggle(loading) }
    }

    private fun onQqButtonAction(action: ImportStatsReporter.BindButtonEvent) {
        ImportStatsReporter.reportButtonClick(pageSource, action, buildReportParams())
    }

    private fun applyQqToggle(loading: Boolean) {
        qqToggled = loading
    }

    private fun onKugouButtonAction(action: ImportStatsReporter.BindButtonEvent) {
        ImportStatsReporter.reportButtonClick(pageSource, action, buildReportParams())
    }

    private fun applyKugouToggle(loading: Boolean) {
        kugouToggled = loading
    }

    /**
     * Sends at most one report per cycle: the first caller clears the flag, and later calls do
     * nothing until markRefreshPendingPublic or onResumeRefresh sets it again.
     */
    private fun reportPageView() {
        if (!refreshPending) return
        refreshPending = false
        ImportStatsReporter.reportPageView(pageSource, buildReportParams())
    }

    /**
     * Snapshot of both channels taken at call time, so reports made before the asset sync
     * completes carry the older asset items.
     */
    private fun buildReportParams(): String =
        ImportStatsReporter.buildParams(
            qqBound,
            qqToggled,
            qqCard.getCardState(),
            qqAssetItem,
            kugouBound,
            kugouToggled,
            kugouCard.getCardState(),
            kugouAssetItem
        )

    /**
     * Cancelling the previous load and any asset query or poll first keeps only one chain of bind
     * and asset requests live at a time.
     */
    private fun subscribeBindInfo() {
        BindInfoRepository.unsubscribe(bindInfoSubscription)
        cancelAssetSyncSubscription()
        bindInfoSubscription = BindInfoRepository.loadBindInfo(
            { onBindInfoLoaded(it) },
            { onBindInfoError(it) }
        )
    }

    private fun onBindInfoLoaded(result: BindResult?) {
        dispatchBindResult(result, fromReconcilePoll = false)
    }

    /**
     * refreshPending stays set, so the next successful load still reports the page view.
     */
    private fun onBindInfoError(throwable: Throwable) {
        ToastUtil.show(AppState.getContext(), networkErrorMessage)
    }

    /**
     * Stale means the partner is still bound and its resolved display name still equals the old
     * nickname. With no bindthird data at all, or an unknown partner, it returns false, which
     * callers treat as resolved. Example: QQ state with previous "A": qqmusic=1 and name "A" gives
     * true (poll again); qqmusic=0 gives false (clear).
     */
    private fun isReconcileStale(
        state: BindNicknameReconcileState,
        result: BindResult?
    ): Boolean {
        val bindThird = result?.data?.bindthird
            ?: bindResult?.data?.bindthird
            ?: return false
        val partnerBound = when (state.partnerId) {
            PARTNER_ID_QQ -> bindThird.qqmusic == 1
            PARTNER_ID_KUGOU -> bindThird.kugou == 1
            else -> return false
        }
        if (!partnerBound) return false
        val currentNickname = resolveDisplayName(state.partnerId, result)
        return currentNickname == state.previousNickname
    }

    /**
     * Two paths share this: a full dispatch after a normal load, and a lighter one for reconcile
     * reloads.
     */
    private fun dispatchBindResult(result: BindResult?, fromReconcilePoll: Boolean) {
        bindResult = result
        val bindThird = result?.data?.bindthird
        qqBound = bindThird?.qqmusic == 1
        kugouBound = bindThird?.kugou == 1

        // Reconcile reloads refresh the cards with false, and skip the asset query and page
        // report, so polling for a name change does not restart the asset-sync poll.
        if (fromReconcilePoll) {
            bindFlow.updateBindResult(result)
            qqCard.updateBindResult(result, false)
            kugouCard.updateBindResult(result, false)
            handleReconcileResult(result)
            return
        }

        // Deferring happens only when a channel is bound and the user is logged in, which is
        // exactly when an asset query will run; the cards then get false and the page report waits
        // for the query's outcome.
        val deferUiUntilAssetSync = shouldDeferUiUntilSync()

        bindFlow.updateBindResult(result)
        qqCard.updateBindResult(result, !deferUiUntilAssetSync)
        kugouCard.updateBindResult(result, !deferUiUntilAssetSync)

        queryAssetSyncOnBind(deferUiUntilAssetSync)

        // queryAssetSyncOnBind may already have reported in its early-return branches; the
        // refreshPending gate turns this second call into a no-op.
        if (!deferUiUntilAssetSync) {
            reportPageView()
        }

        // Runs before the asynchronous asset query returns, so the name check here still uses the
        // older asset items; maybeClearReconcileIfResolved checks again after the sync.
        handleReconcileAfterDispatch(result)
    }

    /**
     * A stale name starts the timed reloads; otherwise the reconcile is finished on the first
     * load.
     */
    private fun handleReconcileAfterDispatch(result: BindResult?) {
        val state = reconcileState ?: return
        val stale = isReconcileStale(state, result)
        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "handleBindNicknameReconcileAfterFullDispatch partner=${partnerName(state.partnerId)}, previous=${state.previousNickname}, current=${resolveDisplayName(state.partnerId, result)}, stale=$stale"
            )
        }
        if (stale) {
            scheduleReconcilePoll()
        } else {
            clearBindNicknameReconcile("first_get_bind_resolved")
        }
    }

    private fun shouldDeferUiUntilSync(): Boolean =
        (qqBound || kugouBound) && CommonEnvManager.isLoggedIn()

    /**
     * Each early return reports the page view at once, because no asset response will come to
     * trigger it.
     */
    private fun queryAssetSyncOnBind(deferUiUntilAssetSync: Boolean) {
        cancelAssetSyncSubscription()

        // Nothing is bound, so cached items are dropped and their channels' data no longer feed
        // reports.
        if (!qqBound && !kugouBound) {
            qqAssetItem = null
            kugouAssetItem = null
            reportPageView()
            return
        }

        // When logged out the cached asset items are kept as they were.
        if (!CommonEnvManager.isLoggedIn()) {
            reportPageView()
            return
        }

        // Network work runs on the io scheduler, and results are handled on the main thread where
        // the cards are touched.
        assetSyncSubscription = QueryAssetSyncStatusProtocol.query()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { apiModel ->
                    onAssetSyncStatus(apiModel)
                },
                { throwable ->
                    throwable.printStackTrace()
                    // Cards are reset only if their UI was held back for this query; either way
                    // the page view is still reported.
                    if (deferUiUntilAssetSync) {
                        clearAssetItems()
                    }
                    reportPageView()
                }
            )
    }

    /**
     * The poll starts only after the first full render and only while some bound channel still has
     * a pending item.
     */
    private fun onAssetSyncStatus(apiModel: QueryAssetSyncStatusModel) {
        dispatchAssetSyncStatus(apiModel, selectiveUpdate = false)
        if (AccountItemFactory.hasBoundItem(apiModel, qqBound, kugouBound)) {
            startAssetSyncPoll(apiModel)
        }
    }

    /**
     * 资源同步状态接口成功后的分发入口。
     * - **初始（selectiveUpdate=false）全量刷新**：qq 和 kugou 两张卡片都按结果刷新。
     * - **轮询（selectiveUpdate=true）差量刷新**：只刷新已绑定的渠道，未绑定渠道跳过。
     */
    private fun dispatchAssetSyncStatus(apiModel: QueryAssetSyncStatusModel, selectiveUpdate: Boolean) {
        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "dispatchAssetSyncStatus selectiveUpdate=$selectiveUpdate, apiStatus=${apiModel.status}" +
                    ", qqBound=$qqBound, kugouBound=$kugouBound, pollTrackQq=$pollTrackQq, pollTrackKugou=$pollTrackKugou"
            )
        }
        // Only status 1 is treated as usable. The first response resets the cards and reports,
        // while a bad poll tick is ignored and the poll keeps running.
        if (apiModel.status != 1) {
            if (DebugLog.isDebug()) {
                DebugLog.i(logTag, "dispatchAssetSyncStatus skip: api status != 1")
            }
            if (!selectiveUpdate) {
                clearAssetItems()
                reportPageView()
            }
            return
        }

        // Cached items are replaced on poll ticks too, so reports and reconcile checks see the
        // newest progress.
        val qqItem = AccountItemFactory.findItemByChannel(apiModel, CHANNEL_QQ_MUSIC)
        val kugouItem = AccountItemFactory.findItemByChannel(apiModel, CHANNEL_KUGOU)
        qqAssetItem = qqItem
        kugouAssetItem = kugouItem

        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "dispatchAssetSyncStatus items: qq=${describeAssetItem(qqItem)}, kugou=${describeAssetItem(kugouItem)}"
            )
        }

        if (!selectiveUpdate) {
            // 初始全量刷新：两张卡片都按最新同步快照刷新
            if (DebugLog.isDebug()) {
                DebugLog.i(logTag, "dispatchAssetSyncStatus full update: qq + kugou cards")
            }
            renderAssetItems(qqItem, kugouItem)
            // New asset items can change the resolved display name, so a waiting reconcile may
            // already be satisfied here.
            maybeClearReconcileIfResolved()
            reportPageView()
            return
        }

        // 轮询差量刷新：只刷新已绑定的渠道
        if (qqBound && AccountItemFactory.isImportable(qqItem)) {
            if (DebugLog.isDebug()) {
                DebugLog.i(logTag, "dispatchAssetSyncStatus poll tick: update qq card")
            }
            qqCard.updateSyncItem(qqItem!!)
        }
        if (kugouBound && AccountItemFactory.isImportable(kugouItem)) {
            if (DebugLog.isDebug()) {
                DebugLog.i(logTag, "dispatchAssetSyncStatus poll tick: update kugou card")
            }
            kugouCard.showSyncStatus(kugouItem!!)
        }

        // Finish step: channels tracked at poll start get one last render with their newest item,
        // even if they have stopped being importable, and then cancelAssetSyncPoll clears the
        // tracking flags.
        if (!AccountItemFactory.hasBoundItem(apiModel, qqBound, kugouBound)) {
            if (DebugLog.isDebug()) {
                DebugLog.i(
                    logTag,
                    "dispatchAssetSyncStatus all done, final refresh: qq=$pollTrackQq, kugou=$pollTrackKugou"
                )
            }
            // 收尾：对轮询跟踪过的渠道用最新 item 再刷新一次，然后停止轮询
            if (pollTrackQq && qqItem != null) {
                qqCard.updateSyncItem(qqItem)
            }
            if (pollTrackKugou && kugouItem != null) {
                kugouCard.showSyncStatus(kugouItem)
            }
            cancelAssetSyncPoll()
        }
    }

    /**
     * The first tick fires after one interval; with an interval of 5 the queries go out at about 5
     * s, 10 s, 15 s. flatMap does not wait for one query to finish before the next tick, and an
     * error reaching subscribe ends the poll.
     */
    private fun startAssetSyncPoll(apiModel: QueryAssetSyncStatusModel) {
        cancelAssetSyncPoll()
        pollTrackQq = qqBound && AccountItemFactory.isImportable(
            AccountItemFactory.findItemByChannel(apiModel, CHANNEL_QQ_MUSIC)
        )
        pollTrackKugou = kugouBound && AccountItemFactory.isImportable(
            AccountItemFactory.findItemByChannel(apiModel, CHANNEL_KUGOU)
        )
        val intervalSec = pollIntervalSec
        assetPollSubscription = Observable.interval(
            intervalSec, intervalSec, TimeUnit.SECONDS
        )
            .flatMap { queryAssetSyncStatus() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { model -> onAssetSyncPollStatus(model) },
                { throwable -> throwable.printStackTrace() }
            )
    }

    private fun onAssetSyncPollStatus(apiModel: QueryAssetSyncStatusModel) {
        dispatchAssetSyncStatus(apiModel, selectiveUpdate = true)
    }

    /**
     * Also cancels the poll, so no later tick can overwrite a newer load's UI.
     */
    private fun cancelAssetSyncSubscription() {
        BindInfoRepository.unsubscribe(assetSyncSubscription)
        assetSyncSubscription = null
        cancelAssetSyncPoll()
    }

    /**
     * Resets the tracking flags so a later poll starts from a clean selection.
     */
    private fun cancelAssetSyncPoll() {
        BindInfoRepository.unsubscribe(assetPollSubscription)
        assetPollSubscription = null
        pollTrackQq = false
        pollTrackKugou = false
    }

    private fun queryAssetSyncStatus(): Observable<QueryAssetSyncStatusModel> {
        return QueryAssetSyncStatusProtocol.query()
            .h0 { Observable.empty() }
    }

    /**
     * Resets both cards but leaves the cached items in place.
     */
    private fun clearAssetItems() {
        qqCard.resetSyncStatus(qqAssetItem)
        kugouCard.resetSyncStatus(kugouAssetItem)
    }

    /**
     * A card shows sync progress only when its channel is bound and the response had an item for
     * it; in every other case it is reset.
     */
    private fun renderAssetItems(
        qqItem: QueryAssetSyncStatusModel.DataItem?,
        kugouItem: QueryAssetSyncStatusModel.DataItem?
    ) {
        if (qqBound) {
            if (qqItem != null) {
                qqCard.updateSyncItem(qqItem)
            } else {
                qqCard.resetSyncStatus(qqAssetItem)
            }
        } else {
            qqCard.resetSyncStatus(qqAssetItem)
        }

        if (kugouBound) {
            if (kugouItem != null) {
                kugouCard.showSyncStatus(kugouItem)
            } else {
                kugouCard.resetSyncStatus(kugouAssetItem)
            }
        } else {
            kugouCard.resetSyncStatus(kugouAssetItem)
        }
    }

    /**
     * With 3 attempts and a 2 s delay, a name that stays stale causes three reloads about 2 s
     * apart; the fourth stale check gives up. A failed reload also uses one attempt.
     */
    private fun scheduleReconcilePoll() {
        val state = reconcileState ?: return
        if (state.remainingAttempts <= 0) {
            if (DebugLog.isDebug()) {
                DebugLog.i(
                    logTag,
                    "scheduleBindNicknameReconcilePoll give up: partner=${partnerName(state.partnerId)}, previous=${state.previousNickname}, lastCurrent=${resolveDisplayName(state.partnerId, null)}"
                )
            }
            clearBindNicknameReconcile("attempts_exhausted")
            return
        }
        // Decrementing before the timer starts keeps a rapid series of errors from running past
        // the limit.
        state.remainingAttempts -= 1
        cancelReconcileSubscription()
        val delaySec = BIND_NICKNAME_RECONCILE_DELAY_SEC
        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "scheduleBindNicknameReconcilePoll partner=${partnerName(state.partnerId)}, delaySec=$delaySec, remainingAttempts=${state.remainingAttempts}"
            )
        }
        // Timer callbacks are moved to the main thread, where the reload and the dispatch state
        // are handled.
        reconcileSubscription = Observable.timer(delaySec.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadBindInfoForReconcile() },
                { throwable ->
                    throwable.printStackTrace()
                    clearBindNicknameReconcile("timer_error")
                }
            )
    }

    /**
     * Replaces the finished timer in reconcileSubscription, so clearBindNicknameReconcile can
     * still cancel the in-flight reload.
     */
    private fun loadBindInfoForReconcile() {
        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "loadBindInfoForReconcile partner=${partnerName(reconcileState?.partnerId)}, remainingAttempts=${reconcileState?.remainingAttempts}"
            )
        }
        reconcileSubscription = BindInfoRepository.loadBindInfo(
            { bindApiModel ->
                dispatchBindResult(bindApiModel, fromReconcilePoll = true)
            },
            {
                if (DebugLog.isDebug()) {
                    DebugLog.i(
                        logTag,
                        "loadBindInfoForReconcile error, try schedule next poll"
                    )
                }
                scheduleReconcilePoll()
            }
        )
    }

    private fun cancelReconcileSubscription() {
        BindInfoRepository.unsubscribe(reconcileSubscription)
        reconcileSubscription = null
    }

    /**
     * The reason is used only for logging; clearing always drops the state and cancels any pending
     * timer or reload.
     */
    private fun clearBindNicknameReconcile(reason: String? = null) {
        if (DebugLog.isDebug()) {
            reconcileState?.let {
                DebugLog.i(
                    logTag,
                    "clearBindNicknameReconcile reason=$reason, partner=${partnerName(it.partnerId)}"
                )
            }
        }
        reconcileState = null
        cancelReconcileSubscription()
    }

    /**
     * Re-renders only the reconciled channel from the cached asset item; an unbound channel is
     * left as it is.
     */
    private fun refreshReconciledChannelUi(partnerId: Int) {
        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "refreshReconciledChannelUi partner=${partnerName(partnerId)}, displayName=${resolveDisplayName(partnerId, null)}"
            )
        }
        when (partnerId) {
            PARTNER_ID_QQ -> {
                if (qqBound && qqAssetItem != null) {
                    qqCard.updateSyncItem(qqAssetItem!!)
                } else if (qqBound) {
                    qqCard.resetSyncStatus(qqAssetItem)
                }
            }

            PARTNER_ID_KUGOU -> {
                if (kugouBound && kugouAssetItem != null) {
                    kugouCard.showSyncStatus(kugouAssetItem!!)
                } else if (kugouBound) {
                    kugouCard.resetSyncStatus(kugouAssetItem)
                }
            }
        }
    }

    /**
     * The bind name comes from the given result or, failing that, the cached one, with empty as
     * the fallback, and AccountItemFactory combines it with the channel's cached asset item.
     */
    private fun resolveDisplayName(partnerId: Int, result: BindResult?): String {
        val bindThird = result?.data?.bindthird
            ?: bindResult?.data?.bindthird
        return when (partnerId) {
            PARTNER_ID_QQ -> AccountItemFactory.resolveDisplayName(
                bindThird?.qqmusic_name ?: "",
                qqAssetItem
            )

            PARTNER_ID_KUGOU -> AccountItemFactory.resolveDisplayName(
                bindThird?.kugou_name ?: "",
                kugouAssetItem
            )
            else -> ""
        }
    }

    /**
     * Used only in log text; an unknown id is printed as its number, and null as "null".
     */
    private fun partnerName(partnerId: Int?): String = when (partnerId) {
        PARTNER_ID_QQ -> "qq"
        PARTNER_ID_KUGOU -> "kugou"
        else -> partnerId?.toString() ?: "null"
    }

    private fun describeAssetItem(item: QueryAssetSyncStatusModel.DataItem?): String =
        if (item == null) "null"
        else "status=${item.status}, percent=${item.percent}, channel=${item.channel}"

    /**
     * Nothing opens once release() has nulled the fragment; the current card state is passed along
     * with the partner.
     */
    private fun showImportTip(partnerId: Int) {
        if (fragment != null) {
            val state = if (partnerId == PARTNER_ID_QQ) {
                ImportStatsReporter.describeCardState(qqCard.getCardState())
            } else {
                ImportStatsReporter.describeCardState(kugouCard.getCardState())
            }
            AccountJalteTiaFragment.start(partnerId, state)
        }
    }

    /**
     * Checks against the cached bind result, since the asset sync gives no new bind data.
     */
    private fun maybeClearReconcileIfResolved() {
        val state = reconcileState ?: return
        if (!isReconcileStale(state, bindResult)) {
            if (DebugLog.isDebug()) {
                DebugLog.i(
                    logTag,
                    "maybeClearBindNicknameReconcileIfResolved partner=${partnerName(state.partnerId)}, resolvedByAssetSync current=${resolveDisplayName(state.partnerId, null)}"
                )
            }
            clearBindNicknameReconcile("asset_sync_resolved")
        }
    }

    /**
     * On resolution the state is cleared before the channel is re-rendered; a still-stale name
     * uses up one more attempt.
     */
    private fun handleReconcileResult(result: BindResult?) {
        val state = reconcileState ?: return
        val stale = isReconcileStale(state, result)
        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "handleBindNicknameReconcileResult partner=${partnerName(state.partnerId)}, previous=${state.previousNickname}, current=${resolveDisplayName(state.partnerId, result)}, stale=$stale, remainingAttempts=${state.remainingAttempts}"
            )
        }
        if (!stale) {
            clearBindNicknameReconcile("nickname_updated")
            refreshReconciledChannelUi(state.partnerId)
        } else {
            scheduleReconcilePoll()
        }
    }

    /**
     * A reconcile is set up only when a non-empty previous nickname is known; in both cases a full
     * reload follows, which also cancels the asset query and poll.
     */
    private fun refreshBindInfoAfterBindSuccess(partnerId: Int, previousNickname: String?) {
        cancelReconcileSubscription()
        reconcileState = if (StringUtils2.isNotEmpty(previousNickname)) {
            BindNicknameReconcileState(
                partnerId = partnerId,
                previousNickname = previousNickname ?: "",
                remainingAttempts = BIND_NICKNAME_RECONCILE_MAX_ATTEMPTS
            )
        } else {
            null
        }
        if (DebugLog.isDebug()) {
            DebugLog.i(
                logTag,
                "refreshBindInfoAfterBindSuccess partner=${partnerName(partnerId)}, previousNickname=$previousNickname, reconcileEnabled=${reconcileState != null}"
            )
        }
        subscribeBindInfo()
    }

    companion object {
        // 绑定接口中的第三方账号 partnerId
        private const val PARTNER_ID_QQ = 95
        private const val PARTNER_ID_KUGOU = 121

        // 资源同步状态接口中的渠道号
        private const val CHANNEL_QQ_MUSIC = 1
        private const val CHANNEL_KUGOU = 2

        /**
         * Number of timed reloads after the first stale check.
         */
        private const val BIND_NICKNAME_RECONCILE_MAX_ATTEMPTS = 3
        private const val BIND_NICKNAME_RECONCILE_DELAY_SEC = 2

        // 资源同步轮询间隔（秒），取远程配置，默认 5，最小 1
        private val pollIntervalSec: Long by lazy {
            // atLeast clamps a configured 0 or negative value up to 1; lazy reads the config once
            // per process, so later config changes are not picked up.
            MathUtils2.atLeast(ConfigManager2.getInstance().getLong(KGConfigKeys.accountAssetSyncPollInterval, 5L), 1L)
        }
    }
}
