/*
 * Preload counterpart of CallbackPreCacheListener: it captures the segment bounds, download mode,
 * stream and song entity, and submits each event to TaskExecutor as a PreCacheEventTask. It has no
 * buffering callback or preload flag. Results reach PlayBufferCacheManager through
 * onPreloadCacheResult.
 */
package com.zaltatro.framework.service.netplay;

import com.zaltatro.common.player.kugouplayer.MediaUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class PreCacheListener implements MediaUtils.OnPreCacheEventListener {
	final PlayBufferCacheManager manager;
	final long startMs;
	final long endMs;
	final int downloadMode;
	final long stream;
	final KGTalleRel wrapper;

	/**
	 * Arguments map by position: j to startMs, j2 to endMs, i to downloadMode, j3 to stream.
	 */
	PreCacheListener(PlayBufferCacheManager musicCache, long j, long j2, int i, long j3,
			KGTalleRel kGTalleRel) {
		this.manager = musicCache;
		this.startMs = j;
		this.endMs = j2;
		this.downloadMode = i;
		this.stream = j3;
		this.wrapper = kGTalleRel;
	}

	@Override
	public void OnPreCacheEvent(MediaUtils mediaUtils, Object obj, int msgType, int ext1, int ext2, long ext3) {
		// If SwordProxy switches exist and the proxy reports isSupported, the event is consumed
		// and no task is queued.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(mediaUtils, obj, msgType, ext1, ext2, ext3,
				(Object) this, 349958230852128L).isSupported) {
			return;
		}
		TaskExecutor.execute(new PreCacheEventTask(this, msgType, ext1, ext2, ext3, obj));
	}
}
