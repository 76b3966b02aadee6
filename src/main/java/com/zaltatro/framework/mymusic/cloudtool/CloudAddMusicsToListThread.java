/*
 * Adds a batch of songs to a playlist, first in the local database and then on the cloud server,
 * and reconciles the two afterwards. A caller builds the task, may set the force-upload flag, the
 * model and the playlist, then calls insertMusicsToList before doWork: the insert writes the song
 * rows and playlist rows, and fills effectCount and localMusics, which doWork reads later. doWork
 * then sends the songs that can go online in one CloudMusicSetFileRequestor and compares the
 * returned snapshot with the local playlist. It also clears the offline-pending entries, refreshes
 * covers and triggers a full sync when the versions or counts disagree. An AddSongReport collects
 * timing and result codes and reports them at the end of doWork.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import apm.ApmRecord;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.artist.CollectionUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.localmusic.protocol.MusicInfoProtocol;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistOfflineDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.PlaylistSongTable;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudMusicSetFileRequestor;
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistSnapshot;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistTrack;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.favorite.UnloginFavSync;
import app.logging.Logger2;
import caltabex.PlaylistTrackBundle;
import netapm.NetApmData;
import app.download.db.ThirdSongHashDao;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 往列表中添加歌曲
 */
public class CloudAddMusicsToListThread extends CloudSyncTask {
    /**
     * Incremented once per song row built in insertMusicsToList and added to the "addtime" value,
     * so rows stamped in the same millisecond still get distinct, rising times in insertion order.
     */
    private int addCount = 0;
    private final Context context;
    /**
     * Number of playlist rows the bulk insert in insertMusicsToList reported; it stays 0 until
     * that runs, and doWork uses it to shift the order of the songs already in the playlist.
     */
    private int effectCount = 0;
    private boolean forceUpload;
    /**
     * Songs already in the playlist, loaded by insertMusicsToList only when the sort type is not
     * 1; null otherwise, which stops both places that call updateCloudFileOrder.
     */
    List<KGPlaylistMusic> localMusics = null;
    private final List<KGMusic> musics;
    private CloudMusicModel model;
    private Playlist playlist;
    /**
     * Add type passed to the server request; in doWork a value of 1 selects offline table 1 for
     * cleanup, and any other value selects 9.
     */
    private final int addType;
    /**
     * Created fresh in doWork after the playlist version check passes; it stays null if doWork
     * returns early.
     */
    AddSongReport report;
    /**
     * Playlist-song copies of the inserted songs with their order weight, built in
     * insertMusicsToList and written to the offline table for cloud playlists.
     */
    private List<KGPlaylistMusic> toAdd;
    /**
     * Set by insertMusicsToList and read by isWeightUpdateEnabled, so the weight decision depends
     * on that call having run first.
     */
    private boolean userInitiated;

    /**
     * Performance record for one cloud add request; doWork fills its start and end times, state,
     * result code, error type and the request duration under transaction key "1".
     */
    private class AddSongReport extends ApmRecord {

        private int songCount;

        /**
         * Written as a static helper that takes the record explicitly; doWork calls it with the
         * batch size right after creating the record.
         */
        static void setSongCount(AddSongReport report, int songCount) {
            report.songCount = songCount;
        }

