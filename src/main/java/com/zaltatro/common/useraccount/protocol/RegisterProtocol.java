/*
 * Registers a user account over HTTP and parses the reply into a UserData. register sets the mode
 * to username and passes its arguments to executeRegister. executeRegister wraps them in an inner
 * RegisterRequest, runs it through the shared NetworkManager with a UserDataParser, reports the
 * outcome, and returns the filled UserData, or null if an exception is thrown. The inner request
 * reads the outer instance's type, code and forceReg fields to pick its URL, its body fields and
 * its SSA flag, so type must be set before execution. When SwordSwitches.switches1 is non-null,
 * each method first offers its call to SwordProxy and returns the proxied result if that result is
 * marked supported.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.player.kugouplayer.NativeParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.app.LoginStatistics;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.BaseHttpRequest;
import account.UserDataParser;
import app.account3.AesCipher;
import app.account3.StringUtil;
import app.realtime.ConfigManager2;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RegisterProtocol {
	
	/**
	 * Log tag used by the debug log in executeRegister and, through getLogTag, by the request-body
	 * log in the inner request.
	 */
	private String logTag = "RegUser";
	
	/**
	 * Registration modes held in type; each one selects a URL in getUrl and a set of fields in
	 * getPostRequestEntity.
	 */
	private static int TYPE_USERNAME = 1;
	private static int TYPE_EMAIL = 2;
	private static int TYPE_MOBILE = 3;
	private static int TYPE_MOBILE_CODE = 4;
	
	/**
	 * Current mode. The value 0 matches no mode, so getUrl falls back to the username URL and the
	 * body carries only the shared fields.
	 */
	private int type = 0;
	/**
	 * Read through isForceReg and sent as force_reg, 1 or 0, only in mobile mode.
	 */
	private boolean forceReg = false;
	
	/**
	 * @param username 用户名
	 * @param pwd 密码
	 * @return 返回注册好的用户信息，如果出现网络异常返回为null
	 */
	public UserData register(String username, int sex, String pwd, String nickName,
			String securityEmail, String idCard, String trueName, String verifyCode, String verifyKey){
		// When the proxy is active and handles this call, its result replaces the whole
		// registration, and type is left unchanged.
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyALotArgs(new Object[] {username, sex, pwd, nickName, securityEmail, idCard, trueName, verifyCode, verifyKey}, this, 35673998892041L);
			if (localSwordProxyResult.isSupported) {
				return (UserData)localSwordProxyResult.result;
			}
		}
		// Must be set before executeRegister, because the inner request reads type while it builds
		// the URL and the body.
		type = TYPE_USERNAME;
		return executeRegister(username, sex, pwd, nickName, securityEmail, idCard, trueName, verifyCode, verifyKey);
	}
	
	/**
	 * Runs one registration round trip and blocks until it finishes. It returns a new UserData
	 * filled from the response, or null if executing or parsing throws; the statistics report
	 * below still runs when the result is null.
	 */
	public UserData executeRegister(String username, int sex, String password, String nickName,
			String securityEmail, String idCard, String trueName, String verifyCode,String verifyKey) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyALotArgs(new Object[] {username, sex, password, nickName, securityEmail, idCard, trueName, verifyCode, verifyKey}, this, 35669703924744L);
			if (localSwordProxyResult.isSupported) {
				return (UserData)localSwordProxyResult.result;
			}
		}
		UserData result = UserData.create();
		RegisterRequest req = 
			new RegisterRequest(username, sex, password, nickName, securityEmail, idCard, trueName, verifyCode,verifyKey);
		UserDataParser reqResponse = 
			new UserDataParser();
		// Holds the URL that the network layer reports. setRequestUrl and updateRequestUrl both
		// overwrite receivedUrl, and getRequestUrl returns it whatever key is passed, giving null
		// until a URL has been set.
		AbsHttpClient.IRequestUrlReceiver localReceiver = new AbsHttpClient.IRequestUrlReceiver() {
			String receivedUrl = null;

			@Override
			public void onRequestResult(String realUrl, boolean isVaild) {
				if (SwordSwitches.switches1 != null) {
					SwordProxy.proxy2Arg(realUrl, isVaild, this, 36438503081995L);
				}
			}

			@Override
			public void setRequestUrl(String url) {
				if (SwordSwitches.switches1 != null) {
					if (SwordProxy.proxy1Arg(url, this, 36429913147401L).isSupported) {
						return;
					}
				}
				this.receivedUrl = url;
			}

			@Override
			public String getRequestUrl(String key) {
				if (SwordSwitches.switches1 != null) {
					SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(key, this, 36434208114698L);
					if (localSwordProxyResult.isSupported) {
						return (String)localSwordProxyResult.result;
					}
				}
				return this.receivedUrl;
			}

			@Override
			public void updateRequestUrl(String key) {
				if (SwordSwitches.switches1 != null) {
					if (SwordProxy.proxy1Arg(key, this, 36425618180104L).isSupported) {
						return;
					}
				}
				this.receivedUrl = key;
			}
		};
		try {	
			NetworkManager tmpNetMgr = NetworkManager.getInstance();
			// The receiver is installed on the shared NetworkManager before execute, so the URL
			// callbacks for this request reach this receiver.
			tmpNetMgr.setRequestUrlReceiver(localReceiver);
			tmpNetMgr.execute(req, (ResponsePackage) reqResponse);
			// Copies the parsed fields into result; an exception here also turns the result into
			// null.
			reqResponse.getResponseData(result);
		} catch (Exception e) {
			result = null;
		}
		
		// Reported on both success and failure, together with the parser's responseInfo.
		LoginStatistics.reportUserDataResult("40026", result, reqResponse.responseInfo);
		
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(logTag, logTag);
		}
		
		return result;
	}
		
	/**
	 * Verification code sent in mobile and mobile-code modes. It is package-private, and the inner
	 * request reads it at the time the body is built.
	 */
	String code;
	/**
	 * Static accessor that lets the inner class read the private log tag.
	 */
	static String getLogTag(RegisterProtocol paramRegisterProtocol)
	{
		return paramRegisterProtocol.logTag;
	}
	/**
	 * Non-static inner request, so every getter reads the enclosing instance's type, code and
	 * forceReg at the moment it is called.
	 */
	class RegisterRequest extends BaseHttpRequest implements ISSARequest {
		String account;
		String password;
		/**
		 * Sent as photo only in mobile-code mode, and only when it is non-empty.
		 */
		String photo;
		int sex;
		String nickname;
		String securityEmail;
		String idCard;
		String trueName;
		String verifyCode;
		String verifyKey;

		public RegisterRequest(String username, int sex, String pwd,
				String nickName, String securityEmail, String idCard,
				String trueName, String verifyCode, String verifyKey) {
			this.account = username;
			this.sex = sex;
			this.password = pwd;
			this.nickname = nickName;
			this.securityEmail = securityEmail;
			this.idCard = idCard;
			this.trueName = trueName;
			this.verifyCode = verifyCode;
			this.verifyKey = verifyKey;
		}

		@Override
		public ConfigKey getConfigKey() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 35875862358024L);
				if (localSwordProxyResult.isSupported) {
					return (ConfigKey)localSwordProxyResult.result;
				}
			}
			return null;
		}

		@Override
		public String getGetRequestParams() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 35854387521035L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			// Every field travels in the POST body, so the query string is empty.
			return "";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 35858682488332L);
				if (localSwordProxyResult.isSupported) {
					return (HttpEntity)localSwordProxyResult.result;
				}
			}
			try {
				HashMap localMap = new HashMap();
				localMap.put("clienttime", this.clientTime);
				// A null password is hashed as the empty string, so the hash call always gets a
				// non-null input.
				if (this.password == null) {
					this.password = "";
				}
				Md5Hasher localHashUtils = new Md5Hasher();
				String str1 = localHashUtils.hash(this.password);
				localMap.put("pwd", str1);
				// At most one branch applies; when type is 0, no account field is added.
				if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getEmailType()) {
					this.params.put("email", this.account);
				} else if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getMobileType()) {
					this.params.put("mobile", this.account);
					this.params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
					this.params.put("plat", 1);
					// An empty code is left out of the encrypted payload.
					if (!TextUtils.isEmpty(RegisterProtocol.this.code)) {
						localMap.put("code", RegisterProtocol.this.code);
					}
					this.params.put("force_reg", RegisterProtocol.isForceReg(RegisterProtocol.this) ? 1 : 0);
				} else if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getUsernameType()) {
					// Username mode sends the verify code and verify key that were passed to
					// register.
					this.params.put("username", this.account);
					this.params.put("verifycode", this.verifyCode);
					this.params.put("verifykey", this.verifyKey);
				} else if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getMobileCodeType()) {
					// key is a digest that computeDigest builds from the app id, app key, client
					// version and client time in milliseconds.
					String str2 = StringUtil.computeDigest(this.appId, this.appKey, this.clientVersion, String.valueOf(this.clientTimeMs));
					this.params.put("key", str2);
					this.params.put("mobile", this.account);
					localMap.put("code", RegisterProtocol.this.code);
					if (!TextUtils.isEmpty(this.photo)) {
						this.params.put("photo", this.photo);
					}
					// Mobile-code mode sends the hashed password and the code in a separately
					// encrypted p2, together with the client time in milliseconds.
					HashMap localHashMap = new HashMap();
					localHashMap.put("clienttime_ms", this.clientTimeMs);
					localHashMap.put("pwd", str1);
					localHashMap.put("code", RegisterProtocol.this.code);
					String str3 = NativeParams.getEncryptText(localHashMap);
					this.params.put("p2", str3);
					this.params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
					this.params.put("plat", 1);
					// Uses the device id, or an empty string when the id is empty.
					String str4 = !TextUtils.isEmpty(SystemUtils.getDeviceIdString()) ? SystemUtils.getDeviceIdString() : "";
					this.params.put("dev", str4);
				}
				// localMap is serialized and encrypted in every mode, but in mobile-code mode the
				// result is discarded below.
				String raw = StringUtil.toJsonManually(localMap);
				String str5 = AesCipher.encrypt(raw, ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
				// 验证码注册时密码已通过p2传递
				if (RegisterProtocol.getType(RegisterProtocol.this) != RegisterProtocol.getMobileCodeType()) {
					this.params.put("p", str5);
				}
				// sex and businessid are always sent; the profile fields that follow are added
				// only when they are non-empty.
				this.params.put("sex", this.sex);
				if (!TextUtils.isEmpty(this.nickname)) {
					this.params.put("nickname", this.nickname);
				}
				if (!TextUtils.isEmpty(this.securityEmail)) {
					this.params.put("security_email", this.securityEmail);
				}
				if (!TextUtils.isEmpty(this.idCard)) {
					this.params.put("id_card", this.idCard);
				}
				if (!TextUtils.isEmpty(this.trueName)) {
					this.params.put("truename", this.trueName);
				}
				this.params.put("businessid", 5);

				// The whole params map, including p or p2, is serialized and sent as UTF-8 JSON.
				String data = StringUtil.toJsonManually(this.params);
				StringEntity localStringEntity = new StringEntity(data, "UTF-8");
				if (DebugLog.anyLogEnabled) {
					// The logged body includes the encrypted fields as they are sent.
					DebugLog.logInfoWithStack(RegisterProtocol.getLogTag(RegisterProtocol.this), data);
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
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 35867272422926L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return "User";
		}

		@Override
		public String getRequestType() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 35862977455629L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			return "POST";
		}

		@Override
		public String getUrl() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 35871567390223L);
				if (localSwordProxyResult.isSupported) {
					return (String)localSwordProxyResult.result;
				}
			}
			// Mobile mode always returns here. The configured mobile URL gets a _code suffix, so a
			// configured value X becomes X_code.
			if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getMobileType()) {
				ConfigManager2 localConfigManager2 = ConfigManager2.getInstance();
				ConfigKey localConfigKey = CommonConfigKeys.regByMobileUrl;
				return localConfigManager2.getConfig(localConfigKey) + "_code";
			}
			if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getEmailType()) {
				return ConfigManager2.getInstance().getConfig(CommonConfigKeys.regByEmailUrl);
			}
			if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getMobileType()) {
				return ConfigManager2.getInstance().getConfig(CommonConfigKeys.regByMobileUrl);
			}
			if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getUsernameType()) {
				return ConfigManager2.getInstance().getConfig(CommonConfigKeys.regByUsernameV2Url);
			}
			if (RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getMobileCodeType()) {
				return ConfigManager2.getInstance().getConfig(CommonConfigKeys.regByMobileCodeV4Url);
			}
			// Any other type value, including 0, uses the username V2 URL.
			return ConfigManager2.getInstance().getConfig(CommonConfigKeys.regByUsernameV2Url);
		}

		@Override
		public boolean isSsaEnabled() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 35880157325321L);
				if (localSwordProxyResult.isSupported) {
					return (Boolean)localSwordProxyResult.result;
				}
			}
			// Only mobile-code requests report SSA as enabled.
			return RegisterProtocol.getType(RegisterProtocol.this) == RegisterProtocol.getMobileCodeType();
		}

	}
	
	/**
	 * Package-level static accessors that the inner request uses to read the mode constants and
	 * the instance's type and forceReg.
	 */
	static int getMobileCodeType()
	{
		return TYPE_MOBILE_CODE;
	}
	static int getMobileType()
	{
		return TYPE_MOBILE;
	}
	static int getEmailType()
	{
		return TYPE_EMAIL;
	}
	static int getType(RegisterProtocol paramRegisterProtocol)
	{
		return paramRegisterProtocol.type;
	}
	static int getUsernameType()
	{
		return TYPE_USERNAME;
	}
	static boolean isForceReg(RegisterProtocol paramRegisterProtocol)
	{
		return paramRegisterProtocol.forceReg;
	}
	
}
