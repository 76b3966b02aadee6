package com.zaltatro.common.msgcenter.utils;

import java.util.Collection;
import java.util.HashSet;

import app.chat.db.GroupInfoDao;
import app.msgcenter4.MsgButton;

import com.zaltatro.common.msgcenter.protocol.GroupSurfaceProtocol;

/**
 * Group chat ("gfm:" messages) names and avatars from the server: one blocking request of the
 * given group ids (GroupSurfaceProtocol), each group a MsgButton (type = group id, text = name,
 * url = avatar). The groups of a successful answer go into the local cache (GroupInfoDao), where
 * the message list looks first. Call it off the main thread.
 */
public class PriribexInfoHelper {

    public interface CompleteDataCallback {
        /** success: the server answered with status 1; result may be null when it did not answer. */
        void onComplete(boolean success, GroupSurfaceProtocol.GroupSurfaceResult result);
    }

    /** The server's answer, or null without ids or on a network failure; callback (may be null) hears it too. */
    public static GroupSurfaceProtocol.GroupSurfaceResult requestGroupInfo(Collection<Integer> groupIds, CompleteDataCallback callback) {
        GroupSurfaceProtocol.GroupSurfaceResult result = new GroupSurfaceProtocol().fetchGroupSurface(
                groupIds == null ? null : new HashSet<>(groupIds));
        boolean success = result != null && result.isSsaEnabled();
        if (success && result.groups != null) {
            for (MsgButton group : result.groups) {
                GroupInfoDao.GroupButton cached = new GroupInfoDao.GroupButton(group.type);
                cached.type = group.type;
                cached.text = group.text;
                cached.url = group.url;
                GroupInfoDao.insertGroup(cached);
            }
        }
        if (callback != null) {
            callback.onComplete(success, result);
        }
        return result;
    }
}
