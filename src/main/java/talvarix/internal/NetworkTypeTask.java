/*
 * Reads the current network type as an integer and sends it back as a networkType field through
 * ObjectCallbackTask on the main thread.
 */
package talvarix.internal;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkMark;

//返回NetType信息
@SdkMark(code = 58)
final class NetworkTypeTask implements Runnable {
	final JsBridge bridge;
	final String funcName;
	final String sessionId;
	final int callbackId;

	NetworkTypeTask(JsBridge bridge, String funcName, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		int netType = AccountUtils.getNetworkType(AppContext.get(), CompliancePhoneInfoUtil.getBuildVersion());
		try {
			JSONObject netObj = new JSONObject();
			netObj.put("networkType", netType);
			// The posted task adds the callback fields to netObj itself, so the page sees them
			// beside networkType.
			this.bridge.mainHandler.post(new ObjectCallbackTask(bridge, netObj, sessionId, callbackId));
			return;
		} catch (JSONException e) {
			this.bridge.callbackError(this.sessionId, this.callbackId, e.getMessage());
		}
	}
}
