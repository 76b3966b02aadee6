/*
 * Static data access for program_localaudio, run through the app ContentResolver. Most queries
 * build raw SQL that left-joins program_localaudio to the song table on songid, and often to the
 * file table on fileid. They send it as the selection to one of the contract's raw-query URIs,
 * then map the cursor through cursorToLocalAudioList or the inherited mapper helpers. When the
 * resolver throws during a query, the exception is swallowed and the mapper receives a null
 * cursor. Empty input usually yields the shared EMPTY_MUSIC_LIST, but several single-list queries
 * return null when nothing matches. Inserts and deletes go through programAudioUri.
 */
package com.zaltatro.framework.database.localprogram;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.LocalProgramAudio;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.SongTableMigrations;
import com.zaltatro.framework.setting.operator.LMFileLog;

import app.context2.AppState;
import app.artist.CollectionUtils;
import localmusic.LocalMusicUtil;
import app.logging.Logger2;
import musichelper.LocalMusicHelper;

import java.util.ArrayList;
import java.util.List;

public class ProgramLocalAudioDao extends LocalMusicCursorMapper {
    protected static final ArrayList<LocalProgramAudio> emptyProgramAudios = new ArrayList(0);

    protected static ArrayList<LocalProgramAudio> programAudioCache = new ArrayList(0);

