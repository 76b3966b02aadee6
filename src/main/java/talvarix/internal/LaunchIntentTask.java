/*
 * Starts an activity described by the page's JSON. With an action it builds an implicit intent,
 * optionally with a data URI and a param extra. Without one it needs pkgName, checks that the
 * package is installed and, if a signature is given, that it matches, then starts the named
 * activity or the package's launcher intent. Both paths answer 0 on success and report failures as
 * errors.
 */
package talvarix.internal;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkMark;

//打开应用界面
@SdkMark(code = 58)
final class LaunchIntentTask implements Runnable {
	final JsBridge bridge;
	final String params;
	final String funcName;
	final String sessionId;
	final int callbackId;

	LaunchIntentTask(JsBridge bridge, String params, String funcName, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.params = params;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		if (StringChecker.isBlank(params)) {
			bridge.callbackError(sessionId, callbackId, "check_arg:params is null");
			return;
		}
		try {
			JSONObject json = new JSONObject(params);
			String pkgName = null;
			try {
				// Each optional key has its own try, so a missing key leaves its field null
				// without aborting the parse.
				pkgName = json.getString("pkgName");
			} catch (JSONException ignore) {
			}
			String signature = null;
			try {
				signature = json.getString("signature");
			} catch (JSONException ignore) {
			}
			String activity = null;
			try {
				activity = json.getString("activity");
			} catch (JSONException ignore) {
			}
			String param = null;
			try {
				param = json.getString("param");
			} catch (JSONException ignore) {
			}
			String action = null;
			try {
				action = json.getString("action");
			} catch (JSONException ignore) {
			}
			String uri = null;
			try {
				uri = json.getString("url");
			} catch (JSONException ignore) {
			}
			// optInt yields 0 for a missing tipType, so no toast appears unless the page sends 1.
			int tipType = json.optInt("tipType");
			json.optInt("tipTime");
			String tipMsg = json.optString("tipMsg");
			// An action takes priority, and pkgName, signature and activity are then ignored.
			if (action != null) {
				Intent intent;
				if (!StringChecker.isBlank(uri)) {
					intent = new Intent(action, Uri.parse(uri));
				} else {
					intent = new Intent(action);
				}
				if (!StringChecker.isBlank(param)) {
					intent.putExtra("param", param);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Started from the application context, which is why NEW_TASK is added just above.
				bridge.context.getApplicationContext().startActivity(intent);
			} else {
				if (StringChecker.isBlank(pkgName)) {
					this.bridge.callbackError(this.sessionId, this.callbackId, "bad argument, action or pkgName must be set");
					return;
				}
				if (!WebViewSession.isPluginInstalled(pkgName)) {
					this.bridge.callbackError(this.sessionId, this.callbackId, "app not installed!");
					return;
				}
				// The signature is checked only when one is provided; a blank signature skips the
				// check.
				if (!StringChecker.isBlank(signature) && !WebViewSession.checkSignature(pkgName, signature)) {
					this.bridge.callbackError(this.sessionId, this.callbackId, "signature not match!");
					return;
				}
				Intent intent;
				// An explicit activity name targets that component directly; otherwise the
				// package's launcher intent is used, and its absence is an error.
				if (!StringChecker.isBlank(activity)) {
					String statMsg = "1300_" + pkgName + "_" + activity;
					intent = new Intent();
					intent.setClassName(pkgName, activity);
				} else {
					String statMsg = "1300_" + pkgName;
					intent = bridge.context.getPackageManager().getLaunchIntentForPackage(pkgName);
					if (intent == null) {
						this.bridge.callbackError(this.sessionId, this.callbackId, "app launch intent not found!");
						return;
					}
				}
				if (!StringChecker.isBlank(param)) {
					intent.putExtra("param", param);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bridge.context.getApplicationContext().startActivity(intent);
				if (!TextUtils.isEmpty(tipMsg) && tipType != -1) {
					if (tipType == 1) {
						Toast.makeText(bridge.context, tipMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			bridge.callbackSuccess(sessionId, callbackId, 0);
		} catch (JSONException ex) {
			// Only the JSONObject constructor can throw JSONException here; start failures such as
			// a missing activity fall to the general catch.
			bridge.callbackError(sessionId, callbackId, "invoke " + funcName + ", parse arguments exception: " + ex.getMessage());
		} catch (Throwable ex) {
			bridge.callbackError(sessionId, callbackId, "invoke " + funcName + ", exception: " + ex.getMessage());
		}
	}
}
