/*
 * Runnable that carries one pre-cache event (a message type plus three extra values) and, when
 * run, applies it to a PlayBufferCacheManager and to the listener's state. The ext1 value selects
 * what happens: completion clears failure tracking, marks the segment as pre-rolled and notifies
 * the manager, while interruption forwards progress to the listener's callback and counts
 * failures. msgType is only logged.
 */
package com.zaltatro.framework.service.netplay;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.io.File;

class CallbackPreCacheTask implements Runnable {
	final CallbackPreCacheListener listener;
	final int msgType;
	final int ext1;
	final int ext2;
	final long ext3;
	final Object target;

	CallbackPreCacheTask(CallbackPreCacheListener musicCache, int msgType, int ext1, int ext2, long ext3, Object obj) {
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
			DebugLog.logErrorPair("PlayBufferCacheManager", "OnPreCacheEvent msgType:" + this.msgType + " ext1: "
					+ this.ext1 + " ext2: " + this.ext2 + " ext3;" + this.ext3 + " isPreload:" + this.listener.isPreload);
		}
		// With no target the event is only written to the debug log; a non-null target must be a
		// PlayBufferCacheManager, or the cast below throws ClassCastException.
		if (this.target != null) {
			PlayerLogger.logSimple("PlayBufferCacheManager", "OnPreCacheEvent msgType:" + this.msgType + " ext1: "
					+ this.ext1 + " ext2: " + this.ext2 + " ext3: " + this.ext3 + " startms:" + this.listener.startMs
					+ " endtms:" + this.listener.endMs + " downloadMode:" + this.listener.downloadMode + " stream: "
					+ this.listener.stream + " isPreload:" + this.listener.isPreload);
			PlayBufferCacheManager musicCache = (PlayBufferCacheManager) this.target;
			switch (this.ext1) {
			case 1:
				// An ext1 of 1 counts as completion only when ext3 is 0 or equals the listener's
				// endMs, and then falls through into case 2; for example, with endMs 5000, an ext3
				// of 5000 proceeds while an ext3 of 3000 returns early.
				if (this.ext3 == 0 || this.ext3 == this.listener.endMs) {
				} else {
					return;
				}
			case 2:
				// A completed segment resets both the manager's failure count and its lastFailMs
				// to 0.
				PlayBufferCacheManager.setCacheFailCount(musicCache, 0);
				this.listener.manager.lastFailMs = 0;
				if (DebugLog.anyLogEnabled) {
					DebugLog.logErrorPair("PlayBufferCacheManager",
							"JNI-\u64ad\u653e\u5668\u68c0\u6d4b\u5230\u6b4c\u66f2 :" + this.listener.wrapper.getSongDisplayName()
									+ " mixid:" + this.listener.wrapper.getMixId()
									+ ", \u7247\u6bb5\u9884\u7f13\u5b58\u5b8c\u6210\uff0c\u505c\u6b62\u4e0b\u8f7d startms:"
									+ this.listener.startMs + " endtms:" + this.listener.endMs + " downloadMode:"
									+ this.listener.downloadMode + " stream: " + this.listener.stream + " isPreload:"
									+ this.listener.isPreload);
					// The file size is logged only when a local path exists and report logging is
					// enabled.
					if (!(TextUtils.isEmpty(this.listener.wrapper.getFileLocalPath()) || !DebugLog.getReportLogEnabled())) {
						DebugLog.logDebugFormat("PlayBufferCacheManager",
								"JNI-\u6b4c\u66f2\u9884\u7f13\u5b58\u5b8c\u6210:%s, fileSize:%d, path:%s",
								this.listener.wrapper.getSongDisplayName(),
								Long.valueOf(new File(this.listener.wrapper.getFileLocalPath()).length()),
								this.listener.wrapper.getFileLocalPath());
					}
				}
				this.listener.wrapper.getSegmentInfo().setPreRoll(true);
				// Preload jobs stop after marking pre-roll; only non-preload jobs pass ext3 on to
				// the manager's completion handling.
				if (!this.listener.isPreload) {
					this.listener.manager.handlePreCacheCompleted(this.listener.callBack, this.ext3);
				}
				break;
			case 4:
				if (DebugLog.anyLogEnabled) {
					DebugLog.logErrorPair("PlayBufferCacheManager",
							"JNI-%@ \u64ad\u653e\u5668\u68c0\u6d4b\u5230\u6b4c\u66f2 " + this.listener.wrapper.getSongDisplayName()
									+ " mixid:" + this.listener.wrapper.getMixId()
									+ "-\u7247\u6bb5\u9884\u7f13\u5b58\u88ab\u4e2d\u65ad\uff0c\u91cd\u8bd5 jobid isPreload:"
									+ this.listener.isPreload);
				}
				if (this.listener.callBack != null) {
					// Progress code 3 passes ext2 and ext3 through unchanged, and is skipped when
					// the listener has no callback.
					this.listener.callBack.onBufferProgress(3, this.ext2, this.ext3, null);
				}
				// Only a negative ext2 counts as a failure, adding one to the manager's failure
				// count.
				if (this.ext2 < 0) {
					PlayBufferCacheManager.setCacheFailCount(musicCache,
							PlayBufferCacheManager.getCacheFailCount(musicCache) + 1);
					if (DebugLog.anyLogEnabled) {
						DebugLog.logErrorPair("PlayBufferCacheManager",
								"JNI-%@ \u64ad\u653e\u5668\u68c0\u6d4b\u5230\u6b4c\u66f2" + this.listener.wrapper.getSongDisplayName()
										+ " mixid:" + this.listener.wrapper.getMixId()
										+ "-\u7247\u6bb5\u9884\u7f13\u5b58\u88ab\u4e2d\u65ad\uff0c\u91cd\u8bd5 jobid:%d,\u5931\u8d25 isPreload:"
										+ this.listener.isPreload);
					}
				}
				break;
			// Any other ext1 value leaves all state untouched.
			default:
			}
		}
	}
}
