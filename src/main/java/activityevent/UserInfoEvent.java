package activityevent;

import android.content.Intent;

/**
 * Forwards an activity result to the user info pages over the EventBus (FullScreenActivity posts
 * type 1 with the result; ModifyUserInfoActivity replays it through onActivityResult).
 */
public class UserInfoEvent {
    public final int type;
    public final ActivityResult result;

    public UserInfoEvent(int type, ActivityResult result) {
        this.type = type;
        this.result = result;
    }

    public static class ActivityResult {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
