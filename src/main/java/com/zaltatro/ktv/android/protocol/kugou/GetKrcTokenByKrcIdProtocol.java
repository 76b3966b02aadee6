/*
 * Requests a token for a krcId through the ProtocolClient base class. fetchKrcToken stores the id
 * as the "krcId" parameter, reads the URL that ConfigReader holds under
 * KtvConfigKeys.krcTokenByKrcIdUrl and sends the request. The anonymous ResponseCallback2 then
 * passes the raw String body, or the error, to the caller's Callback. Each method body except the
 * constructor first checks SwordProxy when SwordSwitches.switches2 is set, and returns early when
 * the proxy reports the call as supported.
 */
package com.zaltatro.ktv.android.protocol.kugou;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

/**
 * 歌词id换歌词token
 */
public class GetKrcTokenByKrcIdProtocol extends ProtocolClient {

    public GetKrcTokenByKrcIdProtocol(Context mContext) {
        super(mContext);
    }

    /**
     * Returns the proxy's Boolean only when switches2 is set and the proxy reports support;
     * otherwise the answer is true.
     */
    @Override
    public boolean isOfflineMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 196035193676306L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    /**
     * Defaults to true, unlike GetObleRexUserStatusProtocol and GetPlayerLevelProtocol, which return
     * false.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 196039488643603L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    /**
     * The proxy check comes before putParam, so a call the proxy handles stores no parameter and
     * sends no request.
     */
    public void fetchKrcToken(int krcId, final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(krcId, listener, this, 196030898709009L).isSupported) {
            return;
        }
        ConfigKey key = KtvConfigKeys.krcTokenByKrcIdUrl;
        String url = ConfigReader.getStoredConfig(key);
        // The parameter is stored before the request call so that the krcId is part of that
        // request.
        putParam("krcId", krcId);
        // The same listener is passed twice: it is wrapped inside the ResponseCallback2, and it is
        // also the last argument of requestWithListenerAndCallback.
        super.requestWithListenerAndCallback(key, url, new ResponseCallback2<String>(String.class) {

            @Override
            public void onSuccess(String data, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(data, isCache, this, 196022308773911L).isSupported) {
                    return;
                }
                // A null listener is allowed, and the result is then dropped; the isCache flag is
                // never passed on.
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError task) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, task, this, 196026603741712L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, task);
                }
            }
        }, listener);
    }


    /**
     * The success payload is the response body as an unparsed String.
     */
    public interface Callback extends ProtocolCallback<String> {
    }
}
