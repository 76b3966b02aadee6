package comment.event;

/** Posted on the EventBus by CommentInputFilter once the pending paste-input report was sent and cleared. */
public class CommentClearedEvent {
}
