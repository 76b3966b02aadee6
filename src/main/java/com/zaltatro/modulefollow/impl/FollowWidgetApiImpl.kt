/*
 * Drives a follow button whose views and callbacks are injected through bind, which must run first
 * because almost every method returns early or does nothing while those references are null.
 * Follow state reaches the widget in three ways: a one-second cached relation query
 * (fetchFollowStatus), a background read filtered through ConfirmedFollowStateStore
 * (loadFollowState), and incoming follow events. Nearly every path ends in updateFollowState,
 * which stores `followed`, sets the button visibility and notifies relationCallback. A successful
 * follow plays a PAG animation, persists the confirmed state, posts an event and asks
 * FollowListSyncCoordinator to resync. onDestroy unregisters from the coordinator and drops
 * pending work and cached state.
 */
package com.zaltatro.modulefollow.impl

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zaltatro.common.network.VerifyTipHelper
import com.zaltatro.common.userCenter.FollowUserHelper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.modulefollow.impl.protocol.FollowUserManager
import com.zaltatro.modulefollow.impl.protocol.FollowUserProtocol
import com.zaltatro.pag.PAGViewListener
import com.zaltatro.cylevel.follow.api.sub.FollowTargetProvider
import com.zaltatro.cylevel.follow.api.sub.IApmProvider
import com.zaltatro.cylevel.follow.api.sub.IFollowWidgetApi
import com.zaltatro.cylevel.follow.api.sub.ILoginAction
import com.zaltatro.cylevel.follow.api.sub.INetworkAction
import com.zaltatro.cylevel.follow.api.sub.INotifyStateChange
import rx.subscriptions.CompositeSubscription as DisposableBag
import app.follow.cache.ConfirmedFollowStateStore
import vemusevent.FollowActionEvent
import vemusevent.CylevelEventRegistry
import app.follow2.FollowStateChangeEvent
import app.follow2.FollowStateEvent
import app.follow2.FollowViews
import app.pag3.PagController
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 关注组件实现。
 *
 * 接收外部传入的 [FollowViews]（控件引用）和回调接口，
 * 内部处理关注状态管理、PAG动画等业务逻辑。
 */
class FollowWidgetApiImpl : IFollowWidgetApi, FollowListSyncCoordinator.Listener {

    // === 依赖（通过 bind 注入）===
    private var views: FollowViews? = null
    private var provider: FollowTargetProvider? = null
    private var loginAction: ILoginAction? = null
    private var networkAction: INetworkAction? = null
    private var notifyStateChange: INotifyStateChange? = null
    private var apmProvider: IApmProvider? = null
    /**
     * Set only by fetchFollowRelation and cleared in onDestroy; it receives every follow result
     * this widget produces.
     */
    private var relationCallback: IFollowWidgetApi.FollowRelationCallback? = null

    // === 运行时状态 ===
    private var followed = false
    /**
     * The mixId that reportApm last reported for, so APM is reported at most once per distinct
     * mixId.
     */
    private var lastMixId: Long? = null
    /**
     * Set to 1 by a failed relation query and read by reportApm, which resets it to 0 after it
     * reports for a new mixId.
     */
    private var apmState = 0
    /**
     * Non-null only while a follow animation is running; updateFollowState and postRefresh both
     * check it to leave the views alone during playback.
     */
    private var pagController: PagController? = null
    private val subscriptions = DisposableBag()
    /**
     * Keyed by the target id as a string, holding the request start time in ms and the result; the
     * value Pair(0, false) marks a query still in flight.
     */
    private var followCache = mutableMapOf<String, Pair<Long, Boolean>>()

    // 关系请求进行中的占位记录
    private val emptyEntry = Pair(0L, false)

    override fun bind(
        views: FollowViews,
        provider: FollowTargetProvider,
        loginAction: ILoginAction,
        networkAction: INetworkAction,
        notifyStateChange: INotifyStateChange,
        followIApmProvider: IApmProvider,
    ) {
        this.views = views
        this.provider = provider
        this.loginAction = loginAction
        this.networkAction = networkAction
        this.notifyStateChange = notifyStateChange
        this.apmProvider = followIApmProvider
        // Matched by removeListener in onDestroy.
        FollowListSyncCoordinator.addListener(this)
    }

