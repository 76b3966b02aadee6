/*
 * Reports a user's actions in one song's comment panel as Starlink events tagged with that song's
 * content id and name. Most events are `element_click` on page "play" with popup "comment".
 * Dismissing the panel sends `popup_view`. The reply path also takes values from `wrapper`: the
 * source fields, the merged extra info, the singer id and the algorithm path.
 */
package com.zaltatro.android.app.nplayer.card

import android.os.Parcel
import app.user.CommonEnvManager
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.cmt.api.sub.IEventAction
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.entity.KGTalleRel
import org.json.JSONObject
import search.SearchParams
import util.flags.FlagChecker

/**
 * 评论动作统计
 */
class CommentEventAction(
    private val contentId: String,
    private val contentName: String,
    private val wrapper: KGTalleRel,
) : IEventAction {

    /**
     * `ext_info` is built as a literal string. For a star comment it carries the comment id plus
     * the singer name and id taken from the arguments; otherwise it carries only the comment id.
     * For example, cmtId "c1" on a non-star comment gives {"source_comment_id":"c1"}.
     */
    override fun onCmtUserAction(cmtId: String, userId: String, userName: String, isStarCmt: Boolean) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "play")
                .putField("popup_id", "comment")
                .putField("element_id", "one_click_song_make")
                .putField("content_type", "单曲")
                .putField("content_id", contentId)
                .putField("content_name", contentName)
                .putField(
                    "ext_info",
                    if (isStarCmt) {
                        "{\"source_comment_id\":\"$cmtId\", \"singer_name\":\"$userName\", \"singer_id\":\"$userId\"}"
                    } else {
                        "{\"source_comment_id\":\"$cmtId\"}"
                    }
                )
        )
    }

    /**
     * hasLike true reports "unlike_comment" and false reports "like_comment". The `type` field
     * tells a reply from a new comment.
     */
    override fun onCmtLikeChanged(cmtId: String, hasLike: Boolean, reply: Boolean) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "play")
                .putField("popup_id", "comment")
                .putField("element_id", if (hasLike) "unlike_comment" else "like_comment")
                .putField("content_type", "单曲")
                .putField("content_id", contentId)
                .putField("content_name", contentName)
                .putField("ext_info", "{\"comment_id\":\"$cmtId\"}")
                .putField("type", if (reply) "reply" else "add")
        )
    }

    /**
     * This event carries only the popup, the element and the clicked user id, with no page or song
     * fields.
     */
    override fun onUserClick(userId: String) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("popup_id", "comment")
                .putField("element_id", "comment_avatar")
                .putField("creator_id", userId)
        )
    }

    override fun onCmtReplyClick(cmtId: String, reply: Boolean) {
        // `ffrom` and `source` are parsed from the wrapper's BI data, with the wrapper's own
        // source as the fallback.
        val (ffrom, source) = SearchParams.parseWithFallback(wrapper.musicBiData, wrapper.source)
        val extra = JSONObject()
        // Star status comes from a flag on the current user's VIP level, not from any argument. A
        // star user's extra info names the current user as the singer, while others get only
        // `comment_id`.
        val isStarCmt = FlagChecker.hasFlag(CommonEnvManager.getVipLevel())
        if (isStarCmt) {
            extra.put("source_comment_id", cmtId)
            extra.put("singer_name", CommonEnvManager.getUserRealName9())
            extra.put("singer_id", CommonEnvManager.getUserId().toString())
        } else {
            extra.put("comment_id", cmtId)
        }
        val event = StarlinkEvent.create("element_click")
            .putField("page_sn", "play")
            .putField("popup_id", "comment")
            .putField("element_id", "send_comment")
            .putField("content_type", "单曲")
            .putField("content_id", contentId)
            .putField("content_name", contentName)
            .putField("ext_info", PlayerUtils2.mergeExtraInfo(wrapper, extra))
            .putField("type", if (reply) "reply" else "add")
            .putField("ffrom", ffrom)
            .putField("source", source)
        // The singer id is added after all fixed fields are set.
        PlayerUtils2.fillSingerId(event, wrapper)
        // `ex4` is added only when the algorithm path is present and not empty.
        wrapper.algPath?.takeIf { it.isNotEmpty() }?.let {
            event.putField("ex4", it)
        }
        StarlinkReporter.report(event)
    }

    /**
     * Closing the panel reports a popup view rather than a click.
     */
    override fun onCmtDismiss() {
        StarlinkReporter.report(
            StarlinkEvent.create("popup_view")
                .putField("popup_id", "comment")
                .putField("page_sn", "play")
                .putField("content_type", "单曲")
                .putField("content_id", contentId)
                .putField("content_name", contentName),
        )
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
}
