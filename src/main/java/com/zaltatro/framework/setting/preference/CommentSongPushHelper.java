/*
 * Holds one process-wide instance, created lazily, with an enabled flag that starts false and a
 * listener reference that clearListener drops.
 */
package com.zaltatro.framework.setting.preference;

public class CommentSongPushHelper {
    private volatile static CommentSongPushHelper instance;

    public interface CommentSongCheckListener {
    }

    private boolean enabled;
    private CommentSongCheckListener listener;

    /**
     * Double-checked locking on the volatile field creates the instance only once across threads.
     */
    public static CommentSongPushHelper getInstance() {
        if (null == instance) {
            synchronized (CommentSongPushHelper.class) {
                if (null == instance) {
                    instance = new CommentSongPushHelper();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void clearListener() {
        listener = null;
    }
}
