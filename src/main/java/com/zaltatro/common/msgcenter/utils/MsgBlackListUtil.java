package com.zaltatro.common.msgcenter.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * In-memory cache of the user ids the current user blacklisted, kept in step by the
 * update_blacklist_cache broadcast (MsgEventReceiver): add one id, remove a set of ids.
 */
public class MsgBlackListUtil {

    private static final Set<Long> blackUsers = new HashSet<>();

    public static synchronized void addBlackUser(long userId) {
        blackUsers.add(userId);
    }

    public static synchronized void removeCacheBlackList(Collection<Long> userIds) {
        if (userIds != null) {
            blackUsers.removeAll(userIds);
        }
    }

    public static synchronized boolean isBlackUser(long userId) {
        return blackUsers.contains(userId);
    }
}
