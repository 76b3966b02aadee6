/*
 * Fetches the square-center tab list from the URL under squareTabTypeListUrl, with ConfigReader's
 * fallback value for that key as the second address. The parsed SquareCenterTabList is then
 * delivered to the caller's Callback. The three overrides answer the base class's hooks with fixed
 * values: false for shouldCacheResult, and true for useParamsForKey and isOfflineMode.
 */
package com.zaltatro.ktv.android.protocol;

import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.entity.SquareCenterTabList;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class GetSquareCenterTabListProtocol extends ProtocolRequest {

	public GetSquareCenterTabListProtocol(Context context) {
		super(context, 0);
	}

	/**
	 * No parameters are put before sending, unlike the other requests here.
	 */
	public void requestCenterTabList(final Callback callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 197465417806871L).isSupported) {
            return;
        }
		ConfigKey key = KtvConfigKeys.squareTabTypeListUrl;
		super.requestWithListenerAndCallback(key, ConfigReader.getFallbackConfig(key),
				new ResponseCallback2<SquareCenterTabList>(SquareCenterTabList.class) {

			@Override
			public void onError(int statusCode, String errMsg, CommentListError errorCode) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(statusCode, errMsg, errorCode, this, 197736000750614L).isSupported) {
                    return;
                }
				// A null callback is accepted, in which case the outcome is discarded.
				if (callback != null){
					callback.onFailure(statusCode, errMsg, errorCode);
				}
			}

			@Override
			public void onSuccess(SquareCenterTabList data, boolean fromCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(data, fromCache, this, 197731705783317L).isSupported) {
                    return;
                }
				if (callback != null){
					callback.onSuccess(data);
				}
			}
		},callback);
	}

	/**
	 * Callback type narrowed to SquareCenterTabList; the same object is also passed as the
	 * request's last argument.
	 */
	public interface Callback extends ProtocolCallback<SquareCenterTabList> {
	
	}

	@Override
	public boolean shouldCacheResult() {
        // As in the request, a supported proxy result returns its boxed value instead of the
        // constant below.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197474007741969L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		return false;
	}
	
	@Override
	public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197469712774672L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		return true;
	}
	@Override
	public boolean isOfflineMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197478302709266L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		return true;
	}
}
