/*
 * Removes all WebView cookies on the work thread, and reports back to the page only when the
 * clearing throws.
 */
package talvarix.internal;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import sdk.SdkMark;

//清除Cookie
@SdkMark(code = 58)
final class ClearCookieTask implements Runnable {
	final JsBridge bridge;
	final String funcName;
	final String sessionId;
	final int callbackId;

	ClearCookieTask(JsBridge bridge, String funcName, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		try {
			// Below build version 9 nothing happens; on success no callback is posted, so the page
			// hears back only through the error path.
			if (CompliancePhoneInfoUtil.getBuildVersion() >= 9) {
				// CookieSyncManager.getInstance throws unless createInstance ran first, so this
				// call must come before the sync below.
				CookieSyncManager.createInstance(bridge.context);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				CookieSyncManager.getInstance().sync();
			}
		} catch (Throwable ex) {
			bridge.callbackError(this.sessionId, this.callbackId, "invoke " + this.funcName + "exception: " + ex.getMessage());
		}
	}
}
