/*
 * Wraps one boolean that is set only by the constructor and read through getFlag.
 */
package app.dynamic.event;

import app.event5.BaseEvent2;

public class BooleanEvent extends BaseEvent2 {
    private boolean flag;
    public BooleanEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
