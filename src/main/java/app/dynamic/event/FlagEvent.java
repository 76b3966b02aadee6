/*
 * Carries one public boolean, set at construction and reassignable by any holder.
 */
package app.dynamic.event;

import app.event5.BaseEvent2;

public class FlagEvent extends BaseEvent2 {
    public boolean enabled;
    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
