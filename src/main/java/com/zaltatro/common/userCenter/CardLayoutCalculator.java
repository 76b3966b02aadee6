package com.zaltatro.common.userCenter;

/**
 * EventBus event posted when a follow button changed the follow state of a user (dynamicId is the
 * user's id the button is bound to), so every button bound to the same id redraws.
 * relation is 1 when the user is now followed and 2 when not; status is the follow status the
 * server answered (1 or 3 = followed).
 */
public class CardLayoutCalculator {
    private final long dynamicId;
    private final int relation;
    private final int status;

    public CardLayoutCalculator(long dynamicId, int relation, int status) {
        this.dynamicId = dynamicId;
        this.relation = relation;
        this.status = status;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public int getStatus() {
        return status;
    }
}
