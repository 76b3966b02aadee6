package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.mediapath.MediaPaths;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.mymusic.LocalEmptyTipManager;
import com.zaltatro.framework.setting.operator.LMFileLog;
import localmusic.LocalMusicUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LocalMusicDao {
    private static String cachedColumns;
    private static String cachedExtraColumns;
    private static HashSet<String> cachedPaths;
    public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();
    /**
     * -1 turns off chunking in applyBatchInChunks.
     */
    private static int batchSize = 500;
    public static ArrayList<KGSong> allKgSongs = new ArrayList<>(0);
    public static ArrayList<LocalMusic> allLocalMusics = new ArrayList<>();
    public static final ArrayList<SongClassification> EMPTY_ALBUM_LIST = new ArrayList<>(0);
    private static ArrayList<LocalMusic> cachedLocalMusics = new ArrayList<>(0);
    private static boolean loaded = false;

    /**
     * Returns false for a null or empty list, and true only when the whole batch was applied
     * without an exception.
     */
    public static boolean updateLocalMusics(List<LocalMusic> musics, boolean resetMixId, boolean resetLanguage) {
        if (musics == null || musics.isEmpty()) {
            return false;
        }
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            ArrayList<ContentProviderOperation> updateOps = new ArrayList<>();
            for (int i = 0; i < musics.size(); i++) {
                KGMusic music = musics.get(i);
                values.clear();
                if (resetLanguage) {
                    values.put("publish_year", "");
                    values.put("language", "");
                }
                // The match time is reset only where the column is supported. The user-set flags
                // are always cleared.
                if (KugouSongsDao.isAudioInfoUpdateTimeSupported()) {
                    values.put("local_music_match_time", 0L);
                }
                values.put("is_user_set_language", (Integer) 0);
                values.put("is_user_set_publish_year", (Integer) 0);
                if (resetMixId) {
                    values.put("mix_id", (Integer) 0);
                }
                // The selection is built from the sid, and the update goes through songsClassUri.
                String selectString = "_id = " + music.getSid();
                updateOps.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(values).withSelection(selectString, null).build());
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), updateOps);
            result = true;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    static void applyMixId(LocalMusic music, Cursor c) {
        readMixId(music, c);
    }

    /**
     * Returns null for a null cursor or on any read error, never a partial list. Otherwise it
     * returns non-null paths in first-seen order, without repeats. The cursor is always closed.
     */
    public static ArrayList<String> getDistinctFilePaths(Cursor examplePathCursor) {
        HashSet<String> paths = new HashSet<>();
        if (examplePathCursor == null) {
            return null;
        }
        ArrayList<String> outputPaths;
        try {
            outputPaths = new ArrayList<>();
            examplePathCursor.moveToFirst();
            while (!examplePathCursor.isAfterLast()) {
                String path = examplePathCursor.getString(examplePathCursor.getColumnIndexOrThrow("filepath"));
                if (!(path == null || paths.contains(path))) {
                    paths.add(path);
                    outputPaths.add(path);
                }
                examplePathCursor.moveToNext();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            examplePathCursor.close();
        }
        return outputPaths;
    }

    /**
     * The ids are looked up as file ids. Returns false for a null or empty array.
     */
    public static boolean deleteMusicsByIds(@IntRange(from = -2147483648L) long[] idList) {
        if (idList == null || idList.length == 0) {
            return false;
        }
        List<Long> fileIds = new ArrayList<>();
        for (long id : idList) {
            fileIds.add(Long.valueOf(id));
        }
        return prepareDeleteList(getMusicsByFileIds(fileIds));
    }

    static void updateSyncState(boolean syncState) {
        setSyncState(syncState);
    }

    // Entries whose file path is empty or already seen are handed to deleteLocalMusic2.
    private static ArrayList<LocalMusic> getMusicsFromWeightCursor(Cursor c) {
        LocalMusic localMusic;
        ArrayList<LocalMusic> localMusicList = new ArrayList<>();
        HashSet<String> paths = new HashSet<>();
        List<LocalMusic> duplicateMusics = new ArrayList<>();
        if (c == null) {
            return localMusicList;
        }
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                KGFile file = new KGFile();
                file.setQualityType(c.getInt(c.getColumnIndexOrThrow("qualitytype")));
                file.setFilePath(c.getString(c.getColumnIndexOrThrow("filepath")));
                try {
                    // These columns exist only in some schemas. A failure here is swallowed so the
                    // row is still built without them.
                    if (KGFileDao.hasMggHashColumn()) {
                        file.setMggHash(c.getString(c.getColumnIndexOrThrow("mgg_hash")));
                    }
                    if (KGFileDao.hasCryptTypeColumn()) {
                        file.setCryptType(c.getInt(c.getColumnIndexOrThrow("crypt_type")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                localMusic = new LocalMusic(MediaPaths.localMusicPath + "/单曲");
                localMusic.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                // The weight column is carried in transStatus.
                localMusic.setTransStatus(c.getInt(c.getColumnIndexOrThrow("weight")));
                localMusic.setKgFile(file);
                if (TextUtils.isEmpty(file.getFilePath()) || paths.contains(file.getFilePath())) {
                    duplicateMusics.add(localMusic);
                } else {
                    paths.add(file.getFilePath());
                    localMusicList.add(localMusic);
                }
                c.moveToNext();
            }
        } catch (Exception e3) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("getMusicAndFileFromWeightAttachCursor", "Exception: " + e3.getMessage());
            }
            e3.printStackTrace();
        } finally {
            // The cursor is closed before any duplicate rows are deleted.
            c.close();
        }
        if (duplicateMusics.size() > 0) {
            deleteLocalMusic2(duplicateMusics.toArray(new LocalMusic[0]));
        }
        return localMusicList;
    }

    public static void saveMusicsSortedByWeight(List<LocalMusic> localMusics) {
        if (ListUtil.isNotEmpty(localMusics) && DebugLog.debugEnabled) {
            LMFileLog.logVerbose("Scan", "saveFromKGSongsSortedByWeight() called with: localMusics = [" + localMusics + "]");
        }
        try {
            long start = System.currentTimeMillis();
            ArrayList<ContentProviderOperation> updates = new ArrayList<>();
            int length = localMusics.size();
            // The weight written is the position in the list, so the stored weights reproduce the
            // list order (0, 1, 2, ...). A null list throws inside the try and is only reported.
            for (int i = 0; i < length; i++) {
                updates.add(buildWeightUpdate(localMusics.get(i).getFileId(), i));
            }
            applyBatchInChunks(updates);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("saveTime", "time = " + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    static void updateDbEntity(LocalDbUpdateEntity dbEntity) {
        setUpdateEntity(dbEntity);
    }

    public static ContentProviderOperation buildWeightUpdate(long fileId, int score) {
        ContentValues cv = new ContentValues(1);
        cv.put("weight", Integer.valueOf(score));
        // Rows are matched on fileid here, while updateWeightById matches on _id.
        return ContentProviderOperation.newUpdate(LocalMusicUris.localMusicItemUri).withValues(cv).withSelection("fileid=" + fileId, null).build();
    }

    // Takes the mix id from the first of the known mix id columns present in the cursor.
    private static void readMixId(LocalMusic track, Cursor c) {
        if (c.getColumnIndex("file_mix_id") > -1) {
            track.setMixId(c.getLong(c.getColumnIndexOrThrow("file_mix_id")));
        } else if (c.getColumnIndex("kg_mix_id") > -1) {
            track.setMixId(c.getLong(c.getColumnIndexOrThrow("kg_mix_id")));
        } else if (c.getColumnIndex("mix_id") > -1) {
            track.setMixId(c.getLong(c.getColumnIndexOrThrow("mix_id")));
        }
    }

    public static long insertUserMusic(long songid, long fileId, int musicType, long evleLioId) {
        return insertLocalMusicRelation(songid, fileId, musicType, "", evleLioId);
    }

    /**
     * A song is kept only when its album id is positive and its album name is empty or "未知专辑". All
     * other songs are removed.
     */
    public static List<LocalMusic> getMusicsWithAlbum() {
        List<LocalMusic> songs = LocalMusicUtil.getAllLocalMusic();
        if (songs == null) {
            songs = new ArrayList<>();
        }
        Iterator<LocalMusic> it = songs.listIterator();
        while (it.hasNext()) {
            LocalMusic song = it.next();
            if (song.getAlbumID() > 0) {
                if (!(TextUtils.isEmpty(song.getAlbumName()) || "未知专辑".equals(song.getAlbumName()))) {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
        return songs;
    }

    private static void setSyncState(boolean isSyncNow) {
        LocalEmptyTipManager.getInstance().setShowEmptyTip(isSyncNow);
    }

    public static long insertLocalMusicRelation(long songid, long fileid, int musicType, String feeAlbumId, long evleLioId) {
        ContentValues cv = new ContentValues();
        cv.put("songid", Long.valueOf(songid));
        cv.put("fileid", Long.valueOf(fileid));
        cv.put("musictype", Integer.valueOf(musicType));
        cv.put("is_delete", Integer.valueOf(0));
        cv.put("is_user_add", Integer.valueOf(1));
        cv.put("fee_album_id", feeAlbumId);
        // mix_id is written only when positive. Otherwise the column keeps its default.
        if (evleLioId > 0) {
            cv.put("mix_id", Long.valueOf(evleLioId));
        }
        Uri uri = AppState.getContext().getContentResolver().insert(LocalMusicUris.localMusicItemUri, cv);
        if (uri != null) {
            return ContentUris.parseId(uri);
        }
        // -1 means the insert returned no uri.
        return -1;
    }

    public static ArrayList<SongClassification> queryArtistList() {
        Cursor cursor = null;
        // Both the null-cursor path and the exception path return the shared EMPTY_ALBUM_LIST
        // instance, so callers must not add to it.
        ArrayList<SongClassification> artistList = EMPTY_ALBUM_LIST;
        try {
            // A row counts when it is user-added, not deleted, and has mix_id 0 in localmusic or
            // in file. Singers are grouped case-insensitively and ordered by track count, highest
            // first.
            String sql = new StringBuilder().append("SELECT ").append("singer").append(",").append("file").append(".").append("fileid").append(",").append("singer_pinying_name").append(",").append("singer_pinying_name_simple").append(",").append("singer_digit_name").append(",").append("singer_digit_name_simple").append(" ,COUNT(").append("file").append(".").append("fileid").append(")").append(" AS ").append("singer_num").append(" FROM ").append("localmusic").append(" LEFT JOIN ").append("file").append(" WHERE ").append("localmusic").append(".").append("fileid").append("=").append("file").append(".").append("fileid").append(" AND ").append("localmusic").append(".").append("is_user_add").append("=").append("1").append(" AND ").append("localmusic").append(".").append("is_delete").append("=").append(0).append(" AND (").append("localmusic").append(".").append("mix_id").append("=0").append(" OR ").append("file").append(".").append("mix_id").append("=0)").append(" GROUP BY ").append("singer").append(" COLLATE NOCASE").append(" ORDER BY ").append("singer_num").append(" DESC").toString();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("WF_LocalDao", "查询歌手信息 sql:\n" + sql);
            }
            // The whole statement is passed as the selection, with a null projection.
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql, null, null);
            if (cursor == null) {
                return artistList;
            }
            int count = cursor.getCount();
            artistList = new ArrayList<>(count);
            if (count > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    SongClassification albumItem = new SongClassification();
                    albumItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("fileid")));
                    albumItem.setName(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                    // The setters are reused as plain fields: artist, genre, region and language
                    // hold the four singer name variants.
                    albumItem.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
                    albumItem.setGenre(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
                    albumItem.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name")));
                    albumItem.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name_simple")));
                    albumItem.setNumOfTracks(cursor.getInt(cursor.getColumnIndex("singer_num")));
                    artistList.add(albumItem);
                    cursor.moveToNext();
                }
            }
            return artistList;
        } catch (Exception e) {
            LocalMusicUtil.logError("singer", "ByArtist: " + e.getMessage());
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return EMPTY_ALBUM_LIST;
    }

    public static void updateWeightById(long sid, int weight) {
        String[] selectArgs = new String[]{"" + sid};
        ContentValues values = new ContentValues();
        values.put("weight", Integer.valueOf(weight));
        AppState.getContext().getContentResolver().update(LocalMusicUris.localMusicItemUri, values, "_id =?", selectArgs);
    }

    // Applies the operations in chunks of batchSize; a batchSize of -1 applies them all at once.
    public static void applyBatchInChunks(ArrayList<ContentProviderOperation> contentProviderOperations) {
            ArrayList<ContentProviderOperation> updates;
            int i;
            try {
                if (contentProviderOperations != null) {
                    if (contentProviderOperations.size() > 0) {
                        // Chunking example: with 1200 operations and batchSize 500, div is 2 and
                        // maxIndex is 3. The chunks cover 0..499, 500..999 and a last chunk of
                        // 1200 - 1000 = 200 operations (1000..1199). Each chunk is its own
                        // applyBatch call, so if a later chunk throws, the earlier chunks stay
                        // applied and the remaining ones are skipped.
                        if (contentProviderOperations.size() > batchSize && batchSize != -1) {
                            int size = contentProviderOperations.size();
                            int div = size / batchSize;
                            int maxIndex = div + 1;
                            // The loop advances by one each pass, because i is set to i2 at the
                            // end of the body.
                            for (int i2 = 0; i2 < maxIndex; i2 = i + 1) {
                                updates = new ArrayList<>();
                                int max = batchSize;
                                if (maxIndex == i2 + 1) {
                                    max = size - (batchSize * div);
                                }
                                int k = i2 * batchSize;
                                while (k < (batchSize * i2) + max) {
                                    updates.add(contentProviderOperations.get(k));
                                    k++;
                                }
                                // Every chunk goes to the authority of playlistSongItemUri,
                                // whatever URIs the operations themselves target.
                                AppState.getContext().getContentResolver().applyBatch(PlaylistSongUris.playlistSongItemUri.getAuthority(), updates);
                                i = i2;
                            }
                            return;
                        }
                        // Lists no larger than batchSize, or any list when batchSize is -1, are
                        // applied in a single call.
                        AppState.getContext().getContentResolver().applyBatch(PlaylistSongUris.playlistSongItemUri.getAuthority(), contentProviderOperations);
                        return;
                    }
                    return;
                }
            } catch (Exception ex) {
                DebugLog.reportException(ex);
            }

    }

    private static String getBaseColumnsWithEdit() {
        // The edit columns are appended only when the current updateEntity reports them.
        return updateEntity.hasEditColumns() ? getFileProjection() + ",localmusic.is_edit_album_info,localmusic.match_status,localmusic.old_sid" : getFileProjection();
    }

    private static void setUpdateEntity(LocalDbUpdateEntity dbUpdateEntity) {
        updateEntity = dbUpdateEntity;
    }

    public static void insertLocalMusics(List<LocalMusic> localMusicList) {
        if (localMusicList != null && localMusicList.size() != 0) {
            deleteLocalMusic2(localMusicList.toArray(new LocalMusic[localMusicList.size()]));
        }
    }

    private static String getFullColumnsWithEdit() {
        return updateEntity.hasEditColumns() ? getFullColumns() + ",localmusic.is_edit_album_info,localmusic.match_status,localmusic.old_sid" : getFullColumns();
    }

    // 1 for a latin letter, 2 for a digit, 3 for a CJK ideograph, 0 otherwise.
    public static int getTitleCharType(String title) {
        if (TextUtils.isEmpty(title)) {
            return 0;
        }
        char c = title.charAt(0);
        if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
            if (c >= '0' && c <= '9') {
                return 2;
            }
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                return 3;
            }
            return 0;
        }
        return 1;
    }

    public static int insertMusicsWithType(LocalMusic[] musics, int type) {
        if (musics == null || musics.length == 0) {
            return 0;
        }
        ContentValues[] cv = new ContentValues[musics.length];
        for (int i = 0; i < musics.length; i++) {
            cv[i] = new ContentValues();
            cv[i].put("songid", Long.valueOf(musics[i].getSid()));
            cv[i].put("fileid", Long.valueOf(musics[i].getFileId()));
            cv[i].put("musictype", Integer.valueOf(type));
            cv[i].put("is_delete", Integer.valueOf(0));
            // Only musics reporting isReady are marked as user-added.
            cv[i].put("is_user_add", Integer.valueOf(musics[i].isReady() ? 1 : 0));
            KGLogger.getInstance().log(musics[i].getFilePath(), 100);
        }
        // Returns the count reported by bulkInsert. An empty or null array returns 0 without a
        // call.
        return AppState.getContext().getContentResolver().bulkInsert(LocalMusicUris.localMusicItemUri, cv);
    }

    private static String getFullColumns() {
        if (cachedColumns != null) {
            return cachedColumns;
        }
        // This string is built once and cached for the process, so the KugouSongsDao fragments are
        // read only on the first call. Each fragment must be empty or end with a comma, because
        // the fragments are joined directly in front of the next literal.
        cachedColumns = "localmusic. * ,kugou_songs.display_name,kugou_songs.trackName,kugou_songs.albumName,kugou_songs.album_id,kugou_songs.album_match_time,kugou_songs.local_music_match_time,kugou_songs.track_id,kugou_songs.artistName,kugou_songs.genre,kugou_songs.artist_id,kugou_songs.size,kugou_songs."
                + SongTableMigrations.getHashColumnName()
                + ",kugou_songs.bitrate,kugou_songs.duration,kugou_songs.m4a_hash,kugou_songs.m4a_size,kugou_songs.m4aUrl,kugou_songs.hash_320,kugou_songs.size_320,kugou_songs.sq_hash,kugou_songs.sq_size,kugou_songs.mvHashvalue,kugou_songs.mv_match_time,kugou_songs.is_server_hash,kugou_songs.genre_id,kugou_songs.accompaniment_hash,kugou_songs.accompaniment_time,"
                + KugouSongsDao.getAudioColumns() + KugouSongsDao.getQualityColumns() + KugouSongsDao.getFeeColumns()
                + KugouSongsDao.getTagColumns() + KugouSongsDao.getExtraColumns() + KugouSongsDao.getMatchColumns()
                + "kugou_songs.origin_is_accompany,kugou_songs.charge,kugou_songs.publish_year,kugou_songs.is_user_set_publish_year,kugou_songs.language,kugou_songs.mix_id as kg_mix_id,kugou_songs.is_user_set_language,kugou_songs.class_map_attr0 as kg_class_map_attr0";
        return cachedColumns;
    }

    public static void sortArtistList(List<SongClassification> artistList) {
        // Sort order: "未知专辑" always goes last, then more tracks first. For equal counts, a
        // non-empty year comes before an empty one. Ties after that are settled by
        // compareByMatchStatus on the character type.
        Collections.sort(artistList, new Comparator<SongClassification>() {
            @Override
            public int compare(SongClassification object1, SongClassification object2) {
                if ("未知专辑".equals(object1.getName())) {
                    return 1;
                }
                if ("未知专辑".equals(object2.getName())) {
                    return -1;
                }
                int n1 = object1.getNumOfTracks();
                int n2 = object2.getNumOfTracks();
                if (n2 > n1) {
                    return 1;
                } else if (n2 != n1) {
                    return -1;
                } else {
                    int pos1;
                    int pos2;
                    String y1 = object1.getYear();
                    String y2 = object2.getYear();
                    if (TextUtils.isEmpty(y1)) {
                        return TextUtils.isEmpty(y2) ? 0 : 1;
                    } else {
                        if (TextUtils.isEmpty(y2)) {
                            return -1;
                        }
                        pos1 = object1.getPosition();
                        pos2 = object2.getPosition();
                        // -1 marks a position not yet computed. The comparator computes it once
                        // and stores it on the item, so sorting changes the items.
                        if (pos1 == -1) {
                            pos1 = LocalMusicDao.getTitleCharType(object1.getName());
                            object1.setPosition(pos1);
                        }
                        if (pos2 == -1) {
                            pos2 = LocalMusicDao.getTitleCharType(object2.getName());
                            object2.setPosition(pos2);
                        }
                        return LocalMusicDao.compareByMatchStatus(pos1, pos2, object1.getName(), object2.getName(), y1, y2);
                    }
                }
            }
        });
    }
}
