/*
 * Fetches the KTV configuration as an ObleRexConfig through the base OblerexProtocol and passes it
 * to a Callback. The overrides make shouldCacheResult return false, while isOfflineMode and
 * useParamsForKey return true. requestConfig reads the URL from the oblerexConfigUrl config and
 * sends the request. Each method defers to SwordProxy when switches2 is set and the proxy reports
 * isSupported.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.oblerex.entity.ObleRexConfig;
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 获取KTV相关配置协议
 * 
 */
public class ObleRexGetConfigProtocol extends OblerexProtocol {

	public interface Callback extends ProtocolCallback<ObleRexConfig> {

	}

	public ObleRexGetConfigProtocol(Context context) {
		// Passes 0 to the base constructor, like GetRecommendRoomCardListProtocol.
		super(context, 0);
	}

	@Override
	public boolean shouldCacheResult() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 201137614899734L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}

	@Override
	public boolean isOfflineMode() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 201129024965140L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return true;
	}

	@Override
	public boolean useParamsForKey() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 201133319932437L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return true;
	}
	
	/**
	 * 请求ktv配置列表信息
	 */
	public void requestConfig(final Callback callback) {
		// No request parameters are added; the URL comes from the oblerexConfigUrl config. A null
		// callback drops the outcome. The cache flag is not forwarded to the callback.
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 201124729997843L).isSupported) {
			return;
		}
		ConfigKey configKey = KtvConfigKeys.oblerexConfigUrl;
        // The decoded URL is read on every call, so a changed config takes effect on the next
        // request.
        super.requestWithListener(configKey,ConfigReader.getDecodedConfig(configKey),
				new ResponseCallback2<ObleRexConfig>(ObleRexConfig.class) {
					@Override
					public void onSuccess(ObleRexConfig t, boolean isCache) {
						if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(t, isCache, this, 201081780324369L).isSupported) {
							return;
						}
						// A null callback drops the result, and isCache is not passed on.
						if (callback != null) {
							callback.onSuccess((ObleRexConfig) t);
						}
					}

					@Override
					public void onError(int code, String msg, CommentListError error) {
						if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(code, msg, error, this, 201086075291666L).isSupported) {
							return;
						}
						// Failures pass the code, message and error object through unchanged.
						if (callback != null) {
							callback.onFailure(code, msg, error);
						}
					}
				});
	}

}
