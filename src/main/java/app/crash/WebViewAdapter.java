/*
 * Adds WebView context to RuntimeException crashes whose message names the
 * com.google.android.webview package. It appends the time since AppState.startTime, forces a load
 * of DataCollectWebView, and appends the asset manager's assigned package identifiers.
 */
package app.crash;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.util.SparseArray;

import com.zaltatro.common.datacollect.view.web.DataCollectWebView;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import app.context2.AppState;

public class WebViewAdapter implements JCrashedProcessAdapter
{
	@SuppressWarnings("unchecked")
	@Override
	public void adapt(CrashBean crashBean, Thread thread, Throwable e,
			Context mContext)
	{
		if (e instanceof RuntimeException){
			String message = e.getMessage();
			if (message != null && message.contains("com.google.android.webview")){
				// The difference is taken against SystemClock.elapsedRealtime, so
				// AppState.startTime must come from the same clock for the value to be meaningful.
				long launchTime = SystemClock.elapsedRealtime() - AppState.startTime;
				crashBean.appendText(" launchTime: " + launchTime);
				try {
					// never taken; lets the checked catch below compile
					if (false) {
						throw new ClassNotFoundException();
					}
					// reading a static field loads the class
					int pageHeight = DataCollectWebView.pageHeight;
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}

				try {
					StringBuilder pkgInfo = new StringBuilder(" pkgIdf: ");
					// Calls getAssignedPackageIdentifiers by reflection on the app's AssetManager
					// and appends each value followed by a space. Any failure, including a result
					// that is not a SparseArray, leaves the report without this part.
					SparseArray<String> pkgIds = (SparseArray<String>) AssetManager.class
							.getMethod("getAssignedPackageIdentifiers").invoke(AppState.getContext().getAssets());
					for (int i = 0; i < pkgIds.size(); i ++) {
						pkgInfo.append(pkgIds.valueAt(i));
						pkgInfo.append(" ");
					}
					crashBean.appendContent(pkgInfo);
				} catch (Throwable e1) {
					// hidden API may be missing; the ids are optional
				}
			}
		}
	}
}
