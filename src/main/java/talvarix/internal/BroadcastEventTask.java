/*
 * Pushes a JSON event to the page by loading a javascript: URL that calls handleMessageFromTcs
 * with 'event:broadcast' and the object's text.
 */
package talvarix.internal;

import org.json.JSONObject;

import sdk.SdkMark;

//事件广播
@SdkMark(code = 58)
final class BroadcastEventTask implements Runnable {
	final JsBridge bridge;
	final JSONObject object;

	BroadcastEventTask(JsBridge bridge, JSONObject object) {
		this.bridge = bridge;
		this.object = object;
	}

	@Override
	public final void run() {
		// DownloadTask2 posts this task to mainHandler, so onLoadUrl runs on the main thread.
		bridge.webHost.onLoadUrl(String.format("javascript:handleMessageFromTcs('event:broadcast', '%s')", object.toString()));
	}
}
