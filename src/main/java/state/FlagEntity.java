/*
 * BaseEvent2 subclass carrying one public enabled flag, set when it is constructed.
 */
package state;

import app.event5.BaseEvent2;

public class FlagEntity extends BaseEvent2 {
    public boolean enabled;

    public FlagEntity(boolean enabled) {
        this.enabled = enabled;
    }
}
