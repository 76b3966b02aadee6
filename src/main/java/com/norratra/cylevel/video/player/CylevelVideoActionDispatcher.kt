/*
 * Routes taps on a short-video item (author avatar, create-same, follow, share, like, comment) to
 * navigation, dialogs or network calls, and reports analytics events for them. The public entry
 * points funnel into dispatchAction. It first blocks share, like and comment on pregenerated
 * items, then optionally reports the click, applies a login gate for actions that need it, and
 * hands off to routeAction. Like and comment-count results produce a new model. That model is
 * written to the interaction repository and passed to onModelChanged, so the caller refreshes its
 * UI from that callback. Network results are observed on the main thread, and the pending-like set
 * is cleared there.
 */
package com.norratra.cylevel.video.player

import android.app.Activity
import android.os.Parcel
import app.context2.AppState
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.cmt.api.ICmtFeature
import com.zaltatro.cmt.api.sub.IEventAction
import com.zaltatro.cmt.api.sub.ILoginAction
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.utils.ToastUtil
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import app.user.CommonEnvManager
import app.core2.PageNavigator
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import service.ServiceLocator
import app.video.share.ShareDialog
import app.cylevel.video.BiPageSource
import app.cylevel.video.ShareSource

/**
 * 统一收口短视频动作派发。
 */
