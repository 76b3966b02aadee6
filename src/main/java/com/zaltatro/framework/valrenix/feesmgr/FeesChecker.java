/*
 * Refreshes fee authorization for a batch of songs off the main thread. Each FeeSong is turned
 * into a MediaStoreQuery, and the queries are grouped into batches of at most 100. Each batch is
 * sent to MediaStoreProtocol. The results are turned into FeeStatus entries for FeesManager and
 * then saved to FeeCache. FeesChecker itself is a lazily created singleton, unless a SwordProxy
 * hook supplies one.
 */
package com.zaltatro.framework.valrenix.feesmgr;

import com.zaltatro.common.valrenix.mediastore.protocl.MediaStoreProtocol;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.FeesUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import feesong.FeeSong;
import feestatus.FeeStatus;
import mediastore.ExtraParams;
import mediastore.MediaStoreQuery;
import mediastore.MediaStoreResult;

import java.util.ArrayList;
import java.util.List;

public class FeesChecker {

	public interface Callback {
	}

	private static class InstanceHolder {
		private static final FeesChecker INSTANCE = new FeesChecker();

		static FeesChecker get() {
			return INSTANCE;
		}
	}

	private FeesChecker() {
	}

	/**
	 * When the Sword switches are set and the proxy reports the call as supported, the proxy's
	 * result is returned in place of the holder's singleton.
	 */
	public static FeesChecker getInstance() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 135579233116694L);
			if (result.isSupported) {
				return (FeesChecker) result.result;
			}
		}
		return InstanceHolder.get();
	}

	public void refreshFeesAuthorization(final List<FeeSong> songs) {
		// A supported proxy call takes over the whole refresh, so nothing below runs.
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(songs, this, 135583528083991L).isSupported) {
			return;
		}
		// A null or empty list returns before any background work is queued.
		if (songs == null || songs.size() == 0) {
			return;
		}
		
		BackgroundExecutor.getInstance().execute(new Runnable() {

			public void run() {
				if (DebugLog.enabled) {
					DebugLog.log("", "批量刷新歌曲鉴权 数量：" + songs.size());
				}
		
				List<MediaStoreQuery> mSongs = new ArrayList<MediaStoreQuery>();
				MediaStoreQuery futures2 = null;
				List<List<MediaStoreQuery>> futuresList = new ArrayList<List<MediaStoreQuery>>();
				for (FeeSong file : songs) {
					// Songs that convert to null are dropped, so the batches may hold fewer
					// queries than songs were passed in.
					futures2 = feeconvert.SongRequestConverter.toRequest(file);
					if (futures2 != null) {
						mSongs.add(futures2);
					}
				}
				if (mSongs.size() > 0) {
					// Query in batches of at most 100 songs
					if (mSongs.size() > 100) {
						futuresList = FeesUtils.splitList(mSongs, 100);
						if (DebugLog.enabled) {
							DebugLog.log("FeeStatus_FeesChecker_check", "批量刷新歌曲鉴权大于100，size：" + futuresList.size());
						}
					} else {
						futuresList.add(mSongs);
					}
					for (int i = 0, size = futuresList.size(); i < size; i++) {
						if (DebugLog.enabled) {
							DebugLog.log("FeeStatus_FeesChecker_check", "批量鉴权 " + i);
						}
						MediaStoreProtocol protocol = new MediaStoreProtocol();
						ExtraParams extraParams = new ExtraParams();
						extraParams.queryType = "special_local_query";
						List<FeeStatus> lists = null;
						mediastore.MediaStoreResponse mediaStoreResp = protocol.query(extraParams, "download",
								1, futuresList.get(i), 0);
						// A null response, a status other than 1, or an empty result list ends the
						// whole run, so later batches are not queried.
						if (mediaStoreResp == null || mediaStoreResp.getStatus() != 1) {
							return;
						}
						List<MediaStoreResult> resultes = mediaStoreResp.getResults();
						if (resultes == null || resultes.size() == 0) {
							return;
						}
						// Results are matched against the same batch of queries that produced
						// them.
						lists = feeconvert.FeeResultConverter.toFeeStatuses(futuresList.get(i), resultes);
						if (lists != null) {
							FeesManager.getInstance().enqueue(
									FeesManager.buildRequest(lists,
											"download", false))
											.execute();
						}
						
						// Results are cached even when the conversion gave no statuses.
						feecache.FeeCache.save(resultes);
					}
				}
			}
		});	
	}
}
