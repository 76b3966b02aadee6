package notify;

import app.context2.AppState;

import com.zaltatro.common.utils.SystemUtils;

/**
 * Whether the playback notification is held back: the user has blocked this app's notifications,
 * so building and posting updates would show nothing (promoting the service to the foreground
 * goes its own way).
 */
public class NotifyBlocker {

    public static boolean isBlocked() {
        return !SystemUtils.isNotificationEnabled(AppState.getContext());
    }
}
