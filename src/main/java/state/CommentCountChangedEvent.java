package state;

/**
 * Posted on the EventBus when a comment dialog learns a new comment total for an opus, so the
 * list row at {@code position} can refresh its count.
 */
public class CommentCountChangedEvent {
    public final int position;
    public final long ktvOpusId;
    public final int commentNum;

    public CommentCountChangedEvent(int position, long ktvOpusId, int commentNum) {
        this.position = position;
        this.ktvOpusId = ktvOpusId;
        this.commentNum = commentNum;
    }
}
