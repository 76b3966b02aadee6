/*
 * Sends one request for a player id and returns the server's FreeFlowerEntity. gainFreeFlower
 * stores "playerId" as a parameter, reads the URL through ConfigReader.getAltConfig for
 * KtvConfigKeys.freeFlowerBySignUrl and sends it through requestWithListener. The anonymous
 * ResponseCallback2 passes either the parsed entity or the error code, message and
 * CommentListError to the Callback. Each method body except the constructor's ends early when
 * SwordProxy reports the call as supported.
 */
package com.zaltatro.ktv.android.protocol.main;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class GainFreeFlowerBySignProtocol extends ProtocolClient {


    public GainFreeFlowerBySignProtocol(Context mContext) {

        super(mContext);
    }

    /**
     * This is the only client in this set that overrides shouldCacheResult; it answers false
     * unless the proxy supplies a value.
     */
    @Override
    public boolean shouldCacheResult() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197924979314706L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }


    /**
     * When the proxy handles the call, no playerId is stored and nothing is sent.
     */
    public void gainFreeFlower(long playerId, final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(playerId, listener, this, 197920684347409L).isSupported) {
            return;
        }
        putParam("playerId", playerId);
        ConfigKey key = KtvConfigKeys.freeFlowerBySignUrl;
        String url = ConfigReader.getAltConfig(key);
        // requestWithListener is used here rather than requestWithListenerAndCallback, so the
        // listener reaches the base class only through this wrapper.
        super.requestWithListener(key, url, new ResponseCallback2<FreeFlowerEntity>(FreeFlowerEntity.class) {
            @Override
            public void onSuccess(FreeFlowerEntity data, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(data, isCache, this, 197993698792466L).isSupported) {
                    return;
                }
                // isCache is not forwarded, so the listener cannot tell a cached entity from a
                // fresh one; a null listener drops the result.
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError task) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, task, this, 197997993759763L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, task);
                }
            }
        });

    }


    /**
     * The success payload is the parsed FreeFlowerEntity.
     */
    public interface Callback extends ProtocolCallback<FreeFlowerEntity> {
    }
}
