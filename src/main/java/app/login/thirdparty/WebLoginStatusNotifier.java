/*
 * Tells a web page the outcome of a login by calling its KgWebMobileCall.loginValidateStatus
 * function with a JSON object of status, type and from, and then fires the listener when isSuc is
 * 1.
 */
package app.login.thirdparty;

import com.zaltatro.common.useraccount.KGEvleNiaListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoginStatusNotifier {

	public static void notifyLoginStatus(IKugouBaseWebCallback webCallback,
			int from, int type, int status, KGEvleNiaListener evleNiaListener,
			int isSuc) {
		if (SwordSwitches.switches1 != null
				&& SwordProxy.proxy6Arg(webCallback, from, type, status, evleNiaListener, isSuc, null,
						30159260801549L).isSupported) {
			return;
		}
		// With no callback, nothing is sent and the listener is not fired either.
		if (webCallback == null) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logErrorPair("web-login-log", "exception : webcallback == null");
			}
			return;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", status);
			jsonObject.put("type", type);
			jsonObject.put("from", from);
		} catch (JSONException e) {
			// The stack trace is printed, and any keys already added are still sent.
			e.printStackTrace();
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("web-login-log", "jsonObject:" + jsonObject.toString());
		}
		// The JSON text becomes the single argument of the javascript: URL; for example, status 1,
		// type 2 and from 3 produce an object with those three keys.
		webCallback.loadUrl("javascript:KgWebMobileCall.loginValidateStatus("
				+ jsonObject.toString() + ")");
		// Any other isSuc value, or a null listener, skips the event.
		if (evleNiaListener != null && isSuc == 1) {
			evleNiaListener.onEvleNiaEvent();
		}
	}
}
