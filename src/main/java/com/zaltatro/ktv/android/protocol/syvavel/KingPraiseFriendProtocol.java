/*
 * Sends a praise request for one player and reports the raw response string to a listener. As in
 * GetFriendListProtocol, the request method and both callbacks first let SwordProxy handle the
 * call when SwordSwitches.switches2 is set and the proxy reports support, and then skip their own
 * body. Otherwise the player id is put as the only parameter, and the request is sent with key,
 * fallback config, callback and listener in one base call.
 */
package com.zaltatro.ktv.android.protocol.syvavel;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import app.config8.ConfigReader;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KingPraiseFriendProtocol extends ProtocolClient {
    
    public KingPraiseFriendProtocol(Context context) {
        super(context);
    }
    
    /**
     * The success value is the response body itself, parsed as String.class with no DTO around it.
     */
    public interface Callback extends ProtocolCallback<String> {
    
    }

    public void requestKingPraiseFriend(long playerId, final Callback listener) {
        // A supported proxy result returns before the player id is put, so no request is sent.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(playerId, listener, this, 198899936905237L).isSupported) {
            return;
        }
        putParam("playerId", playerId);
        ConfigKey configKey = KtvConfigKeys.praiseFriendUrl;
        super.requestWithListenerAndCallback(configKey, ConfigReader.getFallbackConfig(configKey), new ResponseCallback2<String>(
                String.class) {
            @Override
            public void onError(int errcode, String errmsg,CommentListError result) {
                // A supported proxy result here stops the failure from reaching the listener.
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errcode, errmsg, result, this, 198887052003346L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errcode, errmsg,result);
                }
            }

            @Override
            public void onSuccess(String result, boolean isFromCache) {
                // The same check on success means the listener may get no callback at all for a
                // completed request.
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(result, isFromCache, this, 198882757036049L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        }, listener);
        
    }
}
