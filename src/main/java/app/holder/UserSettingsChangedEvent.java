/*
 * Carries one public boolean, set at construction and reassignable afterwards.
 */
package app.holder;

public class UserSettingsChangedEvent {
    public boolean flag;

    public UserSettingsChangedEvent(boolean flag) {
        this.flag = flag;
    }
}
