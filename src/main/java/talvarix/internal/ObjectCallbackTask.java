/*
 * Delivers a JSON result to the page on whichever thread runs it; NetworkTypeTask posts it to
 * mainHandler.
 */
package talvarix.internal;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkMark;

//回调JSONObject
@SdkMark(code = 58)
final class ObjectCallbackTask implements Runnable {
	final JsBridge bridge;
	final JsBridge.Callback2 listener;
	final String sessionId;
	final JSONObject result;
	final int callbackId;

	ObjectCallbackTask(JsBridge bridge, JSONObject result, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.result = result;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
		this.listener = null;
	}

	@Override
	public final void run() {
		try {
			// The envelope fields are written into result itself, so they sit flat beside its
			// keys: {networkType:1} becomes {networkType:1, sessionId:"s", callbackId:"3",
			// err_msg:"ok"}, with no ret field.
			result.put("sessionId", "" + sessionId);
			result.put("callbackId", "" + callbackId);
			result.put("err_msg", "ok");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String js = String.format("javascript:handleMessageFromTcs('onCallback', '%s')", result.toString());
		//执行回调
		bridge.webHost.onLoadUrl(js);

		try {
			String logStr = "callbackId = " + callbackId + " content = " + js;
			Logger2.logError("js_test", "[doCallback Object]" + ByteCodec.encode(XorCodec.urlEncodeXor(logStr).getBytes()));
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}

		// The only constructor sets listener to null, so onDone is not called here.
		if (listener != null) {
			listener.onDone();
		}
	}
}
