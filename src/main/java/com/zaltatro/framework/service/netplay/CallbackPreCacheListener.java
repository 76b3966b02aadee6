/*
 * Receives pre-cache events from MediaUtils and wraps each one in a CallbackPreCacheTask submitted
 * to TaskExecutor, instead of handling it inside the listener call. The listener only stores the
 * segment parameters, manager, song entity and buffering callback given at construction. The task
 * reads these fields to reset or count failures, mark the segment cached and report completion or
 * progress.
 */
package com.zaltatro.framework.service.netplay;

import com.zaltatro.common.player.kugouplayer.MediaUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.netplay.bufferstrategy.base.IBufferingCallBack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class CallbackPreCacheListener implements MediaUtils.OnPreCacheEventListener {
	final PlayBufferCacheManager manager;
	/**
	 * When true, a completed segment is marked cached but handlePreCacheCompleted is not called.
	 */
	final boolean isPreload;
	final long startMs;
	final long endMs;
	final int downloadMode;
	final long stream;
	final KGTalleRel wrapper;
	/**
	 * May be null: the task checks for null before reporting an interruption.
	 */
	final IBufferingCallBack callBack;

	/**
	 * Arguments map by position: z to isPreload, j to startMs, j2 to endMs, i to downloadMode, j3
	 * to stream.
	 */
	CallbackPreCacheListener(PlayBufferCacheManager musicCache, boolean z, long j, long j2, int i,
			long j3, KGTalleRel kGTalleRel, IBufferingCallBack iBufferingCallBack) {
		this.manager = musicCache;
		this.isPreload = z;
		this.startMs = j;
		this.endMs = j2;
		this.downloadMode = i;
		this.stream = j3;
		this.wrapper = kGTalleRel;
		this.callBack = iBufferingCallBack;
	}

	@Override
	public void OnPreCacheEvent(MediaUtils mediaUtils, Object obj, int msgType, int ext1, int ext2, long ext3) {
		// If SwordProxy switches exist and the proxy reports isSupported, the event is consumed
		// there and no task is queued.
		if ((SwordSwitches.switches4 == null || !SwordProxy.proxy6Arg(mediaUtils, obj, msgType, ext1, ext2, ext3,
				(Object) this, 348454992276002L).isSupported)) {
			TaskExecutor.execute(new CallbackPreCacheTask(this, msgType, ext1, ext2, ext3, obj));
		}
	}
}
