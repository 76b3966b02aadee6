/*
 * Thin card data type that passes the comment, event bus and comment manager straight to
 * CommentCardData.
 */
package app.comment.card;

import app.comment.CommentManager;
import app.comment.card2.CommentCardData;
import app.event2.EventBus2;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

public class CommentCard extends CommentCardData {
    public CommentCard(Cmt cmt, EventBus2 eventBus, CommentManager commentManager) {
        super(cmt, eventBus, commentManager);
    }
}
