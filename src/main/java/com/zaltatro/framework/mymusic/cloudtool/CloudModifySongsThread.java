/*
 * Replaces the songs of one cloud playlist and then mirrors the result into the local database.
 * The constructor captures the playlist, the songs and a replace type, and doWork builds a
 * CloudMusicSetFileRequestor from the stored playlist row, adds each downloadable song, executes
 * the request and reports full, partial or no success. On success, updateLocalDb finds or inserts
 * each song's stored record, then swaps its playlist-song rows through delete and insert batches
 * and posts a CloudSyncBatch event. fileIds is shared state: doWork fills it and updateLocalDb
 * sends it, so updateLocalDb expects doWork to have run first.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import app.context2.AppState;
import app.logging.Logger2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.PlaylistSongTable;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudMusicSetFileRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistSnapshot;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudModifySongsThread extends CloudSyncTask {

    /**
     * Values for replaceType, passed unchanged to the requestor through setReplaceType.
     */
    public @interface REPLACE_TYPE{
        int AUTO = 1;//自动
        int MANUAL = 2;//手动
    }

    /**
     * The constructor replaces this default with the caller's list, which may be null; doWork then
     * returns without doing anything.
     */
    private List<KGPlaylistMusic> playlistMusics = new ArrayList<KGPlaylistMusic>();
    private Playlist playlist;
    private Context context;
    /**
     * Cloud file ids of every song in the request, including songs that were not sent;
     * updateLocalDb posts them in the CloudSyncBatch event.
     */
    private List<Integer> fileIds = new ArrayList<Integer>();
    private ArrayList<KGMusic> songs = new ArrayList<KGMusic>();
    @REPLACE_TYPE
    private int replaceType;
    /**
     * Nothing in this class sets this, so it stays false unless set elsewhere; when true,
     * updateLocalDb also posts an IntPair with the song count.
     */
    private boolean notifyOnDone;



    public CloudModifySongsThread(Playlist playlist, Context context,
                                  List<KGPlaylistMusic> musics, @REPLACE_TYPE int replaceType) {
        super();
        this.playlist = playlist;
        this.context = context;
        // The list is kept by reference, so the weights that doWork writes into its items are the
        // ones updateLocalDb later stores.
        this.playlistMusics = musics;
        this.replaceType=replaceType;
        userId = CommonEnvManager.getUserId();
    }

    /**
     * Returns true when the download flag is 1 or 0 and false for any other flag or a null
     * KGMusic. For example, flag 0 with a non-empty hash triggers a repair but still yields true,
     * while flag 2 yields false. When the proxy reports the call as supported, its result is
     * returned instead.
     */
    private boolean canDownload(KGPlaylistMusic pm) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(pm, this, 315435283212322L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        boolean flag;
        KGMusic musicIn = pm.getKGMusic();
        if (musicIn != null) {
            final int flagMusic = musicIn.getIfCanDownload();
            flag = true;
            // Flag 0 counts as downloadable even when the hash is empty and no repair is
            // attempted.
            if (flagMusic == 0) {
                // 下载状态未知时先修复一次
                if (!TextUtils.isEmpty(musicIn.getHashValue())) {
                    FixMusicManager.fixSingleMusic(musicIn);
                    musicIn.getIfCanDownload();
                }
            } else if (flagMusic != 1) {
                flag = false;
            }
        } else {
            flag = false;
        }
        pm.setKGMusic(musicIn);
        return flag;
    }

    /**
     * Reports an all-failed event for the replace_song operation unless the proxy handles the
     * call.
     */
    private void reportFailure(String message) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(message, this, 315426693277728L).isSupported) {
                return;
            }
        }
        CloudStatReporter.INSTANCE.reportEvent("全部失败", message, "replace_song");
    }

    @Override
    public void doWork() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 315422398309927L).isSupported) {
                return;
            }
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The stored row is read again by id, and this local variable shadows the field, so
            // the rest of doWork uses the database copy; a missing row ends the work silently.
            Playlist playlist = KGPlayListDao.getPlaylistById(this.playlist
                    .getListId());
            if (playlistMusics == null || playlist == null) {
                return;
            }
            int motherId = playlist.getPosition();
            int categoryId = playlist.getTrackCount();
            int isPri = playlist.getOwnerType();
            int src = 1;
            CloudMusicSetFileRequestor requestor = new CloudMusicSetFileRequestor(
                    CommonEnvManager.getUserId(), motherId, categoryId, isPri, src);
            requestor.setReplaceType(replaceType);
            // The playlist's stored sort type is forwarded so the server applies the same
            // ordering.
            int order = KGPlayListDao.getSortType(playlist.getListId());
            requestor.setSortType(order);
            for (int i = 0; i < playlistMusics.size(); i++) {
                KGPlaylistMusic pm = playlistMusics.get(i);
                int cloudFileId = pm.getCloudFileId();
                fileIds.add(cloudFileId);
                // Weight comes from the local playlist-song table for this list and cloud file id,
                // overwriting the item's weight; updateLocalDb later writes this same value back.
                int weight = PlaylistSongDao.getOrderWeight(playlist.getListId(),
                        cloudFileId);
                pm.setWeight(weight);

                String hash = pm.getKGMusic().getHashValue();
                if (TextUtils.isEmpty(hash)) {
                    Logger2.error("CloudModifySongsThread", "found empty hashValue,"
                            +"fileId:%d", cloudFileId);
                    if(DebugLog.anyLogEnabled){
                        DebugLog.logErrorPair("BLUE",
                                "hashValue empty in CloudModifySongThread.run");
                    }
                }

                // Only downloadable songs go into the request; the rest stay local only but are
                // still in fileIds and in the size comparison below.
                if (canDownload(pm)) {
                    requestor.addSong(
                            2,//hashvalue类型
                            cloudFileId,//文件id
                            hash,//hash值
                            (int) pm.getKGMusic().getDuration(),//时长
                            (int) pm.getKGMusic().getSize(),//长度
                            pm.getWeight(),//权重
                            (short) pm.getKGMusic().getBitrate(),//比特率
                            pm.getKGMusic().getDisplayName() + ".mp3",//文件名
                            1,//格式
                            pm.getKGMusic().getMvHashValue(),
                            pm.getKGMusic().getMvTracks(),
                            pm.getKGMusic().getMvType(),
                            pm.getSourceType(),
                            pm.getKind(),
                            null, pm.getKGMusic().getExtraId(),
                            pm.getKGMusic().getWebHasFile(),
                            pm.getCloudFid());//添加歌曲
                    // Only the first sent song while the update flag is unset records the flag and
                    // the playlist name.
                    if (!SettingPrefs.getInstance().hasPlaylistSongUpdateFlag()) {
                        SettingPrefs.getInstance().setPlaylistSongHasUpdate(true);
                        SettingPrefs.getInstance().setMiguWhichValue(
                                playlist.getPlaylistName());
                    }
                } else {

                    PlaylistSongDao.updateLocalFlag(playlist.getListId(), pm
                            .getKGMusic().getSid(), 1, pm.getWeight()); // 标示无法添加到远程歌单，本地进行显示
                    // Records this playlist's names with a flag marking that it holds songs kept
                    // local only.
                    SettingPrefs.getInstance().setMiguWhichFlag(playlist.getPlaylistName(),playlist.getListName());
                }
            }

            //歌曲为0
            if (playlistMusics.size() == 0 && ListenSwitchConfig.INSTANCE.isFz0Enabled()) {
                // With an empty song list and this switch on, no request is sent; with the switch
                // off an empty request is still executed.
                return;
            }
            // The request runs on this thread; a null snapshot or one whose type isn't 144 takes
            // the failure branch.
            PlaylistSnapshot plistSnapshot = requestor.execute();

            if (plistSnapshot != null
                    && plistSnapshot.getType() == 144) {
                // Starts from the cloud file ids of all songs, sent or not, so songs withheld by
                // canDownload can lower the count the filter returns.
                int size = playlistMusics.size();
                long[] successFids = new long[size];
                for (int i = 0; i < successFids.length; i++) {
                    successFids[i] = playlistMusics.get(i).getCloudFileId();
                }
                // The pair's first array is taken as the successful file ids and its second as the
                // error message. For example, five songs with three ids returned gives a
                // partial-success report, zero gives all failed, and five gives all succeeded.
                Pair<long[], String> pair = CloudAddMusicsToListThread.filterNotInPlaylist(playlistMusics, successFids, plistSnapshot);
                successFids = pair.first;
                String errorMsg = pair.second;
                if (successFids.length == 0) {//全部失败
                    reportFailure(errorMsg);
                } else if (successFids.length != size) {//部分成功
                    CloudStatReporter.INSTANCE.reportEvent("部分成功", errorMsg, "replace_song");
                } else {//全部成功
                    CloudStatReporter.INSTANCE.reportEvent("全部成功", "", "replace_song");
                }
                // The snapshot's order value is stored as the playlist's version.
                KGPlayListDao.updateVersion(playlist.getListId(),
                        plistSnapshot.getOrder());
                if (successFids.length > 0) {//添加成功的才去删除离线缓存
                    // Offline cache entries are cleared only for ids counted as successful.
                    PlaylistOfflineDao.deleteSongs(11, successFids, playlist.getListId());
                }
                updateLocalDb();
            } else {
                // Reports with an empty message because no snapshot is available to describe the
                // failure.
                reportFailure("");
                refreshCloudSync();
                if(DebugLog.anyLogEnabled){
                    DebugLog.logErrorPair("BLUE", "CloudModifySong failed");
                }
                Logger2.error("CloudModifySongsThread", "CloudModifySong failed");
            }
        }
    }

    /**
     * Returns false in every non-proxied path, including the empty-list case where it does
     * nothing, so callers can't learn from the result whether rows were written.
     */
    public boolean updateLocalDb() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 315439578179619L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (playlistMusics != null && playlistMusics.size() > 0) {
            int cnt = playlistMusics.size();
            ContentValues[] contentValuesCloud = new ContentValues[playlistMusics.size()];
            List<KGMusic> success = new ArrayList<KGMusic>();
            List<KGMusic> faid = new ArrayList<KGMusic>(cnt);
            List<String> hashs = new ArrayList<String>();
            List<Long> mixIds = new ArrayList<Long>();
            Map<String, KGMusic> hashKgmusics = new HashMap<String, KGMusic>();
            // Songs with a positive mix id are looked up by mix id; the others are collected by
            // hash.
            for (KGPlaylistMusic playlistSong : playlistMusics) {
                KGMusic kgmusic = playlistSong.getKGMusic();
                if (kgmusic.getMixId() > 0) {
                    mixIds.add(kgmusic.getMixId());
                } else {
                    hashs.add(kgmusic.getHashValue());
                }
            }

            List<KGMusic> musicFids = new ArrayList<KGMusic>();
            if (mixIds.size() > 0) {
                List<KGMusic> fids = KugouSongsDao.getMusicByMixIds(mixIds);
                if (null != fids && !fids.isEmpty()) {
                    musicFids.addAll(fids);
                }
            }
            if (hashs.size() > 0) {
                List<KGMusic> hash = KugouSongsDao.getMusicByMixIds(mixIds);
                if (null != hash && !hash.isEmpty()) {
                    musicFids.addAll(hash);
                }
            }
            // Each stored song is indexed under its standard, SQ and 320 hashes, so a playlist
            // song's standard hash can match any of them; a later song sharing a hash replaces the
            // earlier entry.
            for (KGMusic storageKGMusic : musicFids) {
                if (!TextUtils.isEmpty(storageKGMusic.getHashValue())) {
                    hashKgmusics
                            .put(storageKGMusic.getHashValue(), storageKGMusic);
                }
                if (!TextUtils.isEmpty(storageKGMusic.getSqHash())) {
                    hashKgmusics.put(storageKGMusic.getSqHash(), storageKGMusic);
                }
                if(!TextUtils.isEmpty(storageKGMusic.getHash320())){
                    hashKgmusics.put(storageKGMusic.getHash320(), storageKGMusic);
                }
            }

            long now = System.currentTimeMillis();
            ArrayList<ContentProviderOperation> deletes = new ArrayList<ContentProviderOperation>();
            ArrayList<ContentProviderOperation> inserts = new ArrayList<ContentProviderOperation>();
            for(int i=0;i<playlistMusics.size();i++){
                KGPlaylistMusic playlistSong = playlistMusics.get(i);
                KGMusic kgmusic = playlistSong.getKGMusic();
                // The lookup is by the incoming standard hash only and is case-sensitive, unlike
                // the equality check that follows.
                final KGMusic storagekgMusic = hashKgmusics.get(kgmusic
                        .getHashValue());
                long sid;
                if (storagekgMusic != null) {
                    sid = storagekgMusic.getSid();
                    // The stored record is updated only when its standard hash equals the incoming
                    // one, ignoring case, and the incoming song has an SQ, 320 or MV hash the
                    // stored one lacks. For example, a stored song matched through its SQ hash
                    // keeps its sid but is never updated here.
                    if (storagekgMusic.getHashValue().equalsIgnoreCase(
                            kgmusic.getHashValue())
                            && (!TextUtils.isEmpty(kgmusic.getSqHash())
                            && TextUtils.isEmpty(storagekgMusic.getSqHash())
                            || !TextUtils.isEmpty(kgmusic.getHash320())
                            && TextUtils
                            .isEmpty(storagekgMusic.getHash320())
                            || !TextUtils.isEmpty(kgmusic
                            .getMvHashValue())
                            && TextUtils.isEmpty(storagekgMusic
                            .getMvHashValue()))) {
                        kgmusic.setSid(storagekgMusic.getSid());
                        Logger2.info("DBKugouSongs"
                                , "updateMusicNoOverride()333");
                        KugouSongsDao.updateMusic(kgmusic, storagekgMusic.getHashValue(), storagekgMusic.getMixId(), true);
                    }
                } else {
                    // No stored match means a new row is inserted and its returned sid is used.
                    sid = KugouSongsDao.insertMusic(kgmusic);
                }
                // The sid is set in both branches because the playlist-song row below is keyed by
                // it.
                kgmusic.setSid(sid);

                int weight = playlistSong.getWeight();
                int cloudFID = playlistSong.getCloudFileId();
                long addTime = playlistSong.getAddTime();
                if(DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("zhpu_replace", "addtime : " + addTime + "，  now："+now);
                }
                ContentValues cv = PlaylistSongDao.buildContentValues(playlist.getListId(), kgmusic.getSid(), cloudFID, weight);
                cv.put("addtime", addTime);
                cv.put("fee_album_id", kgmusic.getFeeAlbumId());
                cv.put("mix_id", kgmusic.getMixId());
                // All rows in one call share the same manual-operate timestamp.
                cv.put("last_user_manual_operate_time", now);
                contentValuesCloud[i] = cv;
                KGPlaylistMusic pmAdded = new KGPlaylistMusic();
                pmAdded.setKGMusic(kgmusic);
                pmAdded.setWeight(weight);
                Uri uri = PlaylistSongTable.playlistSongItemUri;
                // Each song's existing row for this cloud file id and playlist is deleted, then
                // reinserted with the new values, so the pair acts as a replace.
                deletes.add(ContentProviderOperation.newDelete(uri).withSelection("cloudfid = ? and plistid = ? ",
                        new String[] { String.valueOf(cloudFID), String.valueOf(playlist.getListId()) }).build());
                inserts.add(ContentProviderOperation.newInsert(uri).withValues(cv).build());
                DebugLog.logDebugPair("wwhLogPM--insert", "name :" + kgmusic.getDisplayName() + "--kgpm cloudfileId:"
                        + kgmusic.getFileId() + "--weight :" + weight);
            }
            int cnt1 = 0;
            int cnt2 = 0;
            // Deletes are applied first; inserts run only when the delete batch returns a
            // non-empty result, so an empty result leaves the new rows unwritten.
            cnt1 = DBBatchUtil.applyBatch2(AppState.getContext(), deletes).size();
            if (cnt1 > 0) {
                cnt2 = DBBatchUtil.applyBatch2(AppState.getContext(), inserts).size();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_cloud", "delete size : " + cnt1 + " , insert:" + cnt2);
            }
            //批量更新收费信息
            FeeManager.getInstance().createRequest(playlistMusics).execute();

            // The event carries the list id, the value 2 and every file id gathered in doWork.
            CloudSyncBatch result = new CloudSyncBatch(playlist.getListId(),
                    2,
                    fileIds);

            EventBus.getDefault().post(result);
            if (notifyOnDone) {
                EventBus.getDefault().post(new IntPair(2, playlistMusics.size()));

            }
        }
        return false;
    }
}
