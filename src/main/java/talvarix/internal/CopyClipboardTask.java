/*
 * Copies the info_value string from the page's JSON parameters to the system clipboard, shows a
 * short toast and answers the page with 1.
 */
package talvarix.internal;

import android.text.ClipboardManager;
import android.widget.Toast;

import org.json.JSONObject;

import sdk.SdkMark;

/**
 * 复制内容到粘贴板
 */
@SdkMark(code = 58)
final class CopyClipboardTask implements Runnable {
	final JsBridge bridge;
	final String params;
	final String funcName;
	final String sessionId;
	final int callbackId;

	CopyClipboardTask(JsBridge bridge, String params, String funcName, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.params = params;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		try {
			JSONObject obj = new JSONObject(params);
			// optString yields an empty string when info_value is absent, so a missing key copies
			// empty text.
			String txt = obj.optString("info_value");
			if (txt == null) {
				txt = "";
			}
			ClipboardManager clipboard =
					(ClipboardManager) bridge.context.getSystemService("clipboard");
			// With no clipboard service the copy and the toast are skipped, but the success
			// callback below still fires.
			if (clipboard != null) {
				clipboard.setText(txt);
				Toast.makeText(
						bridge.context,
						"已拷贝", Toast.LENGTH_SHORT).show();
			}
			bridge.callbackSuccess(sessionId, callbackId, 1);
			Integer actionCode = bridge.actionCodes.get("copy2Clipboard");
			WebViewSession.init();
		} catch (Exception ex) {
			// Malformed params arrive here as a JSONException and are reported with the function
			// name.
			this.bridge.callbackError(this.sessionId, this.callbackId, "invoke " + this.funcName + "exception: " + ex.getMessage());
		}
	}
}
