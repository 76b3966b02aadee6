/*
 * Runs one cloud playlist sync for the user captured at construction and keeps the local playlist
 * database in step with the server. doWork checks its guards and requests the server's version
 * summary. It then chooses one of two paths: an incremental pass (syncVersionedPlaylists) that
 * touches only playlists whose version moved, or a full pass (fetchAllPlaylists then
 * syncPlaylists) that rebuilds the local set. Both paths download songs per playlist through
 * setupPlaylistSongs and merge server fields into local rows through copyPlaylistFields. The steps
 * share the static syncing, lastRunTime, songCount and configChecked fields and the per-run stats,
 * lastResponse and resultCode, which reportStats reads at the end. Each method first asks
 * SwordProxy and, when the proxy reports supported, returns its result instead of running the
 * body.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import telrenor.TelreNorPlaylistDao;
import apm.ApmRecord;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.artist.CollectionUtils;
import app.music.cache.MusicFavCache;
import app.logging.Logger2;
import caltabex.PlaylistHolder;
import netapm.NetApmData;
import app.playlistdb.ChildPlaylistDao;
import app.playlistdb.ChildPlaylistTable;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import com.zaltatro.android.app.eq.manager.AIMusicArgs;
import com.zaltatro.android.app.eq.musicmagic.MagicPlayListHelper;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.SongIdParser;
import com.zaltatro.android.recommend.scene.enity.ScenePlaylist;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.ScenePlaylistTable;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.mymusic.LoseMusicStatisticsUtils;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudMusicGetAllListProtocol;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudMusicGetVersionProtocol;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudMusicListFileRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistDraft;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistFolder;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistQueue;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistUpdate;
import com.zaltatro.framework.mymusic.playlistfolder.entity.PlaylistFolderListEntity;
import com.zaltatro.framework.mymusic.playlistfolder.protocol.GetPlaylistFolderInnerListProtocol;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudPlaylistSyncTask extends CloudSyncTask {

    /**
     * Step identifiers. They serve as keys in stats.transaction (one is preparation time, two is
     * version request time, three is full list fetch time) and as values for stats.position and
     * state1.
     */
    private final String syncStepOne = "1";
    private final String syncStepTwo = "2";
    private final String syncStepThree = "3";
    private Context context;
    /**
     * Guard that keeps a second doWork body from starting while one is running, across all
     * instances. It is set true before the work and cleared at the end of the normal path.
     */
    public static volatile boolean syncing = false;
    /**
     * A new instance is created on each guarded doWork run. SyncStats.onReport returns early while
     * it is still null.
     */
    SyncStats stats = null;
    private boolean asyncCall;
    /**
     * Running total of downloaded songs across playlists. It is static, so it keeps growing across
     * runs that do not report and is reset to 0 only in SyncStats.onReport.
     */
    static int songCount;
    /**
     * Chooses the sap value ("1" when silent, "2" otherwise) and the cover-account branch, and
     * suppresses MusicFavCache.syncOnStart when true.
     */
    private boolean silent;
    /**
     * elapsedRealtime of the last run that collected stats. It is only updated when a run is not
     * recent, so the five-minute window counts from the last reported run rather than the last
     * run.
     */
    private static long lastRunTime;
    /**
     * Network measurement data of the latest list or file request that set it. reportStats copies
     * its error fields, and onReport clears it.
     */
    NetApmData lastResponse;
    /**
     * Set only while processing the favorites playlist: "0" after its song file succeeds, or the
     * file's name field after it fails. doWork treats any non-empty value other than "0" as a
     * failed sync.
     */
    private String resultCode;

    /**
     * userId is taken here, so the cancellation checks in later steps use the account that created
     * the task, even if the current account changes before doWork runs.
     */
    public CloudPlaylistSyncTask(boolean asyncCall, boolean silent) {
        this.context = AppState.getContext();
        this.asyncCall = asyncCall;
        this.silent = silent;
        this.userId = CommonEnvManager.getUserId();
    }

    /**
     * Requests the full cloud playlist list for the current user, first page, with mode 2.
     * lastFetchVersionSign and playlistVersion are only handed to the proxy. On non-recent runs
     * the raw list response is kept in lastResponse and the fetch duration in milliseconds is
     * stored under step three.
     */
    private PlaylistQueue fetchAllPlaylists(SyncStats stats, String lastFetchVersionSign,
                                            PlaylistUpdate playlistVersion, boolean recentRun) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(stats, lastFetchVersionSign, playlistVersion, recentRun,
                    this, 315499707722785L);
            if (proxy.isSupported) {
                return (PlaylistQueue) proxy.result;
            }
        }
        long startAllListTime = System.currentTimeMillis();
        CloudMusicGetAllListProtocol getAllListProtocol = new CloudMusicGetAllListProtocol(CommonEnvManager.getUserId(), 2);
        PlaylistQueue playlistQueue = getAllListProtocol.fetchAllLists(0);
        if (!recentRun) {
            this.lastResponse = getAllListProtocol.getListResult();
            stats.transaction.put(syncStepThree, String.valueOf(System.currentTimeMillis() - startAllListTime));
        }
        return playlistQueue;
    }

    /**
     * Rebuilds the child playlists of a local folder from the server's folder contents. It only
     * acts when the folder belongs to the current user, already exists locally, and is either
     * behind the server or has no children while the server reports some.
     */
    private void mergeFolderPlaylists(Playlist playlist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(playlist, this, 315525477526567L);
            if (proxy.isSupported) {
                return;
            }
        }
        String thirdKey = playlist.getTag();
        // Ownership is read from the third long field of the tag; a folder of another account is
        // left untouched.
        long userIdInThirdKey = SongIdParser.parseThirdLongField(thirdKey);
        if (userIdInThirdKey != CommonEnvManager.getUserId()) {
            return;
        }

        Playlist existPlaylist = KGPlayListDao.getPlaylistByGlobalId(thirdKey);
        if (existPlaylist == null){
            return;
        }
        boolean needUpdate = false;

        // trackCount is compared here as a version number. For example, local 3 against cloud 5
        // triggers a rebuild.
        if (existPlaylist.getTrackCount() < playlist.getTrackCount()){
            needUpdate = true;
        }
        ArrayList<Playlist> childPlaylists = ChildPlaylistDao.getAllByFolder(existPlaylist.getListId());
        if (playlist.getTotalCount() > 0 && childPlaylists.size() == 0){
            needUpdate = true;
        }
        if (!needUpdate) {
            return;
        }

        PlaylistFolderListEntity playlistFolderListEntity = GetPlaylistFolderInnerListProtocol.getAllPlaylistFolderInnerLists(thirdKey);
        List<Playlist> onlinePlaylists = new ArrayList<>();
        // Only a status of 1 is processed; any other status, or a null entity, leaves the local
        // children as they are.
        if (playlistFolderListEntity != null && playlistFolderListEntity.getStatus() == 1) {
            if (playlistFolderListEntity.getData() == null) {
                return;
            }
            // Rejects a response whose list version is older than the version being synced. For
            // example, a playlist at 7 with listVer 5 returns without writing.
            if (playlist.getTrackCount() > playlistFolderListEntity.getData().getListVer()) {
                return;
            }
            List<PlaylistFolderListEntity.PlaylistFolderListData.PlaylistFolderInfo> onlineFolderLists = playlistFolderListEntity.getData().getInfo();
            if (CollectionUtils.isNotEmpty(onlineFolderLists)) {
                for (PlaylistFolderListEntity.PlaylistFolderListData.PlaylistFolderInfo folderItem : onlineFolderLists) {
                    Playlist onlinePlaylist = PlaylistFolderListEntity.infoToPlaylist(folderItem);
                    if (onlinePlaylist != null) {
                        long listUserId = SongIdParser.parseThirdLongField(onlinePlaylist.getTag());
                        // Children owned by another account are marked ownerType 1. Own children
                        // reuse the local row when one exists, taking the online count and a fresh
                        // local song total, so local ids survive the rebuild.
                        if (listUserId != CommonEnvManager.getUserId()) {
                            onlinePlaylist.setOwnerType(1);
                        } else {
                            int totalCount = onlinePlaylist.getCount();
                            Playlist localPlaylist = KGPlayListDao.getPlaylistByGlobalId(onlinePlaylist.getTag());
                            if (localPlaylist != null) {
                                localPlaylist.setTotalCount(PlaylistSongDao.getPlaylistMusicCount(onlinePlaylist.getListId()));
                                localPlaylist.setOwnerType(0);
                                localPlaylist.setCount(totalCount);
                                onlinePlaylist = localPlaylist;
                            } else {
                                onlinePlaylist.setOwnerType(0);
                            }
                        }
                        onlinePlaylists.add(onlinePlaylist);
                    }
                }
            }
            // Nothing is deleted unless at least one online child was converted, so an empty
            // online answer cannot wipe the local children.
            if (CollectionUtils.isNotEmpty(onlinePlaylists)) {
                // Each existing child row is matched by its collection id and this folder's local
                // id, which limits the delete to this folder.
                ArrayList<ContentProviderOperation> deleteOperations = new ArrayList<ContentProviderOperation>();
                if (CollectionUtils.isNotEmpty(childPlaylists)) {
                    for (Playlist toDelete : childPlaylists) {
                        if (toDelete == null) {
                            continue;
                        }
                        deleteOperations.add(ContentProviderOperation.newDelete(ChildPlaylistTable.childPlaylistTableUri).withSelection("collection_id = ? and local_folder_id = ? ", new String[]{
                                toDelete.getTag(), String.valueOf(existPlaylist.getListId())
                        }).build());
                    }
                }
                ArrayList<ContentProviderOperation> insertOperations = new ArrayList<>();
                for (Playlist newPlaylist : onlinePlaylists) {
                    if (newPlaylist == null) {
                        return;
                    }
                    // New rows are linked to the parent's tag and listId. Callers set listId from
                    // the local row before calling this method.
                    ContentValues values = ChildPlaylistDao.toContentValues(newPlaylist, playlist.getTag(), playlist.getListId());
                    insertOperations.add(ContentProviderOperation.newInsert(ChildPlaylistTable.childPlaylistTableUri).withValues(values).build());
                }
                // Deletes are placed before inserts in one batch, so a reused child is removed and
                // then written again rather than duplicated.
                ArrayList<ContentProviderOperation> allOperations = new ArrayList<ContentProviderOperation>();
                allOperations.addAll(deleteOperations);
                allOperations.addAll(insertOperations);
                ArrayList<ContentProviderResult> applyRes = DBBatchUtil.applyBatch2(AppState.getContext(), allOperations);
                // An empty result for a non-empty batch is treated as a failed write. The folder
                // version is reset to 0 so that a later comparison with the server version sees
                // the folder as outdated and retries it.
                if (insertOperations.size()!=0&&applyRes.size()==0){
                    KGPlayListDao.updateVersion(existPlaylist.getListId(), 0);
                }
            }
        }
    }

    /**
     * Reads the cloudSyncOpt remote config, defaulting to 1. syncPlaylists uses it to decide when
     * to reload local rows and whether playlists with trackCount 0 skip their song download.
     */
    private boolean isSyncEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 315529772494368L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.cloudSyncOpt, 1) == 1;
    }

    /**
     * Detects the favorites playlist by exact match with the same fixed name literal that
     * syncPlaylists moves to the front. A null playlist yields false.
     */
    private static boolean isFavoritePlaylist(Playlist playlist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(playlist, null, 315521182559270L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return playlist != null && playlist.getPlaylistName().equals("我喜欢");
    }

    /**
     * Completes and sends the stats record. sap comes from silent. Error type and parameters come
     * from lastResponse, whose error code replaces resultCode only when it is non-empty and not
     * "200". The errorCode detail is recorded before report, and report then triggers
     * SyncStats.onReport. doWork calls this only on non-recent runs.
     */
    private void reportStats() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 315495412755488L);
            if (proxy.isSupported) {
                return;
            }
        }
        SyncStats.setSap(stats, silent ? "1" : "2");
        if (lastResponse != null) {
            this.stats.errorType = lastResponse.getErrorType();
            this.stats.params = lastResponse.getPara();
            if (!TextUtils.isEmpty(lastResponse.getErrorCode()) && !"200".equals(lastResponse.getErrorCode())) {
                this.stats.resultCode = lastResponse.getErrorCode();
            }
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("113741", "para2", "" + this.stats.errorCode);
        this.stats.endTime = System.currentTimeMillis();
        this.stats.report("113741", this.stats);
    }

    /**
     * Full-pass sync of the drafts in list. The method reorders list in place, deletes local
     * playlists the server no longer has, updates or inserts the rest, downloads songs where
     * needed, and upserts scene playlists. list2 gathers cover candidates and list3 gathers
     * empty-cover candidates for the caller. It returns how many playlists had their songs
     * downloaded.
     */
    private int syncPlaylists(ArrayList<PlaylistDraft> list, ArrayList<Playlist> list2,
                              ArrayList<Playlist> list3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(list, list2, list3, this, 315504002690082L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        List<PlaylistDraft> favList = new ArrayList<PlaylistDraft>();
        List<PlaylistDraft> regList = new ArrayList<PlaylistDraft>();
        List<PlaylistDraft> sceneList = new ArrayList<PlaylistDraft>();

        int maxItem = 0;
        int allCount = 0;
        // isNameEmpty starts true only when pending names were drained, and turns false once any
        // draft name equals one of them. For example, with pending names ["A"] and drafts "B" and
        // "C", it stays true, maxItem becomes the largest subType and allCount the sum of counts.
        List<String> names = CloudPlaylistUtil.drainPendingNames();
        boolean isNameEmpty = (names.size() > 0);
        for (PlaylistDraft item : list) {
            // Privacy 6 drafts go to the scene list handled at the end. Level-0 drafts form the
            // leading group, with the favorites name first. All others follow.
            if (item.getPrivacy() == 6) {
                sceneList.add(item);
            } else if (item.getLevel() == 0) {
                if (item.getName().equals("我喜欢")) {// 我喜欢置顶
                    favList.add(0, item);
                } else {
                    favList.add(item);
                }
            } else {
                regList.add(item);
            }

            if (isNameEmpty) {
                if (maxItem < item.getSubType()) {
                    maxItem = item.getSubType();
                }
                allCount += item.getCount();
                for (String name : names) {
                    if (item.getName().equals(name)) {
                        isNameEmpty = false;
                    }
                }
            }
        }

        // Early-favorites weight and refresh type are published, with a broadcast, only when no
        // pending name matched. Otherwise both are reset to 0.
        if(isNameEmpty){
            CommonEnvManager.setEarlyFavMaxWeight(maxItem);
            CommonEnvManager.setRefreshType(allCount);
            BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.mymusic.fav.earlyfav"));
        } else {
            CommonEnvManager.setEarlyFavMaxWeight(0);
            CommonEnvManager.setRefreshType(0);
        }

        // list is rebuilt without the scene drafts, so the loops below and the caller's
        // list.size() comparison count only the favorites and regular drafts.
        list.clear();
        for (PlaylistDraft item : favList) {
            list.add(item);
        }
        for (PlaylistDraft item : regList) {
            list.add(item);
        }

        // Each local cloud playlist is matched to a draft whose type equals its position. Matched
        // rows take the draft's subType as their count; unmatched rows are deleted together with
        // their songs.
        ArrayList<Playlist> newPlaylists = KGPlayListDao.getPlaylistsFiltered(2, false, -1, true);
        List<Integer> showSimpleList = new ArrayList<Integer>();
        for (Playlist localPlaylist : newPlaylists) {
            boolean toDelete = true;
            for (PlaylistDraft draft : list) {
                if (draft.getType() == localPlaylist.getPosition()) {
                    if (CloudPlaylistUtil.shouldShowSyncTip(localPlaylist, draft)) {
                        showSimpleList.add(draft.getType());
                    }

                    localPlaylist.setCount(draft.getSubType());
                    toDelete = false;
                    break;
                }
            }
            if (toDelete) {
                KGPlayListDao.deletePlaylistAndSongs(localPlaylist.getListId());
                DebugLog.logErrorPair("BLUE", "Playlist removed by other devices: " + localPlaylist.getListId() + ", "
                        + localPlaylist.getPlaylistName());
            }
        }

        List<Playlist> plist = new ArrayList<Playlist>();
        for (PlaylistDraft draft : list) {
            Playlist playlist = draft.toPlaylist();

            if (showSimpleList.contains(playlist.getPosition())) {
                playlist.setGrouped(true);
            }
            plist.add(playlist);
        }

        // updateWeights writes back the counts that were set from subType on the matched local
        // rows.
        plist = CloudSyncManager.getInstance().processPlaylists(plist);
        KGPlayListDao.updateWeights(newPlaylists);

        int newPlaylistCount = 0;
        // 该用户是否已完成过一次全量同步
        boolean haveMusicLib = CloudSyncMusicIdStore.containsMusicLibId(String.valueOf(this.userId));
        boolean first = true;
        // With sync enabled, local rows are reloaded once after the deletions. With it disabled,
        // they are reloaded every iteration at the bottom of the loop instead.
        if (isSyncEnabled()) {
            newPlaylists = KGPlayListDao.getPlaylistsFiltered(2, false, -1, true);
        }
        for (Playlist playlist : plist) {
            // On cancellation the count reached so far is returned, and the scene upsert and the
            // music-library marker are skipped.
            if (CloudSyncManager.getInstance().isSyncCancelled(this.userId)) {
                return newPlaylistCount;
            }
            // Index 0 holds the local row id, with 0 or less meaning no row for this cloud id.
            // Index 1 holds the stored local version.
            int[] idAndVersion = KGPlayListDao.getIdAndVersionByListId(playlist.getPosition());

            // needToGetFile表示是否还要同步歌曲
            // 歌单版本没变化并且已同步过时，仅在本地歌曲数明显偏少时同步歌曲
            boolean needToGetFile = idAndVersion[1] < playlist.getTrackCount() || !haveMusicLib;
            if (!needToGetFile) {
                int localSongCount = PlaylistSongDao.getPlaylistMusicCount(idAndVersion[0]);
                // Worked example with the version unchanged: 20 local songs against a server total
                // of 60 gives 20*2+10=50<60, so songs are fetched. With 40 local songs, 90 is not
                // below 60, so the fetch is skipped. An empty local list with a positive total
                // always fetches.
                needToGetFile = localSongCount == 0 && playlist.getTotalCount() > 0 || localSongCount * 2 + 10 < playlist.getTotalCount();
            }
            // Shared lists, and lists of another owner unless sourceType is 2, never download
            // songs.
            if (playlist.isShared() || playlist.getOwnerType() == 1 && playlist.getSourceType() != 2) {
                needToGetFile = false;
            }
            // Completed playlists are treated as folders: only their children are merged, and no
            // song file is fetched.
            if (playlist.isCompleted()) {
                playlist.setListId(idAndVersion[0]);
                mergeFolderPlaylists(playlist);
                needToGetFile = false;
            }
            if (isFavoritePlaylist(playlist)) {
                CommonSettingPrefs.getInstance().setFavSyncPending(false);
                CommonSettingPrefs.getInstance().setFavSyncTime(-1L);
                CloudSyncManager.setNeedRefresh(true);
            }
            if (isSyncEnabled() && playlist.getTrackCount() == 0) {
                needToGetFile = false;
            }
            // Existing row: it is updated and flagged checked. The user's own lists are also saved
            // through TelreNorPlaylistDao, carrying AI arguments when the playlist has them.
            if (idAndVersion[0] > 0) {
                playlist.setListId(idAndVersion[0]);
                KGPlayListDao.updatePlaylistChecked(playlist, true);

                if(playlist.isOwnList()){
                    Playlist.AIMusic aiMusic = playlist.getAiMusic();
                    if(aiMusic != null){
                        TelreNorPlaylistDao.savePlaylist(playlist,new AIMusicArgs(MagicPlayListHelper.getMagicTypeKey(aiMusic),
                                        aiMusic.aiArgs, false),
                                "同步我的歌单");
                    }else {
                        TelreNorPlaylistDao.savePlaylist(playlist, null, "同步我的歌单");
                    }
                }
            } else {
                long id;
                try {
                    // Fallback lookup by name for cloud ids with no local row. An exception here
                    // reports the crash and aborts the whole pass with 0.
                    id = KGPlayListDao.countUserPlaylistsByName(playlist.getPlaylistName());
                } catch (Exception e) {
                    KGUncaughtHandler.sendCrashToBugTree(e);
                    return 0;
                }
                if (playlist.getType() == 0) {
                    ERM.getInstance().reportMessage(
                            11205839, "UID:" + CommonEnvManager.getUserId() + ",Name:" + playlist.getPlaylistName() + ",Listid:" + playlist.getPosition());
                }
                // 本地已经存在该歌单则执行更新
                if (playlist.getType() == 0 && id > 0) {
                    playlist.setListId(Integer.parseInt(id + ""));
                    KGPlayListDao.updatePlaylistChecked(playlist, true);
                    if (DebugLog.anyLogEnabled) DebugLog.logDebug("本地已经存在同名列表--" + playlist.getPlaylistName());
                } else {
                    // New rows are inserted with trackCount -1 as their version. When no download
                    // follows, the else-if below therefore stores version 0 for them.
                    playlist.setTrackCount(-1);
                    CloudPlaylistUtil.markAsSynced(playlist);
                    id = KGPlayListDao.insertPlaylist(playlist, true);
                    if (DebugLog.anyLogEnabled) DebugLog.logDebug("插入数据的ID是--" + id);
                    if (playlist.isCompleted()) {
                        mergeFolderPlaylists(playlist);
                    }
                }
            }

            if (!isSyncEnabled()) {
                newPlaylists = KGPlayListDao.getPlaylistsFiltered(2, false, -1, true);
            }
            // Also gives playlist the listId of the matching local row, and that listId is the one
            // setupPlaylistSongs writes songs into.
            copyPlaylistFields(newPlaylists, playlist);
            if (needToGetFile) {
                Logger2.info("CloudSyncThread", "needToGetfile userId:" + CommonEnvManager.getUserId() + ", listId:" + playlist.getPosition());
                boolean isLoves = isFavoritePlaylist(playlist);
                // Returns -1 on failure. res records success before the value is clamped to 0 for
                // the stored total and songCount.
                int songs = setupPlaylistSongs(context, playlist.getPosition(), playlist.getTrackCount(), playlist.getListId(),
                        playlist.getOwnerType(), isLoves, String.valueOf(playlist.getPosition()));
                newPlaylistCount++;

                boolean res = songs >= 0;
                songs = Math.max(0, songs);
                playlist.setTotalCount(songs);

                // 设置封面
                PlaylistCoverUpdater.addPlaylistForCover(context, list2, playlist);

                // 处理空封面列表
                PlaylistCoverUpdater.addPlaylistIfEligible(context, list3, playlist, true);
                songCount += songs;
                // The favorites done flag is only set when no earlier step has recorded
                // stats.state "0" for this run.
                if (isLoves) {// 我喜欢歌单同步完成
                    if (!"0".equals(stats.state) && !CommonSettingPrefs.getInstance().isFavSyncDone()) {
                        CommonSettingPrefs.getInstance().setFavSyncDone(true);
                    }
                    CloudSyncManager.notifySyncResult(res, resultCode);
                }
                CloudSyncManager.syncDone = true;
                // Async callers are notified and receive one PlaylistHolder event for each
                // playlist that downloaded songs.
                if (asyncCall) {
                    CloudSyncManager.notifyAsyncDone();
                    EventBus.getDefault().post(new PlaylistHolder(playlist));
                }
                // The first-playlist broadcast is sent once per call, for the first playlist that
                // downloads songs.
                if (first) {
                    first = false;
                    BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.mycloudplaylistfragment.got_first_playlist"));
                }

                if (isFavoritePlaylist(playlist)) {
                    CommonSettingPrefs.getInstance().setFavSyncPending(false);
                    CommonSettingPrefs.getInstance().setFavSyncTime(-1L);
                }
            } else if (playlist.getTrackCount() < 0) {
                KGPlayListDao.updateVersion(playlist.getListId(), 0);
            }
            // Every playlist reached by the loop is marked complete for import tracking, whether
            // or not its songs were downloaded.
            ImportListSyncTracker.INSTANCE.markImportListSyncComplete(userId, playlist.getPosition());
        }

        // Scene drafts are upserted keyed by folder id. Afterwards, state-1 local scenes missing
        // from this set are deleted unless they are flagged favNew.
        Set<Integer> validIds = new HashSet<Integer>();
        for (PlaylistDraft cloudPlaylist : sceneList) {
            ScenePlaylist playlist = new ScenePlaylist();
            playlist.id = cloudPlaylist.getFolderId();
            playlist.setServiceID(cloudPlaylist.getType());

            playlist.mainTitleCn = cloudPlaylist.getName();
            playlist.coverUrl = cloudPlaylist.getCoverUrl();
            playlist.picNetSave = cloudPlaylist.getCoverUrl();
            playlist.intro = cloudPlaylist.getCover();
            playlist.setFavNew(false);
            playlist.setWeight(cloudPlaylist.getSubType());

            if (ScenePlaylistTable.existsActive(playlist.id)) {
                ScenePlaylistTable.updateWithDirty(playlist, true);
            } else {
                ScenePlaylistTable.insert4(playlist);
            }
            validIds.add(playlist.id);
        }
        List<ScenePlaylist> localScenePlaylists = ScenePlaylistTable.queryByState(1);
        if (localScenePlaylists != null) {
            for (int i = 0; i < localScenePlaylists.size(); i++) {
                ScenePlaylist item = localScenePlaylists.get(i);
                if (!validIds.contains(new Integer(item.id)) && !item.isFavNew()) {
                    ScenePlaylistTable.deleteByIdAndUser(item);
                }
            }
        }
        // Recorded only after a full, uncancelled pass, which turns off the forced downloads on
        // later runs.
        if (!haveMusicLib) {
            CloudSyncMusicIdStore.addMusicLibId(String.valueOf(this.userId));
        }
        // A pass that downloaded nothing counts as a successful sync for the lost-music
        // bookkeeping.
        if (newPlaylistCount == 0) {
            CloudLostPrefs.getInstance().setSyncSucc(CommonEnvManager.getUserId(), true);
        }
        return newPlaylistCount;
    }

    /**
     * Incremental path, used when the overall version did not increase and nothing forced a full
     * pass. It fetches the full list only if some playlist's server version is ahead of the local
     * one, or once per process when the initial-pull switch is on, and then processes only the
     * changed playlists. It returns false on cancellation or a failed fetch.
     */
    private boolean syncVersionedPlaylists(Context cont, ArrayList<Playlist> needUpdateCoverPics, PlaylistUpdate pl,
                                           String lastFetchVersionSign, SyncStats stats, boolean recentRun) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy6Arg(cont, needUpdateCoverPics, pl, lastFetchVersionSign, stats, recentRun,
                    this, 315516887591973L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // 开关打开时，进程内仅强制全量拉取一次
        boolean isBigPlayListIsShowConfig = false;
        // configChecked is static, so only the first call in the process forces the fetch.
        if (ListenSwitchConfig.INSTANCE.isInitPullPlaylistEnabled() && !configChecked) {
            configChecked = true;
            isBigPlayListIsShowConfig = true;
        }


        List<PlaylistUpdate.PlaylistItem2> playlists = pl.getItems();
        boolean needToGotoVersion = false;
        for (PlaylistUpdate.PlaylistItem2 playlistItem : playlists) {
            if (playlistItem == null) {
                continue;
            }
            int id = playlistItem.getAlbumId();
            int oldVer;
            // The value read through getUserId is used as this playlist's server version and
            // compared with the stored local version.
            int ver = playlistItem.getUserId();
            oldVer = KGPlayListDao.getIdAndVersionByListId(id)[1];
            // The first playlist that is ahead is enough to fetch the full list. When none is
            // ahead and nothing is forced, the method returns true without any network call.
            if (oldVer < ver) {
                needToGotoVersion = true;
                break;
            }
        }
        if (needToGotoVersion || isBigPlayListIsShowConfig) {
            boolean syncSuccess = true;
            PlaylistQueue q = fetchAllPlaylists(stats, lastFetchVersionSign, pl, recentRun);
            if (q != null && q.getRank() == 144) {
                ArrayList<PlaylistDraft> list = q.getItems();
                CloudLostPrefs.getInstance().setGetAllList(CommonEnvManager.getUserId());
                int mapCount = list.size();
                ArrayList<Playlist> updatePlaylists = new ArrayList<Playlist>();
                ArrayList<Playlist> insertPlaylists = new ArrayList<Playlist>();
                // Loaded once before the loop, so copyPlaylistFields matches against rows as they
                // were before this pass.
                List<Playlist> oldPlaylists = KGPlayListDao.getPlaylistsFiltered(2, false, -1, true);

                for (int i = 0; i < mapCount; i++) {
                    if (CloudSyncManager.getInstance().isSyncCancelled(this.userId)) {
                        return false;
                    }

                    int[] idAndVersion;

                    PlaylistDraft cloudPlaylist = list.get(i);
                    Playlist playlist = cloudPlaylist.toPlaylist();
                    idAndVersion = KGPlayListDao.getIdAndVersionByListId(playlist.getPosition());
                    boolean isLoves = isFavoritePlaylist(playlist);
                    // Unchanged playlists are skipped. For example, local 5 against server 5 is
                    // skipped, except favorites during a forced pull.
                    if (idAndVersion[1] >= playlist.getTrackCount() &&
                            !(isBigPlayListIsShowConfig && isLoves)) {
                        continue;
                    }
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("CloudSyncThread", "BigPlayListConfigConfig" + "歌单有变化 oldVer = " + idAndVersion[1] + " onlineVer = " + playlist.getTrackCount()+ " id=" + playlist.getPosition()
                                    + " name=" + playlist.getPlaylistName());
                    }
                    // Changed playlists are split into updates of existing rows and inserts. Rows
                    // for the inserts are written only after every song download has finished.
                    if (idAndVersion[0] > 0) {
                        playlist.setListId(idAndVersion[0]);
                        updatePlaylists.add(playlist);
                    } else {
                        insertPlaylists.add(playlist);
                    }
                    copyPlaylistFields(oldPlaylists, playlist);

                    PlaylistCoverUpdater.addPlaylistForCover(cont, needUpdateCoverPics, playlist);


                    int songs = setupPlaylistSongs(cont, playlist.getPosition(), playlist.getTrackCount(), playlist.getListId(),
                            playlist.getOwnerType(), isLoves, String.valueOf(playlist.getPosition()));
                    boolean res = songs >= 0;
                    songs = Math.max(0, songs);
                    playlist.setTotalCount(songs);

                    if (isLoves) {
                        CloudSyncManager.notifySyncResult(res, resultCode);
                    }
                    songCount += songs;
                }
                // The casts assume processPlaylists returns an ArrayList; any other List type
                // would throw ClassCastException.
                ArrayList<Playlist> plist = (ArrayList<Playlist>) CloudSyncManager.getInstance().processPlaylists(updatePlaylists);
                if (plist.size() > 0) {
                    KGPlayListDao.resetWeights(plist);
                }
                plist = (ArrayList<Playlist>) CloudSyncManager.getInstance().processPlaylists(insertPlaylists);
                if (plist.size() > 0) {
                    KGPlayListDao.insertPlaylists(plist);
                }
            } else {
                // On non-recent runs a failed or missing list response records failure at step
                // three, plus the response's codes when a response exists.
                syncSuccess = false;
                if (!recentRun) {
                    stats.state = "0";
                    stats.position = syncStepThree;
                    if (q != null) {
                        stats.errorCode = q.getTotal();
                        stats.resultCode = String.valueOf(q.getCapacity());
                    }
                }
            }
            return syncSuccess;
        }
        return true;
    }


    /**
     * Finds the first old row whose position equals newList's positive position. It copies the
     * server fields onto that row, writes the whole row, and gives newList that row's listId. A
     * position of 0 or less never matches, and without a match nothing is written.
     */
    private void copyPlaylistFields(List<Playlist> oldPlaylists, Playlist newList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(oldPlaylists, newList, this, 315512592624676L);
            if (proxy.isSupported) {
                return;
            }
        }
        for (Playlist oldPl : oldPlaylists) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("qamo_folder", "update " + oldPl.getPlaylistName() + " " + newList.getPlaylistName() + " " + oldPl.getPosition() + " " + newList.getPosition());
            if (oldPl.getPosition() == newList.getPosition() && oldPl.getPosition() > 0) {
                newList.setListId(oldPl.getListId());
                oldPl.setPosition(newList.getPosition());
                oldPl.setTotalSongs(newList.getTotalSongs());
                oldPl.setDescription(newList.getDescription());
                oldPl.setCreateTime(newList.getCreateTime());
                oldPl.setSongCount(newList.getSongCount());
                oldPl.setUpdateSeq(newList.getUpdateSeq());
                oldPl.setSourceId(newList.getSourceId());
                oldPl.setListName(newList.getListName());
                oldPl.setSourceType(newList.getSourceType());
                oldPl.setCollectType(newList.getCollectType());
                oldPl.setPostState(newList.getPostState());
                oldPl.setMuted(newList.isMuted());
                oldPl.setHidden(newList.isHidden());
                oldPl.setBannerUrl(newList.getBannerUrl());
                oldPl.setHeatValue(newList.getHeatValue());
                oldPl.setSubType(newList.getSubType());
                oldPl.setStatus(newList.getStatus());
                oldPl.setShareCount(newList.getShareCount());
                oldPl.setLastUpdateDate(newList.getLastUpdateDate());

                // The total is only taken for rows shown in the list. Name and introduction are
                // replaced only for rows not shown in the list, and only when postState is
                // non-zero or shareCount is 0.
                if (oldPl.isShowInList()) {
                    oldPl.setTotalCount(newList.getTotalCount());
                }
                if (newList.getPostState() != 0 && !oldPl.isShowInList()) {
                    oldPl.setListIconPath(newList.getPicUrl(-1));
                    oldPl.setPlaylistName(newList.getPlaylistName());
                    oldPl.setIntroduction(newList.getIntroduction());
                    oldPl.setInFavorites(newList.isInFavorites());
                } else if (newList.getShareCount() == 0 && !oldPl.isShowInList()) {
                    oldPl.setPlaylistName(newList.getPlaylistName());
                    oldPl.setIntroduction(newList.getIntroduction());
                }
                // 只更新新版本的播放次数，不要减去本地的播放次数
                if (oldPl.getPlayCount() < newList.getPlayCount()) {
                    oldPl.setPlayCount(newList.getPlayCount());
                }
                oldPl.setSeq(newList.getSeq());
                oldPl.setGrouped(newList.isGrouped());

                oldPl.setDefault(newList.isDefault());
                oldPl.setSound(newList.getSound());
                oldPl.setAiMusic(newList.getAiMusic());
                KGPlayListDao.updatePlaylistAll(oldPl);
                break;
            }
        }
    }

    /**
     * Records a failed version request. It marks the run failed at step two and keeps the
     * request's network data for reportStats. When a response with a status other than 144 exists,
     * its total becomes resultCode and its current page becomes errorCode.
     */
    private void recordFetchResult(PlaylistUpdate pl, NetApmData apmData) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(pl, apmData, this, 315491117787687L);
            if (proxy.isSupported) {
                return;
            }
        }
        this.stats.state = "0";
        this.lastResponse = apmData;
        if (pl != null && pl.getStatus() != 144) {
            this.stats.resultCode = String.valueOf(pl.getTotal());
            this.stats.errorCode = pl.getCurrentPage();
        }
        this.stats.position = syncStepTwo;
        SyncStats.setState1(this.stats, syncStepTwo);
    }

    /**
     * Entry point. The sync only runs when no other sync is active, the captured user is not
     * cancelled, the network mode check passes, the device check passes and a user is logged in.
     * The version summary decides between the incremental and full paths. Stats are reported, the
     * playlist version is stored, and syncing is cleared at the end.
     */
    @Override
    public void doWork() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 315482527853093L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (!syncing && !CloudSyncManager.getInstance().isSyncCancelled(this.userId)) {
            log("realRun--asyncCall=" + this.asyncCall);
            if (CommonEnvManager.checkNetMode() && SystemUtils.isLegacySpecialDevice(this.context) && CommonEnvManager.getUserId() > 0) {
                syncing = true;
                if (asyncCall) {
                    CloudSyncManager.notifyAsyncStart();
                }
                long startRunTime = SystemClock.elapsedRealtime();
                // elapsedRealtime is monotonic. A difference from 0 up to, but not including,
                // 300000 ms marks the run as recent: stats are not collected and lastRunTime is
                // kept. For example, a last run at 1,000,000 and a start at 1,200,000 is recent.
                // While lastRunTime is still 0, a run in the first five minutes after boot also
                // counts as recent.
                long diff = startRunTime - lastRunTime;
                boolean recentRun = 0 <= diff && diff < 300000; //0-5分钟内返回true
                long startDbMoveTime = System.currentTimeMillis();
                long startSyncTime = System.currentTimeMillis();
                this.stats = new SyncStats();
                if (!recentRun) {
                    lastRunTime = startRunTime;
                    this.stats.startTime = System.currentTimeMillis();
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("LoseMusicStatisticsUtils", "db create time:" + CloudLostPrefs.getInstance().getDbInstallTime());
                }

                // A detected loss of local music forces the full path even when no version
                // changed.
                boolean needSync = LoseMusicStatisticsUtils.checkLostMusic();
                PlaylistPostDateChecker.fetchPostPlaylistDate(false);

                CloudLostPrefs.getInstance().isSyncSucc(CommonEnvManager.getUserId());
                // The success flag is cleared before any work, so only a later step that sets it
                // again marks this run as successful.
                CloudLostPrefs.getInstance().setSyncSucc(CommonEnvManager.getUserId(), false);

                CloudSyncManager.getInstance().prepareSync(); //更新前准备事件

                if (!recentRun) {
                    this.stats.transaction.put(syncStepOne, String.valueOf(System.currentTimeMillis() - startDbMoveTime));
                }
                // Early-favorites state and per-list synced counts are reset so that values from a
                // previous run cannot leak into this one.
                CommonEnvManager.setEarlyFavMaxWeight(0);
                CommonEnvManager.setRefreshType(0);
                CloudSyncManager.syncedCounts.clear();


                long startVersionTime = System.currentTimeMillis();
                CloudMusicGetVersionProtocol versionProtocol = new CloudMusicGetVersionProtocol();
                if (!recentRun) {
                    this.stats.transaction.put(syncStepTwo, String.valueOf(System.currentTimeMillis() - startVersionTime));
                }
                PlaylistUpdate pl = versionProtocol.requestVersion();
                Logger2.info("CloudSyncThread", "versionData, listVersion:%d", (pl != null) ? pl.getVersion() : -1);
                EventBus.getDefault().post(new CloudVersionFetchedEvent());
                String lastFetchVersionSign = versionProtocol.getRequestLog();
                // The version data and request log are kept on stats only when a response body
                // exists.
                if (pl != null && pl.getResponse() != null) {
                    this.stats.versionData = pl;
                    this.stats.versionSign = lastFetchVersionSign;
                }

                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("qamo_valid", "cloud sync start");
                // 仅在全量同步到非空歌单列表时保存歌单版本号
                boolean savePlaylistVersion;
                // A status of 144 selects the sync paths below; any other status, or no response
                // at all, goes to the failure branch.
                if (pl != null && pl.getStatus() == 144) {
                    KGPlayListDao.updateRedDots(KGPlayListDao.getPlaylistsFiltered(2, true, -1, true),
                            pl.getItems());
                    KGPlayListDao.updateCloudStates(pl.getItems());

                    int oldVer = CommonSettingPrefs.getInstance().getPlaylistVersion();
                    int newVer = pl.getVersion();
                    Logger2.info("CloudSyncThread", "oldVer:" + oldVer + ", newVer:" + newVer);
                    stats.syncMode = 1;
                    ArrayList<Playlist> needUpdateCoverPics = new ArrayList<Playlist>();
                    ArrayList<Playlist> needUpdateCoverPics2 = new ArrayList<Playlist>();

                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("qamo_valid", "cloud sync get ver");

                    // Even when the overall version did not grow, a single playlist whose server
                    // version is ahead of the local one, or pending local changes, forces the full
                    // path.
                    if (newVer <= oldVer) {
                        List<PlaylistUpdate.PlaylistItem2> playlists = pl.getItems();
                        int id, ver;

                        for (PlaylistUpdate.PlaylistItem2 playlistItem : playlists) {
                            if (playlistItem == null) {
                                continue;
                            }
                            id = playlistItem.getAlbumId();
                            ver = playlistItem.getUserId();
                            int[] idAndVersion = KGPlayListDao.getIdAndVersionByListId(id);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("qamo_version", "id : " + id +
                                        ", ss " + ver + "，ll " + idAndVersion[1]);
                            }

                            if (idAndVersion[1] < ver) {
                                Logger2.info("CloudSyncThread",
                                        "userId:" + CommonEnvManager.getUserId() + ", listId:" + id + ", version:" + ver);
                                needSync = true;
                                break;
                            }
                        }
                        if (!needSync) {
                            needSync = CloudSyncManager.hasPendingChanges();
                        }
                    }

                    boolean syncSuccess;
                    // The incremental path never stores the overall version.
                    if (newVer <= oldVer && !needSync) {
                        syncSuccess = syncVersionedPlaylists(this.context, needUpdateCoverPics, pl,
                                "", stats, recentRun);
                        CloudLostPrefs.getInstance().setSyncSucc(CommonEnvManager.getUserId(), syncSuccess);
                        savePlaylistVersion = false;
                    } else {
                        CloudSyncManager.setNeedRefresh(false);
                        PlaylistQueue q = fetchAllPlaylists(stats, "", pl, recentRun);
                        if (q != null && q.getRank() == 144) {
                            ArrayList<PlaylistDraft> list = q.getItems();
                            CloudLostPrefs.getInstance().setGetAllList(CommonEnvManager.getUserId());
                            // An empty full list is recorded as a failure with fixed error code
                            // and type, yet syncSuccess remains true and the version is not
                            // stored.
                            if (list == null || list.size() == 0) {
                                if (!recentRun) {
                                    this.stats.errorCode = q.getTotal();
                                    this.stats.state = "0";
                                    SyncStats.setState1(stats, syncStepTwo);
                                    lastResponse.setErrorCode("1000182");
                                    lastResponse.setErrorType("E4");
                                    this.stats.position = "4";
                                }
                                savePlaylistVersion = false;
                            } else {
                                int syncCount = syncPlaylists(list, needUpdateCoverPics, needUpdateCoverPics2);
                                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("tvx", "syncCount:" + syncCount + "needUpdateCoverPics:" + needUpdateCoverPics.size());
                                if (!recentRun) {
                                    // state1 is step one only when every non-scene draft
                                    // downloaded songs. For example, with 3 drafts and 3
                                    // downloads, the cover refresh is narrowed to the empty-cover
                                    // candidates.
                                    SyncStats.setState1(stats, syncCount == list.size() ? syncStepOne : syncStepTwo);
                                    if (syncCount == list.size()) {
                                        if (DebugLog.anyLogEnabled)
                                            DebugLog.logDebugPair("pklCover", "syncCount:" + syncCount + "needUpdateCoverPics:" + needUpdateCoverPics.size());
                                        for (Playlist item : needUpdateCoverPics2) {
                                            DebugLog.logErrorPair("pklCover", "首次同步，仅同步空封面歌单：" + item.getPlaylistName());
                                        }
                                        needUpdateCoverPics = needUpdateCoverPics2;
                                    }

                                }
                                savePlaylistVersion = true;
                            }
                            syncSuccess = true;
                        } else {
                            if (!recentRun) {
                                this.stats.state = "0";
                                SyncStats.setState1(stats, syncStepTwo);
                                this.stats.position = syncStepThree;
                                if (q != null) {
                                    this.stats.errorCode = q.getTotal();
                                    this.stats.resultCode = String.valueOf(q.getCapacity());
                                }
                            }
                            stats.syncMode = 2;
                            syncSuccess = false;
                            savePlaylistVersion = false;
                        }
                    }

                    if (!recentRun && syncSuccess) {
                        stats.state = "1";
                        SyncStats.setSf(stats, songCount);
                        GlobalVariableAccess.getInstance().setBoolean(10044, false);
                    }

                    // A favorites failure recorded in resultCode turns an otherwise successful run
                    // into a reported failure.
                    if (syncSuccess && StringUtils2.isNotEmpty(resultCode) && !"0".equals(resultCode)) {
                        syncSuccess = false;
                    }
                    CloudSyncManager.notifySyncResult(syncSuccess, resultCode);
                    if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("qamo_valid", "cloud sync suc");
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.cloud_music_saved"));
                    ArrayList<String> usedAccountIds = SettingPrefs.getInstance().getUsedUpdatePlaylistCoverPicAccounts();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("tvx", "is runing");
                    }
                    // Silent runs for an account already on record leave the account list
                    // unchanged; otherwise the account is added. Covers are refreshed in both
                    // cases.
                    if (silent && usedAccountIds.contains(String.valueOf(this.userId))) {
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair("tvx", "needUpdateCoverPics.size() :" + needUpdateCoverPics.size());
                    } else {
                        SettingPrefs.getInstance().addUsedUpdateAccount(
                                String.valueOf(this.userId));
                    }
                    PlaylistCoverUpdater.refreshPlaylistCovers(this.context, needUpdateCoverPics);

                    CloudSyncManager.syncedCounts.clear();
                    if (asyncCall) {
                        CloudSyncManager.notifySyncEnd(syncSuccess, stats.resultCode);
                    }
                } else {
                    if (!recentRun) {
                        recordFetchResult(pl, versionProtocol.getNetApmData());
                    }
                    String errorCode = pl != null && pl.getStatus() != 144 ? String.valueOf(pl.getTotal()) : null;
                    this.stats.syncMode = 3;
                    if (asyncCall) {
                        CloudSyncManager.notifySyncEnd(false, errorCode);
                    }
                    CloudLostPrefs.getInstance().setSyncSucc(CommonEnvManager.getUserId(), false);
                    // These two totals additionally trigger the illegal-token broadcast.
                    if (pl != null && (pl.getTotal() == 20017 || pl.getTotal() == 20018)) {
                        BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.action.token_illegal"));
                    }
                    savePlaylistVersion = false;
                }
                if (!recentRun) {
                    reportStats();
                }

                log("totalTime=" + (System.currentTimeMillis() - startSyncTime));

                // The overall version is stored only after a non-empty full list and only while
                // the network mode check still passes. When it fails, the stored version is reset
                // to 0, so the next run takes the full path whenever the server version is above
                // 0.
                if (CommonEnvManager.checkNetMode()) {
                    if (savePlaylistVersion) {
                        CommonSettingPrefs.getInstance().setPlaylistVersion(pl.getVersion());
                    }
                } else {
                    CommonSettingPrefs.getInstance().setPlaylistVersion(0);
                }
                syncing = false;

                if (!silent) {
                    MusicFavCache.syncOnStart();
                }
                return;
            }
            // Reached when the network, device or user check fails. Async callers get an end
            // notice with error "-1".
            Logger2.info("CloudSyncThread", "realRun,skip,asyncCall:%b,%d", asyncCall, userId);
            if (asyncCall) {
                CloudSyncManager.notifySyncEnd(false, String.valueOf(-1));
            }
            return;
        }
        // Reached when another sync is running or the captured user's sync was cancelled.
        Logger2.info("CloudSyncThread", "realRun,skip,syncing:%b,oldUser:%d,nowUser:%d", syncing, userId, CommonEnvManager.getUserId());
    }

    void log(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 315478232885796L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("lirinCloudSync", "CloudSyncThread-->log," + str);
    }

    /**
     * Set on the first call to syncVersionedPlaylists that sees the initial-pull switch on, and
     * never cleared, so the forced full fetch happens at most once per process.
     */
    private static boolean configChecked = false;

    /**
     * Downloads one playlist's song file and stores its songs into the local row listIdInLocal. It
     * returns the file's song count taken from getOrder on type 144, or -1 otherwise. A partial
     * insert or a failed download resets the local version to 0, so the next version comparison
     * fetches the file again.
     */
    int setupPlaylistSongs(Context cont, int listId, int listInfoVer, int listIdInLocal, int ownerType, boolean isLoves,
                           String listKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy7Arg(cont, listId, listInfoVer, listIdInLocal, ownerType, isLoves,
                    listKey, this, 315486822820390L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        CloudMusicListFileRequestor requestor = new CloudMusicListFileRequestor(CommonEnvManager.getUserId(), listId, listInfoVer, 0, ownerType);

        PlaylistFolder pf = requestor.getFile();
        int size = -1;
        if (pf != null && pf.getType() == 144) {
            size = pf.getOrder();
            // The success flag is cleared first and set again only when every song in the file was
            // inserted.
            CloudLostPrefs.getInstance().setSyncSucc(CommonEnvManager.getUserId(), false);

            long startSetupSongs = SystemClock.elapsedRealtime();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("CloudSyncThread", "BigPlayListConfigConfig setupPlaylistSong start");
            }
            int insertCount = CloudSyncManager.setupSongs(cont, listIdInLocal, pf,
                    isLoves, listKey);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("CloudSyncThread", "BigPlayListConfigConfig setupPlaylistSong totalTime=" + (SystemClock.elapsedRealtime() - startSetupSongs));
            }
            // Records the file's size for this local list in the shared map that doWork clears at
            // the start and end of each run.
            CloudSyncManager.syncedCounts.put(listIdInLocal, size);
            if (isLoves) {
                this.resultCode = "0";
            }
            Logger2.info("DBPlayListSong",
                    "setupPlaylistSong size=" + size + " insertCount=" + insertCount);
            // Example: a file of 100 songs with 98 inserted resets the version, and the flag stays
            // false.
            if (size > insertCount) {
                Logger2.info("DBPlayListSong", "setupPlaylistSong 重置版本号，接口存在返回空的情况吗？");
                KGPlayListDao.updateVersion(listIdInLocal, 0);
            } else {
                CloudLostPrefs.getInstance().setSyncSucc(CommonEnvManager.getUserId(), true);
            }
            if (!ListenSwitchConfig.INSTANCE.isOtherDataInitCloseEnabled()) {
                FeeManager.getInstance().createRequest(pf.getSongs()).execute();
            }
        } else {
            // On failure the stats record position "5", the requestor's response info replaces
            // lastResponse, and for favorites the file's name field becomes resultCode.
            this.stats.state = "0";
            this.stats.position = "5";
            lastResponse = requestor.getResponseInfo();
            if (pf != null) {
                if (isLoves) {
                    resultCode = pf.getName();
                }
                this.stats.errorCode = pf.getCount();
            }

            KGPlayListDao.updateVersion(listIdInLocal, 0);
        }
        return size;
    }

    /**
     * Measurement record for one run. The outer class fills its inherited and own fields, and
     * onReport adds state_1, sf and sap. state1 defaults to step two and is moved to step one only
     * by a full pass that downloaded every playlist.
     */
    private class SyncStats extends ApmRecord {
        private String state1 = syncStepTwo;
        private int sf;
        private String sap;

        int errorCode = 0;
        int syncMode;

        PlaylistUpdate versionData;
        String versionSign;

        static void setState1(SyncStats syncStats, String syncStep2) {
            syncStats.state1 = syncStep2;
        }


        static void setSf(SyncStats syncStats, int songCount2) {
            syncStats.sf = songCount2;
        }


        static void setSap(SyncStats syncStats, String sign) {
            syncStats.sap = sign;

        }

        /**
         * Reads the outer task's stats rather than this object. reportStats passes this.stats to
         * report, so both refer to the same record.
         */
        @Override
        public void onReport(String apmId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(apmId, this, 317376608458790L);
                if (proxy.isSupported) {
                    return;
                }
            }
            if (CloudPlaylistSyncTask.this.stats == null) return;
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmId, "state_1", CloudPlaylistSyncTask.this.stats.state1);
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmId, "sf", String.valueOf(CloudPlaylistSyncTask.this.stats.sf));
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmId, "sap", CloudPlaylistSyncTask.this.stats.sap);

            // After each report, lastResponse is cleared and the static song total is reset, so
            // the next reported run counts from 0.
            lastResponse = null;
            songCount = 0;
        }
    }

}
