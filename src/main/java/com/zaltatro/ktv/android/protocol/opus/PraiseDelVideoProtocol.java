/*
 * Sends a request that removes a praise from a video, identified by videoId, and relays the
 * outcome to an optional listener. The request targets the videoPraiseDeleteUrl config key along
 * with the fallback value ConfigReader gives for it. The response body is read as a HashMap.
 */
package com.zaltatro.ktv.android.protocol.opus;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import app.config8.ConfigReader;

public class PraiseDelVideoProtocol extends ProtocolClient {

	public PraiseDelVideoProtocol(Context context) {
		super(context);
	}

	public interface Callback extends ProtocolCallback<HashMap> {

	}

	/**
	 * SwordProxy may take over the whole call; if it does, no parameter is stored and no request
	 * is made. Otherwise videoId is stored with putParam before requestWithListener is called, so
	 * it goes with this request.
	 */
	public void cancelPraiseVideo(final int videoId, final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(videoId, listener,
                this, 198328706246672L).isSupported) {
            return;
        }
		putParam("videoId", videoId);
        ConfigKey videoPraiseDeleteUrl = KtvConfigKeys.videoPraiseDeleteUrl;
        super.requestWithListener(videoPraiseDeleteUrl, ConfigReader.getFallbackConfig(videoPraiseDeleteUrl), new ResponseCallback2<HashMap>(HashMap.class) {
			@Override
            public void onError(int errCode, String errMsg, CommentListError error) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errCode, errMsg, error, this,
                        198509094875666L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errCode, errMsg, error);
                }
			}

			@Override
            public void onSuccess(HashMap result, boolean catchRespose) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(result, catchRespose, this,
                        198504799908369L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
			}
		});
	}
}
