/*
 * Builds the signed login parameters for protocol requests and detects fee-related token errors in
 * responses. buildSignatureParams takes one timestamp and encrypts it together with the logged-in
 * user's token through NativeParams. It then bundles the result with the device token and machine
 * id in an ExpiringInfo. getTimeStampOrNow supplies that timestamp, falling back to the wall
 * clock. checkFeeError inspects a response JSON and triggers the token-illegal handler for two
 * error codes.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import app.download6.ExpiringInfo;
import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;
import com.zaltatro.common.player.kugouplayer.NativeParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签名的工具类
 * Util methods for signature params.
 */
public class SignatureParamsHelper {

    public static boolean checkFeeError(JSONObject json) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(json, (Object) null, 501948534251564L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		// optInt yields 0 when status is absent, so a missing status counts as a failure and the
		// error code is checked. A null json returns false.
		if (json != null && json.optInt("status") != 1) {
			int errorCode = json.optInt("error_code");
			// Only these two codes call handleTokenIllegal and return true. Any other failure
			// returns false without side effects.
			if (errorCode == 20017 || errorCode == 20018) {
				FeeForeServerUtils.handleTokenIllegal();
				return true;
			}
		}

		return false;
	}

    private static String getTimeStampOrNow(Object object) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(object, (Object) null, 501939944316970L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		try {
			return NativeParams.getTimeStamp(object);
		} catch (Exception e) {
			// Any exception from the native call falls back to the current time in milliseconds as
			// a decimal string, so a timestamp is always returned.
			return String.valueOf(System.currentTimeMillis());
		}
	}

    public static ExpiringInfo buildSignatureParams() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 501944239284267L);
			if (result.isSupported) {
				return (ExpiringInfo) result.result;
			}
		}

		CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
		// The timestamp is read once and used both inside the encrypted map and as the
		// ExpiringInfo's plain time, so the two always match.
		String timeStamp = getTimeStampOrNow(prefs);
		ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();
		// Returns null when nobody is logged in or the login info's title is empty, and no native
		// encryption is attempted.
		if (authInfo == null) {
			return null;
		} else {
			String loginToken = authInfo.title;
			if (TextUtils.isEmpty(loginToken)) {
				return null;
			} else {
				try {
					Map params = new HashMap();
					params.put("clienttime_ms", timeStamp);
					params.put("token", loginToken);
					String encrypted = NativeParams.encryptWithT0(params);
					String token = NativeParams.getToken(prefs);
					String machineIdCode = NativeParams.getMachineIdCode(prefs);
					ExpiringInfo info = new ExpiringInfo(encrypted, timeStamp, token, machineIdCode);
					return info;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
	}
}