    /**
     * 根据filepath获取localmusic
     */
    public static LocalMusic queryLocalMusicByFilePath(String filepath) {
        // An empty or null filepath skips the query and returns null.
        StringBuilder selection = new StringBuilder();
        ArrayList<LocalProgramAudio> audioList = null;
        Cursor cursor = null;
        String columns = getPrefixedQueryColumns();
        if (!TextUtils.isEmpty(filepath)) {
            // The prefixed projection puts file columns ahead of the program_localaudio and song
            // columns, so the mapper can read the path and quality too.
            selection.append("SELECT " + columns + " FROM ");
            // Joins song and file rows, binds the path to the single placeholder, and keeps only
            // rows with is_delete = 0, so soft-deleted entries are never returned.
            selection.append("program_localaudio")
                    .append(" LEFT JOIN ").append("kugou_songs")
                    .append(" ON ").append("kugou_songs").append(".").append("_id").append(" = ")
                    .append("program_localaudio").append(".").append("songid")
                    .append(" LEFT JOIN ").append("file")
                    .append(" ON ").append("file").append(".").append("fileid").append("=")
                    .append("program_localaudio").append(".").append("fileid")
                    .append(" WHERE ").append("file").append(".").append("filepath").append("=? AND ")
                    .append("program_localaudio").append(".").append("is_delete")
                    .append("=").append(0);
            try {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("wf_debug_play", "queryLocalAudiosFromKGSongByFile  sql:" + selection.toString());
                }
                // The file-attached raw-query URI is needed because the statement joins the file
                // table.
                cursor = AppState.getContext().getContentResolver().query(ProgramLocalAudioContract.fileProgramAudioUri,
                        null, selection.toString(), new String[]{filepath}, null);
            } catch (Exception e) {
            }
            // If the query threw, the cursor is null and the list comes back empty, so the result
            // is null. When several rows share the path, the first cursor row wins.
            audioList = cursorToLocalAudioList(cursor);
            return (audioList == null || audioList.size() <= 0) ? null : audioList.get(0);
        }
        return null;
    }

    public static void markPendingUpdate(long songId, int localStatus) {
    }

    /**
     * The sort position comes from the chapter data stored for this mix id. Only when the insert
     * yields a positive row id are those chapter rows deleted, so a failed insert (-1) leaves them
     * in place.
     */
    public static long insertProgramAudioWithMix(long songId, long fileId, int pro_share, String fee_album_id, long mix_id, int free_for_ad) {
        long result = insertLocalAudioRow(songId, fileId, pro_share, fee_album_id, mix_id, ProgramChapterInfoDao.getSortByMixId(mix_id), free_for_ad);
        if (result > 0) {
            ProgramChapterInfoDao.deleteByMixId(mix_id);
        }
        return result;
    }

    public static long insertLocalAudioRow(long songId, long fileId, int pro_share, String fee_album_id, long mix_id, int pro_sort, int free_for_ad) {
        // addedtime and lastmotifytime are not set here.
        ContentValues values = new ContentValues();
        values.put("songid", Long.valueOf(songId));
        values.put("fileid", Long.valueOf(fileId));
        values.put("pro_sort", Integer.valueOf(pro_sort));
        // New rows always start as not deleted.
        values.put("is_delete", Integer.valueOf(0));
        values.put("fee_album_id", fee_album_id);
        // A mix id of zero or below is left out, so the column default of 0 applies.
        if (mix_id > 0) {
            values.put("mix_id", Long.valueOf(mix_id));
        }
        // free_for_ad is written only when the inherited isFreeForAdSupported check passes.
        // Otherwise the column default of -1 is used.
        if (isFreeForAdSupported()) {
            values.put("free_for_ad", Integer.valueOf(free_for_ad));
        }
        // parseId reads the trailing numeric segment of the returned URI as the new _id. A null
        // URI gives -1.
        Uri uri = AppState.getContext().getContentResolver().insert(ProgramLocalAudioContract.programAudioUri, values);
        if (uri != null) {
            return ContentUris.parseId(uri);
        }
        return -1;
    }

    /**
     * Copies the program audios into a new LocalMusic list. An empty input returns the shared
     * EMPTY_MUSIC_LIST instance rather than a fresh list.
     */
    public static ArrayList<LocalMusic> toLocalMusicList(ArrayList<LocalProgramAudio> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            ArrayList<LocalMusic> musicList = new ArrayList(list.size());
            musicList.addAll(list);
            return musicList;
        }
        return EMPTY_MUSIC_LIST;
    }

    public static int deleteLocalMusics(LocalMusic[] music) {
        if (music == null || music.length == 0) {
            return 0;
        }
        List<LocalMusic> list = new ArrayList<>();
        for (LocalMusic localMusic : music) {
            list.add(localMusic);
        }
        // Null elements are skipped. For example, ids 5 and 9 give "_id IN (5," and then "5,9"
        // once the trailing comma is trimmed, ending as "_id IN (5,9)".
        StringBuilder sb = new StringBuilder();
        sb.append("_id");
        sb.append(" IN (");
        for (int i = 0; i < music.length; i++) {
            LocalMusic mp3 = music[i];
            if (mp3 != null) {
                long id = mp3.getId();
                sb.append(id);
                sb.append(",");
            }
        }
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(")");
        Logger2.info("DBLocalaudio", "deleteLocalMusic() where: " + sb.toString());
        LMFileLog.logDefault("DBLocalaudio", "deleteLocalMusic() where: " + sb.toString());
        // A disk I/O failure is reported and returns -1. Other exceptions propagate to the caller.
        try {
            return AppState.getContext().getContentResolver().delete(ProgramLocalAudioContract.programAudioUri, sb.toString(), null);
        } catch (SQLiteDiskIOException e) {
            DebugLog.reportException(e);
            return -1;
        }
    }

    /**
     * Unlike deleteLocalMusics, null or empty input returns -1 here, not 0.
     */
    public static int deleteLocalMusicByFileIds2(long[] fileids) {
        if (fileids == null || fileids.length == 0) {
            return -1;
        }
        StringBuffer where = new StringBuffer();
        where.append("fileid");
        where.append(" in (");
        // Every id is followed by a comma, and the last one is always removed. For example, {3, 4}
        // becomes "fileid in (3,4)".
        for (int i = 0; i < fileids.length; i++) {
            where.append(fileids[i]);
            where.append(",");
        }
        where.deleteCharAt(where.length() - 1);
        where.append(")");
        Logger2.info("DBLocalaudio", "deleteLocalMusicByFileIds() where: " + where.toString());
        LMFileLog.logDefault("DBLocalaudio", "deleteLocalMusicByFileIds() where: " + where.toString());
        // There is no exception handling here, so provider failures reach the caller.
        return AppState.getContext().getContentResolver().delete(ProgramLocalAudioContract.programAudioUri, where.toString(), null);
    }

    /**
     * Selects all program_localaudio columns plus the inherited song projection, so the _id of
     * program_localaudio stays first.
     */
    public static String getQueryColumns() {
        return "program_localaudio. * ," + SONG_PROJECTION;
    }

    /**
     * Used only by queries that also join the file table, since it names file columns.
     */
    private static String getPrefixedQueryColumns() {
        return getFileProjection() + "program_localaudio. * ," + SONG_PROJECTION;
    }

    public static LocalMusic queryLocalMusicBySongAndFile(long songid, long fileid) {
        try {
            // Joins only the song table. Both ids are bound as string arguments.
            String sql = "SELECT " + getQueryColumns() + " FROM program_localaudio LEFT JOIN kugou_songs ON kugou_songs._id = program_localaudio.songid WHERE program_localaudio.songid=? AND program_localaudio.fileid=?";
            Cursor cursor = null;
            try {
                // Any exception from the resolver is swallowed and leaves the cursor null.
                cursor = AppState.getContext().getContentResolver().query(ProgramLocalAudioContract.mediaProgramAudioUri, null, sql, new String[]{"" + songid, "" + fileid}, null);
            } catch (Exception e) {
            }
            List<LocalMusic> items = LocalMusicCursors.readLocalMusics(cursor, true);
            return (items == null || items.size() <= 0) ? null : items.get(0);
        } catch (Exception e1) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e1);
            }
        }
        return null;
    }

    public static LocalMusic queryLocalMusicBySongId(long songid) {
        String spotKey = "program_localaudio" + "." + "songid" + "";
        String farFileKey = "program_localaudio" + "." + "fileid";
        // The IN subquery keeps only rows whose songid has a matching song row. Results are
        // ordered by display name, and the first one is returned.
        String sql = ("SELECT " + getQueryColumns()) + " FROM program_localaudio left join kugou_songs on " + spotKey + " = kugou_songs._id WHERE "
                + "kugou_songs._id in ( SELECT DISTINCT kugou_songs._id FROM program_localaudio LEFT JOIN kugou_songs where " + spotKey + " = kugou_songs._id ) and " + farFileKey + " = " + songid + " order by kugou_songs.display_name";
        Cursor cursor = null;
        try {
            // Sent to the song table's alternate authority URI rather than a contract URI.
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql, null, null);
        } catch (Exception e5) {
        }
        List<LocalMusic> items = LocalMusicCursors.readLocalMusics(cursor, true);
        return (items == null || items.size() <= 0) ? null : items.get(0);
    }

    public static ArrayList<LocalMusic> queryLocalMusicsByFileIds(List<Long> fileIds) {
        StringBuilder builder = new StringBuilder();
        // Builds an OR chain of equality tests. For example, ids [4, 7] give
        // "program_localaudio.fileid = 4 or program_localaudio.fileid = 7".
        for (int i = 0; i < fileIds.size(); i++) {
            if (i < fileIds.size() - 1) {
                builder.append("program_localaudio.fileid").append(" = ").append(fileIds.get(i)).append(" or ");
            } else {
                builder.append("program_localaudio.fileid").append(" = ").append(fileIds.get(i));
            }
        }

        String sql = ("SELECT " + getQueryColumns())
                + " FROM program_localaudio left join kugou_songs on program_localaudio.songid = kugou_songs._id WHERE "
                + "kugou_songs._id in ( SELECT DISTINCT kugou_songs._id FROM program_localaudio"
                + " LEFT JOIN kugou_songs"
                + " where program_localaudio.songid = kugou_songs._id ) and " + (builder.toString() + " order by kugou_songs.display_name");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql, null, null);
        } catch (Exception e5) {
        }
        // An empty result becomes null, not an empty list.
        ArrayList<LocalMusic> items = LocalMusicCursorMapper.readMusicList(cursor, true);
        return (items == null || items.size() <= 0) ? null : items;
    }

    public static LocalMusic queryLocalMusicByMixId(long mixId) {
        String spotKey = "program_localaudio" + "." + "songid" + "";
        String farFileKey = "program_localaudio" + "." + "mix_id";
        // Same shape as the song-id lookup, but the outer filter compares
        // program_localaudio.mix_id with the inlined value.
        String sql = ("SELECT " + getQueryColumns()) + " FROM program_localaudio left join kugou_songs on " + spotKey + " = kugou_songs._id WHERE "
                + "kugou_songs._id in ( SELECT DISTINCT kugou_songs._id FROM program_localaudio LEFT JOIN kugou_songs where " + spotKey + " = kugou_songs._id ) and " + farFileKey + " = " + mixId + " order by kugou_songs.display_name";
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql, null, null);
        } catch (Exception e5) {
        }
        List<LocalMusic> items = LocalMusicCursors.readLocalMusics(cursor, true);
        return (items == null || items.size() <= 0) ? null : items.get(0);
    }

    /**
     * Runs the file-id query and collects each row's _id in display-name order. A null result
     * gives an empty array.
     */
    public static long[] getIdsByFileIds(List<Long> fileIds) {
        List<LocalMusic> musics = queryLocalMusicsByFileIds(fileIds);
        if (musics == null) {
            return new long[0];
        }
        long[] musicId = new long[musics.size()];
        int index = 0;
        for (LocalMusic localMusic : musics) {
            musicId[index] = localMusic.getId();
            index++;
        }
        return musicId;
    }

    /**
     * A null cursor yields an empty list without touching anything.
     */
    public static ArrayList<LocalProgramAudio> cursorToLocalAudioList(Cursor cursor) {
        ArrayList<LocalProgramAudio> audioList = new ArrayList<LocalProgramAudio>();
        if (cursor == null) {
            return audioList;
        }
        // Each row is bound by the inherited bindMusic and then completed by LocalMusicHelper. If
        // a row throws, the error is logged and reported, and the rows read so far are returned.
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LocalProgramAudio info = new LocalProgramAudio("/\u5df2\u4e0b\u8f7d/\u8282\u76ee");
                bindMusic(info,cursor);
                LocalMusicHelper.completeInfo(info);
                audioList.add(info);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LocalMusicUtil.logError("cursor3", e.getMessage());
            DebugLog.reportException(e);
        } finally {
            // The cursor is closed on every path once iteration starts.
            cursor.close();
        }
        return audioList;
    }

    public static ArrayList<LocalMusic> queryLocalMusicsByHash(String hash, long mix_id) {
        // An empty hash returns the shared empty list without querying.
        if (TextUtils.isEmpty(hash)) {
            return EMPTY_MUSIC_LIST;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("SIMON", "hash == " + hash);
        }
        Cursor cursor = null;
        ArrayList<LocalProgramAudio> audioList = null;
        String columns = getPrefixedQueryColumns();
        // The mix helper may return an extra condition on file.mix_id. It is appended with "and"
        // only when it is non-empty.
        String mixStr = KGSystemUtil.checkMixIdHash("file.mix_id", mix_id, null, null);
        String mixSelection = "";
        if (!TextUtils.isEmpty(mixStr)) {
            mixSelection = " and " + mixStr;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("SELECT " + columns + " FROM ");
        selection.append("program_localaudio").append(" LEFT JOIN ").append("kugou_songs").append(" ON ")
                .append("kugou_songs").append(".").append("_id").append(" = ").append("program_localaudio").append(".").append("songid")
                .append(" LEFT JOIN ")
                .append("file").append(" ON ").append("file").append(".")
                .append("fileid").append("=").append("program_localaudio").append(".")
                .append("fileid")
                .append(" WHERE ")
                .append("kugou_songs").append(".")
                .append(SongTableMigrations.hashColumnName()).append("=?" + mixSelection);
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(ProgramLocalAudioContract.fileProgramAudioUri, null, selection.toString(), new String[]{hash}, "file.qualitytype ASC");
        } catch (Exception e) {
        }

        audioList = cursorToLocalAudioList(cursor);
        ArrayList<LocalMusic> musics = toLocalMusicList(audioList);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("SIMON", "musics.size() == " + musics.size());
        }
        return musics;
    }

    public static ArrayList<LocalMusic> queryLocalMusicsWithQualityByHash(String hash, long mix_id) {
        if (TextUtils.isEmpty(hash)) {
            return EMPTY_MUSIC_LIST;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("LocalProChaperDao", "hash: " + hash + ", mixId: " + mix_id);
        }
        Cursor cursor = null;
        // Selects only quality type, file path and row id, which is all readUniqueFileMusics
        // needs.
        String columns = "file." + "qualitytype,file.filepath," + "program_localaudio" + "._id";
        String mixStr = KGSystemUtil.checkMixIdHash("file.mix_id", mix_id, null, null);
        String mixSelection = "";
        if (!TextUtils.isEmpty(mixStr)) {
            mixSelection = " and " + mixStr;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("SELECT " + columns + " FROM ").
                append("program_localaudio").append(" LEFT JOIN ").append("kugou_songs").append(" ON ")
                .append("kugou_songs").append(".").append("_id").append(" = ").append("program_localaudio").append(".").append("songid")
                .append(" LEFT JOIN ")
                .append("file").append(" ON ").append("file").append(".")
                .append("fileid").append("=").append("program_localaudio").append(".")
                .append("fileid")
                .append(" WHERE ")
                .append("kugou_songs").append(".")
                .append(SongTableMigrations.hashColumnName()).append("=?" + mixSelection);
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(ProgramLocalAudioContract.fileProgramAudioUri, null, selection.toString(), new String[]{hash}, "file.qualitytype ASC");
        } catch (Exception e) {
        }
        // The reader works on the minimal projection above and is handed the cursor even when the
        // query threw.
        ArrayList<LocalMusic> musics = LocalMusicCursors.readUniqueFileMusics(cursor);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("LocalProChaperDao", "musics.size() == " + musics.size());
        }
        return musics;
    }

    public static ArrayList<LocalMusic> toLocalMusicsFromSongs(ArrayList<KGSong> songList) {
        if (songList == null || songList.size() <= 0) {
            return EMPTY_MUSIC_LIST;
        }
        ArrayList<KGSong> mixSongs = new ArrayList();
        ArrayList<KGSong> nonMixedSongs = new ArrayList();
        // Null songs are dropped. A positive mix id routes a song to the mix-id query, and
        // everything else goes to the hash query. For example, A (mix 12) and B (mix 0) give A's
        // rows first, then B's.
        for (KGSong song : songList) {
            if (song != null) {
                if (song.getMixId() > 0) {
                    mixSongs.add(song);
                } else {
                    nonMixedSongs.add(song);
                }
            }
        }
        ArrayList<LocalMusic> musics = new ArrayList();
        if (mixSongs.size() > 0) {
            musics.addAll(queryLocalMusicsByMixIds(mixSongs));
        }
        if (nonMixedSongs.size() > 0) {
            musics.addAll(queryLocalMusicsBySongHash(nonMixedSongs));
        }
        return musics;
    }

    public static ArrayList<LocalMusic> queryLocalMusicsBySongHash(ArrayList<KGSong> songList) {
        if (songList == null || songList.size() <= 0) {
            return EMPTY_MUSIC_LIST;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(" in (");
        for (KGSong song : songList) {
            // Null songs and empty hashes are skipped, so the list holds only quoted, non-empty
            // hashes, such as " in ('h1','h2')".
            if (!(song == null || TextUtils.isEmpty(song.getHashValue()))) {
                builder.append("'");
                // quotes are doubled so the hash stays inside the SQL string literal
                builder.append(song.getHashValue().replace("'", "''"));
                builder.append("',");
            }
        }
        // Trims the comma left after the last hash. If nothing was added, the last character is
        // "(" and nothing is removed.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        StringBuilder selection = new StringBuilder(builder.append(")"));
        StringBuilder sb = new StringBuilder();
        String columns = getPrefixedQueryColumns();
        sb.append("SELECT " + columns + " FROM ").append("program_localaudio").append(" LEFT JOIN ").append("kugou_songs")
                .append(" ON ").append("kugou_songs").append(".").append("_id").append(" = ").append("program_localaudio").append(".").append("songid")
                .append(" LEFT JOIN ")
                .append("file").append(" ON ").append("file").append(".")
                .append("fileid").append("=").append("program_localaudio").append(".")
                .append("fileid")
                .append(" WHERE ").append("kugou_songs").append(".")
                .append(SongTableMigrations.hashColumnName())
                .append(selection).append(" AND ").append("program_localaudio").append(".").append("mix_id").append("<=0");
        Cursor cursor = null;
        try {
            // The hashes are inlined, so no selection arguments are passed. Rows are sorted by
            // qualitytype.
            cursor = AppState.getContext().getContentResolver().query(ProgramLocalAudioContract.fileProgramAudioUri, null, sb.toString(), null, "qualitytype");
        } catch (Exception e) {
        }
        return toLocalMusicList(cursorToLocalAudioList(cursor));
    }

    public static ArrayList<LocalMusic> queryLocalMusicsByMixIds(ArrayList<KGSong> songList) {
        if (songList == null || songList.size() <= 0) {
            return EMPTY_MUSIC_LIST;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(" in (");
        for (KGSong song : songList) {
            // Only songs with a positive mix id are listed. For example, mixes 12 and 30 give " in
            // ('12','30')". SQLite applies the column's integer affinity to the quoted values when
            // comparing.
            if (!(song == null || song.getMixId() <= 0)) {
                builder.append("'");
                builder.append(song.getMixId());
                builder.append("',");
            }
        }
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        StringBuilder selection = new StringBuilder(builder.append(")"));
        StringBuilder sb = new StringBuilder();
        String columns = getPrefixedQueryColumns();
        sb.append("SELECT " + columns + " FROM ").append("program_localaudio").append(" LEFT JOIN ").append("kugou_songs")
                .append(" ON ").append("kugou_songs").append(".").append("_id").append(" = ").append("program_localaudio").append(".").append("songid")
                .append(" LEFT JOIN ")
                .append("file").append(" ON ").append("file").append(".")
                .append("fileid").append("=").append("program_localaudio").append(".")
                .append("fileid")
                .append(" WHERE ").append("program_localaudio").append(".")
                .append("mix_id")
                .append(selection);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ProgramLocalAudioContract.fileProgramAudioUri, null, sb.toString(), null, "qualitytype");
        } catch (Exception e) {
        }
        return toLocalMusicList(cursorToLocalAudioList(cursor));
    }

    /**
     * Builds " in ('1','2')" from the non-null entries' ids and queries program_localaudio alone,
     * without joins, ordered by _id.
     */
    public static List<LocalMusic> queryLocalMusicsByIds(LocalMusic[] localMusics) {
        StringBuilder builder = new StringBuilder();
        builder.append(" in (");
        for (KGMusic musicInfo : localMusics) {
            if (musicInfo != null) {
                builder.append("'");
                builder.append(musicInfo.getId());
                builder.append("',");
            }
        }
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        StringBuilder selection = new StringBuilder(builder.append(")"));
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append("program_localaudio").append(" where ").append("_id").append(selection);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ProgramLocalAudioContract.mediaProgramAudioUri, null, sb.toString(), null, "_id");
        } catch (Exception e) {
        }
        // False tells the mapper the rows carry no joined song columns. An empty result becomes
        // null.
        List<LocalMusic> items = LocalMusicCursorMapper.readMusicList(cursor, false);
        return (items == null || items.size() <= 0) ? null : items;
    }

    public static boolean existsByFileId(long fileId) {
        // A file id of -1 returns false without a query.
        if (fileId == -1) {
            return false;
        }
        boolean ret = false;
        Cursor cursor = null;
        String[] selArgs = {"" + fileId};
        try {
            // A plain selection on the table URI. Any returned row makes the result true.
            cursor = AppState.getContext().getContentResolver().query(ProgramLocalAudioContract.programAudioUri, null, "fileid =?", selArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            // Failures are printed and leave the result false, and the cursor is still closed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
