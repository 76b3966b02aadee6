/*
 * Downloads a file named by the page's JSON parameters into the kc_app_w_d folder under the app
 * files directory, answering with 0 or a failure code. Parsing, the path check and the download
 * attempts all run inside run(). The progress listener builds a downloadChange event for each
 * update and posts it to mainHandler as a BroadcastEventTask. A -7 result is retried after a
 * pause.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkMark;

//下载文件
@SdkMark(code = 58)
final class DownloadTask2 implements Runnable {
	final JsBridge bridge;
	final String params;
	final String funcName;
	final String sessionId;
	final int callbackId;

	DownloadTask2(JsBridge bridge, String params, String funcName, String sessionId, int callbackId) {
		this.bridge = bridge;
		this.params = params;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		String url = null;
		String pkgName = null;
		String extStr = null;
		String showname = null;
		//解析相关数据
		try {
			JSONObject obj = new JSONObject(params);
			// categoryId is parsed first, so a missing or non-numeric categoryId throws before url
			// is read; url then stays null and the call ends at the check below.
			String categoryIdStr = obj.optString("categoryId");
			Integer.valueOf(categoryIdStr).intValue();
			url = obj.optString("url");
			pkgName = obj.optString("pkgName");
			obj.optString("channel_id");
			extStr = obj.optString("extStr");
			showname = obj.optString("showname");
		} catch (Exception e) {
			bridge.callbackError(sessionId, callbackId, "invoke " + funcName + " exception: " + e.getMessage());
		}

		if (url == null) {
			bridge.callbackError(sessionId, callbackId, "err_msg_err_params");
			return;
		}

		// When extStr is empty, the page's showname is replaced by a generated name, e.g. pkgName
		// com.a at 5000 ms gives w_d_com.a_5.apk.
		if (TextUtils.isEmpty(extStr)) {
			long time = System.currentTimeMillis();
			showname = "w_d_" + pkgName + "_" + (time / 1000) + ".apk";
		}
		String path = AppContext.get().getFilesDir() + File.separator + "kc_app_w_d" + File.separator + showname;
		File downloadDir = new File(AppContext.get().getFilesDir(), "kc_app_w_d");
		// Rejects names that resolve outside the folder, such as a showname of ../x.apk.
		if (!isInsideDir(downloadDir, new File(path))) {
			bridge.callbackError(sessionId, callbackId, "err_msg_err_params");
			return;
		}

		PluginManager pm = new FileDownloader2(AppContext.get(), CompliancePhoneInfoUtil.getBuildVersion());
		// Hands the target path and then the file name to the downloader before the first attempt.
		pm.onPluginFailed(path);
		pm.onPluginLoaded(showname);
		final String packagename = pkgName;

		int ret;
		int i = 10;
		while (true) {
			// The listener sends state 1, 2 and 3 events; each callback builds a fresh JSON object
			// and drops the event if building it fails.
			ret = pm.installPluginWithListener(AppContext.get(), url, new PluginManager.ProgressListener() {

				@Override
				public void onProgressUpdate(long bytesRead) {
					JSONObject json = new JSONObject();
					try {
						json.put("state", String.valueOf(1));
						json.put("progress", String.valueOf((float) 0));
						json.put("totalSize", String.valueOf(bytesRead));
						json.put("packagename", packagename);
						json.put("filePath", path);
						json.put("eventName", "downloadChange");
					} catch (JSONException e1) {
						return;
					}
					bridge.mainHandler.post(new BroadcastEventTask(bridge, json));
				}

				@Override
				public void onProgressTotal(long contentLength, long bytesRead) {
					JSONObject json = new JSONObject();
					try {
						json.put("state", String.valueOf(2));
						// In state 2 the progress field carries bytesRead itself, and totalSize
						// carries contentLength.
						float percentage = (float) bytesRead;
						json.put("progress", String.valueOf(percentage));
						json.put("totalSize", String.valueOf(contentLength));
						json.put("packagename", packagename);
						json.put("filePath", path);
						json.put("eventName", "downloadChange");
					} catch (JSONException e1) {
						return;
					}
					bridge.mainHandler.post(new BroadcastEventTask(bridge, json));
				}

				@Override
				public void onFinished(long allSize) {
					JSONObject json = new JSONObject();
					try {
						json.put("state", String.valueOf(3));
						json.put("progress", String.valueOf((float) 100));
						json.put("totalSize", String.valueOf(allSize));
						json.put("packagename", packagename);
						json.put("filePath", path);
						json.put("eventName", "downloadChange");
					} catch (JSONException e2) {
						return;
					}
					bridge.mainHandler.post(new BroadcastEventTask(bridge, json));
				}


			});
			// 返回-7时等待后重试
			if (ret != -7) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// i starts at 10 and is checked after each -7, so there are at most 11 attempts and 11
			// pauses of 500 ms, 5.5 s in all.
			if (i-- <= 0) {
				break;
			}
		}

		if (ret == 0) {
			bridge.callbackSuccess(sessionId, callbackId, 0);
		} else {
			bridge.callbackError(sessionId, callbackId, "Download Failed:" + String.valueOf(ret));
		}
	}

	/**
	 * Compares canonical paths, so .. segments and symlinks are resolved first. The trailing
	 * separator keeps a sibling such as kc_app_w_d2 from matching, and any IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
