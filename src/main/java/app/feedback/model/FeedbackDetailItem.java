package app.feedback.model;

import android.text.TextUtils;

/**
 * One message of a feedback conversation: its text, time (ms) and whether it is a reply from
 * customer service (shown in the "custom" layout of the detail list) rather than the user's own
 * message. Two items are equal when text, time and side are, so a repeated page adds nothing twice.
 */
public class FeedbackDetailItem {
    private String content;
    private long time;
    private boolean reply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    /** True for a customer service reply. */
    public boolean isCustom() {
        return reply;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedbackDetailItem)) return false;
        FeedbackDetailItem other = (FeedbackDetailItem) o;
        return time == other.time && reply == other.reply && TextUtils.equals(content, other.content);
    }

    @Override
    public int hashCode() {
        int h = content != null ? content.hashCode() : 0;
        h = 31 * h + (int) (time ^ (time >>> 32));
        return 31 * h + (reply ? 1 : 0);
    }
}
