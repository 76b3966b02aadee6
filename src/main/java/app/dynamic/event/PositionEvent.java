/*
 * Carries one public int position supplied at construction and reassignable afterwards.
 */
package app.dynamic.event;

import app.event5.BaseEvent2;

public class PositionEvent extends BaseEvent2 {

    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
