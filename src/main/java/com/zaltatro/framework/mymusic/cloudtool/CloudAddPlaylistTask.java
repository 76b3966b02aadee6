/*
 * Creates a playlist in two phases, first in the local database and then on the cloud.
 * insertPlayList runs first: it renumbers the existing lists, trims the new name, inserts the row
 * and, for type 2 lists, records a pending offline entry of kind 4 and queues a sort task. For
 * favorite lists it also inserts the songs through the shared CloudAddMusicsToListThread. doWork
 * runs later: it reloads the row by listId, asks the server to create the list while position is
 * 0, writes the reply into the database, posts a PlaylistChangedEvent and may queue the song
 * upload. Each SwordProxy check lets a supported proxy result replace the method body.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.mymusic.PlaylistSyncBinding;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudListAddRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistInfo;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.CollectTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CloudAddPlaylistTask extends CloudSyncTask {
	private List<KGMusic> musics;
	private Playlist playlist;
	private CloudAddMusicsToListThread musicSyncHelper = null;
	private String listName, description;
	/**
	 * Only numbers the debug log lines in insertPlayList, which resets it to 0 on each call.
	 */
	int step = 0;
	private CloudToolMarker callback;

	/**
	 * Existing lists loaded and renumbered in insertPlayList, then handed to the sort task.
	 */
	private ArrayList<Playlist> playlists;

	public CloudAddPlaylistTask(List<KGMusic> musics, Playlist playlist, String listName, String description) {
		this.musics = musics;
		this.playlist = playlist;
		this.listName = listName;
		this.description = description;
		// Changes the caller's playlist object itself; musics must not be null here.
		playlist.setTotalCount(musics.size());
		userId = CommonEnvManager.getUserId();
		// Built once and shared: insertPlayList uses it for the local song insert, doWork may
		// queue it for the upload, and isDone reads its offline flag.
		musicSyncHelper = new CloudAddMusicsToListThread(musics, playlist);
	}

	/**
	 * True only for ownerType 1 with sourceType 1 or 3, and false for null; for example ownerType
	 * 1 with sourceType 2 gives false.
	 */
	private boolean isPrivateCloudList(Playlist playlist) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult =  SwordProxy.proxy1Arg(playlist, this, 316285686749728L);
			if (proxyResult.isSupported) {
			    return ((Boolean) proxyResult.result).booleanValue();
			}
		}
		if (playlist == null || playlist.getOwnerType() != 1) {
			return false;
		}
		if (playlist.getSourceType() == 1 || playlist.getSourceType() == 3) {
			return true;
		}
		return false;
	}

	@Override
	public void doWork() {
		if (SwordSwitches.switches4 != null) {
			if (SwordProxy.proxy0Arg(this, 316281391781927L).isSupported) {
				return;
			}
		}
		// 更新播放列表的描述和来源
		Playlist newlist = KGPlayListDao.getPlaylistById(playlist.getListId());

		//新创建的收藏列表可能在doWork执行前就已经被删除掉了
		if (newlist.getListId() <= 0) {
			//将pendingTask删掉
			PlaylistOfflineDao.deletePlaylist(playlist.getListId(), 4);
			return;
		}

		// The reloaded row is the one written back, so these copies carry the caller's origin,
		// names, sound and banner into it.
		newlist.setOrigin(playlist.getOrigin());
		newlist.setKgId(listName);
		newlist.setSourceName(description);

		newlist.setSound(playlist.getSound());
		newlist.setAiMusic(playlist.getAiMusic());
		newlist.setDescription(playlist.getDescription());
		newlist.setBannerUrl(playlist.getBannerUrl());

		// Position holds the server id set below, so a nonzero value takes the else branch, which
		// only reports success and clears the pending entry.
		if (newlist.getPosition() == 0) {

			PlaylistInfo serverInfo = null;
			int count = CommonSettingPrefs.getInstance().getCloudListCount();
			// A completed list sends no request, leaving serverInfo null and falling into the
			// failure branch.
			if (!newlist.isCompleted()) {

				// 告诉云端创建列表
				CloudListAddRequestor req = new CloudListAddRequestor(CommonEnvManager.getUserId(), count, newlist).setGroupTarget(isPrivateCloudList(playlist));

                if (playlist.isPlaceholder()) {
					req.setDuplicate(true);
				}
				serverInfo = req.execute();
			}
			// Only a reply of type 144 counts as success; a null reply or any other type goes to
			// the else branch.
			if (serverInfo != null && serverInfo.getType() == 144) {
				// 清除插入播放列表的时候的标志
				PlaylistOfflineDao.deletePlaylist(newlist.getListId(), 4);
				// 更新本地的listId为从服务器中得到的LID
				PlaylistOfflineDao.updateServerListId(newlist.getListId(), serverInfo.getStatus());

				// The server id becomes the position, so a later doWork on this list takes the
				// already-synced branch.
				newlist.setPosition(serverInfo.getStatus());

				newlist.setPlaylistName(serverInfo.getAuthor());
				// Lists with sourceType 2 keep their local tag and last update date.
				if (newlist.getSourceType() != 2)
				{
					newlist.setTag(serverInfo.getName());
					newlist.setLastUpdateDate(serverInfo.getCover());
				}
				newlist.setTypeCode(2);
				newlist.setOwnerType(serverInfo.getPosition());
				newlist.setTotalCount(musics.size());
				// 更新本地的db
				KGPlayListDao.updatePlaylist(newlist);

				// Runs after the first write, so the merge and the favorite call below see the row
				// with its server id.
				CloudPlaylistMerger.updateLocalPlaylistAfterSync(newlist);
				if (newlist.getOwnerType() == 1 && playlist.getOrigin() == 1) {
					CloudUtil.addFavFromId(CommonEnvManager.getUserId(), newlist.getPosition());
				}
				newlist.setSourceId(serverInfo.getFlag());
				newlist.setUpdateSeq(serverInfo.getUpdateTime());
				// When the reply's updateTime equals the current user id, the list name becomes
				// the user's real name.
				if (serverInfo.getUpdateTime() == CommonEnvManager.getUserId()) {
					newlist.setListName(CommonEnvManager.getUserRealName9());
				}

				newlist.setMuted(serverInfo.isPublic());
				newlist.setSourceTag(serverInfo.getDescription());
				newlist.setSongCount(serverInfo.getLikeCount());
				newlist.setListIconPath(serverInfo.getLink());

				// Caller introduction and description go in first; the reply's url and title
				// override them only when non-empty.
				if (playlist != null) {
					newlist.setIntroduction(playlist.getIntroduction());
					newlist.setDescription(playlist.getDescription());
				}

				if (!TextUtils.isEmpty(serverInfo.getUrl()))
					newlist.setDescription(serverInfo.getUrl());

				if (!TextUtils.isEmpty(serverInfo.getTitle()))
					newlist.setIntroduction(serverInfo.getTitle());

				newlist.setDefault(serverInfo.isDeleted());

				// A second full write stores the fields set after the first update.
				KGPlayListDao.updatePlaylistAll(newlist);
				EventBus.getDefault().post(new PlaylistChangedEvent(true, newlist));

				BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.playlist.local.info.completed"));

				if (DebugLog.debugEnabled) {
					DebugLog.logErrorPair("CloudAddListThread", "收藏列表添加到到云端成功");
				}
				// Evaluated on the caller's playlist, not on the updated row.
				boolean isPrivateList = isPrivateCloudList(playlist);

				// For private lists the edit flag follows the reply's minIndex whenever the heat
				// value differs; insertPlayList set heat value 3 for ownerType 1.
				if (isPrivateList && newlist.getHeatValue() != serverInfo.getMinIndex()) {
					KGPlayListDao.updateEditFlag(newlist.getListId(), serverInfo.getMinIndex());
				}

				// Songs are uploaded only for non-private favorite lists with at least one song;
				// the shared helper is pointed at the updated row and queued under kind 2 with the
				// local list id.
				if (!isPrivateList) {
					if (musics != null && musics.size() > 0 && CloudFavManager.isFavoritePlaylist(newlist))
					{
						musicSyncHelper.setPlaylist(newlist);
						CloudSyncDispatcher.getInstance().  enqueue(2, newlist.getListId(), musicSyncHelper);
					}
				}

				CommonSettingPrefs.getInstance().setCloudListCount(serverInfo.getSubscribeCount());// 以云端为准

				// Example: a stored count of 5 and a track count of 7 trigger a refresh; 7 or more
				// stored does not.
				if (count < serverInfo.getTrackCount()) {// 更新歌单列表
					refreshCloudSync();
				}
				// The trace is reported only for the list named 我喜欢 when this user's last check
				// date is before today.
				if (serverInfo.getAuthor().equals("我喜欢") && CloudUtil.isDateBeforeToday(CloudLostPrefs.getInstance().getLastCheckDate(CommonEnvManager.getUserId()))) {
					BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.FAV_LIST_CLOUD_ADDED).setSvar1("1"));
				}
			} else {
				// A shareCount of 30215 resets the stored cloud count to 0 and refreshes; the
				// failure event is posted either way, with the caller's playlist.
				if (serverInfo != null && serverInfo.getShareCount() == 30215) {// 更新歌单列表
					CommonSettingPrefs.getInstance().setCloudListCount(0);
					refreshCloudSync();
				}
				EventBus.getDefault().post(new PlaylistChangedEvent(false, playlist));
			}
		} else {// 已经同步到本地过
			EventBus.getDefault().post(new PlaylistChangedEvent(true, playlist));
			PlaylistOfflineDao.deletePlaylist(playlist.getListId(), 4);
		}
	}

	public boolean isDone() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 316294276684322L);
			if (proxyResult.isSupported) {
			    return ((Boolean) proxyResult.result).booleanValue();
			}
		}
		return musicSyncHelper.isOfflineSyncNeeded();
	}

	/**
	 *
	 * @param initiator 任务发起者
	 * @return 返回列表 id
	 */
	public int insertPlayList(Initiator initiator) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(initiator, this, 316289981717025L);
			if (proxyResult.isSupported) {
			    return ((Integer) proxyResult.result).intValue();
			}
		}
		step = 0;
		DebugLog.logDebug("chq insertPlayList start"+step++);
		long startTime = System.currentTimeMillis();
		// Logged-in users get the filtered cloud lists; otherwise lists of type 1 are loaded.
		if (CommonEnvManager.isLoggedIn()) {
			playlists = KGPlayListDao.getPlaylistsFiltered(2, true, -1, true);
		} else {
			playlists = KGPlayListDao.getPlaylistsByListType(1, true);
		}

		DebugLog.logDebug("chq insertPlayList start"+step++);
		// 序号从 3 开始,会使添加在"我喜欢的"与"默认列表"之后
		int position = 3;
		// Among ownerType 0 lists, the default list gets 1 and the favorite list gets 0; every
		// other list gets 3, 4, 5 and so on in load order.
		for (Playlist entry : playlists) {
			if (entry.getOwnerType() == 0 && AppState.getContext().getString(R.string.kg_my_cloud_playlist_default_list).equals(entry.getPlaylistName())) {
				entry.setCount(1);
			} else if (entry.getOwnerType() == 0 && AppState.getContext().getString(R.string.kg_navigation_my_fav).equals(entry.getPlaylistName())) {
				entry.setCount(0);
			} else {
				entry.setCount(position++);

			}
		}

		DebugLog.logDebug("chq insertPlayList start"+step++);
		String newListName = playlist.getPlaylistName();
		if (!TextUtils.isEmpty(newListName) && playlist.getOwnerType() == 0) {

			// Only ownerType 0 lists with a non-empty name are checked, and the length is counted
			// in bytes of the default charset.
			if (newListName.getBytes().length > 60) {
				// 截取前60字节
				String substring = SystemUtils.truncateToByteLength(newListName, 60);
				playlist.setPlaylistName(substring);
				if (DebugLog.debugEnabled) {
					DebugLog.logInfoWithStack("insertPlayList", "newName@" +
							substring + " and length@" + substring.length());
				}
			}
		}
		// Own lists store the current user id in updateSeq, the field doWork later fills from the
		// reply's updateTime.
		if (playlist.getOwnerType() == 0) {
			playlist.setUpdateSeq(CommonEnvManager.getUserId());
		}
		if (playlist.getOwnerType() == 1) {

			playlist.setHeatValue(3);// 默认设为3
		}

		DebugLog.logDebug("chq insertPlayList start"+step++);
		// 如果插入数据库成功的话
		Uri uri = KGPlayListDao.insertPlaylistWithName(playlist);

		DebugLog.logDebug("chq insertPlayList start"+step++);

		// A null uri means the insert failed: listId stays as it was, nothing is queued, and a
		// failure is reported with the song count.
		if (uri != null) {
			CloudPlaylistSortTask task = new CloudPlaylistSortTask(playlist.getType());
			task.addPlaylists(playlists);
			// The new row id becomes the listId that doWork later reloads by.
			playlist.setListId((int) ContentUris.parseId(uri));

			// Only type 2 lists get the callback binding, the pending entry of kind 4 and the
			// queued sort task, in that order.
			if (playlist.getType() == 2) {

				if (callback != null) {// 设置回调
					EventBus.getDefault().post(new PlaylistSyncBinding(playlist, callback));
				}
				playlist.setKgId(listName);
				playlist.setSourceName(description);
				PlaylistOfflineDao.insertPlaylist(4, playlist);
				CloudSyncDispatcher.getInstance().enqueue(4, playlist.getListId(), task);
			}

			DebugLog.logDebug("chq insertPlayList start"+step++);
			musicSyncHelper.setPlaylist(playlist);
			DebugLog.logDebug("chq insertPlayList start"+step++);
			// Favorite lists get their songs inserted now through the shared helper; other lists
			// only run a stats task.
			if (CloudFavManager.isFavoritePlaylist(playlist)) {
				musicSyncHelper.insertMusicsToList(initiator, true);
			} else {
				MusicTaskRunner.runTask(new MusicTaskRunner.PlaylistStatTask(initiator, 1, playlist, musics));
			}

			DebugLog.logDebug("chq insertPlayList start"+step++);
			if (DebugLog.debugEnabled) {
				DebugLog.logErrorPair("CloudAddListThread", "收藏列表添加到本地数据库成功");
			}
		} else {
			if (musics != null) {
				CollectTask.reportCollectResult("数据库插入失败", musics.size(), CollectTask.getSingleSongName(musics));
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logInfoWithStack("insertPlayList", "time = " + (System.currentTimeMillis() - startTime));
		}

		// The new row id on success, or the playlist's earlier listId when the insert failed.
		return playlist.getListId();
	}

	/**
	 * The callback is used only inside insertPlayList, so it has to be set before that call.
	 */
	public void setCallback(CloudToolMarker nameChangeListener) {
		if (SwordSwitches.switches4 != null) {
		    if (SwordProxy.proxy1Arg(nameChangeListener, this, 316298571651619L).isSupported) {
		        return;
		    }
		}
		callback = nameChangeListener;

	}
}
