/*
 * Asks the server to send an email for the logged-in account and returns the hint and count it
 * replies with. sendMail stores type on the instance, and SendMailRequest reads it back through
 * getType to choose the config key, and so the URL. The values 1, 2 and 3 select the
 * update-login-email, update-security-email and old-email endpoints. The body carries a token from
 * CommonEnvManager.getLoginInfo inside an AES-encrypted p field, with userid next to it in clear.
 */
package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.BaseHttpRequest;
import account.VerifyResponse;
import app.account3.AesCipher;
import app.account3.StringUtil;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;

public class SendMailProtocol {
	/**
	 * Returns null when sending or parsing throws outside the JSON handling. A type other than 1,
	 * 2 or 3 makes getConfigKey return null, and the URL lookup then gets a null key.
	 */
	public VerifyResponse sendMail(int type){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(type, this, 35897337194509L);
			if (localSwordProxyResult.isSupported) {
				return (VerifyResponse)localSwordProxyResult.result;
			}
		}
		// Must be stored before execute, because SendMailRequest reads it when the URL is
		// requested.
		this.type = type;
		
		VerifyResponse response= new VerifyResponse();
		
		SendMailRequest request = 
				new SendMailRequest();
			ResponsePackage responsePackage = 
				new SendMailResponse();
			
			// The same single-URL receiver as in the other protocols: both setters overwrite
			// receivedUrl, and the key argument is ignored.
			AbsHttpClient.IRequestUrlReceiver localReceiver = new AbsHttpClient.IRequestUrlReceiver() {
				String receivedUrl = null;

				@Override
				public void onRequestResult(String realUrl, boolean isVaild) {
					if (SwordSwitches.switches1 != null) {
						SwordProxy.proxy2Arg(realUrl, isVaild, this, 36249524517903L);
					}
				}

				@Override
				public void setRequestUrl(String url) {
					if (SwordSwitches.switches1 != null) {
						if (SwordProxy.proxy1Arg(url, this, 36240934583309L).isSupported) {
							return;
						}
					}
					this.receivedUrl = url;
				}

				@Override
				public String getRequestUrl(String key) {
					if (SwordSwitches.switches1 != null) {
						SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(key, this, 36245229550606L);
						if (localSwordProxyResult.isSupported) {
							return (String)localSwordProxyResult.result;
						}
					}
					return this.receivedUrl;
				}

				@Override
				public void updateRequestUrl(String key) {
					if (SwordSwitches.switches1 != null) {
						if (SwordProxy.proxy1Arg(key, this, 36236639616012L).isSupported) {
							return;
						}
					}
					this.receivedUrl = key;
				}
			};
			try {	
				NetworkManager tmpNetMgr = NetworkManager.getInstance();
				tmpNetMgr.setRequestUrlReceiver(localReceiver);
				tmpNetMgr.execute(request, responsePackage);
				responsePackage.getResponseData(response);
			} catch (Exception e) {
				// Unlike RetrievePwdProtocol, a failure here yields null, not a partly filled
				// object.
				response = null;
			}
			
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(logTag, logTag);
			}
			
			return response;
	}
	
	/**
	 * type is read only through getType by the inner request.
	 */
	private String logTag = "SendMailProtocol";
	private int type;
	
	class SendMailRequest extends BaseHttpRequest {

		@Override
		public ConfigKey getConfigKey() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37293201586698L);
				if (localSwordProxyResult.isSupported) {
					return (ConfigKey)localSwordProxyResult.result;
				}
			}
			// For example, sendMail(2) makes getUrl resolve sendUpdateSecurityEmailUrl.
			if (SendMailProtocol.getType(SendMailProtocol.this) == 1) {
				return CommonConfigKeys.sendUpdateLoginEmailUrl;
			}else if (SendMailProtocol.getType(SendMailProtocol.this) == 2) {
				return CommonConfigKeys.sendUpdateSecurityEmailUrl;
			}else if (SendMailProtocol.getType(SendMailProtocol.this) == 3) {
				return CommonConfigKeys.sendOldEmailUrl;
			}
			return null;
		}

		@Override
		public String getGetRequestParams() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37276021717006L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return "";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37280316684303L);
				if (localSwordProxyResult.isSupported) {
					return (HttpEntity)localSwordProxyResult.result;
				}
			}
			try {
				// token is read from the login info's title and userid from its timestamp. If
				// getLoginInfo returns null, the field access throws, the exception is reported,
				// and the entity is null.
				ThirdAuthInfo ta = CommonEnvManager.getLoginInfo();
				HashMap localMap = new HashMap();
				localMap.put("clienttime", this.clientTime);
				localMap.put("token", ta.title);

				String raw = StringUtil.toJsonManually(localMap);
				String str = AesCipher.encrypt(raw,
						ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
				this.params.put("p", str);
				this.params.put("userid", ta.timestamp);
				String data = StringUtil.toJsonManually(this.params);
				// Built without a charset argument, so HttpClient's default ISO-8859-1 applies;
				// the other two protocols pass "UTF-8".
				StringEntity localStringEntity = new StringEntity(data);
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack(SendMailProtocol.getLogTag(SendMailProtocol.this), data);
				}
				return localStringEntity;
			} catch (Exception localException) {
				DebugLog.reportException(localException);
			}
			return null;
		}

		@Override
		public String getRequestModuleName() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37288906619401L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return "User";
		}

		@Override
		public String getRequestType() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37284611652104L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return "POST";
		}

		@Override
		public String getUrl() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37297496553995L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			// The endpoint is the config value of the type-selected key.
			return ConfigManager2.getInstance().getConfig(getConfigKey());
		}

	}
	
	/**
	 * Only JSONException is caught. Other exceptions, such as a null response object, reach
	 * sendMail, which then returns null.
	 */
	class SendMailResponse extends BaseProtocolResponse<VerifyResponse> {
		
		@Override
		public void getResponseData(VerifyResponse response) {
			if (SwordSwitches.switches1 != null) {
				if (SwordProxy.proxy1Arg(response, this, 36309654061069L).isSupported) {
					return;
				}
			}
			try {
				JSONObject json = new JSONObject(this.mJsonString);
				
				// On success, data is first stored raw as the hint and then parsed as JSON. Its
				// msg (empty when absent) replaces the hint, and count sets the duration.
				response.setStatus(json.getInt("status"));
				if (json.getInt("status") == 1){
					//成功
					response.setHint(json.getString("data"));
					
					String str = json.getString("data");
					
					JSONObject json1 = new JSONObject(str);
					response.setHint(json1.optString("msg", ""));
					response.setDuration(json1.getInt("count"));
				} else {
					//失败
					response.setErrorCode(json.getInt("error_code"));
					// On failure, error_code is required and data is kept as the message; data is
					// empty when absent.
					response.setMessage(json.optString("data"));
				}
			} catch (JSONException e) {
				DebugLog.reportException(e);
			}
		}

	}
	
	/**
	 * These static accessors give the inner classes the instance's logTag and type.
	 */
	static String getLogTag(SendMailProtocol paramSendMailProtocol)
	{
		return paramSendMailProtocol.logTag;
	}
	
	static int getType(SendMailProtocol paramSendMailProtocol)
	{
		return paramSendMailProtocol.type;
	}
}
