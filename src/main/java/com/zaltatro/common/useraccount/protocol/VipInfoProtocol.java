/*
 * Fetches VIP information for the logged-in user. requestVipInfo pairs a VipInfoRequest with a
 * VipInfoResponse, passes both to NetworkManager, then has the response fill a new CloudToolUtil
 * from its JSON text. The request DES-encrypts a form string of app and login fields and posts it
 * as a single crypt parameter to a URL read from ConfigManager2. Every method first checks
 * SwordSwitches.switches1, and when SwordProxy reports the call as supported, it returns the
 * proxy's result instead of running its own body.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import account.CloudToolUtil;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;
import app.account3.DesCrypto;
import app.account3.StringUtil;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.player.kugouplayer.NativeCrypto;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class VipInfoProtocol {

	public CloudToolUtil requestVipInfo() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy
					.proxy0Arg(this, 37434935509515L);
			if (localSwordProxyResult.isSupported)
				return (CloudToolUtil) localSwordProxyResult.result;
		}
		VipInfoRequest localLoginStatus = new VipInfoRequest();
		ResponsePackage localResponsePackage = new VipInfoResponse();
		CloudToolUtil vipinfo = null;
		// Any exception from the request or from filling the object yields null, so callers must
		// treat null as failure. A non-null result may still lack fields the server omitted.
		try {
			NetworkManager.getInstance().request(
					localLoginStatus, localResponsePackage);
			vipinfo = new CloudToolUtil();
			localResponsePackage
					.getResponseData(vipinfo);
		} catch (Exception e2) {
			DebugLog.printException(e2);
			vipinfo = null;
		}
		return vipinfo;
	}

	public class VipInfoRequest extends RequestBase {

		@Override
		public HttpEntity getPostRequestEntity() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy
						.proxy0Arg(this, 36498632625161L);
				if (localSwordProxyResult.isSupported)
					return (HttpEntity) localSwordProxyResult.result;
			}
			// Any failure below is logged and makes the body null. Examples are a missing or
			// non-numeric app id, which makes Long.valueOf throw, or a null login info.
			try {
				String channelid = SystemUtils.getChannelId(AppState.getContext());
				long appid = Long.valueOf(ConfigManager2.getInstance()
						.getConfig(CommonConfigKeys.tunedAppId));
				ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
				// The plat value is always sent as 0.
				String sPlat = String.valueOf(0);
				int sVersion = StringUtil.getVersionCode(AppState.getContext());
				// The uid is taken from loginInfo.timestamp and the token from loginInfo.title.
				long mUid = loginInfo.timestamp;
				String mToken = loginInfo.title;
				String username = CommonEnvManager.getUserNickname();

				// Example plaintext:
				// plat=0&version=120&channel=abc&uid=1001&token=t&appid=5&username=bob, with
				// values appended exactly as returned.
				StringBuilder content = new StringBuilder();
				content.append("plat=").append(sPlat).append("&version=")
						.append(sVersion).append("&channel=")
						.append(channelid).append("&uid=")
						.append(mUid).append("&token=").append(mToken)
						.append("&appid=").append(appid).append("&username=")
						.append(username);

				// The key and IV both come from NativeCrypto.y with fixed arguments and feed
				// DesCrypto.encrypt together with the plaintext.
				byte[] key = NativeCrypto.y(
						2037082486, "null".getBytes());
				byte[] iv = NativeCrypto.y(
						1986619766, "null".getBytes());
				new DesCrypto();
				String crypted = DesCrypto.encrypt(
						content.toString(), key, iv);

				// The server receives only the ciphertext, sent as crypt=<ciphertext> in a UTF-8
				// form-encoded body.
				StringBuilder u2Content = new StringBuilder();
				u2Content.append("crypt=").append(crypted);
				StringEntity entity = new StringEntity(u2Content.toString(),
						"utf-8");
				entity.setContentType("application/x-www-form-urlencoded");
				return entity;
			} catch (Exception e) {
				DebugLog.printException(e);
				return null;
			}
		}

		@Override
		public String getRequestModuleName() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult SwordProxyResult = SwordProxy
						.proxy0Arg(this, 36511517527052L);
				if (SwordProxyResult.isSupported)
					return (String) SwordProxyResult.result;
			}
			return "VIP";
		}

		@Override
		public String getRequestType() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult SwordProxyResult = SwordProxy
						.proxy0Arg(this, 36507222559755L);
				if (SwordProxyResult.isSupported)
					return (String) SwordProxyResult.result;
			}
			return "POST";
		}

		@Override
		public String getUrl() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult SwordProxyResult = SwordProxy
						.proxy0Arg(this, 36502927592458L);
				if (SwordProxyResult.isSupported)
					return (String) SwordProxyResult.result;
			}
			// The endpoint comes from configuration, so the request goes wherever that key
			// currently points.
			return ConfigManager2
					.getInstance()
					.getConfig(CommonConfigKeys.listenVipmoduleUrlChannelPresentedVip);
		}
	}

	public class VipInfoResponse extends
			BaseProtocolResponse<CloudToolUtil> {

		@Override
		public void getResponseData(CloudToolUtil info) {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy
						.proxy1Arg(info, this, 36593121906703L);
				if (localSwordProxyResult.isSupported)
					return;
			}
			// A null target or an empty body leaves info untouched.
			if (info == null)
				return;
			
			if (TextUtils.isEmpty(this.mJsonString)) {
				return;
			}
			
			// 解析json，获取返回字段
			try {
				JSONObject object = new JSONObject(mJsonString);
				if (object.optString("returnCode") == null) {
					return;
				}
				// Only non-empty fields are written, so a value already set on info survives when
				// the server omits that field.
				String status = object.optString("status");
				String errcode = object.optString("errcode");
				String error = object.optString("error");
				if (!TextUtils.isEmpty(status)) {
					info.setStatus(status);
				}
				if (!TextUtils.isEmpty(errcode)) {
					info.setErrorCode(errcode);
				}
				if (!TextUtils.isEmpty(error)) {
					info.setError(error);
				}
			} catch (Exception e) {
				// Parse errors are logged and not rethrown, so requestVipInfo still returns the
				// partly filled object.
				DebugLog.printException(e);
			}
		}
	}
}
