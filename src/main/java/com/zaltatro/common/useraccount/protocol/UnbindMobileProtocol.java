/*
 * Unbinds a mobile number from the current user by posting two encrypted payloads, one with the
 * account token and one with the mobile and verification code, and reads the reply through
 * SimpleResponseParser. unbindMobile builds the request, whose constructor fills params at once,
 * runs it on the shared HTTP client and then parses the reply into a new StatusInfo. Every method
 * except the constructor first defers to SwordProxy when SwordSwitches.switches1 is set and the
 * proxy reports support.
 */
package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.BaseHttpRequest;
import account.StatusInfo;

import app.account3.AesCipher;
import app.account3.StringUtil;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class UnbindMobileProtocol {

	public StatusInfo unbindMobile(String mobile,String verifyCode, int type) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(mobile, verifyCode, type, this, 36812165242378L);
            if (swordProxyResult.isSupported) {
                return (StatusInfo) swordProxyResult.result;
            }
        }
		StatusInfo statusInfo = new StatusInfo();
		UnbindMobileRequest request = new UnbindMobileRequest(mobile,verifyCode, type);
		SimpleResponseParser response = new SimpleResponseParser();
		try {
			// Network failures are reported rather than thrown.
			NetworkManager.getHttpClient().execute(request, (ResponsePackage) response);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		// Parsing runs even after a failed request, so the caller always gets a non-null
		// StatusInfo. Its fields stay at their defaults when no reply text was stored.
		response.getResponseData(statusInfo);
		return statusInfo;
	}

	private static final class UnbindMobileRequest extends BaseHttpRequest {
		public UnbindMobileRequest(String mobile,String verifyCode, int type) {
			HashMap<String, Object> json = new HashMap<String, Object>();
			String tunnedAppRsa = ConfigManager2.getInstance().getString(
					CommonConfigKeys.tunedAppRsa);
			long userId = CommonEnvManager.getUserId();
			// Client time is in whole seconds, so 5,250 ms becomes 5. The same value goes into
			// both encrypted payloads.
			int clienttime = (int) (System.currentTimeMillis() / 1000);
			params.put("userid", userId);
			params.put("type", type);
			// One map is reused for both payloads, so it is cleared before each one to keep the
			// token data and the code data apart.
			json.clear();
			json.put("clienttime", clienttime);
			json.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
			// These payloads are serialized with toJsonWithGson and encrypted with the configured
			// tunedAppRsa value as the key.
			String p = AesCipher.encrypt(StringUtil.toJsonWithGson(json),tunnedAppRsa);
			params.put("p", p);
			
			json.clear();
			json.put("clienttime", clienttime);
			json.put("mobile", mobile);
			json.put("code", verifyCode);
			p = AesCipher.encrypt(StringUtil.toJsonWithGson(json),tunnedAppRsa);
			// p_code carries the mobile and verification code only in encrypted form; neither is
			// sent in plain text.
			params.put("p_code", p);

		}

		@Override
		public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35704063663624L);
                if (swordProxyResult.isSupported) {
                    return (HttpEntity) swordProxyResult.result;
                }
            }
			// The params filled in the constructor are serialized here, at send time, into the
			// request body.
			String postJson = StringUtil.toJsonWithGson(params);
			try {
				return new StringEntity(postJson);
			} catch (UnsupportedEncodingException e) {
				DebugLog.reportException(e);
				return null;
			}
		}

		@Override
		public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35721243532812L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
			return "unbind_mobile";
		}

		@Override
		public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35716948565515L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
			return "POST";
		}

		@Override
		public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35708358630921L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
			// Reads the same config key that getConfigKey returns, but directly rather than
			// through that method.
			return ConfigManager2.getInstance().getString(CommonConfigKeys.unbindByVerifyCodeUrl);
		}

		@Override
		public ConfigKey getConfigKey() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35712653598218L);
                if (swordProxyResult.isSupported) {
                    return (ConfigKey) swordProxyResult.result;
                }
            }
			return CommonConfigKeys.unbindByVerifyCodeUrl;
		}

	}

}
