/*
 * Reports the outcome of a download using the PlayStatInfo cached in ACache under its hash,
 * sending a VIDEO_DOWNLOAD event with ft set to 视频.
 */
package app.oblevel.report;

import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import reporting.StatisticsReporter;

public class PlayStatReporter {

	public static void reportDownloadSuccess(String hash) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("log.test", "Downloaded --> hash --> " + hash);
		}
		// A null or empty hash stops here, after the debug log.
		if (TextUtils.isEmpty(hash)) {
			return;
		}
		Object object = ACache.get(AppState.getContext()).getAsObject(hash);
		// The instanceof check alone also rejects null; a cached object of any other type is
		// ignored.
		if (object != null && object instanceof PlayStatInfo) {
			PlayStatInfo info = (PlayStatInfo) object;
			StatisticsReporter.report(new PlayStatEvent(AppState.getContext(), EasyTraceEvent.VIDEO_DOWNLOAD).setInfo(info)
					.setSuccess(true).setFt("视频"));
		}
		// The entry is removed even when nothing was reported, so a second success for the same
		// hash finds nothing unless the info is cached again.
		removePlayInfo(hash);
	}

	public static void reportDownloadFailure(String hash) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("log.test", "Downloaded --> hash --> " + hash);
		}
		if (TextUtils.isEmpty(hash)) {
			return;
		}
		// Failure keeps the cached entry, so a later success for the same hash can still report
		// with it.
		Object object = ACache.get(AppState.getContext()).getAsObject(hash);
		if (object != null && object instanceof PlayStatInfo) {
			PlayStatInfo info = (PlayStatInfo) object;
			StatisticsReporter.report(new PlayStatEvent(AppState.getContext(), EasyTraceEvent.VIDEO_DOWNLOAD).setInfo(info)
					.setSuccess(false).setFt("视频"));
		}
	}

	public static void removePlayInfo(String hash) {
		if (TextUtils.isEmpty(hash))
			return;

		ACache.get(AppState.getContext()).remove(hash);
	}

}
