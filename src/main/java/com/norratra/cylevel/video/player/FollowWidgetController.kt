/*
 * Drives the follow button for one video and forwards clicks, follow action events and report
 * requests to IFollowWidgetApi. The button is shown only when the author id is positive, differs
 * from the signed-in user's id, has a non-blank authorVenusId and is not yet followed; otherwise
 * it is hidden. The model is read through modelProvider on every call and written back through
 * updateModel, so follow state learned from callbacks lands in the caller's model. After a click,
 * clickInProgress lets a follow confirmation leave the views untouched instead of hiding them.
 * Many steps also log a snapshot, some again after 200 and 1200 ms.
 */
package com.norratra.cylevel.video.player

import android.view.View
import android.widget.FrameLayout

import com.zaltatro.cylevel.follow.api.sub.IFollowWidgetApi

import app.follow2.FollowStateChangeEvent
import app.follow2.FollowStateEvent
import app.user.CommonEnvManager
import vemusevent.FollowActionEvent

internal class FollowWidgetController(
    private val followWidgetApi: IFollowWidgetApi,
    private val followButton: View?,
    private val followIconView: View?,
    private val followPagContainer: FrameLayout?,
    private val modelProvider: () -> CylevelVideoUiModel?,
    private val updateModel: (CylevelVideoUiModel) -> Unit
) {
    /**
     * Set by an accepted click and cleared by a failure, an unfollow, or a bind that would hide
     * the button.
     */
    private var clickInProgress = false

    /**
     * Builds a one-line debug snapshot of the model, the click flag and the three views.
     */
    private fun describeModel(model: CylevelVideoUiModel?): String {
        return if (model == null) {
            "model=null"
        } else {
            "videoId=${model.videoId}, " +
                "authorKugouId=${model.authorKugouId}, " +
                "isFollowed=${model.isFollowed}, " +
                "userId=${CommonEnvManager.getUserId()}, " +
                "validTarget=${isValidTarget(model)}"
        } + ", clickInProgress=$clickInProgress, " +
            "button=${VideoDebugLogger.describeView(followButton)}, " +
            "icon=${VideoDebugLogger.describeView(followIconView)}, " +
            "pag=${VideoDebugLogger.describeView(followPagContainer)}, " +
            "pagChildren=${followPagContainer?.childCount}"
    }

    /**
     * Example: authorKugouId 0, or equal to the current user id, makes the target invalid, so
     * users get no follow button on their own videos.
     */
    private fun isValidTarget(model: CylevelVideoUiModel): Boolean {
        return model.authorKugouId > 0L && model.authorKugouId != CommonEnvManager.getUserId()
    }

    private fun logStage(stage: String, model: CylevelVideoUiModel?) {
        VideoDebugLogger.logDebug("follow.debug", "$stage: ${describeModel(model)}")
    }

    /**
     * Nothing is scheduled when followButton is null; the model is read when the log runs, not
     * when it was scheduled.
     */
    private fun scheduleStageLog(stage: String, delayMillis: Long) {
        followButton?.postDelayed(
            {
                logStage(stage, modelProvider())
            },
            delayMillis
        )
    }

    /**
     * Undoes animated transforms on button and icon, empties the pag container but keeps it
     * visible and non-clickable, then raises the icon within its parent.
     */
    private fun resetViews() {
        followButton?.animate()?.cancel()
        followButton?.alpha = 1f
        followButton?.scaleX = 1f
        followButton?.scaleY = 1f
        followButton?.translationX = 0f
        followButton?.translationY = 0f
        followButton?.rotation = 0f
        followIconView?.animate()?.cancel()
        followIconView?.alpha = 1f
        followIconView?.scaleX = 1f
        followIconView?.scaleY = 1f
        followIconView?.translationX = 0f
        followIconView?.translationY = 0f
        followIconView?.rotation = 0f
        followPagContainer?.visibility = View.VISIBLE
        followPagContainer?.isClickable = false
        followPagContainer?.removeAllViews()
        followIconView?.bringToFront()
        logStage("关注按钮idle复位完成", modelProvider())
    }

    /**
     * isFollowed is a separate argument so callers can test a state newer than the model's.
     */
    private fun shouldShowButton(model: CylevelVideoUiModel, isFollowed: Boolean): Boolean {
        return isValidTarget(model) && !model.authorVenusId.isNullOrBlank() && !isFollowed
    }

    /**
     * Updates only on a real change, so repeated equal events cause no model write.
     */
    private fun syncFollowState(model: CylevelVideoUiModel, isFollowed: Boolean) {
        if (model.isFollowed != isFollowed) {
            logStage("同步关注状态到model: from=${model.isFollowed}, to=$isFollowed", model)
            updateModel(model.copy(isFollowed = isFollowed))
        }
    }

    private fun updateVisibility(isShow: Boolean, reason: String) {
        VideoDebugLogger.logDebug(
            "follow.visibility",
            "$reason 更新关注按钮前: isShow=$isShow, ${describeModel(modelProvider())}"
        )
        val visibility = if (isShow) View.VISIBLE else View.GONE
        followButton?.visibility = visibility
        followIconView?.visibility = visibility
        // Only showing resets the views; hiding leaves transforms and pag content as they are.
        if (isShow) {
            resetViews()
        }
        VideoDebugLogger.logDebug(
            "follow.visibility",
            "$reason 更新关注按钮后: isShow=$isShow, ${describeModel(modelProvider())}"
        )
    }

    fun bindModel(model: CylevelVideoUiModel) {
        logStage("绑定关注model开始", model)
        // A bind that hides the button also ends any pending click, so a later confirmation is not
        // treated as click-driven.
        if (!shouldShowButton(model, model.isFollowed)) {
            clickInProgress = false
        }
        updateVisibility(shouldShowButton(model, model.isFollowed), "bindModel")
    }

    fun release() {
        followWidgetApi.onDestroy()
    }

    fun forwardEvent(event: FollowActionEvent) {
        // Events are dropped while no model is bound; null params become an empty string.
        modelProvider() ?: return
        followWidgetApi.onFollowActionEvent(
            FollowStateEvent(
                event.type,
                event.kugouId,
                event.followKugouId,
                event.params ?: ""
            )
        )
    }

    fun onFollowClick(): Boolean {
        val model = modelProvider()
        if (model == null) {
            logStage("关注点击被忽略，model为空", null)
            return false
        }
        if (!isValidTarget(model)) {
            logStage("关注点击被忽略，目标无效", model)
            return false
        }
        // Set before toggleFollow so the flag is already true if callbacks arrive during that
        // call.
        clickInProgress = true
        logStage("关注点击转交组件前", model)
        followWidgetApi.toggleFollow(
            object : IFollowWidgetApi.FollowCallback {
                // Success only logs; model and visibility change through onRelationChanged or
                // onFollowStatusEvent.
                override fun onFollowSuccess(targetUserId: Long) {
                    logStage("关注请求成功回调: targetUserId=$targetUserId", modelProvider())
                    scheduleStageLog("关注成功回调后200ms", 200L)
                    scheduleStageLog("关注成功回调后1200ms", 1200L)
                }

                override fun onFollowError(targetUserId: Long, errCode: Int, throwable: Throwable?) {
                    // Failure clears the flag and recomputes visibility, so the button comes back
                    // if the model still allows it.
                    clickInProgress = false
                    val currentModel = modelProvider()
                    if (currentModel != null) {
                        updateVisibility(shouldShowButton(currentModel, currentModel.isFollowed), "clickFail")
                    }
                    VideoDebugLogger.logInfo(
                        "follow.click",
                        "关注请求失败回调: target=$targetUserId, err=$errCode, reason=${throwable?.message}, ${describeModel(modelProvider())}"
                    )
                }
            }
        )
        logStage("关注点击转交组件后", modelProvider())
        return true
    }

    fun onRelationChanged(isFollowed: Boolean) {
        val model = modelProvider() ?: return
        logStage("关注关系回调开始: isFollowed=$isFollowed", model)
        syncFollowState(model, isFollowed)
        // Example: click, then onRelationChanged(true): the model becomes followed but the views
        // stay as they are and the flag stays true until a later bind hides the button.
        if (isFollowed && clickInProgress) {
            logStage("关注关系回调保留动画容器: isFollowed=$isFollowed", modelProvider())
            scheduleStageLog("关注关系回调后200ms", 200L)
            scheduleStageLog("关注关系回调后1200ms", 1200L)
            return
        }
        // An unfollow ends the click, so visibility is recomputed and the button is shown again.
        if (!isFollowed) {
            clickInProgress = false
        }
        updateVisibility(shouldShowButton(model, isFollowed), "relationChanged")
    }

    fun onFollowStatusEvent(event: FollowStateChangeEvent) {
        val model = modelProvider() ?: return
        logStage("关注状态事件: type=${event.type}", model)
        // Type 0 counts as followed and any other type as not followed; only the model changes,
        // not the views.
        syncFollowState(model, event.type == 0)
    }

    fun queryFollowStatus(isReport: Boolean) {
        val model = modelProvider() ?: return
        logStage("查询关注关系前: isReport=$isReport", model)
        // Rebinding first makes visibility match the model even when the query is skipped for an
        // invalid target.
        bindModel(model)
        if (!isValidTarget(model)) {
            logStage("查询关注关系跳过，目标无效: isReport=$isReport", model)
            return
        }
        followWidgetApi.setReport(isReport)
    }
}
