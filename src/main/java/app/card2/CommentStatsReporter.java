/*
 * Builds Starlink analytics events for the song comment popup and sends them through
 * StarlinkReporter: a comment's exposure, how long the popup stayed open, and a click that expands
 * a comment. Each public method first checks its inputs. It then creates an event with a fixed
 * event name, adds the shared song fields from the Bundle through withSongInfo, and adds its own
 * element fields. The two comment events also add the reply type and a JSON ext_info through
 * withCommentInfo. Invalid input drops the event without reporting anything.
 */
package app.card2;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论统计上报工具
 */
public final class CommentStatsReporter {

    /**
     * 评论内容元素曝光
     */
    public static void reportExposure(Bundle bundle, Cmt cmt) {
        // A missing Bundle, comment or comment ID means nothing is reported, because the ID is
        // needed for the ext_info JSON.
        if (bundle == null || cmt == null || TextUtils.isEmpty(cmt.getId())) {
            return;
        }
        StarlinkEvent event = StarlinkEvent.create("element_exposure");
        event = withSongInfo(event, bundle);
        event = event.putField("element_id", "comment_content");
        event = withCommentInfo(event, cmt);
        StarlinkReporter.report(event);
    }

    /**
     * 评论气泡时长上报
     */
    public static void reportPopupDuration(Bundle bundle, long durationMs) {
        // Zero or negative durations are dropped, so only positive millisecond values reach the
        // dur field, sent as a decimal string.
        if (bundle == null || durationMs <= 0) {
            return;
        }
        StarlinkEvent event = StarlinkEvent.create("statistics");
        event = withSongInfo(event, bundle);
        event = event.putField("element_id", "comment_popup_dur")
                .putField("name", "comment")
                .putField("dur", String.valueOf(durationMs));
        StarlinkReporter.report(event);
    }

    /**
     * 评论展开点击上报
     */
    public static void reportExpandClick(Bundle bundle, Cmt cmt) {
        if (bundle == null || cmt == null || TextUtils.isEmpty(cmt.getId())) {
            return;
        }
        StarlinkEvent event = StarlinkEvent.create("element_click");
        event = withSongInfo(event, bundle);
        event = event.putField("element_id", "expand_comment");
        event = withCommentInfo(event, cmt);
        StarlinkReporter.report(event);
    }

    private static StarlinkEvent withCommentInfo(StarlinkEvent event, Cmt cmt) {
        // Comments flagged as replies get the type reply; every other comment gets add.
        event = event.putField("type", cmt.isReply() ? "reply" : "add");
        String ext = buildCommentJson(cmt.getId());
        event = event.putField("ext_info", ext);
        return event;
    }

    private static StarlinkEvent withSongInfo(StarlinkEvent event, Bundle bundle) {
        event = event.putField("popup_id", "comment");
        event = event.putField("content_type", "song");
        // A missing mixid gives an empty content_id instead of null.
        String mixid = bundle.getString("mixid", "");
        event = event.putField("content_id", mixid);
        String contentName = extractSongName(bundle);
        event = event.putField("content_name", contentName);
        return event;
    }

    private static String buildCommentJson(String commentId) {
        JSONObject json = new JSONObject();
        // If put throws, the stack trace is printed and the object is serialised without the
        // comment_id field.
        try {
            json.put("comment_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String extractSongName(Bundle bundle) {
        String childrenName = bundle.getString("childrenName", "");
        if (TextUtils.isEmpty(childrenName)) {
            return "";
        }
        String separator = " - ";
        // Keeps the text after the last " - ". For example, "Singer - Title" finds the separator
        // at index 6 and returns the substring from 9, "Title". With no separator, the whole name
        // is returned.
        int index = childrenName.lastIndexOf(separator);
        if (index < 0) {
            return childrenName;
        }
        return childrenName.substring(index + separator.length());
    }
}