    // ===== 关注操作 =====

    override fun toggleFollow(callback: IFollowWidgetApi.FollowCallback?) {
        // Always sends a follow request; this path has no unfollow branch.
        requestFollow(callback)
    }

    override fun release() {
        // Re-reads the follow state instead of freeing anything.
        syncFollowState()
    }

    override fun onDestroy() {
        // Unregistering first stops coordinator callbacks after teardown, and clearing the
        // subscriptions cancels pending loadFollowState results so they can't touch views later.
        FollowListSyncCoordinator.removeListener(this)
        clearController()
        subscriptions.clear()
        followCache.clear()
        // Resetting this makes the next reportApm treat any non-null mixId as new.
        lastMixId = null
        relationCallback = null
    }

    // === FollowListSyncCoordinator.Listener ===

    override fun onListChanged(userId: Long) {
        val lu = loginAction ?: return
        // Only list changes for the logged-in user matter; other users' updates are ignored.
        if (lu.userId != userId) return
        if (hasTarget() && !isSelfFollow()) {
            loadFollowState(userId)
        }
    }

    // ===== 外部事件回调 =====

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // Logout maps to user id 0; a login that reports a non-positive id returns before the
        // coordinator is told anything, so nothing changes.
        val userId = if (isLoggedIn) {
            val lu = loginAction ?: return
            lu.userId
        } else 0L
        if (isLoggedIn && userId <= 0L) return
        FollowListSyncCoordinator.setLoggedInUser(isLoggedIn, userId)
        if (isLoggedIn) {
            syncFollowState()
        } else {
            updateFollowState(false, true)
        }
    }

    override fun fetchFollowRelation(callback: IFollowWidgetApi.FollowRelationCallback?) {
        relationCallback = callback
    }

    override fun onFollowActionEvent(event: FollowStateEvent) {
        val tp = provider ?: return
        val lu = loginAction ?: return
        // Both ids arrive as strings and are compared with the decimal form of the current user
        // and target ids, so only events for this exact pair change state.
        if (event.kugouId.isEmpty() || event.followKugouId.isEmpty()) return
        val currentUserId = lu.userId.toString()
        val targetUserId = tp.targetId?.toString() ?: return
        if (event.kugouId != currentUserId || event.followKugouId != targetUserId) return
        // 类型 0、2 视为已关注，1 为取消关注
        when (event.type) {
            // State changes only when it differs, so repeated events don't reset the buttons;
            // following hides the button and unfollowing shows it.
            0, 2 -> if (!followed) {
                updateFollowState(true, false)
            }
            1 -> if (followed) {
                updateFollowState(false, true)
            }
        }
        // Runs for every matching event, including unknown types and events that changed nothing.
        syncAfterFollowChange()
    }

    /**
     * Unlike onFollowActionEvent, this handler applies any event it receives without checking user
     * or target.
     */
    override fun onFollowEvent(event: FollowStateChangeEvent) {
        // 类型 0 为已关注，1 为取消关注
        when (event.type) {
            0 -> if (!followed) {
                updateFollowState(true, false)
            }
            1 -> if (followed) {
                updateFollowState(false, true)
            }
        }
    }

    override fun setReport(isReport: Boolean) {
        // isReport decides only whether APM results are reported after the fetch.
        fetchFollowStatus(isReport)
    }

    // ===== 私有辅助 =====

    private fun hasTarget(): Boolean {
        // True only when a provider exists and its targetId is non-null and non-zero.
        return provider?.targetId?.let { it != 0L } == true
    }

    private fun isFollowingTarget(userId: Long, targetUserId: Long): Boolean {
        // Network callbacks use this to drop results that arrive after logout, a user switch or a
        // target change.
        val lu = loginAction ?: return false
        return lu.isLogin &&
                lu.userId == userId &&
                provider?.targetId == targetUserId
    }

    private fun isSelfFollow(): Boolean {
        val uid = loginAction?.userId ?: 0L
        val tid = provider?.targetId ?: 0L
        // Two zero ids are not counted as following oneself.
        return uid == tid && uid != 0L
    }

    private fun loadFollowState(userId: Long) {
        // Only positive target ids are queried.
        val targetUserId = provider?.targetId?.takeIf { it > 0L } ?: return
        val targetIds = listOf(targetUserId)
        val observable = Observable
            .fromCallable {
                val followStates = FollowUserHelper.getFollowStates(userId, targetIds)
                // The callable runs on the io scheduler; the result is true only if the filtered
                // map holds true for the target, and a missing key counts as not followed.
                ConfirmedFollowStateStore.filterFollowStates(userId, targetIds, followStates)[targetUserId] == true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val subscription = observable.subscribe(
            { isFollowed ->
                val lu = loginAction
                // Rechecked on the main thread because the user or target may have changed while
                // the query ran.
                if (lu != null && lu.userId == userId && provider?.targetId == targetUserId && !isSelfFollow()) {
                    updateFollowState(isFollowed, !isFollowed)
                }
            },
            { it.printStackTrace() }
        )
        // Kept in the bag so onDestroy can cancel it.
        subscriptions.add(subscription)
    }

    private fun fetchFollowStatus(isReport: Boolean) {
        clearController()
        // Self views or a missing target hide both views and still report APM.
        if (isSelfFollow() || !hasTarget()) {
            setButtonsVisible(false)
            reportApm(isReport)
            return
        }
        // With no logged-in user the button shows as unfollowed, and APM isn't reported.
        if ((loginAction?.userId ?: 0L) == 0L) {
            updateFollowState(false, true)
            return
        }
        val tid = provider?.targetId ?: return
        val cacheKey = tid.toString()
        // A query for this target is already in flight; the duplicate call returns without
        // updating or reporting.
        if (followCache[cacheKey] == emptyEntry) return

        val now = System.currentTimeMillis()
        val cache = followCache[cacheKey]
        // A result younger than one second is reused: cached at 5000 ms and asked at 5800 ms gives
        // 800 <= 1000, reuse; at 6200 ms it queries again. The cached path doesn't report APM.
        if (cache != null && now - cache.first <= 1000) {
            updateFollowState(cache.second, !cache.second)
            return
        }

        // Placeholder that blocks duplicate queries until a success or an error replaces it.
        followCache[cacheKey] = emptyEntry
        FollowUserManager.getInstance().getFollowRelation(
            loginAction?.userId ?: 0L,
            provider?.targetId ?: 0L,
            object : FollowUserManager.FollowCallback<FollowUserProtocol.RelationData?> {
                override fun onSuccess(data: FollowUserProtocol.RelationData?) {
                    // Relation 1 or 3 counts as followed; any other value, or null data, counts as
                    // not followed.
                    val isFollowed = (data?.relation == 1 || data?.relation == 3)
                    // Stamped with the request start time, so the one-second window starts before
                    // the response.
                    followCache[cacheKey] = Pair(now, isFollowed)
                    updateFollowState(isFollowed, !isFollowed)
                    reportApm(isReport)
                }

                override fun onError(throwable: Throwable) {
                    // Removing the placeholder lets the next call retry; apmState 1 makes
                    // reportApm report error state 1.
                    followCache.remove(cacheKey)
                    apmState = 1
                    reportApm(isReport)
                }
            },
        )
    }

    private fun persistFollowState(userId: Long, targetUserId: Long, isFollowed: Boolean) {
        // A thrown exception and a false return both count as not persisted; the coordinator
        // refresh below runs either way.
        val persisted = runCatching {
            ConfirmedFollowStateStore.setFollowed(userId, targetUserId, isFollowed)
        }.onFailure {
            DebugLog.reportException(it)
        }.getOrDefault(false)
        if (!persisted) {
            DebugLog.logErrorPair("FollowWidgetApiImpl", "Failed to persist confirmed follow state")
        }
        FollowListSyncCoordinator.forceRefresh(userId)
    }

    private fun syncFollowState() {
        // A missing loginAction or user id 0 shows the unfollowed button.
        val userId = loginAction?.userId ?: 0L
        if (userId == 0L) {
            updateFollowState(false, true)
            return
        }
        if (hasTarget() && !isSelfFollow()) {
            loadFollowState(userId)
            // Non-forced sync, unlike the forced one in syncAfterFollowChange.
            FollowListSyncCoordinator.requestSync(userId, false)
            return
        }
        clearController()
        setButtonsVisible(false)
    }

    private fun clearController() {
        val controller = pagController ?: return
        // Nulled before stopping so postRefresh's identity check fails for this controller, and
        // the views are removed before release.
        pagController = null
        controller.stop()
        views?.pagContainer?.removeAllViews()
        controller.release()
    }

    private fun setPrimaryVisible(visible: Boolean) {
        // INVISIBLE keeps the layout space, so hiding doesn't shift nearby views.
        views?.followContainerView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun setButtonsVisible(visible: Boolean) {
        views?.followIconView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        views?.followContainerView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun playPagAnimation() {
        // Without a container there is nothing to animate, so it falls back to the plain followed
        // state.
        clearController()
        val container = views?.pagContainer
        if (container == null) {
            updateFollowState(true, false)
            return
        }
        try {
            val controller = PagController()
            pagController = controller
            // Sets the followed state directly instead of through updateFollowState, keeping the
            // new controller alive.
            followed = true
            views?.followIconView?.visibility = View.INVISIBLE
            setPrimaryVisible(true)
            relationCallback?.onRelationResult(true)
            controller.initModule()

            // Size comes from the laid-out size, then the measured size, then the layout params.
            // Params width -1 with width 0 and measured 120 gives 120; with measured 0 as well it
            // gives 0, which becomes WRAP_CONTENT below.
            val params = container.layoutParams
            var width = params?.width ?: 0
            var height = params?.height ?: 0
            if (container.width > 0) width = container.width
            else if (container.measuredWidth > 0) width = container.measuredWidth
            else if (width <= 0) width = 0
            if (container.height > 0) height = container.height
            else if (container.measuredHeight > 0) height = container.measuredHeight
            else if (height <= 0) height = 0
            val pagWidth = if (width > 0) width else ViewGroup.LayoutParams.WRAP_CONTENT
            val pagHeight = if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT
            val lp = FrameLayout.LayoutParams(pagWidth, pagHeight)

            controller.loadPag(
                container.context,
                "tt_follow_author.pag",
                container,
                lp,
                false,
                true,
                true,
            )
            // Both end and cancel schedule the final visibility refresh.
            controller.addPagViewListener(object : PAGViewListener {
                override fun onAnimationStart() {}
                override fun onAnimationEnd() {
                    postRefresh(controller)
                }

                override fun onAnimationCancel() {
                    postRefresh(controller)
                }
            })
            // Plays once.
            controller.setPagRepeatCount(1)
            controller.play()
        } catch (t: Throwable) {
            // Any failure drops the controller and shows the followed state without animation.
            clearController()
            updateFollowState(true, false)
        }
    }

    private fun postRefresh(controller: PagController) {
        val followView = views?.followIconView ?: return
        // Posted so it runs after the current animation callback returns.
        followView.post {
            // Ignores stale controllers, for example when a newer animation started or the
            // controller was already cleared.
            if (pagController !== controller) return@post
            clearController()
            // After the animation the button reappears only if the target is still valid, not self
            // and not followed.
            setButtonsVisible(!followed && hasTarget() && !isSelfFollow())
        }
    }

    private fun syncAfterFollowChange() {
        val userId = loginAction?.userId ?: return
        if (userId == 0L) return
        FollowListSyncCoordinator.requestSync(userId, true)
    }

    private fun updateFollowState(isFollowed: Boolean, showButton: Boolean) {
        followed = isFollowed
        // While following with an animation running, the views are left as they are; postRefresh
        // applies visibility when playback ends.
        if (!isFollowed || pagController == null) {
            clearController()
            setButtonsVisible(showButton)
        }
        relationCallback?.onRelationResult(isFollowed)
    }

    private fun reportFollowAction(userId: Long, targetUserId: Long, isFollowed: Boolean) {
        // Uses the same encoding as onFollowActionEvent: 0 for follow, 1 for unfollow; a failed
        // post is only logged.
        if (userId <= 0L || targetUserId <= 0L) return
        runCatching {
            CylevelEventRegistry.post(
                FollowActionEvent(
                    if (isFollowed) 0 else 1,
                    userId.toString(),
                    targetUserId.toString(),
                )
            )
        }.onFailure {
            DebugLog.reportException(it)
        }
    }

    private fun requestFollow(callback: IFollowWidgetApi.FollowCallback?) {
        val v = views ?: return
        val tp = provider ?: return
        val lu = loginAction ?: return
        val na = networkAction ?: return
        val context = v.followIconView.context
        // With no network it returns without any feedback.
        if (!na.isNetworkAvailable(context)) return
        if (!lu.isLogin) {
            // Only starts login; the follow isn't retried afterward.
            lu.login(context)
            return
        }
        val userId = lu.userId
        if (userId <= 0L) return
        val targetUserId = tp.targetId?.takeIf { it != 0L } ?: return
        val manager = FollowUserManager.getInstance()
        manager.follow(
            userId,
            targetUserId,
            object : FollowUserManager.FollowCallback<FollowUserProtocol.FollowActionResponse> {
                override fun onSuccess(data: FollowUserProtocol.FollowActionResponse?) {
                    // Drops results that arrive after the user or target changed.
                    if (!isFollowingTarget(userId, targetUserId)) return
                    // Error code 31702 counts as already followed, which skips the animation;
                    // status 1 is a fresh follow and plays it.
                    val isFollowed = data?.errCode == 31702
                    if (data?.status == 1 || isFollowed) {
                        if (isFollowed) {
                            updateFollowState(true, false)
                        } else {
                            playPagAnimation()
                        }
                        // Persisting also forces a coordinator refresh for this user.
                        persistFollowState(userId, targetUserId, true)
                        relationCallback?.onRelationResult(true)
                        reportFollowAction(userId, targetUserId, true)
                        callback?.onFollowSuccess(targetUserId)
                        notifyStateChange?.onStateChanged(
                            FollowStateChangeEvent(0),
                        )
                        return
                    }
                    // Error 20028 shows the verification prompt and any other failure shows a
                    // toast; null data reports error code 0.
                    if (data?.errCode == 20028) {
                        VerifyTipHelper.checkVerified(context)
                    } else {
                        ToastUtil.showToast(context, "关注失败，请稍后再试~")
                    }
                    callback?.onFollowError(targetUserId, data?.errCode ?: 0, null)
                }

                override fun onError(throwable: Throwable) {
                    if (!isFollowingTarget(userId, targetUserId)) return
                    ToastUtil.showToast(context, "关注失败，请稍后再试~")
                    callback?.onFollowError(targetUserId, 0, throwable)
                }
            },
        )
    }

    /**
     * Synchronized on this instance.
     */
    @Synchronized
    fun reportApm(isReport: Boolean) {
        if (!isReport) return
        val currentMixId = provider?.mixId
        val fav = views?.followIconView
        // Whether the follow icon is currently visible decides between finish and error.
        val isFollowedDisplay = fav != null && fav.visibility == View.VISIBLE
        // Runs only when the mixId changed since the last report; repeated calls for the same
        // mixId do nothing.
        if (currentMixId != lastMixId) {
            if (isFollowedDisplay) {
                apmProvider?.reportFinish()
            } else {
                // Error state 1 comes from a failed relation query, 3 from a self view, 4 from a
                // missing target, and 2 otherwise.
                val state = if (apmState == 1) {
                    apmState
                } else if (isSelfFollow()) {
                    3
                } else if (!hasTarget()) {
                    4
                } else {
                    2
                }
                apmState = state
                apmProvider?.reportError(state)
            }
            lastMixId = currentMixId
            // Reset after each report, so a stored error affects only one report.
            apmState = 0
        }
    }

    private companion object
}
