/*
 * Keeps the recent-play table behind a content provider and builds the play-history data the UI
 * shows from it. Reads go through queryRecentPlays or the raw-query URI, and parseCursor turns
 * each row into a TrackSegment. getRecentMusicList2 joins those rows with file and song records,
 * merges duplicate songs and deletes rows that no longer resolve. The two load methods attach play
 * counts to UI items. Most writes end in notifyRecentPlayChanged, which uses the static subject
 * and subscription to merge bursts of changes into one broadcast.
 */
package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import app.broadcast.BroadcastUtils;
import app.artist.CollectionUtils;
import app.context2.AppState;
import app.config3.CloudHistorySync;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.TrackSegment;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import localmusic.LocalMusicUtil;
import musicsource.MusicSourceType;
import app.download.db.PlayCountDao2;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class RecentPlayDao {
    /**
     * Created lazily by the first notifyRecentPlayChanged call and kept for the life of the
     * process. Every later change request is pushed into this subject, so all of them share one
     * delay-and-throttle pipeline.
     */
    private static PublishSubject<Integer> notifySubject;
    /**
     * Set together with notifySubject. Its presence is what stops notifyRecentPlayChanged from
     * building a second pipeline.
     */
    private static Subscription notifySubscription;

    /**
     * Fills playCount on each KGFileForUI. Items whose music has a positive sid are bound to file
     * ids by mix id, the rest by hash. Both groups are then merged and sent to
     * PlayCountDao2.fillPlayCounts, and each count is copied back through a hash+mixId key. Null
     * or empty input returns at once, and items with null music are skipped.
     */
    public static void loadPlayCountForFiles(List<KGFileForUI> fileList) {
        long loadTime = System.currentTimeMillis();
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        long[] sids = new long[fileList.size()];
        System.currentTimeMillis();
        DebugLog.logErrorPair("wwhLogRecent", "============================================start分割线==================================================");
        // Keys join the hash and the mix id as text. For example, hash "abc" with mixId 42 gives
        // "abc42". Items with the same key keep only the last one put, so only that item receives
        // the count.
        HashMap<String, KGFileForUI> fileForUIMap = new HashMap<>();
        ArrayList<MixPlayCount> mixPlayCountList = new ArrayList<>();
        ArrayList<MixPlayCount> mixIdList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            KGFileForUI fileForUI = fileList.get(i);
            if (!(fileForUI == null || fileForUI.getMusic() == null)) {
                sids[i] = fileForUI.getMusic().getSid();
                fileForUIMap.put(fileForUI.getMusic().getHashValue() + String.valueOf(fileForUI.getMixId()), fileForUI);
                MixPlayCount item = new MixPlayCount();
                item.setSid(fileForUI.getMusic().getSid());
                item.setHash(fileForUI.getMusic().getHashValue());
                item.setMixId(fileForUI.getMixId());
                // The positive sid decides the lookup strategy. For example, sid 0 or -1 sends the
                // item to the hash lookup.
                if (item.getSid() > 0) {
                    mixIdList.add(item);
                } else {
                    mixPlayCountList.add(item);
                }
            }
        }
        long getKGFileListByHashListTime = System.currentTimeMillis();
        if (mixIdList.size() > 0) {
            KGFileDao.bindFileIdsByMixId(mixIdList);
        }
        if (mixPlayCountList.size() > 0) {
            KGFileDao.bindFileIdsByHash(mixPlayCountList);
        }
        // After this merge the list holds every item exactly once, hash-bound items first. That is
        // the shape fillPlayCounts receives.
        mixPlayCountList.addAll(mixIdList);
        DebugLog.logErrorPair("wwhLogRecent", "getKGFileListByHashList,coast time-------------- :" + (System.currentTimeMillis() - getKGFileListByHashListTime));
        long getPlayCountByIdsTime = System.currentTimeMillis();
        PlayCountDao2.fillPlayCounts(mixPlayCountList);
        DebugLog.logErrorPair("wwhLogRecent", "getPlayCountByIds,coast time------------ :" + (System.currentTimeMillis() - getPlayCountByIdsTime));
        // A MixPlayCount whose hash+mixId key matches no UI item is ignored, and that UI item
        // keeps its previous play count.
        Iterator<MixPlayCount> it = mixPlayCountList.iterator();
        while (it.hasNext()) {
            MixPlayCount playCount = it.next();
            KGFileForUI fileForUI2 = fileForUIMap.get(playCount.getHash() + String.valueOf(playCount.getMixId()));
            if (fileForUI2 != null) {
                fileForUI2.setPlayCount(playCount.getPlayCount());
            }
        }
        DebugLog.logErrorPair("wwhLogRecent", "local music check playCount coast time :" + (System.currentTimeMillis() - loadTime) + "---- count :" + fileList.size());
        DebugLog.logErrorPair("wwhLogRecent", "********************************************************end分割线******************************************************");
    }

    /**
     * Works the same way as loadPlayCountForFiles, but for music objects. After the mix-id binding
     * it also moves some items into the hash group. An item moves when it reports isMixIdOnly()
     * and its hash does not already belong to a hash-only item.
     */
    public static void loadPlayCountForMusic(List<? extends KGMusicForUI> fileList) {
        long loadTime = System.currentTimeMillis();
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        long[] sids = new long[fileList.size()];
        System.currentTimeMillis();
        DebugLog.logErrorPair("wwhLogRecent", "============================================start分割线==================================================");
        HashMap<String, KGMusicForUI> fileForMusicMap = new HashMap<>();
        ArrayList<MixPlayCount> mixPlayCountList = new ArrayList<>();
        ArrayList<MixPlayCount> mixIdList = new ArrayList<>();
        // Used only as a set of hashes from items without a positive sid, for the membership test
        // after the mix-id binding.
        HashMap<String, String> hasMixIdMap = new HashMap<>();
        for (int i = 0; i < fileList.size(); i++) {
            KGMusicForUI kgMusic = (KGMusicForUI) fileList.get(i);
            if (kgMusic != null) {
                sids[i] = kgMusic.getSid();
                fileForMusicMap.put(kgMusic.getHashValue() + String.valueOf(kgMusic.getMixId()), kgMusic);
                MixPlayCount item = new MixPlayCount();
                item.setSid(kgMusic.getSid());
                item.setHash(kgMusic.getHashValue());
                item.setMixId(kgMusic.getMixId());
                if (item.getSid() > 0) {
                    mixIdList.add(item);
                } else {
                    hasMixIdMap.put(item.getHash(), item.getHash());
                    mixPlayCountList.add(item);
                }
            }
        }
        long getKGFileListByHashListTime = System.currentTimeMillis();
        if (mixIdList.size() > 0) {
            KGFileDao.bindFileIdsByMixId(mixIdList);
            List<MixPlayCount> otherMixIdList = new ArrayList<>();
            for (MixPlayCount item2 : mixIdList) {
                // An item that reports isMixIdOnly() and whose hash is not already in the hash
                // group moves to the hash group. The hash lookup can then bind it too. A hash
                // already present there is left alone.
                if (item2.isMixIdOnly() && !hasMixIdMap.containsKey(item2.getHash())) {
                    otherMixIdList.add(item2);
                }
            }
            if (!otherMixIdList.isEmpty()) {
                // The item is removed from mixIdList before it joins mixPlayCountList, so the
                // merge at the end of the method does not add it twice.
                mixIdList.removeAll(otherMixIdList);
                mixPlayCountList.addAll(otherMixIdList);
            }
        }
        if (mixPlayCountList.size() > 0) {
            KGFileDao.bindFileIdsByHash(mixPlayCountList);
        }
        mixPlayCountList.addAll(mixIdList);
        DebugLog.logErrorPair("wwhLogRecent", "getKGFileListByHashList,coast time-------------- :" + (System.currentTimeMillis() - getKGFileListByHashListTime));
        long getPlayCountByIdsTime = System.currentTimeMillis();
        PlayCountDao2.fillPlayCounts(mixPlayCountList);
        DebugLog.logErrorPair("wwhLogRecent", "getPlayCountByIds,coast time------------ :" + (System.currentTimeMillis() - getPlayCountByIdsTime));
        Iterator<MixPlayCount> it = mixPlayCountList.iterator();
        while (it.hasNext()) {
            MixPlayCount playCount = it.next();
            KGMusicForUI fileForUI2 = fileForMusicMap.get(playCount.getHash() + String.valueOf(playCount.getMixId()));
            if (fileForUI2 != null) {
                fileForUI2.setPlayCount(playCount.getPlayCount());
            }
        }
        DebugLog.logErrorPair("wwhLogRecent", "local music check playCount coast time :" + (System.currentTimeMillis() - loadTime) + "---- count :" + fileList.size());
        DebugLog.logErrorPair("wwhLogRecent", "********************************************************end分割线******************************************************");
    }

    /**
     * Returns true if at least one row joins a song matching the author with a recent-play row
     * whose lastplaytime is greater than period and whose playedduration is at least 60. period is
     * compared directly with the stored lastplaytime, so it must use the same unit. A null cursor
     * or a query failure gives false.
     */
    public static boolean hasRecentlyPlayedByAuthor(long period, long authorId, String authorName) {
        // With a non-empty name, a song matches either by author_id or by artistName containing
        // the name. Single quotes are doubled so the name stays inside the SQL string literal, for
        // example O'Neil becomes O''Neil. Without a name only author_id is compared.
        String where = !StringUtils2.isEmpty(authorName) ?
                "author_id = " + authorId + " or artistName like '%" + authorName.replace("'", "''") + "%' " :
                "author_id = " + authorId;
        String sql = "SELECT b._id FROM (SELECT author_id,_id FROM kugou_songs WHERE " + where +
                ")b INNER JOIN (SELECT songid FROM recentplay WHERE lastplaytime > " + period +
                " AND playedduration >= 60)a ON b._id = a.songid";

        if (DebugLog.anyLogEnabled) {
            DebugLog.logWarning("yijunwu", "sql " + sql);
        }

        Cursor c = null;
        try {
            // the raw-query URI takes the complete SQL statement as its selection
            c = AppState.getContext().getContentResolver().query(RecentPlayTable.RAW_QUERY_URI, null, sql, null, null);
            if (c == null) {
                return false;
            }
            // One row is enough to prove the condition, so the cursor is not read any further.
            if (c.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return false;
    }

    @SuppressLint({"NewApi"})
    public static int deleteByFileIds(long[] deleteIds) {
        String result = "";
        int id_result = 0;
        for (int i = 0; i < deleteIds.length; i++) {
            if (!TextUtils.isEmpty(result)) {
                result = result + ", ";
            }
            result = result + String.valueOf(deleteIds[i]);
        }
        String where = "fileid in (" + result + ")";
        try {
            id_result = AppState.getContext().getContentResolver().delete(RecentPlayTable.CONTENT_URI, where, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (id_result > 0) {
            notifyRecentPlayChanged();
        }
        return id_result;
    }

    /**
     * Deletes the rows for one song id and notifies only if a row was removed. Unlike the other
     * deletes, a provider exception is not caught here and reaches the caller.
     */
    public static void deleteBySongId(long songId) {
        int cnt = AppState.getContext().getContentResolver().delete(RecentPlayTable.CONTENT_URI, "songid = ?", new String[]{"" + songId});
        if (cnt > 0) {
            notifyRecentPlayChanged();
        }
    }

    /**
     * Deletes recent-play rows by their own _id values, built into an IN list the same way as
     * deleteByFileIds. The returned count adds the value from
     * CloudHistorySync.getMixIdSource(ids), so the result and the notification cover both sources.
     * For example, 2 local rows plus 3 from that call returns 5.
     */
    public static int deleteByIds(long[] deleteIds, List<Long> ids) {
        String result = "";
        int deleteCnt = 0;
        for (int i = 0; i < deleteIds.length; i++) {
            if (!TextUtils.isEmpty(result)) {
                result = result + ", ";
            }
            result = result + String.valueOf(deleteIds[i]);
        }
        String where = "_id in (" + result + ")";
        try {
            deleteCnt = AppState.getContext().getContentResolver().delete(RecentPlayTable.CONTENT_URI, where, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        int cnt = deleteCnt + CloudHistorySync.getMixIdSource(ids);
        if (cnt > 0) {
            notifyRecentPlayChanged();
        }
        return cnt;
    }

    /**
     * Returns all rows, newest lastplaytime first. A query exception is swallowed and leaves the
     * cursor null, which parseCursor turns into an empty list.
     */
    public static List<TrackSegment> getAll() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(RecentPlayTable.CONTENT_URI, null, null, null, "lastplaytime DESC");
        } catch (Exception e) {
        }
        return parseCursor(c);
    }

    /**
     * The count comes from CloudPlaylistUtil with a cap of 1500. While a logged-in user's cloud
     * history recovery has not finished, the stored count from CloudLostPrefs is added on top.
     */
    public static int getRecentPlayCount() {
        int count = CloudPlaylistUtil.countRecentPlaylists(1500);
        if (CommonEnvManager.isLoggedIn() && !CloudHistorySync.isRecoverFinished()) {
            count += CloudLostPrefs.getInstance().getWelmeTraCount();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RecentPlayDao", "getAllRecentPlayCount  cnt:" + count);
        }
        return count;
    }

    /**
     * Builds the UI list of recently played songs, newest first, with at most one entry per song
     * id. Each recent row is matched to its file and song by id. Rows with no song are deleted
     * from the table, and rows with no file get one derived from the song. When a song appears
     * more than once, the file id of the older row is collected and those rows are deleted by file
     * id.
     */
    public static List<KGFileForUI> getRecentMusicList2(int n) {
        List<KGFileForUI> temp = new ArrayList<>();
        long startTime = 0;
        if (DebugLog.getReportLogEnabled()) {
            startTime = System.currentTimeMillis();
            System.currentTimeMillis();
        }
        List<TrackSegment> recentPlays = queryRecentPlays(n);
        if (!CollectionUtils.isNotEmpty(recentPlays)) {
            return temp;
        }
        long[] sids = new long[recentPlays.size()];
        long[] fileId = new long[recentPlays.size()];
        // TrackSegment fields carry the columns as parseCursor maps them: endPos holds songid,
        // totalSize holds fileid, startPos holds _id, pageIndex holds lastplaytime in seconds, and
        // name holds fee_album_id.
        for (int i = 0; i < recentPlays.size(); i++) {
            sids[i] = recentPlays.get(i).getEndPos();
            fileId[i] = recentPlays.get(i).getTotalSize();
        }
        long filelookup = System.currentTimeMillis();
        List<KGFile> kgFileList = KGFileDao.listByIds(fileId);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RecentPlayDao", "getRecentMusicList() 拉取file表耗费时间： --------- :" + (System.currentTimeMillis() - filelookup));
        }
        long filelookup2 = System.currentTimeMillis();
        Map<Long, KGFile> kgFileMap = new HashMap<>();
        // Files are indexed by file id, so a missing file is a null lookup later and not an error.
        if (kgFileList != null) {
            for (KGFile kgFile : kgFileList) {
                kgFileMap.put(kgFile.getFileId(), kgFile);
            }
        }
        Map<Long, KGMusic> kgMusicMap = KugouSongsDao.findMapByIds(sids);
        Map<Long, KGFileForUI> tempMap = new HashMap<>();
        Map<Long, Integer> tempPosMap = new HashMap<>();
        List<Long> duplicteDataIds = new ArrayList<>();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RecentPlayDao", "getRecentMusicList() 总表耗费时间： --------- :" + (System.currentTimeMillis() - filelookup2));
        }
        long fileforuilookup = System.currentTimeMillis();
        for (int i2 = 0; i2 < recentPlays.size(); i2++) {
            KGFile kgFile2 = kgFileMap.get(Long.valueOf(fileId[i2]));
            KGMusic kgMusic = kgMusicMap.get(Long.valueOf(sids[i2]));
            // A recent row whose song record no longer exists is deleted through deleteBySongId,
            // which also notifies listeners. The row adds nothing to the result.
            if (kgMusic == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("RecentPlayDao", "getRecentMusicList() got null file or music, file is null ?" + (kgFile2 == null) + " music is null ? ");
                }
                deleteBySongId(recentPlays.get(i2).getEndPos());
            } else {
                // When the file record is gone, a KGFile is built from the song at the quality
                // nearest to standard, so the entry can still be shown and played.
                if (kgFile2 == null) {
                    kgFile2 = kgMusic.toKGFile(kgMusic.getNearestSongQuality(AudioQuality.QUALITY_STANDARD));
                }
                kgMusic.setFeeAlbumId(recentPlays.get(i2).getName());
                kgMusic.setSongSource(1005);
                kgMusic.setMusicSource(MusicSourceType.RECENT_PLAY);
                kgMusic.musicLinkSource = 1005;
                kgMusic.setTrackName(kgFile2.getTrackName());
                kgMusic.setArtistName(kgFile2.getSinger());
                if (CaltaBexManager.getInstance().isInCloud(kgMusic)) {
                    CaltaBexFile mcf = CaltaBexManager.getInstance().findCloudFile(kgMusic.getMixId(), kgMusic.getSid());
                    if (!(mcf == null || mcf.getCaltaBexInfo() == null)) {
                        kgMusic.setMixId(mcf.getMixId());
                        kgMusic.setAudioId(mcf.getAudioId());
                        kgMusic.setExtname(mcf.getCaltaBexInfo().getExtName());
                        kgMusic.setDisplayName(mcf.getFileName().replace("." + mcf.getCaltaBexInfo().getExtName(), ""));
                    }
                }
                // If any of the six pinyin or digit search fields is empty, they are regenerated
                // from track name and singer. This keeps the entry searchable and sortable.
                if (TextUtils.isEmpty(kgFile2.getPinyinSong()) || TextUtils.isEmpty(kgFile2.getPinyinSongSimple()) || TextUtils.isEmpty(kgFile2.getDigitSong()) || TextUtils.isEmpty(kgFile2.getPinyinSinger()) || TextUtils.isEmpty(kgFile2.getPinyinSingerSimple()) || TextUtils.isEmpty(kgFile2.getDigitSinger())) {
                    LocalMusicUtil.updateFileNames(kgFile2.getTrackName(), kgFile2.getSinger(), kgFile2);
                }
                KGFileForUI tempFileForUI = new KGFileForUI(kgFile2);
                // The UI item takes lastplaytime in seconds, as divided in parseCursor. The
                // duplicate comparison below uses that same value.
                tempFileForUI.setLastPlayTime(recentPlays.get(i2).getPageIndex());
                tempFileForUI.setFeeAlbumId(recentPlays.get(i2).getName());
                tempFileForUI.setSongSource(1005);
                tempFileForUI.setMusic(KGMusic.copyKGMusic(kgMusic));
                tempFileForUI.setAudioId(kgMusic.getAudioId());
                tempFileForUI.setAudioType(kgMusic.getAudioType());
                tempFileForUI.setPlayCount(recentPlays.get(i2).getLength());
                // The extension is filled in whichever direction is empty: from the song into the
                // UI item, or from the UI item into its copied song. If both are set or both are
                // empty, nothing changes.
                if (TextUtils.isEmpty(tempFileForUI.getExtName()) && !TextUtils.isEmpty(kgMusic.getExtname())) {
                    tempFileForUI.setExtName(kgMusic.getExtname());
                } else if (!TextUtils.isEmpty(tempFileForUI.getExtName()) && TextUtils.isEmpty(tempFileForUI.getMusic().getExtname())) {
                    tempFileForUI.getMusic().setExtname(tempFileForUI.getExtName());
                }
                tempFileForUI.setRecentPlayId(recentPlays.get(i2).getStartPos());
                tempFileForUI.setMusicLinkSource(1005);
                // keep one entry per song; the other record's file id is deleted afterwards
                if (tempMap.containsKey(Long.valueOf(kgMusic.getSid()))) {
                    // Rows arrive in lastplaytime DESC order, so the first entry kept usually has
                    // the later or equal time. In that case the current row's file id is marked
                    // for deletion. Otherwise the kept entry is swapped for the newer one, its
                    // file id is marked instead, and the new entry is written at the position
                    // recorded in tempPosMap.
                    if (tempMap.get(Long.valueOf(kgMusic.getSid())).getLastPlayTime() >= tempFileForUI.getLastPlayTime()) {
                        duplicteDataIds.add(Long.valueOf(kgFile2.getFileId()));
                    } else {
                        duplicteDataIds.add(Long.valueOf(tempMap.get(Long.valueOf(kgMusic.getSid())).getFileId()));
                        tempMap.remove(Long.valueOf(kgMusic.getSid()));
                        tempMap.put(Long.valueOf(kgMusic.getSid()), tempFileForUI);
                        temp.set(tempPosMap.get(Long.valueOf(kgMusic.getSid())).intValue(), tempFileForUI);
                    }
                } else {
                    tempMap.put(Long.valueOf(kgMusic.getSid()), tempFileForUI);
                    // The position stored here is i2, the index in recentPlays, and it is recorded
                    // the first time a song id is seen.
                    tempPosMap.put(Long.valueOf(kgMusic.getSid()), Integer.valueOf(i2));
                    temp.add(tempFileForUI);
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RecentPlayDao", "getRecentMusicList() 生成fileForUI耗费时间： --------- :" + (System.currentTimeMillis() - fileforuilookup));
        }
        long recentlastLookup = System.currentTimeMillis();
        // Duplicates are removed only after the loop, in one deleteByFileIds call, so the table
        // stays unchanged while the rows are being read.
        if (duplicteDataIds.size() > 0) {
            long[] duplicteDataIdsArr = new long[duplicteDataIds.size()];
            for (int i3 = 0; i3 < duplicteDataIds.size(); i3++) {
                duplicteDataIdsArr[i3] = duplicteDataIds.get(i3).longValue();
            }
            deleteByFileIds(duplicteDataIdsArr);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RecentPlayDao", "getRecentMusicList() 从recent表中删除重复数据耗费时间： --------- :" + (System.currentTimeMillis() - recentlastLookup));
        }
        int count = temp.size();
        // The list is cut to its first 1500 entries, the same cap that queryRecentPlays puts on
        // the row count.
        if (count > 1500) {
            temp.subList(1500, count).clear();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RecentPlayDao", "getRecentMusicList() 单次处理耗费总时长 :" + (System.currentTimeMillis() - startTime) + "--最终数量：" + temp.size());
        }
        return temp;
    }

    /**
     * Returns the newest count rows. The limit goes straight into the ORDER BY clause without
     * clamping, and a query failure yields an empty list.
     */
    public static List<TrackSegment> getRecentPlaysWithLimit(int count) {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(RecentPlayTable.CONTENT_URI, null, null, null, "lastplaytime DESC LIMIT " + count);
        } catch (Exception e) {
        }
        return parseCursor(c);
    }

    /**
     * Clamps the limit before querying. For example, 20 stays 20, 3000 becomes 1500, and 0 or -5
     * become 1500. A query failure is reported once per process state: the global boolean flag
     * keyed 123 is set on the first report and blocks later ones.
     */
    public static List<TrackSegment> queryRecentPlays(int limit) {
        int limit2 = Math.min(limit, 1500);
        if (limit2 <= 0) {
            limit2 = 1500;
        }
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(RecentPlayTable.CONTENT_URI, null, null, null, "lastplaytime DESC LIMIT " + limit2);
        } catch (Exception e) {
            if (!GlobalVariableAccess.getInstance().getBoolean(123, false)) {
                GlobalVariableAccess.getInstance().setBoolean(123, true);
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.RECENT_PLAY_QUERY_FAILED).setSvar1("2").setSvar1(e.getMessage()));
            }
        }
        return parseCursor(c);
    }

    /**
     * Reads every row into a TrackSegment and divides lastplaytime by 1000. The cursor is always
     * closed here, so callers must not use it afterwards. If reading fails part way, the rows
     * already read are still returned, and the failure is reported under the same once-only flag
     * as queryRecentPlays. A null cursor gives an empty list.
     */
    private static List<TrackSegment> parseCursor(Cursor c) {
        List<TrackSegment> result = new ArrayList<>();
        if (c != null) {
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    TrackSegment rp = new TrackSegment();
                    rp.setStartPos(c.getLong(c.getColumnIndexOrThrow("_id")));
                    rp.setTotalSize(c.getLong(c.getColumnIndexOrThrow("fileid")));
                    rp.setEndPos(c.getLong(c.getColumnIndexOrThrow("songid")));
                    rp.setPageIndex(c.getLong(c.getColumnIndexOrThrow("lastplaytime")) / 1000);
                    rp.setLimit(c.getLong(c.getColumnIndexOrThrow("playedduration")));
                    rp.setName(c.getString(c.getColumnIndexOrThrow("fee_album_id")));
                    result.add(rp);
                    c.moveToNext();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                if (!GlobalVariableAccess.getInstance().getBoolean(123, false)) {
                    GlobalVariableAccess.getInstance().setBoolean(123, true);
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.RECENT_PLAY_QUERY_FAILED).setSvar1("2").setSvar1(e.getMessage()));
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns every row for one song id through the raw-query URI, which takes a whole SQL
     * statement. Failures give an empty list.
     */
    public static List<TrackSegment> getRecentPlaysBySongId(long songId) {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(RecentPlayTable.RAW_QUERY_URI, null, "SELECT * FROM recentplay WHERE songid = " + songId, null, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return parseCursor(c);
    }

    /**
     * Inserts a row for a song and file and returns the new row id parsed from the returned URI,
     * or -1 if no URI came back. A lastPlayTime of 0 or less leaves the column out of the values.
     * The notify flag decides whether listeners are told, and they are told even if the insert
     * failed.
     */
    public static long insertRecentPlay(@IntRange(from = -2147483648L, to = 2147483647L) long songId,
            @IntRange(from = -2147483648L, to = 2147483647L) long fileId,
            @IntRange(from = -2147483648L, to = 2147483647L) long lastPlayTime, String feeAlbumId, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("songid", Long.valueOf(songId));
        values.put("fileid", Long.valueOf(fileId));
        if (lastPlayTime > 0) {
            values.put("lastplaytime", Long.valueOf(lastPlayTime));
        }
        values.put("fee_album_id", feeAlbumId);
        Uri uri = null;
        try {
            uri = AppState.getContext().getContentResolver().insert(RecentPlayTable.CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
            ErrorReporter.report();
        } catch (Exception e2) {
            DebugLog.reportException(e2);
            if (DebugLog.anyLogEnabled) {
                e2.printStackTrace();
            }
        }
        if (notify) {
            notifyRecentPlayChanged();
        }
        if (uri != null) {
            return ContentUris.parseId(uri);
        }
        return -1;
    }

    /**
     * Passes 0 as the time so no lastplaytime value is written, and always notifies.
     */
    public static long insertRecentPlayDefaultTime(long songId, long fileId, String feeAlbumId) {
        return insertRecentPlay(songId, fileId, 0, feeAlbumId, true);
    }

    @SuppressLint({"NewApi"})
    public static boolean hasRecentPlayForFile(long fileId) {
        boolean result = false;
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(RecentPlayTable.RAW_QUERY_URI, null, "SELECT * FROM recentplay WHERE fileid = " + fileId, null, null);
            if (c != null && c.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e2) {
                    DebugLog.reportException(e2);
                }
            }
        }
        return result;
    }

    /**
     * Each call pushes one event into a shared pipeline. In the master process events are first
     * delayed by 500 ms, elsewhere by 0. throttleLast then passes only the last event of each 500
     * ms window to the main thread. For example, three calls 100 ms apart in the master process
     * give one broadcast. The broadcast carries the current recent-play count only once
     * CommonEnvManager reports the splash ad as shown.
     */
    public static void notifyRecentPlayChanged() {
        long delayTime = AppState.isMasterProcess() ? 500 : 0;
        DebugLog.logReleasePair("chc_recent_debug", "notifyRecentPlayChanged request");
        // bursts of change requests are merged into a single broadcast on the main thread
        if (notifySubject == null || notifySubscription == null) {
            PublishSubject<Integer> create = PublishSubject.create();
            notifySubject = create;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            notifySubscription = create.delay(delayTime, timeUnit).throttleLast(500, timeUnit, AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                public void call(Integer integer) {
                    DebugLog.logReleasePair("chc_recent_debug", "notifyRecentPlayChanged apply");
                    KGIntent intent = new KGIntent("com.zaltatro.android.action.listen_history_manipulation");
                    if (CommonEnvManager.isSplashAdShown()) {
                        intent.putExtra("recent_play_count", RecentPlayDao.getRecentPlayCount());
                    }
                    BroadcastUtils.sendBroadcast(intent);
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                }
            });
        }
        if (notifySubject != null) {
            notifySubject.onNext(0);
        } else {
            // Used only if the subject is missing at this point. It sends the same broadcast once
            // after delayTime on the ThreadUtils2 scheduler, without throttling.
            ThreadUtils2.scheduleOnScheduler(new Runnable() {
                public void run() {
                    KGIntent intent = new KGIntent("com.zaltatro.android.action.listen_history_manipulation");
                    if (CommonEnvManager.isSplashAdShown()) {
                        intent.putExtra("recent_play_count", RecentPlayDao.getRecentPlayCount());
                    }
                    BroadcastUtils.sendBroadcast(intent);
                }
            }, delayTime, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Points every row with the old file id to the new one and always notifies, even when no row
     * matched. Provider exceptions reach the caller.
     */
    public static void updateFileId(long oldFileId, long newFileId) {
        ContentValues values = new ContentValues();
        values.put("fileid", Long.valueOf(newFileId));
        AppState.getContext().getContentResolver().update(RecentPlayTable.CONTENT_URI, values, "fileid = ?", new String[]{String.valueOf(oldFileId)});
        notifyRecentPlayChanged();
    }

    /**
     * Moves the rows of one song id to another and returns true if at least one row changed. It
     * sends no change notification.
     */
    public static boolean updateSongId(long oldSongId, long newSongId) {
        ContentValues values = new ContentValues();
        values.put("songid", Long.valueOf(newSongId));
        return AppState.getContext().getContentResolver().update(RecentPlayTable.CONTENT_URI, values, "songid = ?", new String[]{String.valueOf(oldSongId)}) >= 1;
    }

    @RequiresApi(api = 16)
    public static boolean updateFeeAlbumId(long fileId, String feeAlbumId) {
        ContentValues values = new ContentValues();
        values.put("fee_album_id", feeAlbumId);
        values.put("lastplaytime", Long.valueOf(System.currentTimeMillis()));
        try {
            int cnt = AppState.getContext().getContentResolver().update(RecentPlayTable.CONTENT_URI, values, "fileid = ?", new String[]{"" + fileId});
            notifyRecentPlayChanged();
            return cnt > 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    @SuppressLint({"NewApi"})
    public static boolean updatePlayedDuration(long songId, long duration) {
        ContentValues values = new ContentValues();
        values.put("playedduration", Long.valueOf(duration));
        try {
            return AppState.getContext().getContentResolver().update(RecentPlayTable.CONTENT_URI, values, "songid = ?", new String[]{"" + songId}) > 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Sets a new song id on every row with the given file id. It returns whether any row changed
     * and does not notify.
     */
    public static boolean updateSongIdByFileId(long newSongId, long fileId) {
        ContentValues values = new ContentValues();
        values.put("songid", Long.valueOf(newSongId));
        try {
            return AppState.getContext().getContentResolver().update(RecentPlayTable.CONTENT_URI, values, "fileid = ?", new String[]{"" + fileId}) > 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }
}
