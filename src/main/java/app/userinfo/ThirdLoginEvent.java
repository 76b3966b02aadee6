package app.userinfo;

import android.content.Intent;

/**
 * EventBus event carrying an activity result of a third-party login (the login dialogs hand it to
 * their presenter's handleActivityResult).
 */
public class ThirdLoginEvent {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ThirdLoginEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
