/*
 * Submits a player's opus for the ads feature. submitOpus puts playerId and opusId as request
 * parameters, then requests the URL stored under the ads submit config key, with that key's
 * fallback value. The reply is mapped to SubmitOpusResult. The result or the failure goes to the
 * caller's Callback when one is given, and a null listener means the outcome is silently dropped.
 */
package com.zaltatro.ktv.android.protocol.ads;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SubmitOpusResult;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class SubmitOpusProtocol extends ProtocolClient {

    /**
     * Narrows ProtocolCallback to SubmitOpusResult for listeners of this request.
     */
    public interface Callback extends ProtocolCallback<SubmitOpusResult> {
    }

    public SubmitOpusProtocol(Context ctx) {
        super(ctx);
    }

    public void submitOpus(long playerId, long opusId, final Callback listener) {
        // When the proxy handles the call, neither parameter is set and no request is made.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(Long.valueOf(playerId), Long.valueOf(opusId), listener, this, 198938591611414L).isSupported) {
            return;
        }
        // Both ids are put before the request starts, so that they are sent with it.
        putParam("playerId", playerId);
        putParam("opusId", opusId);
        ConfigKey key = KtvConfigKeys.adsSubmitOpusUrl;
        super.requestWithListener(key, ConfigReader.getFallbackConfig(key), new ResponseCallback2<SubmitOpusResult>(SubmitOpusResult.class) {
            /* class com.zaltatro.ktv.android.protocol.ads.SubmitOpusProtocol.AnonymousClass1 */

            @Override // app.filecache.ResponseCallback2
            public void onSuccess(SubmitOpusResult result, boolean fromFile) {
                // The result reaches onSuccess without the fromFile flag, and a null listener
                // means nothing happens.
                if ((SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(result, Boolean.valueOf(fromFile), this, 198951476513809L).isSupported) && listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override // app.filecache.ResponseCallback2
            public void onError(int type, String url, CommentListError error) {
                // Failures are handed to onFailure with the same type, url and error that the
                // request layer reported.
                if ((SwordSwitches.switches2 == null || !SwordProxy.proxy3Arg(Integer.valueOf(type), url, error, this, 198955771481106L).isSupported) && listener != null) {
                    listener.onFailure(type, url, error);
                }
            }
        });
    }
}
