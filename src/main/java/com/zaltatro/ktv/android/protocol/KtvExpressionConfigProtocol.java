/*
 * Requests expression configuration for one player from the URL under ktvEmojiUrl, with
 * ConfigReader's fallback for that key, and hands the parsed KtvExpressionConfigInfo to a
 * Callback. It extends ProtocolClient rather than ProtocolRequest. Its only override is
 * useParamsForKey, which returns true unless the proxy check answers first.
 */
package com.zaltatro.ktv.android.protocol;

import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.main.entity.KtvExpressionConfigInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class KtvExpressionConfigProtocol extends ProtocolClient {
	public KtvExpressionConfigProtocol(Context context) {
		super(context);
	}
	
	@Override
	public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197323683884054L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		return true;
	}
	
	/**
	 * playerId is put as the only parameter before the base class sends the request for the
	 * configured key.
	 */
	public void requestExpressionConfig(long playerId, final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(playerId, callback, this, 197319388916757L).isSupported) {
            return;
        }
		putParam("playerId", playerId);
		ConfigKey key = KtvConfigKeys.ktvEmojiUrl;
		super.requestWithListenerAndCallback(key, ConfigReader.getFallbackConfig(key),
				new ResponseCallback2<KtvExpressionConfigInfo>(KtvExpressionConfigInfo.class) {

			@Override
			public void onError(int statusCode, String errMsg, CommentListError errorCode) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(statusCode, errMsg, errorCode, this, 198972951350294L).isSupported) {
                    return;
                }
				// Errors and results reach the callback only when it is non-null, and the
				// fromCache flag is dropped.
				if (callback != null) {
					callback.onFailure(statusCode, errMsg, errorCode);
				}
			}

			@Override
			public void onSuccess(KtvExpressionConfigInfo info, boolean fromCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(info, fromCache, this, 198968656382997L).isSupported) {
                    return;
                }
				if (callback != null) {
					callback.onSuccess(info);
				}
			}
		},callback);
	}
	
	/**
	 * Callback type fixed to KtvExpressionConfigInfo; the same object is passed as the request's
	 * last argument.
	 */
	public interface Callback extends ProtocolCallback<KtvExpressionConfigInfo> {
	
	}
}
