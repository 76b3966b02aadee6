/*
 * Looks up a player's status for the ads feature. queryMyStatus sets playerId as a request
 * parameter, then issues a request to the URL stored under the ads status config key, with that
 * key's fallback value. The reply is mapped to MyStatusResult. Success and failure are forwarded
 * to the caller's Callback, and either is dropped when no listener was given.
 */
package com.zaltatro.ktv.android.protocol.ads;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.ads.MyStatusResult;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class MyStatusProtocol extends ProtocolClient {

    /**
     * Narrows ProtocolCallback to MyStatusResult, so listeners receive the typed result.
     */
    public interface Callback extends ProtocolCallback<MyStatusResult> {
    }

    public MyStatusProtocol(Context ctx) {
        super(ctx);
    }

    public void queryMyStatus(long playerId, final Callback listener) {
        // A supported proxy call ends the method here, before any parameter is set or request is
        // made.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(Long.valueOf(playerId), listener, this, 198934296644117L).isSupported) {
            return;
        }
        // The parameter must be put before requestWithListener is called, so that it is part of
        // the request that call sends.
        putParam("playerId", playerId);
        ConfigKey key = KtvConfigKeys.adsMyStatusV2Url;
        super.requestWithListener(key, ConfigReader.getFallbackConfig(key), new ResponseCallback2<MyStatusResult>(MyStatusResult.class) {
            /* class com.zaltatro.ktv.android.protocol.ads.MyStatusProtocol.AnonymousClass1 */

            @Override // app.filecache.ResponseCallback2
            public void onSuccess(MyStatusResult result, boolean fromFile) {
                // The fromFile flag is not passed on, so the listener cannot tell a file-sourced
                // result from a network one.
                if ((SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(result, Boolean.valueOf(fromFile), this, 198942886578711L).isSupported) && listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override // app.filecache.ResponseCallback2
            public void onError(int type, String url, CommentListError error) {
                // The error type, url and error object are passed to onFailure unchanged.
                if ((SwordSwitches.switches2 == null || !SwordProxy.proxy3Arg(Integer.valueOf(type), url, error, this, 198947181546512L).isSupported) && listener != null) {
                    listener.onFailure(type, url, error);
                }
            }
        });
    }
}
