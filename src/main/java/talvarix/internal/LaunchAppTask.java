/*
 * Launches another app for the page. For the gotoQQSecure name it starts a fixed package's
 * launcher activity and passes str1, str2, int1, int2 and viewId as extras; for other names it
 * starts the launcher activity of the pkg given in the JSON. It then answers with a result code
 * through callbackWithListener, whose FinishActivityCallback may finish the hosting Activity
 * afterwards.
 */
package talvarix.internal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkMark;

@SdkMark(code = 58)
final class LaunchAppTask implements Runnable {
	final JsBridge bridge;
	final String funcName;
	final String params;
	final String sessionId;
	final int callbackId;

	LaunchAppTask(JsBridge bridge, String funcName, String params, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.funcName = funcName;
		this.params = params;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		String pkg = "";
		boolean gotoQQSecure = "gotoQQSecure".equals(this.funcName);
		Integer actionCode = bridge.actionCodes.get(this.funcName);
		WebViewSession.init();

		if (params == null) {
			bridge.callbackError(sessionId, callbackId, "check_arg:params is null");
			return;
		}

		int viewID;
		String str1 = "";
		String str2 = "";
		int int1 = 0;
		int int2 = 0;
		boolean finishSelf = false;

		try {
			JSONObject j = new JSONObject(params);
			// viewId is required, and its absence fails the whole parse; every other key is
			// optional and keeps its default.
			viewID = j.getInt("viewId");
			try {
				str1 = j.getString("str1");
			} catch (JSONException ignore) {
			}
			try {
				str2 = j.getString("str2");
			} catch (JSONException ignore) {
			}
			try {
				int1 = j.getInt("int1");
			} catch (JSONException ignore) {
			}
			try {
				int2 = j.getInt("int2");
			} catch (JSONException ignore) {
			}
			try {
				pkg = j.getString("pkg");
			} catch (JSONException ignore) {
			}
			try {
				finishSelf = j.getBoolean("finishSelf");
			} catch (JSONException ignore) {
			}

		} catch (JSONException ex) {
			bridge.callbackError(sessionId, callbackId, "invoke " + funcName + ", parse arguments exception: " + ex.getMessage());
			return;
		}

		int code = -1;

		if (gotoQQSecure) {
			// A viewId of -1 skips the launch and sets code -2; only a positive viewId is passed
			// on as dest_view.
			if (viewID == -1) {
				code = -2;
			} else {
				Bundle args = new Bundle();
				args.putString("arg_str1", str1);
				args.putString("arg_str2", str2);
				args.putInt("arg_int1", int1);
				args.putInt("arg_int2", int2);

				Intent launchIntent = AppContext.get().getPackageManager().getLaunchIntentForPackage("com.tencent.qqpimsecure");
				if (launchIntent != null) {
					args.putString("platform_id", "qqsecureWebview");
					if (viewID > 0) {
						args.putInt("dest_view", viewID);
					}
					args.putBoolean("activity_clear_task", false);
					launchIntent.putExtras(args);
					// NEW_TASK lets the activity start from the application context, and with
					// MULTIPLE_TASK a new task is created for it.
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					AppContext.get().startActivity(launchIntent);

					code = 0;
				}
			}

			if (code != 0) {
				bridge.callbackError(sessionId, callbackId, "not installed");
			}
		} else {
			if (TextUtils.isEmpty(pkg)) {
				bridge.callbackError(sessionId, callbackId, "check_arg:params is null");
				return;
			}

			// On this path code stays -1, whether or not a launch intent was found.
			Intent launchIntent = AppContext.get().getPackageManager().getLaunchIntentForPackage(pkg);
			if (launchIntent != null) {
				AppContext.get().startActivity(launchIntent);
			}
		}

		// Example: viewId 5 with finishSelf true finishes the hosting Activity 2000 ms after the
		// callback; viewId -1 gives no delay.
		int delay = viewID != -1 ? 2000 : 0;
		bridge.callbackWithListener(sessionId, callbackId, code, new FinishActivityCallback(bridge, finishSelf, delay));
	}
}
