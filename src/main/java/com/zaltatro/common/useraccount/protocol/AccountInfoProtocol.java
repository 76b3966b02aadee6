/*
 * Fetches account information for a partner by posting an encrypted request to a URL read from
 * configuration, then parsing the JSON reply into an ItemInfo. fetchAccountInfo stores the partner
 * id on the instance. requestAccountInfo then builds the inner request, which reads that field
 * when it builds its body. It runs the request through the shared HTTP client, and the inner
 * response parser fills a fresh ItemInfo. Every method first offers its call to SwordProxy when
 * SwordSwitches.switches1 is set, and returns the proxy's result if the proxy reports support.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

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

import account.BaseRequest2;
import account.ItemInfo;

import app.account3.AesCipher;
import app.account3.StringUtil;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 获取账户信息接口。
 */
public class AccountInfoProtocol {
	/**
	 * 合作商id
	 */
	int partnerId;

	/**
	 * 实际的查询请求
	 */
	private ItemInfo requestAccountInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 37400575770635L);
            if (swordProxyResult.isSupported) {
                return (ItemInfo) swordProxyResult.result;
            }
        }
		try {
			AccountInfoRequest request = new AccountInfoRequest();
			ResponsePackage kgResponse = new AccountInfoResponse();
			// Any exception from the network call or from parsing yields null instead of an
			// ItemInfo, so callers must handle null as well as an ItemInfo whose status marks an
			// error.
			NetworkManager.getHttpClient().execute(request, kgResponse);
			ItemInfo accoutInfos = new ItemInfo();
			// The parser fills the ItemInfo in place; if the reply body is empty, the ItemInfo
			// stays as constructed.
			kgResponse.getResponseData(accoutInfos);
			return accoutInfos;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 公共的对外接口
	 * @param partnerId 合作商id
	 */
	public ItemInfo fetchAccountInfo(int partnerId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(partnerId, this, 37396280803338L);
            if (swordProxyResult.isSupported) {
                return (ItemInfo) swordProxyResult.result;
            }
        }
		// The partner id is kept in a field because the inner request reads it when it builds its
		// body, so calls on one instance with different ids share this field.
		this.partnerId = partnerId;
		return requestAccountInfo();
	}


	class AccountInfoRequest extends BaseRequest2 {
		@Override
		public ConfigKey getConfigKey() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 36305359093772L);
                if (swordProxyResult.isSupported) {
                    return (ConfigKey) swordProxyResult.result;
                }
            }
			return CommonConfigKeys.unbindOpenPlatIdByTokenUrl;
		}

		@Override
		public String getGetRequestParams() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 36283884256783L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
			return "";
		}

		@Override
		public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 36301064126475L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
			return "User";
		}

		@Override
		public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 36296769159178L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
			return "POST";
		}

		@Override
		public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 36292474191881L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
			// The URL is looked up under whatever key getConfigKey returns, so changing that key
			// changes the endpoint.
			return ConfigManager2.getInstance().getString(getConfigKey());
		}

		@Override
		public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 36288179224584L);
                if (swordProxyResult.isSupported) {
                    return (HttpEntity) swordProxyResult.result;
                }
            }
			try {
				// params and clientTime are not declared here and come through BaseRequest2.
				// userid goes in plain text, while the client time and token are encrypted
				// together into p.
				params.put("userid", CommonEnvManager.getUserId());
				HashMap<String,Object>  map = new HashMap<String,Object>();
				map.put("clienttime", clientTime);
				map.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
				// The map is serialized to JSON and encrypted with AesCipher, using the configured
				// tunedAppRsa value as the key.
				String p = AesCipher.encrypt(StringUtil.toJsonManually(map),ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
				params.put("p", p);
				params.put("partnerid", partnerId);
				
				String dfid = CommonSettingPrefs.getInstance().getDfid();
				params.put("dfid", dfid);
				params.put("plat", 1);
			
				
				// The whole params map becomes the JSON body, sent as UTF-8. Any failure while
				// building it is reported, and null is returned as the entity.
				String str = StringUtil.toJsonManually(params);
				return new StringEntity(str, "utf-8");

			} catch (Exception e) {
				DebugLog.reportException(e);
				return null;
			}
		}

	}

	class AccountInfoResponse extends BaseProtocolResponse<ItemInfo> {

		@Override
		public void getResponseData(ItemInfo accountInfos) {
            if (SwordSwitches.switches1 != null) {
                if (SwordProxy.proxy1Arg(accountInfos, this, 36597416874504L).isSupported) {
                    return;
                }
            }
			// A null target or an empty reply leaves nothing to fill.
			if(accountInfos==null||TextUtils.isEmpty(mJsonString)){
				return;
			}

			try {
				JSONObject jsonObj = new JSONObject(mJsonString);
				int accoutInfoState = jsonObj.getInt("status");
				accountInfos.setStatus(accoutInfoState);
				// Only a status other than 1 is treated as an error: error_code is stored through
				// setCount and data through setName, while status 1 sets nothing else. A missing
				// status or error_code throws, is reported, and leaves whatever was set before it.
				if (accoutInfoState != 1) {
					accountInfos.setCount(jsonObj.getInt("error_code"));
					accountInfos.setName(jsonObj.optString("data"));
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
	}

}
