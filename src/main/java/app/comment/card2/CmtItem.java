package app.comment.card2;

import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

import app.comment.CommentManager;
import app.event2.EventBus2;

/**
 * A main (top-level) comment of the list; replies are CommentCards. It carries the same per-card
 * state as any comment card.
 */
public class CmtItem extends CommentCardData {
    public CmtItem(Cmt cmt, EventBus2 eventBus, CommentManager likeAction) {
        super(cmt, eventBus, likeAction);
    }
}
