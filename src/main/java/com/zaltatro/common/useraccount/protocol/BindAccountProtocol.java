/*
 * Binds a third-party account to the current user by posting an encrypted JSON request and reading
 * the JSON reply into an ItemInfo. bind stores its arguments in instance fields and sets bindType
 * to 1, then sendRequest builds a BindRequest, whose constructor and getters read those outer
 * fields. The request and a BindResponseParser go to the network client, and the parser then fills
 * a fresh ItemInfo. Because the inner classes read the fields when they run, the fields must be
 * assigned before sendRequest is called. Every method first asks SwordProxy and returns the proxy
 * result instead when SwordSwitches.switches1 is set and the result reports isSupported.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import account.BaseRequest2;
import account.ItemInfo;

import app.account3.AesCipher;
import app.account3.StringUtil;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 绑定账号
 */
public class BindAccountProtocol
{
	/**
	 * 请求参数（partnerId
	 */
	int partnerId;
	/**
	 * 请求参数（openId
	 */
	String openId;
	/**
	 * 请求参数（accessToken
	 */
	String accessToken;
	/**
	 * 请求参数（nickname），仅bind需要
	 */
	String nickname;
	/**
	 * 绑定类型，1：绑定，否则为解绑
	 */
	int bindType;
	/**
	 * 是否强制绑定
	 */
	private boolean forceBind;
	/**
	 * 是否拷贝歌单
	 */
	private boolean copySonglist;

