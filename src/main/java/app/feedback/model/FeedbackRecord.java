package app.feedback.model;

import android.text.TextUtils;

/**
 * A feedback shown in the history list: its id, the text kept for display and the time it was
 * added. Two records are equal when id and text are, so a repeated page adds nothing twice.
 */
public class FeedbackRecord {
    public final String content;
    public String time;
    private final int fid;

    public FeedbackRecord(String content, int fid) {
        this.content = content;
        this.fid = fid;
    }

    public int getFid() {
        return fid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedbackRecord)) return false;
        FeedbackRecord other = (FeedbackRecord) o;
        return fid == other.fid && TextUtils.equals(content, other.content);
    }

    @Override
    public int hashCode() {
        return 31 * fid + (content != null ? content.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FeedbackRecord{fid=" + fid + ", content=" + content + ", time=" + time + "}";
    }
}
