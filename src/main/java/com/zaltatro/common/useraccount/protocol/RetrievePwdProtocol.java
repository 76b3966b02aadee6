/*
 * Asks the server to start password recovery for an account and decodes where the account can be
 * reached. sendRetrieveRequest stores its arguments in fields of the outer object.
 * RetrievePwdRequest reads those fields when the network layer builds the body, and
 * RetrievePwdResponse reads secretKey to decrypt the reply's data field into a VerifyDetail.
 * Because request and response share these fields, they must be set before execute, and each call
 * overwrites them. retrievePwd is the variant without a verification code.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.BaseHttpRequest;
import account.VerifyDetail;
import app.account3.AesCipher;
import app.account3.SignUtils;
import app.account3.StringUtil;
import app.realtime.ConfigManager2;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;

public class RetrievePwdProtocol {
	
	private String logTag = "RetrievePwdProtocol";
	
	/**
	 * The value 1 or 2 is sent as the type field; any other value, such as 0, is left out.
	 * MODE_MOBILE also suppresses verifycode and verifykey.
	 */
	public static int MODE_EMAIL = 1;
	public static int MODE_MOBILE = 2;
	
	/**
	 * Per-call inputs, stored by sendRetrieveRequest. secretKey both travels in the encrypted
	 * payload and decrypts the reply.
	 */
	int type;
	String username;
	String secretKey;
	String verifyKey;
	String verifyCode;
	
	static String getLogTag(RetrievePwdProtocol paramRetrievePwdProtocol)
	{
		return paramRetrievePwdProtocol.logTag;
	}
	
	/**
	 * @param pwdRsaKey 用于解密返回数据的Key
	 * @param type 类型：0，留空，系统自动判断。1，Email。2，手机
	 */
	public VerifyDetail retrievePwd(String keyword, String pwdRsaKey, int type){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(keyword, pwdRsaKey, type, this, 37177237467663L);
			if (localSwordProxyResult.isSupported) {
				return (VerifyDetail)localSwordProxyResult.result;
			}
		}
		// verifyCode and verifyKey are passed as null here. In non-mobile modes they then go out
		// as empty strings.
		return sendRetrieveRequest(keyword, null, null, pwdRsaKey, type);
	}
	
	/**
	 * The body returns the VerifyDetail it created even when sending or parsing throws. The
	 * exception is swallowed, and the object keeps whatever fields were filled before the failure.
	 * Failure therefore gives a partly empty object, not null.
	 */
	public VerifyDetail sendRetrieveRequest(String username, String verifyCode, String verifyKey, String secretKey, int type){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy5Arg(username, verifyCode, verifyKey, secretKey, type, this, 37181532435464L);
			if (localSwordProxyResult.isSupported) {
				return (VerifyDetail)localSwordProxyResult.result;
			}
		}
		this.username = username;
		this.secretKey = secretKey;
		this.type =type;
		this.verifyKey = verifyKey;
		this.verifyCode = verifyCode;
		
		VerifyDetail response= new VerifyDetail();
		
		RetrievePwdRequest request = 
				new RetrievePwdRequest();
			ResponsePackage responsePackage = 
				new RetrievePwdResponse();
			
			// The same single-URL receiver as in RegisterProtocol: both setters overwrite
			// receivedUrl, and the key argument of getRequestUrl is ignored.
			AbsHttpClient.IRequestUrlReceiver localReceiver = new AbsHttpClient.IRequestUrlReceiver() {
				String receivedUrl = null;

				@Override
				public void onRequestResult(String realUrl, boolean isVaild) {
					if (SwordSwitches.switches1 != null) {
						SwordProxy.proxy2Arg(realUrl, isVaild, this, 36472862820875L);
					}
				}

				@Override
				public void setRequestUrl(String url) {
					if (SwordSwitches.switches1 != null) {
						if (SwordProxy.proxy1Arg(url, this, 36464272886281L).isSupported) {
							return;
						}
					}
					this.receivedUrl = url;
				}

				@Override
				public String getRequestUrl(String key) {
					if (SwordSwitches.switches1 != null) {
						SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(key, this, 36468567853578L);
						if (localSwordProxyResult.isSupported) {
							return (String)localSwordProxyResult.result;
						}
					}
					return this.receivedUrl;
				}

				@Override
				public void updateRequestUrl(String key) {
					if (SwordSwitches.switches1 != null) {
						if (SwordProxy.proxy1Arg(key, this, 36459977918984L).isSupported) {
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
			}
			
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(logTag, logTag);
			}
			
			return response;
	}
	
	/**
	 * Has no fields of its own; every value comes from the enclosing RetrievePwdProtocol at the
	 * moment the body is built.
	 */
	class RetrievePwdRequest extends BaseHttpRequest implements ISSARequest {


		@Override
		public ConfigKey getConfigKey() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37151467663881L);
				if (localSwordProxyResult.isSupported) {
					return (ConfigKey)localSwordProxyResult.result;
				}
			}
			// getUrl resolves this key, so the endpoint is defined only here.
			return CommonConfigKeys.retrievePwdV3Url;
		}

		@Override
		public String getGetRequestParams() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37134287794189L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return "";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37138582761486L);
				if (localSwordProxyResult.isSupported) {
					return (HttpEntity)localSwordProxyResult.result;
				}
			}
			try {
				// The username is passed through StringUtil.escapeUnicode before it goes into the
				// clear params.
				this.params.put("username", StringUtil.escapeUnicode(RetrievePwdProtocol.this.username));
				// Null or empty verification values go out as empty strings, so both fields are
				// present in every non-mobile request.
				if (RetrievePwdProtocol.this.type != RetrievePwdProtocol.MODE_MOBILE) {


					this.params.put("verifycode", TextUtils.isEmpty(RetrievePwdProtocol.this.verifyCode) ? "" : RetrievePwdProtocol.this.verifyCode);
					this.params.put("verifykey", TextUtils.isEmpty(RetrievePwdProtocol.this.verifyKey) ? "" : RetrievePwdProtocol.this.verifyKey);
				}

				HashMap localMap = new HashMap();
				localMap.put("clienttime", this.clientTime);
				// secretKey is placed inside the encrypted p payload, and RetrievePwdResponse
				// later decrypts the reply's data with this same key.
				localMap.put("key", RetrievePwdProtocol.this.secretKey);
				int i = RetrievePwdProtocol.this.type;
				// For example, type 2 adds "type": 2, while type 0 adds no type field.
				if ((i == 1) || (i == 2)) {
					this.params.put("type", i);
				}
				String raw = StringUtil.toJsonManually(localMap);
				String str = AesCipher.encrypt(raw,
						ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
				this.params.put("p", str);
				String data = StringUtil.toJsonManually(this.params);
				StringEntity localStringEntity = new StringEntity(data, "UTF-8");
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack(RetrievePwdProtocol.getLogTag(RetrievePwdProtocol.this), data);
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
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37147172696584L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return "User";
		}

		@Override
		public String getRequestType() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37142877728783L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return "POST";
		}

		@Override
		public String getUrl() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37155762631178L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return ConfigManager2.getInstance().getConfig(getConfigKey());
		}

		@Override
		public boolean isSsaEnabled() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37160057598475L);
				if (localSwordProxyResult.isSupported) {
					return (Boolean)localSwordProxyResult.result;
				}
			}
			// Every request here is flagged as SSA, unlike registration, which flags only the
			// mobile-code mode.
			return true;
		}

	}

	/**
	 * Parses mJsonString into the VerifyDetail passed in. status is copied first. For status 1
	 * with data, the decrypted data fills the hint, duration, mobile, email and type. Any other
	 * status stores error_code.
	 */
	class RetrievePwdResponse extends BaseProtocolResponse<VerifyDetail> {

		@Override
		public void getResponseData(VerifyDetail response) {
			if (SwordSwitches.switches1 != null) {
				if (SwordProxy.proxy1Arg(response, this, 37207302239246L).isSupported) {
					return;
				}
			}
			try {
				JSONObject json = new JSONObject(this.mJsonString);

				response.setStatus(json.getInt("status"));
				if (json.getInt("status") == 1) {
					// A status of 1 with no data field leaves only the status set.
					if (json.has("data")) {
						String findWay = json.getString("data");
						findWay = SignUtils.decrypt(findWay, RetrievePwdProtocol.this.secretKey);
						if (DebugLog.anyLogEnabled) {
	        				DebugLog.logInfoWithStack(RetrievePwdProtocol.getLogTag(RetrievePwdProtocol.this), findWay);
	        			}
						JSONObject json1 = new JSONObject(findWay);

						// msg is optional and becomes empty when absent. count, mobile, email and
						// type are required: a missing one throws, which stops the filling at that
						// point and is reported below.
						response.setHint(json1.optString("msg"));
						response.setDuration(json1.getInt("count"));
						response.setMobile(json1.getString("mobile"));
						response.setEmail(json1.getString("email"));
						response.setType(json1.getInt("type"));
					}
				} else {
					response.setErrorCode(json.getInt("error_code"));
				}
			} catch (JSONException e) {
				DebugLog.reportException(e);
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
	}
}
