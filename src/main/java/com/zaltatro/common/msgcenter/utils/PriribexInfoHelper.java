package com.zaltatro.common.msgcenter.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.chat.db.GroupInfoDao;
import app.msgcenter4.MsgButton;

import com.zaltatro.android.priribex.notify.entity.PriribexNotifyEntityBase;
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

    /**
     * Fills in the group name and avatar of each group notice (PriribexNotifyEntityBase) of the list
     * from the local cache; with requestMissing the groups the cache lacks are first requested from
     * the server (blocking, see requestGroupInfo; callback may be null). Other items are left alone.
     */
    public static void fillGroupInfo(List<?> entities, boolean requestMissing, CompleteDataCallback callback) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (requestMissing) {
            Set<Integer> missing = new HashSet<>();
            for (Object item : entities) {
                if (item instanceof PriribexNotifyEntityBase) {
                    int groupId = ((PriribexNotifyEntityBase) item).getGroupId();
                    if (groupId > 0 && GroupInfoDao.getGroupInfo(groupId) == null) {
                        missing.add(groupId);
                    }
                }
            }
            if (!missing.isEmpty()) {
                requestGroupInfo(missing, callback);
            }
        }
        for (Object item : entities) {
            if (item instanceof PriribexNotifyEntityBase) {
                PriribexNotifyEntityBase entity = (PriribexNotifyEntityBase) item;
                MsgButton group = entity.getGroupId() > 0 ? GroupInfoDao.getGroupInfo(entity.getGroupId()) : null;
                if (group != null) {
                    entity.setGroupInfo(group.text, group.url);
                }
            }
        }
    }
}
