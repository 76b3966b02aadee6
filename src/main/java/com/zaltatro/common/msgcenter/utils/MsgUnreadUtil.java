package com.zaltatro.common.msgcenter.utils;

import app.msgcenter4.MsgCenterEntity;

import de.greenrobot.event.EventBus;

/**
 * The unread red dot of the message centre, as a title bar holds it: refresh asks the unread
 * counts to be loaded again, unregister stops listening. isEnabled says whether the red dot may
 * show at all; while it is off, entries carry no badge.
 */
public class MsgUnreadUtil {
    public static volatile boolean isEnabled = true;

    /** Clears the entry's badge when the red dot may not show. */
    public static void resetRedDotFlag(MsgCenterEntity entity) {
        if (entity != null && !isEnabled) {
            entity.noFollowBadge = 0;
        }
    }

    public void refresh() {
        EventBus.getDefault().post(new MsgLoadParams(true));
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
