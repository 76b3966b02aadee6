/*
 * Checks whether the installed WeChat can pay, and turns a server JSON string into a PayReq for
 * the WeChat SDK. The support check reads WeChat's version code through the package manager. Each
 * method first offers its call to a SwordProxy hook.
 */
package app.wechat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayHelper {

	/**
	 * 获取微信版本号
	 */
	private static int getWeChatVersionCode(Context application) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(application,
					null, 560106685737521L);
			if (proxy1Arg.isSupported)
				return (int) proxy1Arg.result;
		}
		try {
			// Checking installation first avoids the NameNotFoundException that getPackageInfo
			// throws for an absent package.
			if (!SystemUtils.isPackageInstalled(application, "com.tencent.mm")) {
				return 0;
			}
			PackageInfo info = application.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("jdoe", "versionCode@" + info.versionCode);
			}
			return info.versionCode;
		} catch (Exception e) {
			DebugLog.reportException(e);
			return 0;
		}

	}

	public static boolean isWeChatPaySupported(Context application) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(application, null, 560102390770224L);
			if (proxy1Arg.isSupported) return (boolean) proxy1Arg.result;
		}
		// The version must exceed 351; an uninstalled or unreadable WeChat yields 0 and thus
		// false.
		return getWeChatVersionCode(application) > 351;
	}


	/**
	 * 构建支付 req 微信参数集合
	 */
	public static PayReq buildPayReq(String json) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(json, null, 560093800835126L);
			if (proxy1Arg.isSupported) return (PayReq) proxy1Arg.result;
		}

		PayReq req = new PayReq();
		// Null or empty input returns a PayReq with no fields set.
		if (TextUtils.isEmpty(json))
			return req;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString throws on a missing key, so fields read before it stay set and later ones
			// stay unset; e.g. without "sign" every other field is filled. The fixed appid applies
			// only to a present but empty "appid".
			req.appId = jsonObject.getString("appid");
			if (TextUtils.isEmpty(req.appId)) {
				req.appId = "YOUR_WECHAT_APP_ID";
			}
			req.nonceStr = jsonObject.getString("noncestr");
			req.packageValue = jsonObject.getString("package");
			req.partnerId = jsonObject.getString("partnerid");
			req.prepayId = jsonObject.getString("prepayid");
			req.timeStamp = jsonObject.getString("timestamp");
			req.sign = jsonObject.getString("sign");
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
		return req;
	}
}