	/**
	 * 是否携带第三方授权凭证
	 */
	private boolean thirdPartyLogin;
	/**
	 * 绑定账号接口，解析返回的json
	 */
	class BindResponseParser extends BaseProtocolResponse<ItemInfo>
	{
		@Override
		public void getResponseData(ItemInfo info)
		{
			// When the proxy handles the call, info is left exactly as the caller passed it.
			if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 37185827402761L).isSupported) {
				return;
			}
			// With a null target or no response text nothing is filled, so the caller sees the
			// ItemInfo's defaults.
			if (info != null && !TextUtils.isEmpty(this.mJsonString)) {
				
				try {
					final JSONObject json = new JSONObject(this.mJsonString);
					final int status = json.getInt("status");
					info.setStatus(status);
					
					// error_code is read only when status is not 1, and it is stored in the count
					// slot; getInt throws if the key is absent, which the catch below absorbs
					// after status is already set.
					if (status != 1) {
						final int errorCode = json.getInt("error_code");
						info.setCount(errorCode);
					}
				
					final String data = json.optString("data");
					info.setName(data);
					
					// Android's optString gives the text "null" for a JSON null, so that is
					// treated as empty here; name has already been set to it, though.
					String jsonStr = "null".equals(data) ? "" : data;
					if (!TextUtils.isEmpty(jsonStr)) {
						// Nested fields are mapped onto generic ItemInfo slots: kgusername to
						// description, kgnickname to key, kugouid to author and pic to extra.
						JSONObject mJsonObject = new JSONObject(data);
						info.setDescription(mJsonObject.optString("kgusername"));
						info.setKey(mJsonObject.optString("kgnickname"));
						info.setAuthor(mJsonObject.optString("kugouid"));
						info.setExtra(mJsonObject.optString("pic"));
					}

				} catch (Exception e) {
					// A parse failure is only reported, so any fields set before the failure stay
					// on info.
					DebugLog.reportException(e);
				}
			}
		}

	}
	/**
	 * 绑定账号接口，具体请求在这里
	 */
	class BindRequest extends BaseRequest2
	{
	    private boolean isWechatBind = false;
		public BindRequest() {
		    super();
		    // Computed once, from the outer fields as they are at construction time.
		    this.isWechatBind = bindType == 1 && isThirdPartyLogin(BindAccountProtocol.this) && partnerId == 92;
		}
		
		@Override
		public String getGetRequestParams()
		{
		    if (SwordSwitches.switches1 != null) {
		        SwordProxyResult result = SwordProxy.proxy0Arg(this, 36378373538829L);
		        if (result.isSupported) {
		            return (String) result.result;
		        }
		    }
			return "";
		}

		@Override
		public HttpEntity getPostRequestEntity()
		{
			if (SwordSwitches.switches1 != null) {
			    SwordProxyResult result = SwordProxy.proxy0Arg(this, 36382668506126L);
			    if (result.isSupported) {
			        return (HttpEntity) result.result;
			    }
			}
			try {
				// params and clientTime belong to BaseRequest2, and everything put into params
				// ends up in the body built at the end.
				params.put("userid", CommonEnvManager.getUserId());

				HashMap<String, Object> map = new HashMap<String, Object>();
				// The first encrypted blob holds the client time and the user token, serialised to
				// JSON and encrypted with the tunedAppRsa config value.
				map.put("clienttime", clientTime);
				map.put("token", CommonEnvManager.getUserRealName9());
				String json = StringUtil.toJsonManually(map);
				String p = AesCipher.encrypt(
				    json, ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
				params.put("p", p);
				
				map.clear();
				map.put("userid", CommonEnvManager.getUserId());
				map.put("partnerid", partnerId);
				// For third-party login the openid slot carries "-" and the real openId travels as
				// third_code below.
				map.put("openid", isThirdPartyLogin(BindAccountProtocol.this) ? "-" : openId);
				params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
				params.put("plat", 1);
				p = AesCipher.encrypt(
				    StringUtil.toJsonManually(map), 
				        ConfigManager2.getInstance()
				                      .getConfig(CommonConfigKeys.tunedAppRsa));
				params.put("p_openid", p);
				
	            params.put("access_token", accessToken);
	            if (isThirdPartyLogin(BindAccountProtocol.this)) { //用户第三方授权字段
	                params.put("third_appid", "YOUR_WECHAT_APP_ID");
	                params.put("third_code", openId);
	            }
				if (bindType == 1) {
					// Double quotes are backslash-escaped, e.g. a"b becomes a\"b; nickname must be
					// non-null for a bind, or the resulting exception makes this method return
					// null.
					String escapedNickname = nickname.contains("\"") ? nickname.replace("\"", "\\\"") : nickname;
					params.put("nickname", escapedNickname);
				}
				// force_bind is always sent, as 1 or 0, while copy_songlist is added only when it
				// is true.
				params.put("force_bind", isForceBind(BindAccountProtocol.this) ? 1 : 0);	
				
				if(isCopySonglist(BindAccountProtocol.this))
					params.put("copy_songlist", 1);
					
				// Everything put into params above ends up in this JSON body.
				String content = StringUtil.toJsonManually(params);
				StringEntity entity = new StringEntity(content, "utf-8");
				return entity;
			} catch (Exception e) {
				DebugLog.reportException(e);
				// Any failure while building the body yields a null entity.
				return null;
			}
		}

		@Override
		public String getRequestModuleName()
		{
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 36395553408521L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return "User";
		}

		@Override
		public String getRequestType()
		{
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 36391258441224L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return "POST";
		}

		@Override
		public String getUrl()
		{
			if (SwordSwitches.switches1 != null) {
			    SwordProxyResult result = SwordProxy.proxy0Arg(this, 36386963473423L);
			    if (result.isSupported) {
			        return (String) result.result;
			    }
			}
			return ConfigManager2.getInstance().getConfig(getConfigKey());
		}

		@Override
		public ConfigKey getConfigKey() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 36399848375818L);
				if (result.isSupported) {
					return (ConfigKey) result.result;
				}
			}
			// The URL key follows bindType: 1 selects the bind URL and any other value selects the
			// unbind URL.
			return bindType == 1 ? CommonConfigKeys.bindOpenPlatIdUrl : CommonConfigKeys.unbindOpenPlatIdUrl;
		}
	}

	/**
	 * Static accessors for the private flags, called from the inner classes with the outer
	 * instance.
	 */
	static boolean isCopySonglist(BindAccountProtocol bindAccountProtocol) {
		return bindAccountProtocol.copySonglist;
	}

	static boolean isForceBind(BindAccountProtocol bindAccountProtocol) {
		return bindAccountProtocol.forceBind;
	}

	static boolean isThirdPartyLogin(BindAccountProtocol bindAccountProtocol) {
		return bindAccountProtocol.thirdPartyLogin;
	}

	private ItemInfo sendRequest() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 37203007271949L);
			if (result.isSupported) {
				return (ItemInfo) result.result;
			}
		}
		
		try {
			// The request is built only now, so it sees the fields that bind just assigned.
			final BindRequest  bindRequest = new BindRequest();
			final ResponsePackage<ItemInfo> responsePackageBindResponseParser = new BindResponseParser();
			NetworkManager.HttpClientFactory().request(bindRequest, responsePackageBindResponseParser);
			final ItemInfo itemInfo = new ItemInfo();
			// The parser is read only after request returns; any exception in this path returns
			// null, so callers must handle both null and an ItemInfo whose status was never set.
			responsePackageBindResponseParser.getResponseData(itemInfo);
			return itemInfo;
		}catch (Exception e) {
			return null;
		}
	}

	public ItemInfo bind(@IntRange(from = -2147483648L, to = 2147483647L) int partnerId, String openId, String accessToken, String nickname, boolean forceBind, boolean copySonglist, boolean thirdPartyLogin) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy7Arg(partnerId, openId, accessToken, nickname, forceBind, copySonglist, thirdPartyLogin, this, 37194417337355L);
			if (result.isSupported) {
				return (ItemInfo) result.result;
			}
		}
		this.partnerId = partnerId;
		this.openId = openId;
		this.accessToken = accessToken;
		this.nickname = nickname;
		this.forceBind = forceBind;
		this.copySonglist = copySonglist;
		this.thirdPartyLogin = thirdPartyLogin;
		// bindType is fixed to 1 here, which selects the bind URL and the nickname parameter.
		this.bindType = 1;
		return sendRequest();
	}
}
