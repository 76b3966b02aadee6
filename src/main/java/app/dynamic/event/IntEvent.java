/*
 * Stores one int count in a private field set only by the constructor.
 */
package app.dynamic.event;

import app.event5.BaseEvent2;

public class IntEvent extends BaseEvent2 {
    private int count;
    public IntEvent(int count) {
        this.count = count;
    }
}
