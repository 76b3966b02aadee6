/*
 * Declares the callbacks a cache strategy receives from NetPlayCacheManager: playback start, a
 * request to start caching a song, and the progress, finish and error of a download. Each download
 * callback carries a long value and a KGDownloadingInfo, and the error and progress callbacks also
 * carry an int.
 */
package com.zaltatro.framework.service.netplay;

import app.audio.precache.NetPlayCacheManager;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;

public interface ICacheStrategy {
	public void onPlayStart(NetPlayCacheManager musicCache, KGTalleRel kGTalleRel, int i);

	public void startCache(NetPlayCacheManager musicCache, KGTalleRel kGTalleRel, int i, boolean z,
			boolean z2, int i2, int i3);

	public void onDownloadProgress(NetPlayCacheManager musicCache, long j, KGDownloadingInfo kGDownloadingInfo, int i);

	public void onDownloadFinish(NetPlayCacheManager musicCache, long j, KGDownloadingInfo kGDownloadingInfo);

	public void onDownloadError(NetPlayCacheManager musicCache, long j, KGDownloadingInfo kGDownloadingInfo, int e2);
}
