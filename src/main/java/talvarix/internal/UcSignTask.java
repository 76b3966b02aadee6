/*
 * Answers a getUCSign call with the sign and timestamp stored for the phone number, nested as a
 * JSON object under ret.
 */
package talvarix.internal;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkMark;

//返回Sign相关信息
@SdkMark(code = 58)
final class UcSignTask implements Runnable {
	final JsBridge bridge;
	final String funcName;
	final String phone;
	final String sessionId;
	final int callbackId;

	UcSignTask(JsBridge bridge, String funcName, String phoneNumber, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.funcName = funcName;
		this.phone = phoneNumber;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		String sig = UcStore.Holder.INSTANCE.getValue(phone);
		long timestamp = UcStore.Holder.INSTANCE.getTimeMarker(phone);

		JSONObject j = new JSONObject();
		try {
			// With org.json, putting a null sign removes the key, so an absent sign leaves only
			// timestamp.
			j.put("sign", sig);
			// The timestamp is sent as the string form of its long value.
			j.put("timestamp", String.valueOf(timestamp));
		} catch (JSONException ignore) {
		}
		bridge.callbackJson(sessionId, callbackId, j);
	}
}
