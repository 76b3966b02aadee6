/*
 * Stores one int index in a private field set only by the constructor.
 */
package app.dynamic.event;

import app.event5.BaseEvent2;

public class IndexEvent extends BaseEvent2 {
    private int index;
    public IndexEvent(int index) {
        this.index = index;
    }
}
