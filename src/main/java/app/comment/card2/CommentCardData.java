/*
 * Holds one comment for a card list, together with the EventBus2 and CommentManager that
 * CommentCardViewHolder uses to act on it. It also holds mutable display state: expanded,
 * highlighted, an optional tag text and an optional background color. The view holder reads this
 * state on each bind and writes the expanded flag back on expand or collapse, so the state
 * survives view recycling.
 */
package app.comment.card2;

import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

import app.comment.CommentManager;
import app.event2.EventBus2;

public class CommentCardData implements ICardData {

    protected final Cmt cmt;
    protected final CommentManager likeAction;
    protected final EventBus2 eventBus;

    /**
     * False means the text starts collapsed; the view holder maps true and false to expand states
     * 1 and 2.
     */
    protected boolean expanded = false;
    private boolean highlighted = false;

    /**
     * Shown as the tag label. Null or empty text hides the tag container.
     */
    protected String text;

    /**
     * Null means no color; the view holder then paints the row transparent.
     */
    private Integer backgroundColor = null;

    public CommentCardData(Cmt cmt, EventBus2 eventBus, CommentManager likeAction) {
        this.cmt = cmt;
        this.eventBus = eventBus;
        this.likeAction = likeAction;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public String getText() {
        return text;
    }

    public Cmt getCmt() {
        return cmt;
    }

    public CommentManager getLikeAction() {
        return likeAction;
    }

    public EventBus2 getEventBus() {
        return eventBus;
    }

    public boolean hasBackgroundColor() {
        return backgroundColor != null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
