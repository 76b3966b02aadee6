/*
 * Opens the system package installer for the APK whose path the page passes as filePath, then
 * answers the page with 0.
 */
package talvarix.internal;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

import sdk.SdkMark;

//安装应用
@SdkMark(code = 58)
final class InstallApkTask implements Runnable {
	final JsBridge bridge;
	final String funcName;
	final String sessionId;
	final int callbackId;
	final String params;

	InstallApkTask(JsBridge bridge, String funcName, String sessionId, int callbackId, String params) {
		this.bridge = bridge;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
		this.params = params;
	}

	@Override
	public final void run() {
		try {
			if (StringChecker.isBlank(params)) {
				bridge.callbackError(sessionId, callbackId, "check_arg:params is null");
				return;
			}
			String realPath = null;
			String pkgName = null;
			// Parse errors are swallowed; realPath then stays null and is rejected below as
			// err_msg_err_params.
			try {
				JSONObject obj = new JSONObject(this.params);
				realPath = obj.optString("filePath");
				pkgName = obj.optString("packagename");
			} catch (Exception e) {
			}

			if (TextUtils.isEmpty(realPath)) {
				bridge.callbackError(this.sessionId, this.callbackId, "err_msg_err_params");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri apkFileUri = Uri.fromFile(new File(realPath));
			intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
			AppContext.get().startActivity(intent);
			bridge.callbackSuccess(this.sessionId, this.callbackId, 0);
		} catch (Throwable e) {
			// Failures here, such as no activity to handle the intent, are only printed, and the
			// page gets no callback.
			e.printStackTrace();
		}
	}
}
