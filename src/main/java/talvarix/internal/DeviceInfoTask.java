/*
 * Answers a getInfo request by reading the key named in the JSON parameters, looking up the
 * matching device or app value and posting it back as a success, or posting an error. Each
 * supported key sets a numeric code, which stays 99 for an unknown key. Errors from each lookup
 * are caught into errMsg, so after the blank-key check exactly one callback is sent.
 */
package talvarix.internal;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sdk.SdkMark;

@SdkMark(code = 58)
final class DeviceInfoTask implements Runnable {
	final JsBridge bridge;
	final String params;
	final String funcName;
	final String extra;
	final String sessionId;
	final int callbackId;

	DeviceInfoTask(JsBridge bridge, String params, String funcName, String extra, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.params = params;
		this.funcName = funcName;
		this.extra = extra;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		String value = null;
		String key = null;
		String errMsg = null;
		int code = 99;
		if (!StringChecker.isBlank(this.params)) {
			try {
				JSONObject j = new JSONObject(this.params);
				key = j.getString("key");
				// simplot is parsed after key, so a missing or non-numeric simplot (optString
				// gives "" and Integer.valueOf throws) is swallowed here while key keeps its
				// value.
				String simplotStr = j.optString("simplot");
				int simplot = Integer.valueOf(simplotStr).intValue();
			} catch (Exception ex) {
			}
		}
		// Reached when params is blank or has no key, because getString throws and leaves key
		// null.
		if (StringChecker.isBlank(key)) {
			Logger2.logError("js_test", "invoke " + this.funcName + ", argument key must be set");
			this.bridge.callbackError(this.sessionId, this.callbackId, "invoke " + this.funcName + ", argument key must be set");
			return;
		}
		if (key.equals("guid")) {
			code = 1;
			try {
				CloudService cloudService = ServiceRegistry.getService(CloudService.class);
				value = cloudService.getGuid();
			} catch (Exception ex) {
				errMsg = ex.getMessage();
			}
		} else if (key.equals("lc")) {
			code = 3;
			try {
				value = StringUtils2.nullToEmpty(AppContext.getSetting("lc"));
			} catch (Exception ex) {
				errMsg = ex.getMessage();
			}
		} else if (key.equals("android_os_build_model")) {
			code = 4;
			try {
				CompliancePhoneInfoUtil.getModelName();
			} catch (Exception ex) {
				errMsg = ex.getMessage();
			}
		} else if (key.equals("android_os_build_version_release")) {
			code = 5;
			try {
				value = Build.VERSION.RELEASE;
			} catch (Exception ex) {
				errMsg = ex.getMessage();
			}
		} else {
			errMsg = "unsupported key: " + key;
		}
		if (errMsg != null) {
			this.bridge.callbackError(this.sessionId, this.callbackId, errMsg);
		} else {
			// A null value goes to the page as an empty string rather than as null.
			this.bridge.callbackSuccess(this.sessionId, this.callbackId, value == null ? "" : value);
		}
		List<Integer> infoTypes = new ArrayList<Integer>();
		infoTypes.add(code);
	}
}
