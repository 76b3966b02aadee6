/*
 * Builds video-page analytics events from a CylevelVideoUiModel and hands each to
 * StarlinkReporter.report, first logging a matching text description when debug logging is on.
 * Most events start from createEvent, which writes the shared page_sn, content, mv_id, mixsongid
 * and creator fields, and buildDescription renders the same fields for the log. play_end is built
 * by hand and adds the pass-through fields from resolveBiContext. The constructor values pageScene
 * and biPageSn are fixed per instance and decide page_sn, the forced ffrom/source pair and whether
 * tab_id is added.
 */
package com.norratra.cylevel.video.player

import app.context2.AppState
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import org.json.JSONObject
import app.cylevel.video.BiPageSource
import app.cylevel.video.VideoPageBiContext

/**
 * 视频页 BI 数据上报，事件通过 StarlinkReporter.send(StarlinkEvent) 发出。
 *
 * [pageScene] 与 [biPageSn] 决定是否附带 tab_id=视频；[biPageSn] 同时参与 page_sn 的计算。
 *
 * [biContext] 提供 ffrom / source / search_id / kw / special_id 等透传字段。
 */
class BiReporter(
    private val pageScene: PageScene = PageScene.HOME_TAB,
    private val biPageSn: BiPageSource = BiPageSource.DEFAULT,
    private val biContext: VideoPageBiContext = VideoPageBiContext(),
) {
    // ── 页面曝光 ──
    fun reportPageView(model: CylevelVideoUiModel) {
        // Page views are silently skipped for a model whose videoId is not a positive number.
        if (!hasValidId(model)) return
        val event = createEvent(BI_EVENT_PAGE_VIEW, model)
        // tab_id reaches the event and the log through two separate checks that use the same
        // HOME_TAB, DEFAULT and not-own-video condition.
        report(BI_EVENT_PAGE_VIEW, addTabIdIfHome(event, model), buildDescription(model) + tabIdSuffix(model))
    }

    // ── 播放结束 ──
    fun reportPlayEnd(
        model: CylevelVideoUiModel,
        playRangeMs: Long,
        playStatus: String?,
        mediaDurationMs: Long,
    ) {
        if (!hasValidId(model)) return
        // dev_type is the audio output name that SystemUtils reports at the moment of the call.
        val devType = SystemUtils.getAudioOutputName()
        val ctx = resolveBiContext()
        // Built without createEvent, so this event has no page_sn, content_type, content_id or
        // content_name, and the title goes to sn instead; negative durations are clamped, e.g. a
        // playRangeMs of -20 is sent as dur "0".
        val event = StarlinkEvent.create(BI_EVENT_PLAY_END)
            .putField("mixsongid", model.evleLioId)
            .putField("sn", model.title)
            .putField("dur", playRangeMs.coerceAtLeast(0L).toString())
            .putField("mv_id", model.videoId)
            .putField("play_status", playStatus.orEmpty())
            .putField("media_type", MEDIA_TYPE)
            .putField("media_dur", mediaDurationMs.coerceAtLeast(0L).toString())
            .putField("dev_type", devType)
            .putField("creator_id", formatCreatorId(model.authorKugouId))
        // reason is written only for a complete play; for any other status the field is absent,
        // though the log still prints an empty reason=.
        if (playStatus == COMPLETE_STATUS) {
            event.putField("reason", COMPLETE_REASON)
        }
        // Only non-blank merged context values are written to the event, while the log line below
        // prints all five even when they are null or blank.
        addContextFields(event, ctx)
        addExt4AlgPath(event, model)
        report(
            BI_EVENT_PLAY_END, event,
            "mixsongid=${model.evleLioId}, sn=${model.title}, dur=${playRangeMs.coerceAtLeast(0L)}" +
                ", mv_id=${model.videoId}, play_status=${playStatus.orEmpty()}, media_type=$MEDIA_TYPE" +
                ", media_dur=${mediaDurationMs.coerceAtLeast(0L)}, dev_type=$devType, creator_id=${formatCreatorId(model.authorKugouId)}" +
                ", reason=${if (playStatus == COMPLETE_STATUS) COMPLETE_REASON else ""}" +
                ", ffrom=${ctx.getFfrom()}, source=${ctx.getSource()}, search_id=${ctx.getSearchId()}, kw=${ctx.getKeyword()}, special_id=${ctx.getSpecialId()}" +
                ", alg_path=${model.algPath}",
        )
    }

    // ── 播放状态 ──
    fun reportPlayState(name: String?, model: CylevelVideoUiModel) {
        // Any other name, including null, is dropped, so only play and pause become icon clicks.
        if (name == "播放" || name == "暂停") {
            reportIconClick(name, model)
        }
    }

    // ── 通用：点赞 ──
    fun reportLike(model: CylevelVideoUiModel, liked: Boolean) {
        // Unlike page views and icon clicks, like events are sent without the positive-videoId
        // check; liked true maps to like_add and false to like_remove.
        val event = createEvent(if (liked) BI_EVENT_LIKE_ADD else BI_EVENT_LIKE_REMOVE, model)
        addExt4AlgPath(event, model)
        report(
            if (liked) BI_EVENT_LIKE_ADD else BI_EVENT_LIKE_REMOVE,
            event,
            buildDescription(model) + ", liked=$liked, alg_path=${model.algPath}",
        )
    }

    // ── 通用：分享、关注等图标点击 ──
    fun reportAction(action: ActionType, model: CylevelVideoUiModel) {
        // AUTHOR clicks are still reported, with an empty name.
        val name = when (action) {
            ActionType.AUTHOR -> ""
            ActionType.COMMENT -> "评论"
            // Uses the trimmed button text; when that is blank, a pregenerated video reports the
            // strLoading string and any other video reports VideoPlayConfig.createSameText.
            ActionType.CREATE_SAME_VIDEO -> model.creationButtonText.trim().ifBlank {
                if (model.isPregenerated) {
                    AppState.getContext().getString(R.string.strLoading)
                } else {
                    VideoPlayConfig.createSameText(AppState.getContext())
                }
            }
            ActionType.FOLLOW -> "关注"
            // The name follows model.isLiked as passed in, so a model that is already liked
            // reports 取消点赞.
            ActionType.LIKE -> if (model.isLiked) "取消点赞" else "点赞"
            ActionType.SHARE -> "分享"
        }
        reportIconClick(name, model)
    }

    // ── 通用：评论列表评论点赞 ──
    fun reportCommentLike(model: CylevelVideoUiModel, commentId: String, hasLike: Boolean, reply: Boolean) {
        val extInfo = JSONObject().put("comment_id", commentId)
        // hasLike true reports unlike_comment and false reports like_comment, and the comment id
        // goes into ext_info as a one-key JSON object.
        val elementId = if (hasLike) "unlike_comment" else "like_comment"
        val type = if (reply) "reply" else "add"
        val event = createEvent("element_click", model)
            .putField("popup_id", "comment")
            .putField("element_id", elementId)
            .putField("ext_info", extInfo.toString())
            .putField("type", type)
        report(
            "element_click", event,
            buildDescription(model) + ", popup_id=comment, element_id=$elementId" +
                ", comment_id=$commentId, type=$type",
        )
    }

    // ── 评论列表弹出 ──
    fun reportCommentPopupView(model: CylevelVideoUiModel) {
        // Falls through four sources in order: the model's raw count, the repository's raw count
        // for this videoId, the display string parsed as a Long, then 0. For example, with the raw
        // count null, the repository null and commentCount "37", the total is 37; a commentCount
        // that does not parse gives 0.
        val totalCount = model.commentCountRaw
            ?: CylevelVideoInteractionRepository.getInstance().getCommentCountRaw(model.videoId)
            ?: model.commentCount.toLongOrNull()
            ?: 0L
        val extInfo = JSONObject().put("total_comment_count", totalCount)
        val event = createEvent("popup_view", model)
            .putField("popup_id", "comment")
            .putField("ext_info", extInfo.toString())
        report(
            "popup_view", event,
            buildDescription(model) + ", popup_id=comment, total_comment_count=$totalCount",
        )
    }

    // ── 通用：评论列表发送评论 ──
    fun reportCommentSend(model: CylevelVideoUiModel, commentId: String, reply: Boolean) {
        val extInfo = JSONObject().put("comment_id", commentId)
        val type = if (reply) "reply" else "add"
        // Same element_click shape as reportCommentLike, but with element_id send_comment; type is
        // reply for replies and add otherwise.
        val event = createEvent("element_click", model)
            .putField("popup_id", "comment")
            .putField("element_id", "send_comment")
            .putField("ext_info", extInfo.toString())
            .putField("type", type)
        report(
            "element_click", event,
            buildDescription(model) + ", popup_id=comment, element_id=send_comment" +
                ", comment_id=$commentId, type=$type",
        )
    }

    private companion object {
        private const val TAG = "CylevelVideoBI"

        /** media_type 取值。 */
        private const val MEDIA_TYPE = "视频"

        /** play_status 为 "完整播放" 时 reason 为 "0"。 */
        private const val COMPLETE_STATUS = "完整播放"
        private const val COMPLETE_REASON = "0"

        private const val BI_EVENT_PLAY_END = "play_end"
        private const val BI_EVENT_PAGE_VIEW = "page_view"
        private const val BI_EVENT_LIKE_ADD = "like_add"
        private const val BI_EVENT_LIKE_REMOVE = "like_remove"
    }

    /**
     * True only when videoId parses as a Long greater than zero: "123" passes, while "0", "-5" and
     * "abc" fail.
     */
    private fun hasValidId(model: CylevelVideoUiModel): Boolean =
        model.videoId.toLongOrNull()?.let { it > 0L } == true

    /** 日志用：与 [createEvent] 写入的公共字段一致。 */
    private fun buildDescription(model: CylevelVideoUiModel): String =
        "page_sn=${VideoPlaySnResolver.resolvePlaySn(model, biPageSn)}, content_type=mv, content_id=${model.videoId}" +
            ", content_name=${model.title}, mv_id=${model.videoId}, mixsongid=${model.evleLioId}" +
            ", creator_id=${formatCreatorId(model.authorKugouId)}"

    /**
     * Shared by reportPlayState and reportAction; every click uses element_id icon_mv_play and
     * differs only in name, and invalid ids are dropped here.
     */
    private fun reportIconClick(name: String, model: CylevelVideoUiModel) {
        if (!hasValidId(model)) return
        val event = createEvent("element_click", model)
            .putField("element_id", "icon_mv_play")
            .putField("name", name)
        report(
            "element_click", addTabIdIfHome(event, model),
            buildDescription(model) + ", element_id=icon_mv_play, name=$name" + tabIdSuffix(model),
        )
    }

    /**
     * page_sn comes from VideoPlaySnResolver.resolvePlaySn with this instance's biPageSn;
     * buildDescription must list the same fields for the log to match the event.
     */
    private fun createEvent(eventId: String, model: CylevelVideoUiModel): StarlinkEvent =
        StarlinkEvent.create(eventId)
            .putField("page_sn", VideoPlaySnResolver.resolvePlaySn(model, biPageSn))
            .putField("content_type", "mv")
            .putField("content_id", model.videoId)
            .putField("content_name", model.title)
            .putField("mv_id", model.videoId)
            .putField("mixsongid", model.evleLioId)
            .putField("creator_id", formatCreatorId(model.authorKugouId))

    /**
     * 把透传字段写入事件，只写入非空白的值。
     */
    private fun addContextFields(event: StarlinkEvent, ctx: VideoPageBiContext) {
        ctx.getFfrom()?.takeIf { it.isNotBlank() }?.let { event.putField("ffrom", it) }
        ctx.getSource()?.takeIf { it.isNotBlank() }?.let { event.putField("source", it) }
        ctx.getSearchId()?.takeIf { it.isNotBlank() }?.let { event.putField("search_id", it) }
        ctx.getKeyword()?.takeIf { it.isNotBlank() }?.let { event.putField("kw", it) }
        ctx.getSpecialId()?.takeIf { it.isNotBlank() }?.let { event.putField("special_id", it) }
    }

    private fun addExt4AlgPath(event: StarlinkEvent, model: CylevelVideoUiModel) {
        // A blank algPath leaves the event without the ex4 field; otherwise ex4 holds a JSON
        // object with a single alg_path key.
        val algPath = model.algPath.takeIf { it.isNotBlank() } ?: return
        val ext4 = JSONObject().put("alg_path", algPath)
        event.putField("ex4", ext4.toString())
    }

    /**
     * 解析最终要透传的 BI 字段：
     * - [BiPageSource.RECENT_LIST_PAGE] / [BiPageSource.LIKE_LIST_PAGE]：from 为对应 code，source 为"视频"；
     * - [BiPageSource.DEFAULT]：取 [pageScene] 的默认字段；
     * 结果再与 [biContext] 合并。
     */
    private fun resolveBiContext(): VideoPageBiContext {
        // RECENT_LIST_PAGE and LIKE_LIST_PAGE force ffrom to their code with source 视频. DEFAULT
        // uses the scene default, which is recommend/听歌 for HOME_TAB and empty for every other
        // scene.
        val forced: VideoPageBiContext = when (biPageSn) {
            BiPageSource.RECENT_LIST_PAGE ->
                VideoPageBiContext(ffrom = BiPageSource.RECENT_LIST_PAGE.code, source = "视频")
            BiPageSource.LIKE_LIST_PAGE ->
                VideoPageBiContext(ffrom = BiPageSource.LIKE_LIST_PAGE.code, source = "视频")
            BiPageSource.DEFAULT -> pageScene.defaultBiContext()
        }
        // biContext is the receiver and the forced values are passed as the fallback to
        // withFallback.
        return biContext.withFallback(forced)
    }

    /**
     * Zero or negative ids become an empty string, so creator_id is sent blank rather than as "0".
     */
    private fun formatCreatorId(creatorId: Long): String =
        if (creatorId <= 0L) "" else creatorId.toString()

    private fun report(eventId: String, event: StarlinkEvent, fields: String) {
        // Only the log call is gated; the event is reported either way.
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(TAG, "埋点上报：event_id=$eventId, $fields")
        }
        StarlinkReporter.report(event)
    }

    /**
     * 仅 [PageScene.HOME_TAB]、[BiPageSource.DEFAULT] 且 [VideoPlaySnResolver.isCurrentUserVideo] 为 false 时
     * 注入 tab_id=视频。
     */
    private fun addTabIdIfHome(event: StarlinkEvent, model: CylevelVideoUiModel): StarlinkEvent {
        // Own videos, where isCurrentUserVideo is true, never get tab_id; tabIdSuffix repeats this
        // condition and must change together with it.
        if (pageScene == PageScene.HOME_TAB &&
            biPageSn == BiPageSource.DEFAULT &&
            !VideoPlaySnResolver.isCurrentUserVideo(model)
        ) {
            event.putField("tab_id", "视频")
        }
        return event
    }

    /** 日志用：返回与 addTabIdIfHome 条件保持一致的 tab_id 日志片段。 */
    private fun tabIdSuffix(model: CylevelVideoUiModel): String =
        if (pageScene == PageScene.HOME_TAB &&
            biPageSn == BiPageSource.DEFAULT &&
            !VideoPlaySnResolver.isCurrentUserVideo(model)
        ) {
            ", tab_id=视频"
        } else {
            ""
        }
}
