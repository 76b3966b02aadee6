package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import app.user.CommonEnvManager;
import app.context2.AppState;
import app.download.db.PlayCountDao2;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.ParseUtils;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.scan.ScanUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地数据access层
 */
public class LocalMusicDao {
    /**
     * This one shared instance is returned for empty input, so callers must never add to the list
     * they get back.
     */
    private static final ArrayList<LocalMusic> emptyList = new ArrayList<>(0);
    private static boolean cacheLoaded = false;

    /**
     * 本地歌手列表按照歌曲数量排序，“未知歌手固定排在末尾”
     */
    public static void sortByArtistAndRank(List<SongClassification> list) {
        // Order: any entry named "未知歌手" goes last, and the rest sort by track count from high to
        // low. Equal counts compare as 0, so a stable sort keeps their input order.
        Collections.sort(list, new Comparator<SongClassification>() {
            @Override
            public int compare(SongClassification lhs, SongClassification rhs) {
                if ("未知歌手".equals(lhs.getName())) {
                    return 1;
                }
                if ("未知歌手".equals(rhs.getName())) {
                    return -1;
                }
                if (lhs.getNumOfTracks() < rhs.getNumOfTracks()) {
                    return 1;
                } else if (lhs.getNumOfTracks() > rhs.getNumOfTracks()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Deprecated
    public static void fillPlayCounts(List<LocalMusic> list) {
        System.currentTimeMillis();
        if (list == null || list.isEmpty()) {
            return;
        }

        String currentLogPrefix = "";
        boolean reportLogEnabled = DebugLog.getReportLogEnabled();
        if (reportLogEnabled) {
            currentLogPrefix += "" + DebugLog.currentStackTrace().hashCode();
        }

        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤1 耗时");
        }

        // musicSids is one slot per input song, filled in the same order as the list.
        long musicSids[] = new long[list.size()];
        HashMap<String, LocalMusic> mixPlayCountIdMap = new HashMap<>();
        ArrayList<MixPlayCount> mixPlayCountList = new ArrayList<>();
        ArrayList<MixPlayCount> mixPlayCountListByMixId = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String seedId = null;
            LocalMusic kgSong = list.get(i);
            musicSids[i] = kgSong.getSid();

            // The lookup key joins the hash text with the decimal mix id, e.g. hash "ab12" and mix
            // id 0 give "ab12" + "0". Songs with the same key share one entry, and the last such
            // song wins.
            seedId = kgSong.getHashValue() + String.valueOf(kgSong.getMixId());
            mixPlayCountIdMap.put(seedId, list.get(i));

            MixPlayCount mixPlayCount = new MixPlayCount();
            mixPlayCount.setSid(kgSong.getSid());
            mixPlayCount.setHash(kgSong.getHashValue());
            mixPlayCount.setMixId(kgSong.getMixId());
            // Songs with a positive mix id get their file ids from the mix id lookup. All others,
            // including a mix id of 0 or below, are resolved by hash.
            if (mixPlayCount.getMixId() > 0) {
                mixPlayCountListByMixId.add(mixPlayCount);
            } else {
                mixPlayCountList.add(mixPlayCount);
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByMixId 耗时");
        }
        // Each lookup runs only when its group is non-empty, so an all-hash or all-mix-id list
        // does a single lookup.
        if (mixPlayCountListByMixId.size() > 0) {
            KGFileDao.bindFileIdsByMixId(mixPlayCountListByMixId);
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByMixId 耗时");
            DebugLog.logInfo(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByMixId , ByMixId 数 = " + ListUtil.sizeOf(mixPlayCountListByMixId));

            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByHashList 耗时");
        }
        if (mixPlayCountList.size() > 0) {
            KGFileDao.bindFileIdsByHash(mixPlayCountList);
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByHashList , ByHashList 数 = " + ListUtil.sizeOf(mixPlayCountList));
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByHashList 耗时");
        }
        // Merging the groups lets the play-count fill and the write-back below cover every song in
        // one pass.
        mixPlayCountList.addAll(mixPlayCountListByMixId);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤1 耗时");
            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤2 耗时");
        }
        PlayCountDao2.fillPlayCounts(mixPlayCountList);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByHashList , PlayCountByIds 数 = " + ListUtil.sizeOf(mixPlayCountList));
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤2 耗时");
            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤3 耗时");
        }
        // Results are matched back to songs by the same hash+mixId key built above. Entries with
        // no matching key are ignored.
        for (MixPlayCount count : mixPlayCountList) {
            String seedId = null;
            seedId = count.getHash() + String.valueOf(count.getMixId());
            LocalMusic kgSong = mixPlayCountIdMap.get(seedId);
            if (kgSong != null) {
                kgSong.setAlbumId(count.getFileId());
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤3 耗时");
        }
    }

    public static ArrayList<LocalMusic> getLocalMusicByHashes(ArrayList<KGSong> songs) {

        if (songs == null || songs.size() <= 0)
            return emptyList;

        StringBuilder builder = new StringBuilder();
        builder.append(" in (");
        for (KGSong song : songs) {
            if (song != null && !TextUtils.isEmpty(song.getHashValue())) {
                builder.append("'");
                // Single quotes are doubled so each hash stays one SQL string literal.
                builder.append(song.getHashValue().replace("'", "''"));
                builder.append("',");
            }
        }
        // This drops only the trailing comma. If no song had a hash, the last char is '(' and
        // nothing is removed.
        if (builder.charAt(builder.length() - 1) == ',')
            builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT " + getBaseColumnsWithEdit() + " FROM ")
                .append("localmusic").append(" LEFT JOIN ").append("kugou_songs").append(" ON ")
                .append("kugou_songs").append(".").append("_id").append(" = ")
                .append("localmusic").append(".").append("songid").append(" LEFT JOIN ")
                .append("file").append(" ON ")
                .append("file").append(".").append("fileid").append("=")
                .append("localmusic").append(".").append("fileid")
                .append(" WHERE ").append("kugou_songs").append(".").append(SongContract.getHashColumn())
                .append(builder).append(" AND ").append("localmusic").append(".").append("mix_id").append("<=0");
        Cursor cursor = null;
        try {
            // The whole SQL statement goes in the selection argument, with rows ordered by
            // qualitytype. If the query throws, the cursor stays null and is passed on as null.
            cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sb.toString(), null, "qualitytype");
        } catch (Exception e) {
        }
        return loadMusicsFromCursor(cursor).musics;
    }

    /**
     * Renames the artist on every local song the current account owns. Returns false for an empty
     * name, a failed read, no owned songs, or a failed write.
     */
    public static boolean updateOwnedMusicArtistName(String artistName) {
        boolean isSuccess = false;

        if (TextUtils.isEmpty(artistName)) {
            return isSuccess;
        } else {
            long currentAccountId = CommonEnvManager.getUserId();
            Set<Long> ownedMixIds = new HashSet<Long>();

            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicUris.localMusicExternalUri,
                        null, "SELECT localmusic.mix_id,kugou_songs.aik_extra,kugou_songs.singers,kugou_songs.artist_id FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE localmusic.is_delete = 0 AND localmusic.mix_id > 0",
                        null, null);

                if (cursor != null) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        long mixId = CursorUtil.getLongOrDefault(cursor, "mix_id");
                        // This repeats the SQL mix_id > 0 filter, so a row whose value reads back
                        // as 0 or below is skipped.
                        if (mixId <= 0) {
                            continue;
                        }
                        String kgExtra = CursorUtil.getStringOrDefault(cursor, "aik_extra");
                        String singers = CursorUtil.getStringOrDefault(cursor, "singers");
                        String artistId = CursorUtil.getStringOrDefault(cursor, "artist_id");
                        boolean owned = false;
                        if (!TextUtils.isEmpty(kgExtra)) {
                            try {
                                JSONObject jsonObject = new JSONObject(kgExtra);
                                // A missing is_released reads as -1 and is skipped like any
                                // nonzero value. Only an explicit 0 goes on to the ownership
                                // check.
                                int isReleased = jsonObject.optInt("is_released", -1);
                                if (isReleased != 0) {
                                    continue;
                                }
                                // 归属判断：优先 aik_extra.users，其次 artist_id，最后按 singers 判断
                                JSONArray users = jsonObject.optJSONArray("users");
                                // If the users array is present and non-empty, artist_id is not
                                // consulted. In every case singers is still tried when no match
                                // was found.
                                if (users != null && users.length() > 0) {
                                    for (int i = 0; i < users.length(); i++) {
                                        JSONObject user = users.optJSONObject(i);
                                        if (user == null) {
                                            continue;
                                        }
                                        long userId = parseLongValue(user.opt("userid"));
                                        // Requiring userId > 0 keeps a missing or zero id from
                                        // matching, even when the current account id is 0.
                                        if (userId > 0 && userId == currentAccountId) {
                                            owned = true;
                                            break;
                                        }
                                    }
                                } else {
                                    long artistUserId = ParseUtils.parseLong(artistId);
                                    owned = artistUserId > 0 && artistUserId == currentAccountId;
                                }
                                if (!owned && !TextUtils.isEmpty(singers)) {
                                    try {
                                        owned = containsUserId(singers, currentAccountId);
                                    } catch (Exception ignored) {
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // A song with empty aik_extra, or with aik_extra that fails to parse, is
                        // never counted as owned.
                        if (owned) {
                            ownedMixIds.add(mixId);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (ownedMixIds.isEmpty()) {
                return false;
            }
            try {
                // Each mix id adds two operations (songs and file), so a batch of 400 holds 200
                // mix ids. The size is checked only after both are added.
                final int BATCH_SIZE = 400;
                ArrayList<ContentProviderOperation> operations = new ArrayList<>(BATCH_SIZE);
                for (Long mixId : ownedMixIds) {
                    if (mixId == null || mixId <= 0) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("artistName", artistName);

                    // mixId is a Long, so concatenating it into the selection yields a bare
                    // number.
                    String selection = "mix_id = " + mixId;
                    operations.add(ContentProviderOperation.newUpdate(SongContract.songsUri)
                            .withValues(cv).withSelection(selection, null).build());

                    cv = new ContentValues();
                    cv.put("singer", artistName);
                    selection = "mix_id = " + mixId;
                    operations.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(cv).withSelection(selection, null).build());
                    if (operations.size() >= BATCH_SIZE) {
                        // Each batch is sent on its own. If a later batch throws, the method
                        // returns false even though earlier batches were already applied.
                        DBBatchUtil.applyBatch2(AppState.getContext(), operations);
                        operations.clear();
                    }
                }
                if (!operations.isEmpty()) {
                    DBBatchUtil.applyBatch2(AppState.getContext(), operations);
                }
                return true;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            }
        }
    }

    public static void deleteSpecialLocalMusics() {
        HashSet<String> dirs = MusicFileQualityUtils.getScanFilterPaths(AppState.getContext());
        // Removes songs whose file path equals one of the scan filter paths exactly, plus songs
        // that have no file record at all.
        ArrayList<LocalMusic> musics = getLocalMusicWithFile(-1);
        ArrayList<LocalMusic> deleteLocalMusics = new ArrayList<>();
        if (musics != null && musics.size() > 0) {
            for (LocalMusic lm : musics) {
                if (lm.getKgFile() != null && !TextUtils.isEmpty(lm.getKgFile().getFilePath())) {
                    for (String path : dirs) {
                        if (lm.getKgFile().getFilePath().equals(path)) {
                            deleteLocalMusics.add(lm);
                            break;
                        }
                    }
                } else if (lm.getKgFile() == null) {
                    deleteLocalMusics.add(lm);
                }
            }
        }
        deleteLocalMusic2(deleteLocalMusics.toArray(new LocalMusic[0]));
    }

    public static ArrayList<LocalMusic> getLocalMusicBySongIds(ArrayList<KGSong> songs) {

        if (songs == null || songs.size() <= 0)
            return emptyList;

        StringBuilder builder = new StringBuilder();
        builder.append(" in (");
        for (KGSong song : songs) {
            if (song != null && song.getMixId() > 0) {
                builder.append("'");
                // Mix ids are quoted as text literals inside the IN list.
                builder.append(song.getMixId());
                builder.append("',");
            }
        }
        // With no positive mix ids, the list stays empty and the query reads "mix_id in ()".
        if (builder.charAt(builder.length() - 1) == ',')
            builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT " + getBaseColumnsWithEdit() + " FROM ")
                .append("localmusic").append(" LEFT JOIN ").append("kugou_songs").append(" ON ")
                .append("kugou_songs").append(".").append("_id").append(" = ")
                .append("localmusic").append(".").append("songid").append(" LEFT JOIN ")
                .append("file").append(" ON ")
                .append("file").append(".").append("fileid").append("=")
                .append("localmusic").append(".").append("fileid")
                .append(" WHERE ").append("localmusic").append(".").append("mix_id").append(builder);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sb.toString(), null, "qualitytype");
        } catch (Exception e) {
        }
        return loadMusicsFromCursor(cursor).musics;
    }

    public static int deleteLocalMusicRecords(LocalMusic[] musics, int is_delete) {
        return deleteLocalMusicRecordsInternal(musics, is_delete, false);
    }

    public static void deleteMusicsUnderPaths(HashSet<String> deletePaths) {
        ArrayList<LocalMusic> allMusics = getLocalMusicWithFile(-1);
        ArrayList<LocalMusic> deleteLocalMusics = new ArrayList<LocalMusic>();
        if (allMusics != null) {
            for (LocalMusic song : allMusics) {
                if (song.getKgFile() != null && !TextUtils.isEmpty(song.getKgFile().getFilePath())) {
                    for (String deletePath : deletePaths) {
                        // This is a plain string prefix match, so "/a/b" also matches "/a/bc/x".
                        // Callers who want directory boundaries should end each path with a
                        // separator.
                        if (song.getKgFile().getFilePath().startsWith(deletePath)) {
                            deleteLocalMusics.add(song);
                            break;
                        }
                    }
                }
            }
        }
        deleteLocalMusic2(deleteLocalMusics.toArray(new LocalMusic[0]));
    }

    /**
     * Splits stored songs into files that exist and files that are gone. Either output may be
     * null, and that output is then skipped.
     */
    public static void checkMusicFileExistence(Set<String> existPathSet,
                                               List<LocalMusic> disableMusics) {
        final boolean perfLog = ScanUtil.perfLogEnabled;
        long t = 0L;
        if (perfLog) t = SystemClock.elapsedRealtime();
        ArrayList<LocalMusic> musics = getLocalMusicWithFile(-1);
        if (perfLog) ScanUtil.ScanCostStats.getInstance5().recordMethodCost(
                "getScanFileCache.getLocalMusicWithFile",
                SystemClock.elapsedRealtime() - t);
        if (musics == null) {
            return;
        }
        for (LocalMusic m : musics) {
            String filepath = m.getFilePath();
            if (TextUtils.isEmpty(filepath)) {
                continue;
            }
            // The perf flag is reread on each iteration, so timing follows the flag if it changes
            // during the scan.
            final boolean loopPerfLog = ScanUtil.perfLogEnabled;
            if (loopPerfLog) t = SystemClock.elapsedRealtime();
            Boolean exist = FileUtil.safeExistsOrNull(filepath);
            if (loopPerfLog) ScanUtil.ScanCostStats.getInstance5()
                    .recordMethodCost(
                            "getScanFileCache.safeExistsOrNull",
                            SystemClock.elapsedRealtime() - t);
            // A null result means existence could not be determined. Such a song is added to
            // neither output, so it is never disabled on an uncertain check.
            if (exist == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("vz-ScanUtil-LocalMusicDao", "filepath " + filepath);
                }
                continue;
            }
            if (exist.booleanValue()) {
                if (existPathSet != null) {
                    // Paths are stored lowercased, so lookups in existPathSet must lowercase too.
                    existPathSet.add(filepath.toLowerCase());
                }
            } else if (disableMusics != null) {
                disableMusics.add(m);
            }
        }
    }

}