internal class CylevelVideoActionDispatcher(
    private val pageScene: PageScene = PageScene.HOME_TAB,
    private val shareSource: ShareSource = ShareSource.DEFAULT,
    private val biPageSn: BiPageSource = BiPageSource.DEFAULT,
    private val eventReporter: BiReporter = BiReporter(pageScene, biPageSn),
    private val activityProvider: () -> Activity? = { null },
    private val loginGuard: LoginGuard = LoginGuard(activityProvider),
    private val likeRepository: VideoLikeUseCase = VideoLikeUseCase(),
    private val extraInfoRepository: CylevelVideoInteractionRepository =
        CylevelVideoInteractionRepository.getInstance(),
    private val onModelChanged: (CylevelVideoUiModel) -> Unit = { Unit }
) {
    // Holds the videoIds whose like request is still in flight. toggleLike ignores repeat taps on
    // an id in this set, and both result callbacks remove it, so this instance runs at most one
    // like request per video at a time.
    private val pendingLikeIds = mutableSetOf<String>()

    // Forwards straight to the reporter, with no pregenerated or login check.
    fun reportExposure(model: CylevelVideoUiModel) {
        eventReporter.reportPageView(model)
    }

    fun reportAction(action: ActionType, model: CylevelVideoUiModel) {
        eventReporter.reportAction(action, model)
    }

    // Full path for a tap. The click is reported before the login gate, so a tap that ends on the
    // login page is still counted.
    fun dispatch(action: ActionType, model: CylevelVideoUiModel) {
        dispatchAction(action = action, model = model, reportClick = true)
    }

    // Only ever turns a like on: an already-liked model returns here, so this path cannot unlike.
    // It also skips the click report; toggleLike sends a like event later, and only when the
    // server result matches the requested state.
    fun onLikeClick(model: CylevelVideoUiModel) {
        if (model.isLiked) return
        dispatchAction(action = ActionType.LIKE, model = model, reportClick = false)
    }

    // Bypasses dispatchAction, so neither the pregenerated block nor the click report applies
    // here. It returns false both when the user is logged out (after showing login) and when the
    // comment feature cannot be found. True means the comment pager was requested.
    fun tryOpenComment(model: CylevelVideoUiModel): Boolean {
        return if (!CommonEnvManager.isLoggedIn()) {
            loginGuard.showLoginPage()
            false
        } else {
            openCommentPage(model)
        }
    }

    private fun dispatchAction(
        action: ActionType,
        model: CylevelVideoUiModel,
        reportClick: Boolean
    ) {
        // 预生成状态下禁止分享、点赞、评论
        if (model.isPregenerated && action in restrictedActions) {
            val videoId = model.videoId
            VideoDebugLogger.logDebug(
                moduleTag = "pregenerated.action.blocked",
                message = "action=${action}, videoId=$videoId"
            )
            // 分享操作给用户提示
            if (action == ActionType.SHARE) {
                ToastUtil.show(AppState.getContext().getString(StringIds.strUnmute))
            }
            // Returning here also skips the click report, so blocked actions on pregenerated items
            // send no analytics.
            return
        }

        if (reportClick) {
            eventReporter.reportAction(action, model)
        }
        when {
            action.requiresLogin() -> loginGuard.runIfLoggedIn(action, model) {
                routeAction(action, model)
            }

            else -> routeAction(action, model)
        }
    }

    private fun routeAction(action: ActionType, model: CylevelVideoUiModel) {
        when (action) {
            ActionType.AUTHOR -> openAuthorPage(model)
            ActionType.CREATE_SAME_VIDEO -> openCreateSameVideo(model)
            ActionType.FOLLOW -> onFollowClick(model)
            ActionType.SHARE -> onShareClick(model)
            ActionType.LIKE -> toggleLike(model)
            ActionType.COMMENT -> openCommentPage(model)
        }
    }

    private fun openAuthorPage(model: CylevelVideoUiModel) {
        VideoDebugLogger.logDebug(
            moduleTag = "author.click",
            message = "头像点击开始：${VideoDebugLogger.describeModel(model)}"
        )
        // The checks run in a fixed order: activity, positive authorKugouId, non-blank
        // authorVenusId, then the pager API. The first one that fails logs its reason and stops.
        // With the default activityProvider, which returns null, the author page never opens.
        val activity = activityProvider()
        if (activity == null) {
            VideoDebugLogger.logInfo(
                moduleTag = "author.click",
                message = "头像跳转失败：activity is null, videoId=${model.videoId}, evleLioId=${model.evleLioId}"
            )
            return
        }
        if (model.authorKugouId <= 0L) {
            VideoDebugLogger.logInfo(
                moduleTag = "author.click",
                message = "头像跳转失败：authorKugouId 无效, authorKugouId=${model.authorKugouId}, " +
                        "videoId=${model.videoId}, evleLioId=${model.evleLioId}"
            )
            return
        }
        if (model.authorVenusId.isBlank()) {
            VideoDebugLogger.logInfo(
                moduleTag = "author.click",
                message = "头像跳转失败：authorVenusId 为空, authorKugouId=${model.authorKugouId}, " +
                        "videoId=${model.videoId}, evleLioId=${model.evleLioId}"
            )
            return
        }
        val pagerApi = ServiceLocator
            .get(ICylevelMassifFeature::class.java)
            ?.createPagerApi()
        if (pagerApi == null) {
            VideoDebugLogger.logInfo(
                moduleTag = "author.click",
                message = "头像跳转失败：IMassifPagerApi 为空, authorKugouId=${model.authorKugouId}, " +
                        "authorVenusId=${model.authorVenusId}, videoId=${model.videoId}, evleLioId=${model.evleLioId}"
            )
            return
        }
        VideoDebugLogger.logDebug(
            moduleTag = "author.click",
            message = "头像跳转转交：dispatch startUserPage, kugouId=${model.authorKugouId}, " +
                    "venusId=${model.authorVenusId}, evleLioId=${model.evleLioId}, source=cylevel_video_player"
        )
        // The mix id is passed as model.evleLioId directly, without the numeric check that
        // openCreateSameVideo applies to the same field.
        pagerApi.openMixDetail(
            context = activity,
            kugouID = model.authorKugouId,
            venusId = model.authorVenusId,
            mixsongid = model.evleLioId,
            source = "cylevel_video_player"
        )
    }

    private fun openCreateSameVideo(model: CylevelVideoUiModel) {
        // Priority order: a creation link (when title and subtitle exist), then nothing for
        // pregenerated videos, then the mix song. A evleLioId of "0" or a non-numeric one ends in
        // a toast.
        if (model.hasTitleAndSubtitle) {
            // Surrounding whitespace is removed before the link is handed to the web navigator.
            val creationLink = model.creationLink.trim()
            PageNavigator.openVkgWeb(creationLink, null)
            return
        }
        // 预生成视频的创作链接尚未就绪时仅记录日志
        if (model.isPregenerated) {
            val videoId = model.videoId
            VideoDebugLogger.logInfo(
                moduleTag = "pregenerated.create.click",
                message = "creation link is not ready, videoId=$videoId"
            )
            return
        }
        // Example: "12345" parses to 12345 and plays that mix. "0" parses but fails the > 0 test,
        // and "abc" gives null; both fall through to the log and toast.
        val evleLioId = model.evleLioId.toLongOrNull()
        if (evleLioId != null && evleLioId > 0L) {
            PlayerRouter.playMix(evleLioId)
            return
        }
        VideoDebugLogger.logInfo(moduleTag = "create.same.click", message = "invalid evleLioId=${model.evleLioId}")
        ToastUtil.show(AppState.getContext().getString(StringIds.strMute))
    }

    private fun onFollowClick(model: CylevelVideoUiModel) {

    }

    private fun onShareClick(model: CylevelVideoUiModel) {
        // The legacy web source takes a separate path that needs no activity, so it still runs
        // when activityProvider returns null.
        if (shareSource == ShareSource.LEGACY_WEB_SINGLE) {
            shareLegacyWebVideo(model)
            return
        }
        val activity = activityProvider()
        if (activity == null) {
            VideoDebugLogger.logInfo(moduleTag = "share.click", message = "activity is null")
            return
        }
        // The dialog receives the same biPageSn that the default reporter was built with.
        ShareDialog(
            activity = activity,
            model = model,
            biPageSn = biPageSn
        ).show()
    }

    private fun shareLegacyWebVideo(model: CylevelVideoUiModel) {
        // Status 3 ends with the toast before the videoId check, so such items never reach the MV
        // page.
        if (model.status == 3) {
            ToastUtil.show("公开作品才可以分享哦，当前作品未公开")
            return
        }
        val videoId = model.videoId
        if (videoId.isBlank()) {
            VideoDebugLogger.logInfo(moduleTag = "share.legacy.click", message = "videoId is blank")
            return
        }
        MvPageNavigator.openMvPage(videoId)
    }

    // Optimistic update: the flipped model is stored and published before the request starts, then
    // corrected by the result. Example: isLiked false gives nextLiked true, and the UI shows liked
    // at once. If the server then returns false, finalModel goes back to unliked and no like event
    // is reported.
    private fun toggleLike(model: CylevelVideoUiModel) {
        val videoId = model.videoId
        if (videoId.isBlank() || pendingLikeIds.contains(videoId)) return
        val nextLiked = !model.isLiked
        val nextModel = model.withLiked(nextLiked)
        pendingLikeIds.add(videoId)
        extraInfoRepository.updateLikeState(nextModel)
        onModelChanged(nextModel)
        likeRepository.likeVideo(videoId, nextLiked, model.authorKugouId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { success ->
                    pendingLikeIds.remove(videoId)
                    // finalModel is built from the original model with the server's result, not
                    // from nextModel, so the stored state follows the server rather than the
                    // guess.
                    val finalModel = model.withLiked(success)
                    extraInfoRepository.updateLikeState(finalModel)
                    onModelChanged(finalModel)
                    if (success == nextLiked) {
                        eventReporter.reportLike(finalModel, success)
                    }
                },
                { throwable ->
                    pendingLikeIds.remove(videoId)
                    // On error, the original pre-tap model is restored in both the repository and
                    // the UI.
                    extraInfoRepository.updateLikeState(model)
                    onModelChanged(model)
                    ToastUtil.show("点赞失败")
                    throwable.printStackTrace()
                }
            )
    }

    // videoId fills both of the two id arguments, and an empty string fills the fourth. The count
    // is loaded once right after the pager is requested, and again after each reply click through
    // the event action.
    private fun openCommentPage(model: CylevelVideoUiModel): Boolean {
        val cmtFeature = ServiceLocator.get(ICmtFeature::class.java)
        if (cmtFeature == null) {
            VideoDebugLogger.logInfo(moduleTag = "comment.click", message = "ICmtFeature is null")
            return false
        }
        val title = model.title
        val ownerKugouId = model.authorKugouId

        cmtFeature.createCmtPagerApi().openCmtPager(
            CMT_BIZ_ID,
            model.videoId,
            model.videoId,
            "",
            title,
            ownerKugouId,
            null,
            createLoginAction(),
            createEventAction(model) {
                loadCommentCount(model, cmtFeature)
            }
        )
        loadCommentCount(model, cmtFeature)
        return true

    }

    // Results arrive on the main thread. A failure only logs, so the count already shown stays
    // unchanged.
    private fun loadCommentCount(model: CylevelVideoUiModel, cmtFeature: ICmtFeature) {
        cmtFeature.createCmtDataApi()
            .fetchCmtList(CMT_BIZ_ID, model.videoId, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { commentCount ->
                    val nextCount = commentCount.countText.orEmpty().takeIf(String::isNotBlank)
                        ?: commentCount.count().toString()
                    // A non-blank countText is preferred, else count() is used. Example: countText
                    // null and count 12 give commentCount "12" and commentCountRaw 12. The copy
                    // starts from the model captured when the comment page opened, so all other
                    // fields come from that snapshot.
                    val nextModel = model.copy(
                        commentCount = nextCount,
                        commentCountRaw = commentCount.count().toString().toLongOrNull()
                    )
                    extraInfoRepository.updateCommentCount(nextModel)
                    onModelChanged(nextModel)
                },
                { throwable ->
                    VideoDebugLogger.logInfo(
                        moduleTag = "comment.count",
                        message = "refresh failed: ${throwable.message}"
                    )
                }
            )
    }

    private fun createEventAction(
        model: CylevelVideoUiModel,
        onReplyClick: () -> Unit
    ): IEventAction =
        object : IEventAction {
            override fun onUserClick(userId: String) {
            }

            override fun onCmtDismiss() {
                // Dismissing the comment pager reports a comment popup view event for this video.
                eventReporter.reportCommentPopupView(model)
            }

            override fun onCmtLikeChanged(cmtId: String, hasLike: Boolean, reply: Boolean) {
                eventReporter.reportCommentLike(model, cmtId, hasLike, reply)
            }

            override fun onCmtReplyClick(cmtId: String, reply: Boolean) {
                // The reply is reported before onReplyClick runs; here that callback reloads the
                // comment count.
                eventReporter.reportCommentSend(model, cmtId, reply)
                onReplyClick()
            }

            override fun onCmtUserAction(
                cmtId: String,
                userId: String,
                userName: String,
                isStarCmt: Boolean
            ) {
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
            }
        }

    private fun createLoginAction(): ILoginAction =
        object : ILoginAction {
            override fun performLogin() {
                // Login requests made from inside the comment pager go through the same loginGuard
                // as the rest of the dispatcher.
                loginGuard.showLoginPage()
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
            }
        }

    companion object {
        // 评论业务编码
        const val CMT_BIZ_ID = "YOUR_CMT_BIZ_CODE"

        /**
         * Only dispatchAction consults this set, so tryOpenComment reaches the comment page even
         * for pregenerated items.
         */
        val restrictedActions = setOf(
            ActionType.SHARE,
            ActionType.LIKE,
            ActionType.COMMENT
        )
    }
}
