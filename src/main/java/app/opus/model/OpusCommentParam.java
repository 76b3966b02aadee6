/*
 * BaseEvent2 event built in one of two ways: an index with an enabled flag, or a comment with a
 * from/to time range. Fields the chosen constructor skips keep Java defaults.
 */
package app.opus.model;

import app.event5.BaseEvent2;
import com.zaltatro.dto.sing.opus.CommentData;

public class OpusCommentParam extends BaseEvent2 {
    public int index;
    public boolean enabled;
    public CommentData comment;
    public long fromTime;
    public long toTime;

    public OpusCommentParam(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public OpusCommentParam(CommentData comment, long fromTime, long toTime) {
        this.comment = comment;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }
}
