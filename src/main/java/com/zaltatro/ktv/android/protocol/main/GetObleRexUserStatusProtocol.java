/*
 * Looks up statuses for a batch of user ids and merges them into a map kept on the instance.
 * fetchUserStatuses drops zero and duplicate ids and sends the rest as the "userIds" list to the
 * URL from ConfigReader.getCachedConfig. On success it adds each OblerexUserStatus to
 * userStatusMap, keyed by getUserId, and then hands the whole map to the listener. The map keeps
 * growing across calls until clearUserStatusMap empties it, so results from earlier batches remain
 * visible in later callbacks.
 */
package com.zaltatro.ktv.android.protocol.main;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.ObleRexUserStatusList;
import com.zaltatro.dto.sing.main.OblerexUserStatus;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config8.ConfigReader;

public class GetObleRexUserStatusProtocol extends ProtocolClient {
    /**
     * Created on the first response that has a non-empty list, then reused. Entries are replaced
     * by user id and removed only by clearUserStatusMap.
     */
    private Map<Long, OblerexUserStatus> userStatusMap;

    public GetObleRexUserStatusProtocol(Context context) {
        super(context);
    }

    /**
     * Returns false unless the proxy supplies a value.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 198186972323351L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Clears the entries but keeps the same map object, so a map reference already given to a
     * listener becomes empty too.
     */
    public void clearUserStatusMap() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 198178382388757L).isSupported) {
            return;
        }
        if (userStatusMap != null) {
            userStatusMap.clear();
        }
    }

    /**
     * Nothing is sent, and the listener is never called, when CollectionUtil.isEmpty(userIds) is
     * true.
     */
    public void fetchUserStatuses(List<Long> userIds, final ProtocolCallback<Map<Long, OblerexUserStatus>> listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(userIds, listener, this, 198182677356054L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(userIds)) {
            return;
        }
        Set<Long> userIdsSet = new HashSet<>();
        for (Long id : userIds) {
            // Elements must be non-null, because id == 0 unboxes each Long. Zero ids are skipped
            // and the HashSet removes repeats; for example, [5, 0, 5, 7] becomes {5, 7}.
            if (id == 0) {
                continue;
            }
            userIdsSet.add(id);
        }
        // The parameter is reassigned to a new list built from the set, so the caller's list is
        // left unchanged; the order follows HashSet iteration, not the input order.
        userIds = new ArrayList<>();
        for (Long id : userIdsSet) {
            userIds.add(id);
        }
        userIdsSet.clear();

        // If every id was zero, this list is empty but the request is still sent.
        putList("userIds", userIds);
        ConfigKey key = KtvConfigKeys.oblerexStatusUrl;
        String url = ConfigReader.getCachedConfig(key);
        super.requestWithListener(key, url, new ResponseCallback2<ObleRexUserStatusList>(ObleRexUserStatusList.class) {
            @Override
            public void onSuccess(final ObleRexUserStatusList data, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(data, isCache, this, 198113957878294L).isSupported) {
                    return;
                }
                // A null response, a null list or an empty list leads to onSuccess(null) instead
                // of the map, and userStatusMap is left untouched.
                if (data == null || data.getkRoomUserStatusList() == null || data.getkRoomUserStatusList().size() == 0) {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                    return;
                }

                if (userStatusMap == null) {
                    userStatusMap = new HashMap<>();
                }

                // A later entry with the same user id replaces the earlier one, including entries
                // from previous calls.
                for (OblerexUserStatus userStatus : data.getkRoomUserStatusList()) {
                    userStatusMap.put(userStatus.getUserId(), userStatus);
                }

                if (listener != null) {
                    // The listener gets the field itself, so later fetches or clearUserStatusMap
                    // change the map it holds.
                    listener.onSuccess(userStatusMap);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError task) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, task, this, 198118252845591L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, task);
                }
            }
        });
    }


    /**
     * Listener type for the unprocessed ObleRexUserStatusList payload.
     */
    public interface Callback extends ProtocolCallback<ObleRexUserStatusList> {
    }


    /**
     * Listener type matching fetchUserStatuses' map parameter; it redeclares onSuccess with the
     * map argument.
     */
    public interface CallbackMap extends ProtocolCallback<Map<Long, OblerexUserStatus>> {
        @Override
        void onSuccess(Map<Long, OblerexUserStatus> statusMap);
    }
}
