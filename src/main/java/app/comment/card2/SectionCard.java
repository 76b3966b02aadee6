package app.comment.card2;

import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

import app.comment.CommentManager;
import app.event2.EventBus2;

/**
 * A top-level comment shown in a highlighted section (the star comments), between the section's
 * two HeaderItems. It carries the same per-card state as any comment card.
 */
public class SectionCard extends CommentCardData {
    public SectionCard(Cmt cmt, EventBus2 eventBus, CommentManager likeAction) {
        super(cmt, eventBus, likeAction);
    }
}
