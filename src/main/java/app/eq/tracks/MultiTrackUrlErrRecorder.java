/*
 * Holds at most one pending trace for a multitrack URL request and reports it when the matching
 * song is later played. recordIfFailed acts only on requests whose IsFreePart is 3. It builds a
 * WidgetTraceTask from the receiver's message, the source id and the request hash, replacing any
 * earlier pending record. sendPendingRecord compares the stored hash with the played file's
 * lowercase music hash and reports the task through EasyTraceReporter on a match. The singleton is
 * created lazily through a holder class.
 */
package app.eq.tracks;

import android.text.TextUtils;
import android.util.Pair;

import app.stats.EasyTraceReporter;
import com.zaltatro.android.app.eq.EqEffectTraceEvents;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.protocol.SongUrlData;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

public class MultiTrackUrlErrRecorder {
	
	private static class ErrRecorderHolder {
		private static final MultiTrackUrlErrRecorder instance = new MultiTrackUrlErrRecorder();
		static MultiTrackUrlErrRecorder getInstance() { return instance; }
	}
	
	public static MultiTrackUrlErrRecorder getInstance() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 249507535772188L);
			if (result.isSupported) {
				return (MultiTrackUrlErrRecorder) result.result;
			}
		}
		return ErrRecorderHolder.getInstance();
	}	
	
	private MultiTrackUrlErrRecorder() {
	}
	
	/**
	 * Pairs the request hash with its task. Each qualifying recordIfFailed call overwrites it, so
	 * only the latest request can be reported.
	 */
	private Pair<String, FunctionTraceTask> pendingRecord;
	
	
	public void recordIfFailed(Hashtable<String, Object> request, UrlRequestor.UrlReceiver urlReceiver, SongUrlData songUrl) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy3Arg(request, urlReceiver, songUrl, this, 249511830739485L).isSupported) {
			return;
		}
		// Requests without an IsFreePart key leave the pending record untouched.
		if (!request.containsKey("IsFreePart"))
			return;
		// Any exception in this block is swallowed, including a ClassCastException when IsFreePart
		// or hash has another type. The earlier pending record then stays as it was, because the
		// assignment comes last.
		try {
			int isFreePart = (int) request.get("IsFreePart");
			if (isFreePart != 3)
					return;

			String hash = (String) request.get("hash");
			WidgetTraceTask task = new WidgetTraceTask(EqEffectTraceEvents.MultiTrackPlayParseStat);
			task.setSvar1(urlReceiver.getMessage(""));
			task.setSvar2(songUrl.getSourceId());
			task.setAbsSvar3(hash);

			pendingRecord = new Pair<String, FunctionTraceTask>(hash, task);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("MultiTrackUrlErrRecord", "checkOrRecord: hash=" + hash);
			}
		} catch(Exception ex) {}
	}
	

	public void sendPendingRecord(KGTalleRel music) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, this, 249516125706782L).isSupported) {
			return;
		}
		if (music == null)
			return;

		KGFile file = music.getKgFile();
	    if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("MultiTrackUrlErrRecord", "send: file=" + file);
	    }
	    
		// Stops when there is no file or its hash is empty.
		if (file == null || TextUtils.isEmpty(file.getMusicHashLowerCase()))
			return;

		// The comparison is exact, so a match requires the stored request hash to already be in
		// lowercase form.
		if (pendingRecord == null || !pendingRecord.first.equals(file.getMusicHashLowerCase()))
			return;
		
		EasyTraceReporter.reportDefault(pendingRecord.second);
	}
}
