/*
 * Sends a request in which player aid follows player bid, to the URL configured under
 * larkFollowPlayerUrl, and passes the String result to an optional callback. The ids and a
 * fromType tag for the running variant are set on the client with putParam. The request then goes
 * through ProtocolClient with a ResponseCallback2 that forwards success and error unchanged.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.util8.KtvConfigVariants;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvFollowPlayerProtocol extends ProtocolClient {

    public interface Callback extends ProtocolCallback<String> {
    }

    public KtvFollowPlayerProtocol(Context context) {
        super(context);
    }

    public void followPlayer(long aid, final long bid, final Callback listener) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(aid, bid, listener, this, 196619309237266L).isSupported) {
            return;
        }
        ConfigKey configKey = KtvConfigKeys.larkFollowPlayerUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        // aid is sent as playerId and bid as followPlayerId.
        putParam("playerId", aid);
        putParam("followPlayerId", bid);
        // Checks run in order and the first match wins: system variant gives 1, isVariant3202
        // gives 3, isVariant2860 gives 2. If none matches, no fromType parameter is set by this
        // call.
        if (KtvConfigVariants.isSystemVariant()) {
            putParam("fromType", 1);
        } else if (KtvConfigVariants.isVariant3202()) {
            putParam("fromType", 3);
        } else if (KtvConfigVariants.isVariant2860()) {
            putParam("fromType", 2);
        }
        // Typed to String, so listeners receive the result as a String rather than a DTO.
        ResponseCallback2<String> responseCallback = new ResponseCallback2<String>(String.class) {
            @Override
            public void onSuccess(String t, boolean fromCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(t, fromCache, this, 197306504014866L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }

            @Override
            public void onError(int errType, String errMsg, CommentListError fileCacheError) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errType, errMsg, fileCacheError, this, 197310798982163L).isSupported) {
                    return;
                }
                // A null listener means errors are dropped silently.
                if (listener != null) {
                    listener.onFailure(errType, errMsg, fileCacheError);
                }
            }
        };
        super.requestWithListenerAndCallback(configKey, url, responseCallback, listener);
    }
}
