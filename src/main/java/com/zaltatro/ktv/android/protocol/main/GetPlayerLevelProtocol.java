/*
 * Requests level medals for a set of player ids and returns them as a SyvaVelMedalList.
 * fetchPlayerLevels removes zero and duplicate ids and joins the rest into one comma-separated
 * string. It stores that string as the "playerIds" parameter, reads the URL through
 * ConfigReader.getFallbackConfig and sends it with requestWithListenerAndCallback. The
 * ResponseCallback2 passes the parsed list, or the error, to the Callback.
 * GetPlayerLevelMapProtocol uses this class to build its id map.
 */
package com.zaltatro.ktv.android.protocol.main;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.dto.sing.main.SyvaVelMedalList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config8.ConfigReader;

/**
 * 用户pk等级
 */
public class GetPlayerLevelProtocol extends ProtocolClient {


    public GetPlayerLevelProtocol(Context mContext) {
        super(mContext);
    }

    /**
     * Returns false unless the proxy supplies a value.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197946454151191L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }


    public void fetchPlayerLevels(List<Long> playerIds, final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(playerIds, listener, this, 197942159183894L).isSupported) {
            return;
        }
        // This stays null when playerIds is null or empty, or when every id is zero.
        String ids = null;

        if (playerIds != null && playerIds.size() > 0) {
            Set<Long> idsSet = new HashSet<>();
            for (Long id : playerIds) {
                // Elements must be non-null because of the unboxing; zeros are dropped and the set
                // removes repeats.
                if (id == 0) {
                    continue;
                }
                idsSet.add(id);

            }
            // Joins the ids in set order with no trailing comma; for example, [7, 0, 7, 12] gives
            // "7,12" or "12,7", depending on HashSet iteration.
            for (Long id : idsSet) {
                if (ids == null) {
                    ids = String.valueOf(id);
                } else {
                    ids += "," + id;
                }
            }

            idsSet.clear();
        }
        // With no usable ids, the parameter becomes "0", so the request is still sent with a
        // value.
        if (StringUtils2.isEmpty(ids)) {
            ids = "0";
        }

        putParam("playerIds", ids);
        ConfigKey key = KtvConfigKeys.playerLevelListUrl;
        String url = ConfigReader.getFallbackConfig(key);
        // The listener is also passed as the last argument to requestWithListenerAndCallback, next
        // to the wrapper that forwards results to it.
        super.requestWithListenerAndCallback(key, url, new ResponseCallback2<SyvaVelMedalList>(SyvaVelMedalList.class) {
            @Override
            public void onSuccess(SyvaVelMedalList data, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(data, isCache, this, 198122547813392L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError task) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, task, this, 198126842780689L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, task);
                }
            }
        }, listener);
    }


    /**
     * Callback that receives a SyvaVelMedalList on success.
     */
    public interface Callback extends ProtocolCallback<SyvaVelMedalList> {
    }
}
