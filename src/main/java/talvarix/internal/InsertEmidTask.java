/*
 * Reports a string event by joining the values array from the JSON parameters with commas, passing
 * the result with emid to EventService and answering 0.
 */
package talvarix.internal;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.SdkMark;

/**
 * 按emid上报字符串数据
 */
@SdkMark(code = 58)
final class InsertEmidTask implements Runnable {
	final JsBridge bridge;
	final String params;
	final String funcName;
	final String sessionId;
	final int callbackId;

	InsertEmidTask(JsBridge bridge, String params, String funcName, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.params = params;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		try {
			if (this.params == null) {
				bridge.callbackError(this.sessionId, this.callbackId, "check_arg:params is null");
				return;
			}

			JSONObject j = new JSONObject(this.params);

			int emid = j.getInt("emid");
			JSONArray jsonArr = j.getJSONArray("values");

			//处理数据
			String value = null;
			// Example: values ["a","b","c"] builds "a,b,c"; an empty array leaves value null.
			for (int i = 0; i < jsonArr.length(); i++) {
				if (null == value) {
					value = jsonArr.getString(i);
					continue;
				}
				value = value + "," + jsonArr.getString(i);
			}

			// A non-positive emid or an empty value ends the call silently, with no callback to
			// the page.
			if (emid <= 0 || TextUtils.isEmpty(value)) {
				return;
			}

			EventService eventService = ServiceRegistry.getService(EventService.class);
			eventService.report(emid, value);
			bridge.callbackSuccess(sessionId, callbackId, 0);
		} catch (Throwable ex) {
			// A missing emid or values key makes getInt or getJSONArray throw, and that error is
			// reported here.
			bridge.callbackError(this.sessionId, this.callbackId, "invoke " + this.funcName + "exception: " + ex.getMessage());
		}
	}
}