        @Override // apm.ApmRecord
        public void onReport(String statsKey) {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(statsKey, this, 316191197467682L).isSupported) {
                AutoApmStatsPrimary.getInstance().recordWithDetail(statsKey, "sf", String.valueOf(CloudAddMusicsToListThread.this.report.songCount));
            }
        }
    }

    /**
     * Uses add type 1, which later makes doWork clean offline table 1 rather than 9 after a
     * successful add.
     */
    public CloudAddMusicsToListThread(List<KGMusic> musics, Playlist playlist) {
        this(musics, playlist, 1);
    }

    /**
     * Starts the "zhpu_fav_fast_thread" timer, which doWork stops only on the online path after
     * the request is built, and captures the current user id and application context.
     */
    public CloudAddMusicsToListThread(List<KGMusic> musics, Playlist playlist, @CloudMusicSetFileRequestor.TYPE_ADD int addType) {
        PriribexUtilsCommon.startTiming("zhpu_fav_fast_thread");
        this.musics = musics;
        this.playlist = playlist;
        this.userId = CommonEnvManager.getUserId();
        this.addType = addType;
        this.context = AppState.getContext();
        // Removes every non-null song whose hash is empty, directly from the caller's list,
        // because later steps key and match on the hash; null entries stay in the list. The size
        // logged is the count before removal.
        if (musics != null) {
            int songSize = musics.size();
            StringBuilder sb = new StringBuilder();
            Iterator<KGMusic> iterator = musics.iterator();
            while (iterator.hasNext()) {
                KGMusic kgMusic = iterator.next();
                if (kgMusic != null && TextUtils.isEmpty(kgMusic.getHashValue())) {
                    iterator.remove();
                    sb.append(kgMusic.getDisplayName() == null ? "null" : kgMusic.getDisplayName()).append(",");
                }
            }
            // Error log lists each dropped display name followed by a comma, for example "a,b,"
            // when two songs had no hash.
            if (sb.length() > 0) {
                Logger2.error("CloudAddMusicsToListThread", "MusicSize:%d, but got empty hashValues:%s", songSize, sb);
            } else {
                Logger2.info("CloudAddMusicsToListThread", "MusicSize:%d", songSize);
            }
        }
    }

    @NonNull
    public static Pair<long[], String> filterNotInPlaylist(List<?> musicList, @NonNull long[] longs, PlaylistSnapshot playlist) {
        Set<Long> notInPlaylistMixIds;
        StringBuilder mixIdsStr;
        // When the switch object is set and the proxy reports the call as handled, its result
        // replaces the whole computation.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(musicList, longs, playlist, null, 316229852173859L);
            if (proxyResult.isSupported) {
                return (Pair) proxyResult.result;
            }
        }
        long[] emptySids = new long[0];
        // Despite their names, these sets collect the mixIds of snapshot tracks whose state is
        // anything other than 1, and those are the songs treated as not added.
        if (ListenSwitchConfig.INSTANCE.isSongStateCheckEnabled() && playlist.getSongs() != null) {
            Set<Long> inPlaylistMixIds = new HashSet<>();
            StringBuilder stateInfo = null;
            // Builds the tip text without a leading comma, for example tracks 11 with state 2 and
            // 12 with state 3 give "11:2,12:3".
            for (PlaylistTrack item : playlist.getSongs()) {
                if (item != null && item.getState() != 1) {
                    if (stateInfo == null) {
                        stateInfo = new StringBuilder(item.getSongId() + ":" + item.getState());
                    } else {
                        stateInfo.append(",");
                        stateInfo.append(item.getSongId()).append(":").append(item.getState());
                    }
                    inPlaylistMixIds.add(item.getSongId());
                }
            }
            mixIdsStr = stateInfo;
            notInPlaylistMixIds = inPlaylistMixIds;
        } else {
            mixIdsStr = null;
            notInPlaylistMixIds = null;
        }
        if (notInPlaylistMixIds != null && notInPlaylistMixIds.size() > 0) {
            List<Long> menuAddSidList = new ArrayList<>();
            // Walks positions 0 to longs.length - 1 of musicList, so the list must be at least as
            // long as the array; in doWork both come from the same musics list.
            for (int i = 0; i < longs.length; i++) {
                Object object = musicList.get(i);
                long mixId = 0;
                long sid = 0;
                if (object instanceof KGMusic) {
                    KGMusic song = (KGMusic) object;
                    sid = song.getSid();
                    mixId = song.getMixId();
                } else if (object instanceof KGPlaylistMusic) {
                    KGPlaylistMusic playlistMusic = (KGPlaylistMusic) object;
                    sid = playlistMusic.getSid();
                    mixId = playlistMusic.getMixId();
                }
                // A song is kept only if it has a positive mixId not in the marked set; a song
                // without a mixId is always dropped once any track is marked. Example: marked {5},
                // songs with mixIds 5 and 6 and sids 100 and 101 give [101].
                if (mixId > 0 && !notInPlaylistMixIds.contains(Long.valueOf(mixId))) {
                    menuAddSidList.add(Long.valueOf(sid));
                }
            }
            // Copies the kept sids into a new array, or returns the shared empty array when none
            // remain, which doWork reports as a total failure.
            if (menuAddSidList.size() > 0) {
                long[] menuAddSids = new long[menuAddSidList.size()];
                for (int i = 0; i < menuAddSidList.size(); i++) {
                    menuAddSids[i] = menuAddSidList.get(i);
                }
                longs = menuAddSids;
            } else {
                longs = emptySids;
            }
        }
        return new Pair<>(longs, mixIdsStr == null ? "" : mixIdsStr.toString());
    }

    /**
     * Drops songs from musics that are already in the given playlist rows or that repeat earlier
     * in the batch, and sets favType to 1 on kept songs and 0 on dropped ones.
     */
    private void removeDuplicateMusics(List<KGPlaylistMusic> songsFromDb) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(songsFromDb, this, 316242737075750L).isSupported) {
            Set<String> hashValues = new HashSet<>();
            Set<Long> mixIds = new HashSet<>();
            Set<String> extraIds = new HashSet<>();
            // Each stored row is indexed by exactly one key, in priority mixId, then extraId, then
            // hash, so a row with a mixId is never matched by hash.
            if (songsFromDb != null) {
                for (KGPlaylistMusic song : songsFromDb) {
                    if (song != null) {
                        if (song.getMixId() > 0) {
                            mixIds.add(Long.valueOf(song.getMixId()));
                        } else if (!TextUtils.isEmpty(song.getExtraId())) {
                            extraIds.add(song.getExtraId());
                        } else if (!TextUtils.isEmpty(song.getHashValue())) {
                            hashValues.add(song.getHashValue());
                        }
                    }
                }
            }
            int i = 0;
            // Incoming songs use the same priority and add their own key to the set, so a second
            // song in the batch with the same key is also dropped. Example: stored mixId 5 and
            // incoming mixIds 5, 7, 7 keep only the first 7.
            while (i < this.musics.size()) {
                KGMusic musicItem = this.musics.get(i);
                long mixId = musicItem.getMixId();
                String hashValue = musicItem.getHashValue();
                String extraId = musicItem.getExtraId();
                boolean isDup = false;
                // A song with no mixId, extraId or hash is never treated as a duplicate.
                if (mixId > 0) {
                    if (mixIds.contains(Long.valueOf(mixId))) {
                        Logger2.info("CloudAddMusicsToListThread", "\u6536\u85cf\u5b58\u5728\u76f8\u540c\u7684\u6b4c\u66f2mixId=%d %s", Long.valueOf(mixId), musicItem.getDisplayName());
                        isDup = true;
                    } else {
                        mixIds.add(Long.valueOf(mixId));
                    }
                } else if (!TextUtils.isEmpty(extraId)) {
                    if (extraIds.contains(extraId)) {
                        isDup = true;
                    } else {
                        extraIds.add(extraId);
                    }
                } else if (!TextUtils.isEmpty(hashValue)) {
                    if (hashValues.contains(hashValue)) {
                        Logger2.info("CloudAddMusicsToListThread", "\u6536\u85cf\u5b58\u5728\u76f8\u540c\u7684\u6b4c\u66f2hash=%s %s", hashValue, musicItem.getDisplayName());
                        isDup = true;
                    } else {
                        hashValues.add(hashValue);
                    }
                }
                musicItem.setFavType(!isDup ? 1 : 0);
                // Steps the index back after removal so the element shifted into slot i is checked
                // next.
                if (isDup) {
                    this.musics.remove(i);
                    i--;
                }
                i++;
            }
        }
    }

    /**
     * Only posts the favourites change when playlist 1 has at least one stored song, and first
     * lets the pending unlogged favourites sync run on login.
     */
    private void postFavUpdateEvent() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 316234147141156L).isSupported) {
            if (PlaylistSongDao.countPlaylistSongs(1L) > 0) {
                UnloginFavSync.INSTANCE.enableSyncOnLogin();
                EventBus.getDefault().post(new FavListChangedEvent());
            }
        }
    }

    /**
     * Sends the event for a batch in which no song was added, together with the tip text built by
     * filterNotInPlaylist or an empty string.
     */
    private void reportAllFailed(String tips) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(tips, this, 316225557206562L).isSupported) {
            CloudStatReporter.INSTANCE.reportEvent("\u5168\u90e8\u5931\u8d25", tips, "v6/add_song");
        }
    }

    @Override // com.zaltatro.framework.mymusic.cloudtool.CloudSyncTask
    public void doWork() {
        int musicItemIndex;
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 316221262239265L).isSupported) {
            // Applies the deferred order update for the case insertMusicsToList skipped: rows were
            // inserted, weight updating is off, and existing songs were loaded. Both places check
            // the same condition negated, so this runs at most once per task.
            if (!(this.effectCount <= 0 || isWeightUpdateEnabled() || this.localMusics == null || this.localMusics.isEmpty())) {
                PriribexUtilsCommon.startTiming("zhpu_fav_fast_insert_updateWeight");
                PlaylistSongDao.updateCloudFileOrder(this.effectCount, this.localMusics);
                PriribexUtilsCommon.stopTiming("zhpu_fav_fast_insert_updateWeight");
            }
            // Without a connection nothing else happens, so the rows written by insertMusicsToList
            // and the offline entries stay pending for a later sync.
            if (NetworkUtils.isConnectedNow(this.context)) {
                PriribexUtilsCommon.startTiming("zhpu_fav_fast_run");
                Logger2.info("CloudAddMusicsToListThread", "\u6dfb\u52a0\u6b4c\u66f2\u5230\u6536\u85cf\u5217\u8868--\u6570\u91cf:%d,pl name:%s", this.musics.size(), this.playlist.getPlaylistName() == null ? "null" : this.playlist.getPlaylistName());
                int musicSize = this.musics.size();
                // Holds the sid of every song in current list order; it is used for offline
                // cleanup and as the baseline when counting how many songs the server accepted.
                long[] sids = new long[musicSize];
                for (int i = 0; i < musicSize; i++) {
                    sids[i] = this.musics.get(i).getSid();
                }
                // Reloads the playlist so its stored version and track count are used; when the
                // stored position is 0, the values from the passed playlist are taken instead.
                Playlist playlist = KGPlayListDao.getPlaylistById(this.playlist.getListId());
                if (playlist.getPosition() == 0) {
                    playlist.setPosition(this.playlist.getPosition());
                    playlist.setTrackCount(this.playlist.getTrackCount());
                }
                // A playlist that still has position 0 is not sent; its songs are removed from
                // offline tables 1, 9 and 17 and the method returns without any report.
                if (playlist.getPosition() == 0) {
                    PlaylistOfflineDao.deleteSongs(1, sids, this.playlist.getListId());
                    PlaylistOfflineDao.deleteSongs(9, sids, this.playlist.getListId());
                    PlaylistOfflineDao.deleteSongs(17, sids, this.playlist.getListId());
                    return;
                }
                this.report = new AddSongReport();
                long startTime = System.currentTimeMillis();
                this.report.startTime = startTime;
                CloudMusicSetFileRequestor request = new CloudMusicSetFileRequestor(CommonEnvManager.getUserId(), playlist.getPosition(), playlist.getTrackCount(), playlist.getOwnerType(), this.addType);
                int size = this.musics.size();
                AddSongReport.setSongCount(this.report, size);
                List<Long> failedSids = new ArrayList<>();
                // A stored sort type of 0 is handled as 2; only sort type 1 gives new songs
                // weights after the current maximum.
                int sortType = KGPlayListDao.getSortType(playlist.getListId());
                if (sortType == 0) {
                    sortType = 2;
                }
                Map<KGMusic, Boolean> uploadMap = new HashMap<>(size);
                request.setListType(sortType);
                request.setForceUploadFlag(this.forceUpload);
                for (int songIndex = 0; songIndex < size; songIndex++) {
                    KGMusic music = this.musics.get(songIndex);
                    String hash = music.getHashValue();
                    // Source info is set once, from the first song that has a source, and only
                    // when a model was given; relatedId, by contrast, is overwritten by each song
                    // that has one, so the last wins.
                    if (this.model != null && TextUtils.isEmpty(request.getSourceInfo()) && !TextUtils.isEmpty(music.getSource())) {
                        request.setSourceInfo(music.getGlobalCollectionId() + ";" + music.getSource());
                    }
                    if (music.getExtraInfo() != null && music.getExtraInfo().relatedId > 0) {
                        request.setRelatedId(music.getExtraInfo().relatedId);
                    }
                    // Songs whose hash fails the format check are not sent, put in uploadMap or
                    // marked as failed, so they count later as neither sent nor failed.
                    if (SystemUtils.isSupportedAudioFormat("mp3", hash)) {
                        boolean shouldUpload = CloudFavManager.shouldUploadMusic(playlist, music);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("CloudAddMusicsToListThread", "getDisplayName:" + music.getDisplayName() + ",shouldUpload:" + shouldUpload);
                        }
                        uploadMap.put(music, shouldUpload);
                        // For sort type 1 the weight is the current maximum plus position plus
                        // one, queried again for each song; with a maximum of 10, the first song
                        // gets 11. Otherwise the loop position is used.
                        if (sortType == 1) {
                            musicItemIndex = PlaylistSongDao.maxCloudFileOrderWeight(playlist.getListId()) + songIndex + 1;
                        } else {
                            musicItemIndex = songIndex;
                        }
                        // Three outcomes: upload with the known hash; when HQ is disabled, mark
                        // the row local-only and record the playlist as local-only; otherwise look
                        // up the song's info online and send it as a local song.
                        if (shouldUpload) {
                            music.setHashValue(hash);
                            request.addSong(1, 0, hash, (int) music.getDuration(), (int) music.getSize(), musicItemIndex, (short) music.getBitrate(), music.getDisplayName() + ".mp3", 1, music.getMvHashValue(), music.getMvTracks(), music.getMvType(), music.getFeeAlbumId(), music.getMixId(), music.getIsCaltaBex(), music.getExtraId(), music.getWebHasFile(), music.getCollectLevelCount(), music.getSid());
                            // Only the first upload ever stores the flag and the playlist name;
                            // later uploads leave them unchanged.
                            if (!SettingPrefs.getInstance().hasFavUploaded()) {
                                SettingPrefs.getInstance().setFavUploaded(true);
                                SettingPrefs.getInstance().setFavUploadPlaylistName(playlist.getPlaylistName());
                            }
                        } else if (!DeviceInfoUtils.isHqEnabled()) {
                            BackgroundServiceUtil.reportTask(new WidgetTraceTask(this.context, EasyTraceEvent.FL));
                            PlaylistSongDao.updateLocalFlag(playlist.getListId(), music.getSid(), 1, Integer.MAX_VALUE);
                            SettingPrefs.getInstance().setLocalOnlyPlaylist(playlist.getPlaylistName(), playlist.getListName());
                        } else {
                            MusicInfoProtocol musicProtocol = new MusicInfoProtocol();
                            KGMusic newMusic = null;
                            // Works on a clone so the lookup cannot change the caller's song; a
                            // failed clone or a null lookup result puts the sid in failedSids.
                            try {
                                newMusic = (KGMusic) music.clone();
                            } catch (CloneNotSupportedException e2) {
                                DebugLog.reportException(e2);
                            }
                            if (newMusic != null) {
                                newMusic = musicProtocol.fetchMusicInfo(newMusic);
                            }
                            if (newMusic == null) {
                                failedSids.add(Long.valueOf(music.getSid()));
                            } else if (!TextUtils.isEmpty(newMusic.getHashValue())) {
                                music.setHashValue(newMusic.getHashValue());
                                request.addLocalSong(1, 0, newMusic.getHashValue(), (int) newMusic.getDuration(), (int) newMusic.getSize(), musicItemIndex, (short) newMusic.getBitrate(), newMusic.getDisplayName() + ".mp3", 1, newMusic.getMvHashValue(), newMusic.getMvTracks(), newMusic.getMvType(), music.getFeeAlbumId(), music.getMixId(), music.getIsCaltaBex(), music.getExtraId(), music.getWebHasFile(), music.getSid());
                                if (!SettingPrefs.getInstance().hasFavUploaded()) {
                                    SettingPrefs.getInstance().setFavUploaded(true);
                                    SettingPrefs.getInstance().setFavUploadPlaylistName(playlist.getPlaylistName());
                                }
                                newMusic.setTrackName(ArtistMatcherHelper.segmentText(newMusic.getDisplayName())[1]);
                                if (KugouSongsDao.findByMixIdAndHash(newMusic.getMixId(), newMusic.getHashValue()) == null) {
                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logErrorPair("CloudAddMusicsToListThread", "----error");
                                    }
                                    KugouSongsDao.insertMusic(newMusic);
                                }
                            } else {
                                BackgroundServiceUtil.reportTask(new WidgetTraceTask(this.context, EasyTraceEvent.FL));
                                PlaylistSongDao.updateLocalFlag(playlist.getListId(), music.getSid(), 1, Integer.MAX_VALUE);
                                SettingPrefs.getInstance().setLocalOnlyPlaylist(playlist.getPlaylistName(), playlist.getListName());
                            }
                        }
                    }
                }
                PriribexUtilsCommon.stopTiming("zhpu_fav_fast_run");
                PriribexUtilsCommon.stopTiming("zhpu_fav_fast_thread");
                // Tells listeners the playlist's songs changed, whether or not any song was queued
                // for the server.
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_playlist_musics").putExtra("playlist_id", playlist.getListId()).putExtra("playlist_name", playlist.getPlaylistName()));
                boolean isError = false;
                // With no song queued, the request is never sent and control goes to the offline
                // cleanup in the else branch below.
                if (request.getSongCount() > 0) {
                    long requestStart = System.currentTimeMillis();
                    PlaylistSnapshot playlistSnapshot = request.execute(this.model);
                    this.report.transaction.put("1", String.valueOf(System.currentTimeMillis() - requestStart));
                    // Only a snapshot of type 144 counts as success; a null or other snapshot is
                    // reported as a total failure with state "0".
                    if (playlistSnapshot == null || playlistSnapshot.getType() != 144) {
                        reportAllFailed("");
                        this.report.state = "0";
                        if (playlistSnapshot != null) {
                            this.report.resultCode = String.valueOf(playlistSnapshot.getTier());
                            isError = true;
                            // For tier 30260 the local songs are copied, the playlist rows
                            // cleared, and for a cloud playlist not of source type 5 the copies
                            // are queued again in offline table 9 before a sync is started.
                            if (playlistSnapshot.getTier() == 30260) {
                                List<KGPlaylistMusic> tempMusics = PlaylistSongDao.getPlaylistMusicsByListId(playlist.getListId(), "");
                                PlaylistSongDao.clearPlaylistSongs(playlist.getListId());
                                if (playlist.getType() == 2 && playlist.getSourceType() != 5) {
                                    PlaylistOfflineDao.deletePlaylist(playlist.getListId(), 9);
                                    PlaylistOfflineDao.deletePlaylist(playlist.getListId(), 1);
                                    PlaylistOfflineDao.insertSongs(9, tempMusics, playlist);
                                    CloudSyncManager.syncOnNeed(null, false, true);
                                }
                            }
                        }
                        DebugLog.logErrorPair("CloudAddMusicsToListThread", "CloudAddMusicsToList failed" + (playlistSnapshot != null ? Integer.valueOf(playlistSnapshot.getType()) : " null "));
                    } else {
                        // Works out which sids the server actually kept, then reports all, partial
                        // or no success by comparing that count with the sent sids.
                        Pair<long[], String> sidsAndTips = filterNotInPlaylist(this.musics, sids, playlistSnapshot);
                        long[] sids2 = (long[]) sidsAndTips.first;
                        String failTips = (String) sidsAndTips.second;
                        if (sids2.length == 0) {
                            reportAllFailed(failTips);
                        } else if (sids2.length != sids.length) {
                            CloudStatReporter.INSTANCE.reportEvent("\u90e8\u5206\u6210\u529f", failTips, "v6/add_song");
                        } else {
                            CloudStatReporter.INSTANCE.reportEvent("\u5168\u90e8\u6210\u529f", "", "v6/add_song");
                        }
                        // Only accepted songs leave the pending offline tables; rejected ones stay
                        // there.
                        if (sids2.length > 0) {
                            PlaylistOfflineDao.deleteSongs(this.addType == 1 ? 1 : 9, sids2, playlist.getListId());
                            PlaylistOfflineDao.deleteSongs(17, sids2, this.playlist.getListId());
                        }
                        // Posts the favourites update only for the playlist named "我喜欢" while the
                        // unlogged favourites sync is enabled and the batch is not empty.
                        if (UnloginFavSync.INSTANCE.isSyncEnabled() && StringUtils2.isSameText("我喜欢", playlist.getPlaylistName()) && this.musics != null && this.musics.size() > 0) {
                            postFavUpdateEvent();
                        }
                        CloudPlaylistMerger.updateLocalPlaylistSongAfterSync(sids2, playlist);
                        Logger2.info("CloudAddMusicsToListThread", "add song oldver:%d,newVer:%d", playlist.getTrackCount(), playlistSnapshot.getPosition());
                        // Versions match when the local track count equals the server base
                        // position; a server position of 0 against a local count of 1 is also
                        // accepted. On mismatch, a full cloud sync runs only when the local value
                        // is lower.
                        if (playlist.getTrackCount() != playlistSnapshot.getPosition() && (playlistSnapshot.getPosition() != 0 || playlist.getTrackCount() != 1)) {
                            this.report.state = "0";
                            this.report.resultCode = "\u672c\u5730\u7248\u672c\u53f7\u4f4e\u4e8e\u4e91\u7248\u672c\u53f7\uff0c\u8fdb\u884c\u540c\u6b65\u4e91\u7aef\u6570\u636e";
                            String errorMsg = "cloud add musics thread version mismatch, local base version is " + playlist.getTrackCount() + ", server base version is " + playlistSnapshot.getPosition();
                            Logger2.error("CloudAddMusicsToListThread", errorMsg);
                            if (playlist.getTrackCount() < playlistSnapshot.getPosition()) {
                                refreshCloudSync();
                            }
                        } else {
                            ArrayList<PlaylistTrack> songs = playlistSnapshot.getSongs();
                            if (songs.size() > 0) {
                                ArrayList<PlaylistTrack> mightAddlTracks = new ArrayList<>();
                                List<KGMusic> mightChangeCoverMusics = new ArrayList<>();
                                // Matches each returned track to a sent song by case-insensitive
                                // hash; tracks with no match are left untouched and not queued.
                                for (PlaylistTrack track : songs) {
                                    KGMusic m = null;
                                    Iterator<KGMusic> it = this.musics.iterator();
                                    while (true) {
                                        if (it.hasNext()) {
                                            KGMusic music2 = it.next();
                                            if (music2 != null && !TextUtils.isEmpty(music2.getHashValue()) && music2.getHashValue().equalsIgnoreCase(track.getHash())) {
                                                m = music2;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (m != null) {
                                        // Takes the track order from the local row, gives
                                        // audiobook tracks below level 1 level 2, and copies the
                                        // ad-free flag.
                                        track.setOrder(PlaylistSongDao.getOrderWeight(playlist.getListId(), m.getMixId(), m.getSid()));
                                        if (AudiobookPayUtils.isAudiobookType(m.getAudioType())) {
                                            if (track.getLevel() < 1) {
                                                track.setLevel(2);
                                            }
                                            track.setFreeForAd(m.getFreeForAd());
                                        }
                                        // Queues the song for a cover update when it had no image
                                        // but the server track has one.
                                        if (TextUtils.isEmpty(m.getImgUrl()) && !TextUtils.isEmpty(track.getImgUrl())) {
                                            mightChangeCoverMusics.add(m);
                                        }
                                        // Only tracks whose hash has no mapping in either
                                        // direction of the third-party hash table are passed on to
                                        // the song sync.
                                        if (TextUtils.isEmpty(ThirdSongHashDao.findNewHash(m.getHashValue())) && TextUtils.isEmpty(ThirdSongHashDao.findOldHash(m.getHashValue()))) {
                                            mightAddlTracks.add(track);
                                        }
                                    }
                                }
                                if (CollectionUtils.isNotEmpty(mightChangeCoverMusics)) {
                                    PlaylistSongDao.updateCoverPics(mightChangeCoverMusics);
                                }
                                // Removes local rows for the cloud file ids the snapshot lists,
                                // before the returned tracks are synced in.
                                if (playlistSnapshot.getSongIds().size() > 0) {
                                    PlaylistSongDao.removePlaylistSongsByCloudFid(playlist.getListId(), playlistSnapshot.getSongIds());
                                }
                                playlist.setGlobalCollectionId(System.currentTimeMillis());
                                // Stores the server total as the edit flag when it differs from
                                // the playlist's current value.
                                if (playlist.getHeatValue() != playlistSnapshot.getTotal()) {
                                    KGPlayListDao.updateEditFlag(playlist.getListId(), playlistSnapshot.getTotal());
                                }
                                CloudSyncManager.syncPlaylistSongs(this.context, mightAddlTracks, playlist.getListId(), "\u7f51\u7edc\u6536\u85cf", false, true, true, false, null, false, null);
                                BroadcastUtils.sendBroadcast(new KGIntent("android.intent.action.success_add_music_to_dao"));
                                // syncEnabled comes from the base task; when set, a count mismatch
                                // between local rows and the server count triggers a full refresh.
                                if (syncEnabled) {
                                    int musicCount = PlaylistSongDao.getPlaylistMusicCount(playlist.getListId());
                                    int serverCount = playlistSnapshot.getCount();
                                    if (CloudSyncManager.needsSync(serverCount, musicCount)) {
                                        refreshCloudSync();
                                    }
                                }
                                EventBus.getDefault().post(new PlaylistTrackBundle(playlist, songs));
                            } else {
                                CommonSettingPrefs.getInstance().resetCloudCount(0);
                                refreshCloudSync();
                            }
                            if (syncEnabled) {
                                KGPlayListDao.updateVersion(playlist.getListId(), playlistSnapshot.getOrder());
                            }
                            Logger2.info("CloudAddMusicsToListThread", "\u6dfb\u52a0\u6b4c\u66f2\u5230\u6536\u85cf\u5217\u8868\u6210\u529f,playlistId:%d", playlist.getListId());
                            this.report.state = "1";
                        }
                        // This check compares against an escaped fixed name, separate from the
                        // "我喜欢" text used in the two other checks.
                        if ("\u6211\u559c\u6b22".equals(playlist.getPlaylistName())) {
                            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.playlist_song_collect_success"));
                        }
                    }
                    // A snapshot whose maxCount is 205, successful or not, resets the playlist
                    // version to 0 and the cloud count, then forces a full sync.
                    if (playlistSnapshot != null && playlistSnapshot.getMaxCount() == 205) {
                        DebugLog.logErrorPair("wwhSync", "205是单个歌单数量超过最大容量的上限，能到这里说明本地数据跟云端数据不一致，需要同步一遍。");
                        KGPlayListDao.updateVersion(playlist.getListId(), 0);
                        CommonSettingPrefs.getInstance().resetCloudCount(0);
                        refreshCloudSync();
                    }
                } else {
                    // Sets the first matching entry of each failed sid to -1, so those songs are
                    // not removed from offline table 1 by the delete that follows. Example: sids
                    // [4,5,6] with 5 failed become [4,-1,6].
                    for (Long failedSid : failedSids) {
                        int fi = 0;
                        while (true) {
                            if (fi >= sids.length) {
                                break;
                            } else if (sids[fi] == failedSid.longValue()) {
                                sids[fi] = -1;
                                break;
                            } else {
                                fi++;
                            }
                        }
                    }
                    PlaylistOfflineDao.deleteSongs(1, sids, playlist.getListId());
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("zzm", "addMusicToPlayList--updatePlayListCoverPic()");
                }
                // Runs on every online path that reaches here, sent or not.
                PlaylistCoverUpdater.updateCoverForPlaylist(playlist, true);
                // The favourites cover is marked clean and a refresh broadcast sent for the
                // playlist named "我喜欢".
                if ("我喜欢".equals(playlist.getPlaylistName())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("wwhCover", "歌曲同步云端，更新我喜欢封面，发送广播");
                    }
                    CommonSettingPrefs.getInstance().setFavCoverDirty(false);
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.refresh_fav_cover"));
                }
                this.report.endTime = System.currentTimeMillis();
                // A message from the network result replaces the result code only when the server
                // did not return an error tier; the error type is copied either way.
                NetApmData netApmData = request.getResult();
                if (netApmData != null) {
                    this.report.errorType = netApmData.getErrorType();
                    if (!isError) {
                        this.report.resultCode = TextUtils.isEmpty(netApmData.getMessage()) ? this.report.resultCode : netApmData.getMessage();
                    }
                }
                this.report.report("113739", this.report);
            }
        }
    }

    /**
     * Only playlists of type 2 can need offline sync, and then only when CloudFavManager allows
     * adding these songs; any other type gives false.
     */
    public boolean isOfflineSyncNeeded() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 316251327010848L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.playlist.getType() == 2) {
            return CloudFavManager.canAddToPlaylist(this.context, this.musics);
        }
        return false;
    }

    /**
     * Writes the batch locally and returns whether any playlist row was inserted. It must run
     * before doWork, which relies on effectCount, localMusics and userInitiated set here. An empty
     * or null song list records state "0" and returns false at once.
     */
    public boolean insertMusicsToList(Initiator initiator, boolean userInitiated2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(initiator, Boolean.valueOf(userInitiated2), this, 316238442108453L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        this.userInitiated = userInitiated2;
        PriribexUtilsCommon.startTiming("zhpu_fav_fast_insert");
        AutoApmStatsPrimary.getInstance().getStringValue("113833");
        if (this.musics == null || this.musics.isEmpty()) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("113833", "state", "0");
            AutoApmStatsPrimary.getInstance().recordWithDetail("113833", "state_1", this.effectCount <= 0 ? "effectCount is 0" : "mMusics is empty");
            AutoApmStatsPrimary.getInstance().recordEvent("113833");
            return false;
        }
        PriribexUtilsCommon.startTiming("zhpu_fav_fast_batch_music");
        // Every song is bulk-inserted into the song table before duplicates are removed, so even
        // songs later dropped as duplicates get rows. The first element exists here because the
        // list was checked as non-empty.
        KGMusic[] musicsArray = (KGMusic[]) this.musics.toArray(new KGMusic[0]);
        KugouSongsDao.bulkInsert(musicsArray);
        PriribexUtilsCommon.stopTiming("zhpu_fav_fast_batch_music");
        AutoApmStatsPrimary.getInstance().recordWithDetail("113833", "state_2", String.valueOf(musicsArray[0].getMixId()));
        AutoApmStatsPrimary.getInstance().recordWithDetail("113833", "state_3", musicsArray[0].getTrackName());
        AutoApmStatsPrimary.getInstance().recordWithDetail("113833", "state_4", this.playlist.getPlaylistName());
        this.toAdd = new ArrayList();
        int sortType = KGPlayListDao.getSortType(this.playlist.getListId());
        int currentMaxWeight = 0;
        // Sort type 1 appends after the current maximum weight and does no duplicate check; any
        // other type loads the existing songs and removes duplicates from musics, which can leave
        // nothing to insert and end with effectCount 0.
        if (sortType == 1) {
            currentMaxWeight = PlaylistSongDao.maxCloudFileOrderWeight(this.playlist.getListId());
            this.localMusics = null;
        } else {
            PriribexUtilsCommon.startTiming("zhpu_fav_fast_getmusic_2");
            this.localMusics = PlaylistSongDao.getPlaylistMusics(this.playlist.getListId(), "");
            PriribexUtilsCommon.stopTiming("zhpu_fav_fast_getmusic_2");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_fav_fast_getmusic2", "localMusic2 size： " + this.localMusics.size());
            }
            removeDuplicateMusics(this.localMusics);
        }
        if (sortType == 0) {
            sortType = 2;
        }
        PriribexUtilsCommon.startTiming("zhpu_fav_fast_other");
        List<String> hashList = new ArrayList<>();
        List<Long> mixIdList = new ArrayList<>();
        List<String> extraList = new ArrayList<>();
        Map<String, KGMusic> hashMusicMap = new HashMap<>();
        Map<String, KGMusic> extraIdMusicMap = new HashMap<>();
        long l2 = System.currentTimeMillis();
        // Sorts each song into one lookup group: positive mixId, songs outside the music library
        // by extraId, and the rest by hash.
        for (KGMusic music : this.musics) {
            MyFavUtils.needsFavUpdate(music);
            if (music.getMixId() > 0) {
                mixIdList.add(Long.valueOf(music.getMixId()));
            } else if (music.isNotInMusicLib()) {
                extraList.add(music.getExtraId());
            } else {
                hashList.add(music.getHashValue());
            }
        }
        long t2 = System.currentTimeMillis() - l2;
        long mixStart = System.currentTimeMillis();
        List<KGMusic> tempMusics = new ArrayList<>();
        if (!mixIdList.isEmpty()) {
            PriribexUtilsCommon.startTiming("zhpu_fav_fast_other_mix");
            List<KGMusic> mixList = KugouSongsDao.getMusicByMixIdsFast(mixIdList);
            PriribexUtilsCommon.stopTiming("zhpu_fav_fast_other_mix");
            if (mixList != null && !mixList.isEmpty()) {
                tempMusics.addAll(mixList);
            }
        }
        long t9 = System.currentTimeMillis() - mixStart;
        long otherStart = System.currentTimeMillis();
        if (!extraList.isEmpty()) {
            PriribexUtilsCommon.startTiming("zhpu_fav_fast_other_extra");
            List<KGMusic> extraListDB = KugouSongsDao.getMusicByExtraIds(extraList);
            PriribexUtilsCommon.stopTiming("zhpu_fav_fast_other_extra");
            if (extraListDB != null && !extraListDB.isEmpty()) {
                tempMusics.addAll(extraListDB);
            }
        }
        // Hash lookups are done one query per hash, unlike the single batch queries for mixIds and
        // extraIds.
        if (!hashList.isEmpty()) {
            int i = 0;
            while (i < hashList.size()) {
                String hash = hashList.get(i);
                PriribexUtilsCommon.startTiming("zhpu_fav_fast_other_hash");
                List<KGMusic> mlist2 = KugouSongsDao.getMusicsByHash(hash);
                PriribexUtilsCommon.stopTiming("zhpu_fav_fast_other_hash");
                if (mlist2 != null && !mlist2.isEmpty()) {
                    tempMusics.addAll(mlist2);
                }
                i++;
            }
        }
        // Indexes every stored song under its main, SQ and 320 hashes and under its extraId; when
        // two rows share a key, the later one in the list wins.
        for (KGMusic musicTemp : tempMusics) {
            if (!TextUtils.isEmpty(musicTemp.getHashValue())) {
                hashMusicMap.put(musicTemp.getHashValue(), musicTemp);
            }
            if (!TextUtils.isEmpty(musicTemp.getSqHash())) {
                hashMusicMap.put(musicTemp.getSqHash(), musicTemp);
            }
            if (!TextUtils.isEmpty(musicTemp.getHash320())) {
                hashMusicMap.put(musicTemp.getHash320(), musicTemp);
            }
            if (musicTemp.hasExtraId()) {
                extraIdMusicMap.put(musicTemp.getExtraId(), musicTemp);
            }
        }
        long t10 = System.currentTimeMillis() - otherStart;
        PriribexUtilsCommon.stopTiming("zhpu_fav_fast_other");
        PriribexUtilsCommon.startTiming("zhpu_fav_fast_forEach");
        long l = System.currentTimeMillis();
        ContentValues[] contentArray = new ContentValues[this.musics.size()];
        long t1 = 0;
        long t3 = 0;
        long t4 = 0;
        long t5 = 0;
        long t6 = 0;
        long t7 = 0;
        long t8 = 0;
        int z1 = 0;
        int z2 = 0;
        int z3 = 0;
        int z21 = 0;
        int z22 = 0;
        int z23 = 0;
        // For each song, finds a stored row (extraId first, then hash), reuses or creates its sid,
        // and builds one playlist row and one offline copy at the same index.
        for (int i2 = 0; i2 < this.musics.size(); i2++) {
            long lookupStart = System.currentTimeMillis();
            KGMusic music2 = this.musics.get(i2);
            KGMusic playlistMusic = null;
            if (music2.hasExtraId()) {
                playlistMusic = extraIdMusicMap.get(music2.getExtraId());
            }
            if (playlistMusic == null) {
                playlistMusic = hashMusicMap.get(music2.getHashValue());
            }
            t1 += System.currentTimeMillis() - lookupStart;
            // Songs that need a favourites update are looked up again by hash; an entry is chosen
            // when the playlist already holds the incoming song, and otherwise the first row found
            // is used if nothing was matched before.
            if (MyFavUtils.needsFavUpdate(music2)) {
                z1++;
                List<KGMusic> mlist = KugouSongsDao.getMusicsByHash(music2.getHashValue());
                if (ListUtil.isNotEmpty(mlist)) {
                    if (mlist.size() > 1) {
                        LMFileLog.logVerbose("MYFAVVOR", "数据库有多条 :KGMusicDao-->musicsByWhateverHash: " + mlist);
                    }
                    for (int j = 0; j < mlist.size(); j++) {
                        KGMusic item = mlist.get(j);
                        if (DebugLog.getReportLogEnabled()) {
                            MyFavUtils.logMusicInfo(item, "数据库里有 :KGMusicDao-->musicsByWhateverHash: ");
                        }
                        if (PlaylistSongDao.getPlaylistMusicOrFallback(this.playlist.getListId(), music2.getMixId(), music2.getHashValue(), music2.getExtraId()) != null) {
                            if (DebugLog.getReportLogEnabled()) {
                                MyFavUtils.logMusicInfo(item, "找到 歌单对应的那首:");
                            }
                            playlistMusic = item;
                        }
                    }
                    if (playlistMusic == null) {
                        playlistMusic = mlist.get(0);
                    }
                }
            }
            long saveStart = System.currentTimeMillis();
            long sid;
            // Reusing an existing row keeps one sid per stored song; the row is updated when the
            // incoming song has an SQ, 320 or MV hash the stored one lacks, or needs a favourites
            // update.
            if (playlistMusic != null) {
                sid = playlistMusic.getSid();
                z2++;
                if (!TextUtils.isEmpty(music2.getHashValue()) && playlistMusic.getHashValue() != null && playlistMusic.getHashValue().equalsIgnoreCase(music2.getHashValue())) {
                    if ((!TextUtils.isEmpty(music2.getSqHash()) && TextUtils.isEmpty(playlistMusic.getSqHash())) || ((!TextUtils.isEmpty(music2.getHash320()) && TextUtils.isEmpty(playlistMusic.getHash320())) || (!TextUtils.isEmpty(music2.getMvHashValue()) && TextUtils.isEmpty(playlistMusic.getMvHashValue())))) {
                        music2.setSid(playlistMusic.getSid());
                        z21++;
                        KugouSongsDao.updateMusic(music2, playlistMusic.getHashValue(), playlistMusic.getMixId(), true);
                    } else if (MyFavUtils.needsFavUpdate(music2)) {
                        music2.setSid(playlistMusic.getSid());
                        z22++;
                        KugouSongsDao.updateMusic(music2, playlistMusic.getHashValue(), playlistMusic.getMixId(), true);
                    }
                    // These songs also get their class ids and extra info written, using the
                    // stored sid.
                    if (music2.isAIK()) {
                        z23++;
                        music2.setSid(playlistMusic.getSid());
                        KGFileDao.updateClassIds(Collections.singletonList(music2));
                        KugouSongsDao.updateExtraInfo(music2);
                    }
                }
            } else {
                // No stored row was found, so the song is inserted and the new row id becomes its
                // sid.
                z3++;
                sid = KugouSongsDao.insertMusic(music2);
            }
            music2.setSid(sid);
            t3 += System.currentTimeMillis() - saveStart;
            long valuesStart = System.currentTimeMillis();
            long t11 = System.currentTimeMillis();
            // With sort type 1 and a current maximum of 7, the songs get weights 8, 9, 10;
            // otherwise they take 0, 1, 2, and existing songs are shifted by updateCloudFileOrder.
            int orderWeight = i2;
            if (sortType == 1) {
                orderWeight = i2 + currentMaxWeight + 1;
            }
            ContentValues cv = PlaylistSongDao.buildSongContentValues(this.playlist.getListId(), music2.getSid(), 0L, orderWeight);
            t6 += System.currentTimeMillis() - t11;
            long t12 = System.currentTimeMillis();
            this.addCount++;
            cv.put("addtime", Long.valueOf(System.currentTimeMillis() + ((long) this.addCount)));
            cv.put("fee_album_id", music2.getFeeAlbumId());
            cv.put("mix_id", Long.valueOf(music2.getMixId()));
            // Every row in the batch shares the same manual-operation time, taken before the loop.
            cv.put("last_user_manual_operate_time", Long.valueOf(l));
            t7 += System.currentTimeMillis() - t12;
            long t13 = System.currentTimeMillis();
            // Each optional column is written only when the table reports having it, so older
            // schemas still accept the row.
            if (PlaylistSongDao.hasDefaultFlag()) {
                cv.put("audio_type", Integer.valueOf(music2.getAudioType()));
            }
            if (PlaylistSongDao.hasFreeForAdColumn()) {
                cv.put("free_for_ad", Integer.valueOf(music2.getFreeForAd()));
            }
            if (PlaylistSongDao.hasAlbumNameColumn()) {
                cv.put("album_name", music2.getAlbumName());
            }
            if (PlaylistSongDao.hasCoverPicColumn()) {
                cv.put("cover_pic", music2.getImgUrl());
            }
            if (PlaylistSongDao.hasListFlagsColumn()) {
                cv.put("list_flags", Integer.valueOf(music2.getPlayListFlag()));
            }
            cv.put("vvid", music2.getVvid());
            cv.put("show_mv_type", Integer.valueOf(music2.getShowMvType()));
            contentArray[i2] = cv;
            t8 += System.currentTimeMillis() - t13;
            t4 += System.currentTimeMillis() - valuesStart;
            long copyStart = System.currentTimeMillis();
            KGPlaylistMusic item2 = new KGPlaylistMusic();
            item2.copyFrom(music2);
            item2.setPosition(orderWeight);
            t5 += System.currentTimeMillis() - copyStart;
            this.toAdd.add(item2);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_fav_fast_forEach", "z1:" + z1 + ",z2:" + z2 + ",z3:" + z3 + ",z21:" + z21 + ",z22:" + z22 + ",z23:" + z23);
            DebugLog.logDebugPair("zhpu_fav_fast_forEach", "t1:" + t1 + ",t2:" + t2 + ",t3:" + t3 + ",t4:" + t4 + ",t5:" + t5 + ",t6:" + t6 + ",t7:" + t7 + ",t8:" + t8 + ",t9:" + t9 + ", t10:" + t10);
        }
        PriribexUtilsCommon.stopTiming("zhpu_fav_fast_forEach");
        PriribexUtilsCommon.startTiming("zhpu_fav_fast_insert_playlistsong");
        Logger2.info("CloudAddMusicsToListThread", "\u6279\u91cf\u6dfb\u52a0\u6b4c\u66f2\u5230\u6536\u85cf\u5217\u8868\u5f00\u59cb--\u6570\u91cf:%d,pl name:%s", this.musics.size(), this.playlist.getPlaylistName() == null ? "null" : this.playlist.getPlaylistName());
        // Inserts all rows in one batch; the returned count becomes effectCount, which decides
        // success here and the order update in doWork.
        this.effectCount = DBBatchUtil.bulkInsert4(this.context, PlaylistSongTable.playlistSongItemUri, contentArray);
        Logger2.info("CloudAddMusicsToListThread", "\u6279\u91cf\u6dfb\u52a0\u6b4c\u66f2\u5230\u6536\u85cf\u5217\u8868\u5b8c\u6210 effectCount=" + this.effectCount);
        PriribexUtilsCommon.stopTiming("zhpu_fav_fast_insert_playlistsong");
        PriribexUtilsCommon.startTiming("zhpu_fav_fast_fee");
        FeeManager.getInstance().createRequest(this.musics).execute();
        Logger2.info("CloudAddMusicsToListThread", "setInsertData 完成后 MusicsSize = " + this.musics.size());
        // The stat task receives 1 for a user-started add and 2 otherwise, with effectCount as its
        // stat type.
        MusicTaskRunner.runTask(new MusicTaskRunner.PlaylistStatTask(initiator, userInitiated2 ? 1 : 2, this.playlist, this.musics).setStatType(this.effectCount));
        PriribexUtilsCommon.stopTiming("zhpu_fav_fast_fee");
        PriribexUtilsCommon.stopTiming("zhpu_fav_fast_insert");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_fav_fast_insert", "effectCount： " + this.effectCount + ", contentArray:" + contentArray.length + ", toAdd:" + this.toAdd.size());
        }
        // Zero inserted rows is a failure even though the song rows were written above.
        if (this.effectCount <= 0) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("113833", "state", "0");
            AutoApmStatsPrimary.getInstance().recordWithDetail("113833", "state_1", this.effectCount <= 0 ? "effectCount is 0" : "mMusics is empty");
            AutoApmStatsPrimary.getInstance().recordEvent("113833");
            return false;
        }
        // When weight updating is enabled the existing songs are shifted now; otherwise doWork
        // does it.
        if (isWeightUpdateEnabled() && this.localMusics != null && !this.localMusics.isEmpty()) {
            PriribexUtilsCommon.startTiming("zhpu_fav_fast_insert_updateWeight");
            PlaylistSongDao.updateCloudFileOrder(this.effectCount, this.localMusics);
            PriribexUtilsCommon.stopTiming("zhpu_fav_fast_insert_updateWeight");
        }
        // Only cloud playlists of type 2 not of source type 5 queue the new songs in offline table
        // 1 for a later upload.
        if (this.playlist.getType() == 2 && this.playlist.getSourceType() != 5) {
            PriribexUtilsCommon.startTiming("zhpu_fav_fast_insert_offline");
            PlaylistOfflineDao.insertSongs(1, this.toAdd, this.playlist);
            PriribexUtilsCommon.stopTiming("zhpu_fav_fast_insert_offline");
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("113833", "state", "1");
        AutoApmStatsPrimary.getInstance().recordEvent("113833");
        return true;
    }

    /**
     * True for users in split group A or when the current insert was started by the user; before
     * insertMusicsToList runs, userInitiated is false.
     */
    public boolean isWeightUpdateEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 316268506880036L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return PlayerUtils.isInSplitGroupA() || this.userInitiated;
    }

    /**
     * The flag is passed to the request in doWork, so it must be set before doWork runs.
     */
    public void setForceUpload(boolean forceUpload2) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(forceUpload2), this, 316255621978145L).isSupported) {
            this.forceUpload = forceUpload2;
        }
    }

    /**
     * A non-null model lets doWork set source info on the request and is passed to its execute
     * call.
     */
    public void setModel(CloudMusicModel model2) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(model2, this, 316264211912739L).isSupported) {
            this.model = model2;
        }
    }

    /**
     * Replaces the playlist used by both insertMusicsToList and doWork, so it must be set before
     * them to take effect.
     */
    public void setPlaylist(Playlist playlist2) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(playlist2, this, 316247032043047L).isSupported) {
            this.playlist = playlist2;
        }
    }
}
