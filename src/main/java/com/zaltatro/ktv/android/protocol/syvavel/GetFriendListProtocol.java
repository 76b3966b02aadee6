/*
 * Requests a player's friend list with praise and level flags, and hands the parsed
 * SyvaVelRankDetailList to a listener. Every method except the constructor, and every callback,
 * first checks SwordSwitches.switches2. When that is set and SwordProxy reports the call as
 * supported, the method returns at once, or returns the proxy's result, and skips its own body.
 * Otherwise both request methods put the same three parameters and use one config key. The first
 * sets a callback and then calls requestWithCallback; the second passes key, fallback config,
 * callback and listener together.
 */
package com.zaltatro.ktv.android.protocol.syvavel;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import app.config8.ConfigReader;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.syvavel.SyvaVelRankDetailList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetFriendListProtocol extends ProtocolClient {
    
    public GetFriendListProtocol(Context context) {
        super(context);
    }
    
    /**
     * Adds onHasMore to the inherited success and failure methods; only
     * requestFriendListWithCallback calls it.
     */
    public interface Callback extends ProtocolCallback<SyvaVelRankDetailList> {
        void onHasMore(boolean hasMore);
    }
    
    /**
     * When the proxy handles this call, its result is cast to Boolean and returned; otherwise the
     * method returns true.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null){
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 198912821807632L);
            if (swordProxyResult.isSupported){
                return (Boolean) swordProxyResult.result;
            }
        }
        return true;
    }

    public void requestFriendList(long playerId, int isNeedPraise, int isNeedLevel ,final Callback listener) {
        // A supported proxy result ends the method before any parameter is put or any request is
        // made, so this call sends nothing back to the listener.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(playerId, isNeedPraise, isNeedLevel,listener, this, 198908526839831L).isSupported) {
            return;
        }
        putParam("playerId", playerId);
        putParam("isNeedPraise", isNeedPraise);
        putParam("isNeedLevel", isNeedLevel);
        ConfigKey configKey = KtvConfigKeys.kingsFriendsListUrl;
        // The parse type and the listener's success type are the same class, so the parsed object
        // is passed through unchanged.
        setCallback(new ResponseCallback2<SyvaVelRankDetailList>(SyvaVelRankDetailList.class) {
            @Override
            public void onError(int errcode, String errmsg, CommentListError result) {
                // The same early return applies inside callbacks: a supported proxy result means
                // the listener never hears about this error.
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errcode, errmsg,result,this, 198895641937940L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errcode, errmsg,result);
                }
            }

            @Override
            public void onSuccess(SyvaVelRankDetailList kingFriendInfoList, boolean isFromCache) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(kingFriendInfoList, isFromCache, this, 198891346970643L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(kingFriendInfoList);
                }
            }
        });
        // The callback set just above must already be registered when this call is made; the
        // listener is passed here as well.
        requestWithCallback(configKey, listener);
    }

    public void requestFriendListWithCallback(long playerId, int isNeedPraise, int isNeedLevel ,final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(playerId, isNeedPraise, isNeedLevel,listener, this, 198904231872534L).isSupported) {
            return;
        }
        putParam("playerId", playerId);
        putParam("isNeedPraise", isNeedPraise);
        putParam("isNeedLevel", isNeedLevel);
        ConfigKey configKey = KtvConfigKeys.kingsFriendsListUrl;
        // Because this call takes the callback directly, no setCallback step is needed in this
        // variant.
        super.requestWithListenerAndCallback(configKey, ConfigReader.getFallbackConfig(configKey), new ResponseCallback2<SyvaVelRankDetailList>(
                SyvaVelRankDetailList.class) {
            @Override
            public void onError(int errcode, String errmsg, CommentListError result) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errcode, errmsg,result,this, 198878462068752L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errcode, errmsg,result);
                }
            }

            @Override
            public void onSuccess(SyvaVelRankDetailList kingFriendInfoList, boolean isFromCache) {
                // A supported proxy result here means neither onHasMore nor onSuccess is called.
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(kingFriendInfoList, isFromCache, this, 198874167100951L).isSupported) {
                    return;
                }
                if (listener != null) {
                    // onHasMore runs just before onSuccess, and both are skipped when the listener
                    // is null.
                    listener.onHasMore(isFromCache);
                    listener.onSuccess(kingFriendInfoList);
                }
            }
        }, listener);

    }
}
