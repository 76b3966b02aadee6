/*
 * Attaches friend records to entities that report they need one, reading the local database first
 * and asking the server only for ids the database lacks. fillFriendInfo collects the ids, matches
 * database rows back onto the entities and passes the unmatched ones to fillEntities, either
 * inline or on BackgroundExecutor. fillEntities makes the server request and copies the returned
 * records onto the same entity objects the caller holds. CompleteCallback reports whether that
 * request succeeded.
 */
package com.zaltatro.common.msgcenter.utils;

import com.zaltatro.common.msgcenter.entity.IFriendEntity;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendInfoHelper {

    /**
     * Fills friend info from the local database first; the ones still missing are requested
     * from the server, on the calling thread when {@code sync} is set, otherwise in the background.
     * The callback is only invoked when a server request was made.
     */
    public static void fillFriendInfo(final List<? extends IFriendEntity> list, boolean sync, final CompleteCallback callback) {
        // When the proxy switch is set and reports the call as supported, nothing below runs and
        // the callback is not invoked.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(list, sync, callback, null, 438593470724141L).isSupported) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        Set<Long> ids = new HashSet<Long>();
        for (IFriendEntity entity : list) {
            if (entity == null) {
                continue;
            }
            // Only entities with a positive id are looked up; an entity that needs updating but
            // has id 0 still reaches the second loop and is normally sent on to the server.
            if (entity.needUpdateFriendEntity() && entity.getUserId() > 0) {
                ids.add(entity.getUserId());
            }
        }
        List<FriendEntity> entities = frienddb.FriendDbHelper.queryFriends(ids, 0);
        HashMap<Long, FriendEntity> map = new HashMap<Long, FriendEntity>();
        if (entities != null) {
            for (FriendEntity friendEntity : entities) {
                // If the database returns two rows for one id, the later row wins.
                map.put(friendEntity.getUserId(), friendEntity);
            }
        }
        // Both collections are final so the Runnable can capture them; newList holds the caller's
        // own entity objects, so filling them mutates the caller's list entries.
        final Set<Long> ids2 = new HashSet<Long>();
        final List<IFriendEntity> newList = new ArrayList<IFriendEntity>();
        for (IFriendEntity entity : list) {
            if (entity == null || !entity.needUpdateFriendEntity()) {
                continue;
            }
            FriendEntity friend = map.get(entity.getUserId());
            if (friend != null) {
                entity.setFriendEntity(friend);
            } else {
                ids2.add(entity.getUserId());
                newList.add(entity);
            }
        }
        if (ids2.size() == 0) {
            if (DebugLog.isDebug) {
                DebugLog.print("BLUE", "FriendInfoHelper complete with db all done");
            }
            return;
        }

        if (ids2.size() > 0) {
            if (sync) {
                boolean success = fillEntities(newList, ids2);
                if (callback != null) {
                    callback.onComplete(success);
                }
            } else {
                // In this branch the callback runs on the executor's thread, not the caller's.
                BackgroundExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        boolean success = fillEntities(newList, ids2);
                        if (callback != null) {
                            callback.onComplete(success);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true on a successful response even when some entities got no matching record; those
     * entities are left unchanged.
     */
    private static boolean fillEntities(final List<IFriendEntity> list, Set<Long> ids2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(list, ids2, null, 438597765691438L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        friendprotocol.FriendInfoProtocol.Response result = friendprotocol.FriendInfoProtocol.request(ids2, 0);
        // Only status 1 counts as success; a null response or any other status returns false
        // without touching the entities.
        if (result != null && result.status == 1) {
            friendlist.FriendListResult friendResult = result.data;
            if (friendResult == null || result.data.getFriends() == null) {
                return false;
            }
            HashMap<Long, FriendEntity> map = new HashMap<Long, FriendEntity>();
            for (FriendEntity data : result.data.getFriends()) {
                map.put(data.getUserId(), data);
            }
            for (int i = 0; i < list.size(); i++) {
                IFriendEntity entity = list.get(i);
                if (entity == null) {
                    continue;
                }
                // Ids of 0 or below were sent with the request but are never matched here.
                if (entity.getUserId() > 0) {
                    FriendEntity nFriendEntity = map.get(entity.getUserId());
                    if (nFriendEntity != null) {
                        entity.setFriendEntity(nFriendEntity);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Receives the result of the server request made by fillFriendInfo.
     */
    public static interface CompleteCallback {

        void onComplete(boolean success);
    }

}
