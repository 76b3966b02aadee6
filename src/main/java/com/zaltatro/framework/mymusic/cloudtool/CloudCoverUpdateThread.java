/*
 * Pushes changed playlist cover pictures to the cloud as a background sync task. doWork first
 * turns each cached cover item into a database playlist carrying the new icon path, then sends
 * those playlists to the server in batches of 30 through ModifyPlaylistPicProtocol. The favourites
 * playlist's cover is also written to the local database directly, and when it is the only
 * playlist the server call is skipped. After a successful batch the shared cloud total version may
 * advance, local covers are updated from the response, and a cover-update broadcast is sent.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.PlaylistSongTemp;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.mymusic.playlist.protocol.CardData;
import com.zaltatro.framework.mymusic.playlist.protocol.ModifyPlaylistPicProtocol;
import app.logging.Logger2;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CloudCoverUpdateThread extends CloudSyncTask
{
	/**
	 * Filled by doWork's first loop and then read by index in the batching loop.
	 */
	ArrayList<Playlist> playlists = new ArrayList<>();
	ArrayList<PlaylistSongTemp> coverPicItems;
	boolean forceCover;
	boolean notifyOnFailure;
	/**
	 * Owner id taken from the favourites item's song data; it is stored in the settings only when
	 * updateFavSetting is set.
	 */
	long favUserId;
	boolean updateFavSetting;
	String coverUrl;
	
	/**
	 * 
	 * @param forceCover //强制更新，即使没有数据
	 * @param notifyOnFailure //出错时也作一个广播
	 */
	public CloudCoverUpdateThread(ArrayList<PlaylistSongTemp> coverPicItems, boolean forceCover, boolean notifyOnFailure, boolean updateFavSetting) {
		this.coverPicItems = coverPicItems;
		this.forceCover = forceCover;
		this.notifyOnFailure = notifyOnFailure;
        // userId comes from CloudSyncTask and is captured when the task is built, not when it
        // runs.
        userId = CommonEnvManager.getUserId();
        this.updateFavSetting = updateFavSetting;
	}
	
	@Override
	public void doWork() {
		// When the SwordProxy hook reports the call as supported, the whole body is skipped.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317252054405665L).isSupported) {
			return;
		}
		Logger2.info("CloudUpdateCoverPicThread", "realRun: size:%d", this.coverPicItems.size());
		for (int i = 0; i < this.coverPicItems.size(); ++i) {
			final PlaylistSongTemp cacheItem = this.coverPicItems.get(i);
			// Items without an icon are skipped unless forceCover is set, in which case an empty
			// icon path is written too.
			if (this.forceCover || !TextUtils.isEmpty(cacheItem.getIcon())) {
				final Playlist playlist = KGPlayListDao.getPlaylistById(cacheItem.getPlaylistId());
				if (playlist == null) {
					continue;
				}
				playlist.setListIconPath(cacheItem.getIcon());
				this.playlists.add(playlist);
				// The favourites playlist is recognised by owner type 0 plus its localised name,
				// not by id.
				if (cacheItem.getPlaylistMusic() != null && playlist.getOwnerType() == 0 && AppState.getContext().getString(R.string.kg_navigation_my_fav).equals(playlist.getPlaylistName()) && this.updateFavSetting) {
					this.favUserId = cacheItem.getPlaylistMusic().getUserId();
				}
				if (cacheItem.getPlaylistMusic() == null) {
					continue;
				}
				// Only one coverUrl is kept, so each item with song data overwrites it and the
				// last one wins.
				this.coverUrl = cacheItem.getPlaylistMusic().getCoverUrl();
			}
		}
		// 每30个歌单分批提交
		int times = 0;
		int playlistsSize = 0;
		if (this.playlists != null) {
			playlistsSize = this.playlists.size();
			// Ceiling division: 65 playlists give 65/30 = 2, and the remainder 5 adds one, so 3
			// batches cover 0-30, 30-60 and 60-65.
			times = playlistsSize / 30;
			if (playlistsSize % 30 != 0) {
				++times;
			}
		}
		for (int time = 0; time < times; ++time) {
			int startPos = time * 30;
			int endPos = 30 * (time + 1);
			if (playlistsSize <= endPos) {
				endPos = playlistsSize;
			}
			final List<Playlist> needUpdatePlaylists = new ArrayList<Playlist>();
			for (int j = startPos; j < endPos; ++j) {
				final Playlist playlist2 = this.playlists.get(j);
				needUpdatePlaylists.add(playlist2);
				// The favourites playlist still goes into the server batch, but its cover is also
				// saved locally right away.
				if (playlist2.getOwnerType() != 0 || !AppState.getContext().getString(R.string.kg_navigation_my_fav).equals(playlist2.getPlaylistName())) {
					continue;
				}
				DebugLog.logErrorPair("xyzCover", "我喜欢歌单，单独更新本地：" + playlist2.getListIconPath());
				KGPlayListDao.updateCover(playlist2);
				if (!this.updateFavSetting) {
					continue;
				}
				CommonSettingPrefs.getInstance().setFavCoverUpdated(true);
				CommonSettingPrefs.getInstance().setFavUserId(this.favUserId);
			}
			// This tests the whole list, not the batch; a single playlist means a single batch, so
			// returning here ends the task.
			if (this.playlists.size() == 1 && this.playlists.get(0).getOwnerType() == 0 && AppState.getContext().getString(R.string.kg_navigation_my_fav).equals(this.playlists.get(0).getPlaylistName())) {
				DebugLog.logErrorPair("xyzCover", "只有我喜欢歌单更新，不访问同步封面到云端接口了");
				BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.cloud_update_coverpic_success"));


                return;
			}
			int curVer = CommonSettingPrefs.getInstance().getCloudTotalVersion();
			ModifyPlaylistPicProtocol protocol = new ModifyPlaylistPicProtocol(needUpdatePlaylists);
			protocol.setTotalVersion(curVer);
			final CardData responseData = protocol.fetchUpdate();
			if (responseData != null && responseData.getStatus() == 1) {
				// The stored version moves only when the server's previous version equals the one
				// sent, so a change made elsewhere in between is not skipped over.
				if (!CloudSyncDispatcher.isSyncDisabled() && curVer == responseData.getPreTotalVer()) {
					CommonSettingPrefs.getInstance().setCloudTotalVersion(responseData.getTotalVer());
				}
				KGPlayListDao.updateCovers(responseData);
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.cloud_update_coverpic_success"));

            } else if (this.notifyOnFailure) {
                // 失败时也发出事件通知
				BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.cloud_update_coverpic_success"));
            }
		}
	}
}
