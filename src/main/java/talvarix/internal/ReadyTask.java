/*
 * Runs on the work thread when the page sends a #js_on# event; it builds actionCodes if they are
 * still missing and sets the bridge's ready flag.
 */
package talvarix.internal;

import sdk.SdkMark;

/**
 * WebView初始化
 */
@SdkMark(code = 58)
final class ReadyTask implements Runnable {
	final JsBridge bridge;

	ReadyTask(JsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		//初始化ActionCodes
		if (bridge.actionCodes == null) {
			bridge.actionCodes = JsBridge.buildActionCodes();
		}

		//标记已就绪
		bridge.ready = true;
	}
}
