package handlerutil;

import android.os.Message;

/**
 * Decides which message-center work messages still run after the fragment died: the actions the
 * user asked for that change stored state (8 = mark everything as read, 4 = delete all messages of
 * one tag) finish; loads for display are dropped.
 */
public class ForceHandleChecker {

    private static final int MSG_MARK_ALL_READ = 8;
    private static final int MSG_DELETE_TAG = 4;

    public static boolean shouldHandle(Message msg) {
        if (msg == null) {
            return false;
        }
        return msg.what == MSG_MARK_ALL_READ || msg.what == MSG_DELETE_TAG;
    }
}
