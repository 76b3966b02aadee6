/*
 * Handles one preload pre-cache event for a PreCacheListener, using the same ext1 dispatch as the
 * callback variant but with no buffering callback or preload flag. A finished segment (ext1 1 or
 * 2) resets the preload retry count and reports success through onPreloadCacheResult with the
 * listener's startMs and endMs. An interruption (ext1 4) reports failure the same way, first
 * counting a retry when ext2 is negative. Without a target object, the event only produces the
 * debug log.
 */
package com.zaltatro.framework.service.netplay;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.io.File;

class PreCacheEventTask implements Runnable {
	final PreCacheListener listener;
	final int msgType;
	final int ext1;
	final int ext2;
	final long ext3;
	final Object target;

	PreCacheEventTask(PreCacheListener musicCache, int msgType, int ext1, int ext2, long ext3, Object obj) {
		this.listener = musicCache;
		this.msgType = msgType;
		this.ext1 = ext1;
		this.ext2 = ext2;
		this.ext3 = ext3;
		this.target = obj;
	}

	@Override
	public void run() {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logErrorPair("PlayBufferCacheManager", "Preload-OnPreCacheEvent msgType:" + this.msgType + " ext1: "
					+ this.ext1 + " ext2: " + this.ext2 + " ext3;" + this.ext3);
		}
		if (this.target != null) {
			PlayerLogger.logSimple("PlayBufferCacheManager", "Preload-\u9884\u89e3\u7801-OnPreCacheEvent msgType:"
					+ this.msgType + " ext1: " + this.ext1 + " ext2: " + this.ext2 + " ext3: " + this.ext3 + " startms:"
					+ this.listener.startMs + " endtms:" + this.listener.endMs + " downloadMode:" + this.listener.downloadMode
					+ " stream: " + this.listener.stream);
			// A ClassCastException is thrown if the event object is not a PlayBufferCacheManager.
			PlayBufferCacheManager musicCache = (PlayBufferCacheManager) this.target;
			switch (this.ext1) {
			case 1:
				// Same rule as the callback task: with endMs 30000, an ext3 of 0 or 30000
				// continues into completion, and any other value returns without reporting a
				// result.
				if (this.ext3 != 0 && this.ext3 != this.listener.endMs) {
					return;
				}
			case 2:
				// Resetting here lets a later interruption start again from a retry count of zero.
				PlayBufferCacheManager.setPreloadRetryCount(musicCache, 0);
				if (DebugLog.anyLogEnabled) {
					PlayerLogger.logPlayerEvent("PlayBufferCacheManager",
							"Preload-\u9884\u89e3\u7801-JNI-\u64ad\u653e\u5668\u68c0\u6d4b\u5230\u6b4c\u66f2 :"
									+ this.listener.wrapper.getSongDisplayName() + " mixid:"
									+ this.listener.wrapper.getMixId()
									+ ", \u7247\u6bb5\u9884\u7f13\u5b58\u5b8c\u6210\uff0c\u505c\u6b62\u4e0b\u8f7d startms:"
									+ this.listener.startMs + " endtms:" + this.listener.endMs + " downloadMode:"
									+ this.listener.downloadMode + " stream: " + this.listener.stream);
					// The size is formatted with %s, so it is logged as a decimal number, and
					// File.length() gives 0 for a missing file.
					if (!(TextUtils.isEmpty(this.listener.wrapper.getFileLocalPath()) || !DebugLog.getReportLogEnabled())) {
						PlayerLogger.logSimple("PlayBufferCacheManager",
								String.format(
										"Preload-\u9884\u89e3\u7801JNI-\u6b4c\u66f2\u9884\u7f13\u5b58\u5b8c\u6210:%s, fileSize:%s, path:%s",
										new Object[] { this.listener.wrapper.getSongDisplayName(),
												Long.valueOf(new File(this.listener.wrapper.getFileLocalPath()).length()),
												this.listener.wrapper.getFileLocalPath() }));
					}
				}
				// Reports success for the segment bounds stored in the listener.
				PlayBufferCacheManager.onPreloadCacheResult(musicCache, this.listener.wrapper, this.listener.startMs,
						this.listener.endMs, true);
				break;
			case 4:
				if (DebugLog.anyLogEnabled) {
					PlayerLogger.logPlayerEvent("PlayBufferCacheManager",
							"Preload-\u9884\u89e3\u7801-JNI-%@ \u64ad\u653e\u5668\u68c0\u6d4b\u5230\u6b4c\u66f2 "
									+ this.listener.wrapper.getSongDisplayName() + " mixid:"
									+ this.listener.wrapper.getMixId()
									+ "-\u7247\u6bb5\u9884\u7f13\u5b58\u88ab\u4e2d\u65ad\uff0c\u91cd\u8bd5 jobid");
				}
				// Only a negative ext2 changes the retry count, and a non-negative value skips
				// straight to the failure report.
				if (this.ext2 < 0) {
					// The retry count is capped at 3: counts 0, 1 and 2 become 1, 2 and 3, and at
					// 3 it stays put and only a log line is written.
					if (PlayBufferCacheManager.getPreloadRetryCount(musicCache) < 3) {
						PlayBufferCacheManager.setPreloadRetryCount(musicCache,
								PlayBufferCacheManager.getPreloadRetryCount(musicCache) + 1);
					} else if (DebugLog.anyLogEnabled) {
						PlayerLogger
								.logPlayerEvent("PlayBufferCacheManager",
										"Preload-\u9884\u89e3\u7801-JNI-%@ \u64ad\u653e\u5668\u68c0\u6d4b\u5230\u6b4c\u66f2"
												+ this.listener.wrapper.getSongDisplayName() + " mixid:"
												+ this.listener.wrapper.getMixId()
												+ "-\u7247\u6bb5\u9884\u7f13\u5b58\u88ab\u4e2d\u65ad\uff0c\u91cd\u8bd5 jobid:%d,\u5931\u8d25 ");
					}
				}
				// Failure is reported for every interruption, whatever ext2 is and whether or not
				// the cap was reached.
				PlayBufferCacheManager.onPreloadCacheResult(musicCache, this.listener.wrapper, this.listener.startMs,
						this.listener.endMs, false);
				break;
			// Any other ext1 value is ignored after logging.
			default:
			}
		}
	}
}
