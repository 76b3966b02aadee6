package com.zaltatro.common.msgcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;
import app.user.CommonEnvManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unread counts of the message center, per message id, kept in memory and saved per user, and the
 * uids of chat users already recorded (MessageCenterFragmentA leaves those out of its chat list).
 */
public class MsgUnreadCountManager {

    private static final String PREFS_NAME = "msg_unread_count";
    private static final String NOTIFICATION_KEY = "notification_unread";

    private static volatile MsgUnreadCountManager instance;

    private final Map<Long, Integer> counts = new HashMap<>();
    private final Set<Long> uids = new HashSet<>();
    private int notificationUnread = 0;

    public static MsgUnreadCountManager getInstance() {
        if (instance == null) {
            synchronized (MsgUnreadCountManager.class) {
                if (instance == null) {
                    instance = new MsgUnreadCountManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences(PREFS_NAME + CommonEnvManager.getUserId(), Context.MODE_PRIVATE);
    }

    /**
     * Sets the unread count of one message (0 drops it) and saves it. A notification (isNotification)
     * also adds to the notification badge count.
     */
    public synchronized void putCountsAndSave(boolean isNotification, long msgId, int count) {
        if (count > 0) {
            counts.put(msgId, count);
        } else {
            counts.remove(msgId);
        }
        if (isNotification) {
            notificationUnread += count;
        }
        save();
    }

    /** Drops the in-memory counts; reloadCache reads the saved ones back. */
    public synchronized void resetUnreadCount() {
        counts.clear();
        notificationUnread = 0;
    }

    /** Everything read: drops the counts, the recorded uids and the saved state. */
    public synchronized void clearAllCache() {
        counts.clear();
        uids.clear();
        notificationUnread = 0;
        prefs().edit().clear().apply();
    }

    /** Reads the saved counts of the current user back into memory. */
    public synchronized void reloadCache() {
        counts.clear();
        notificationUnread = 0;
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            Object value = entry.getValue();
            if (!(value instanceof Integer)) {
                continue;
            }
            if (NOTIFICATION_KEY.equals(entry.getKey())) {
                notificationUnread = (Integer) value;
                continue;
            }
            try {
                counts.put(Long.parseLong(entry.getKey()), (Integer) value);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public synchronized void addUid(long uid) {
        uids.add(uid);
    }

    /** The uids added so far (a copy). */
    public synchronized Set<Long> getUids() {
        return new HashSet<>(uids);
    }

    /** The notification slice was read: its badge count goes to 0. */
    public synchronized void clearNotificationUnread() {
        notificationUnread = 0;
        save();
    }

    private void save() {
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<Long, Integer> entry : counts.entrySet()) {
            editor.putInt(String.valueOf(entry.getKey()), entry.getValue());
        }
        editor.putInt(NOTIFICATION_KEY, notificationUnread);
        editor.apply();
    }
}
