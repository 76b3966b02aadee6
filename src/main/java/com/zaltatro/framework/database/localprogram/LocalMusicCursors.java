/*
 * Converts rows from local audio query cursors into LocalMusic objects and deletes local audio
 * rows by id through the content resolver. readLocalMusics builds one item per row under the
 * downloaded-programs path, reading a fixed set of columns and, when asked, the full metadata.
 * readUniqueFileMusics keeps the first row for each non-empty file path and passes the other rows
 * to deleteLocalMusics, which removes them from the program audio table. Both readers close the
 * cursor they are given, so callers must not use it afterwards. Each item goes through
 * LocalMusicHelper.fillDetails before it is returned.
 */
package com.zaltatro.framework.database.localprogram;

import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.SongTableMigrations;
import com.zaltatro.framework.setting.operator.LMFileLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDiskIOException;

import app.context2.AppState;
import app.logging.Logger2;
import app.mediapath.MediaPaths;
import musichelper.LocalMusicHelper;
import localmusic.LocalMusicUtil;
import musicsource.MusicSourceType;

/**
 * @Description: 本地音乐实用方法类
 */
public class LocalMusicCursors {
    /**
     * Copies kg_mix_id only when the cursor's projection contains it; getColumnIndex returns -1
     * otherwise, so a cursor without that column leaves the field untouched instead of throwing.
     */
    public static void readMixId(LocalMusic localMusic, Cursor cursor) {
        int index = cursor.getColumnIndex("kg_mix_id");
        if (index > -1) {
            localMusic.setKgMixId(cursor.getLong(index));
        }
    }

    /**
     * Deletes the given items from the program audio table with a single "_id IN (...)" clause
     * built from their ids, skipping null elements: ids 4 and 9 give "_id IN (4,9)". Returns 0 for
     * a null or empty array without touching the database, the resolver's deleted count on
     * success, and -1 when the delete fails with a disk I/O error; other exceptions reach the
     * caller.
     */
    public static int deleteLocalMusics(LocalMusic[] localMusic) {
        if (localMusic == null || localMusic.length == 0)
            return 0;
        List<LocalMusic> deleteList = new ArrayList<>();
        for (LocalMusic myFile : localMusic) {
            deleteList.add(myFile);
        }
        StringBuilder where = new StringBuilder();
        where.append("_id").append(" IN (");
        for (int i = 0; i < localMusic.length; i++) {
            KGMusic music = localMusic[i];
            if (music != null) {
                where.append(music.getId()).append(",");
            }
        }
        // Every id is followed by a comma, so the trailing one is trimmed before the list is
        // closed.
        if (where.charAt(where.length() - 1) == ',') {
            where.deleteCharAt(where.length() - 1);
        }
        where.append(")");
        String watchedWhere = where.toString();
        Logger2.info("DBLocalaudio", "deleteLocalMusic() where: " + watchedWhere);
        LMFileLog.logDefault("DBLocalaudio", "deleteLocalMusic() where: " + watchedWhere);
        try {
            int deletedCount = AppState.getContext().getContentResolver().delete(ProgramLocalAudioContract.programAudioUri, watchedWhere, null);

            return deletedCount;
        } catch (SQLiteDiskIOException e) {
            DebugLog.reportException(e);
        }
        return -1;
    }

    /**
     * Walks the cursor from its first row and returns one LocalMusic per row. With readAll false
     * only ids, album ids, the addedtime value, mix ids and the source are set; with readAll true
     * every metadata column below must exist, because getColumnIndexOrThrow throws otherwise. Any
     * exception stops the walk and is logged, and the rows built so far are returned. A null
     * cursor gives an empty list; a non-null cursor is closed here in every case.
     */
    public static ArrayList<LocalMusic> readLocalMusics(Cursor cursor, boolean readAll) {
        ArrayList<LocalMusic> musics = new ArrayList<LocalMusic>();
        if (cursor == null) return musics;
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // album_id and fee_album_id are optional: a missing column gives 0 or an empty
                // string rather than an exception.
                long albumid = cursor.getColumnIndex("album_id") > -1 ? cursor.getLong(cursor.getColumnIndexOrThrow("album_id")) : 0;
                String programAlbumId = cursor.getColumnIndex("fee_album_id") > -1 ? cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id")) : "";
                LocalMusic music = new LocalMusic("/" + "已下载" + "/" + "节目");
                music.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                music.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                music.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                // The fee album id falls back to the numeric album id when the string one is empty
                // or null: fee_album_id "" with album_id 123 gives "123", while album_id 0 keeps
                // the string value as read.
                if (TextUtils.isEmpty(programAlbumId) && albumid > 0) {
                    music.setFeeAlbumId(String.valueOf(albumid));
                } else {
                    music.setFeeAlbumId(programAlbumId);
                }
                music.setFileLength(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));

                // kg_mix_id is read only when present, whereas mix_id is required on every cursor.
                LocalMusicCursors.readMixId(music, cursor);
                music.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_id")));
                music.setMusicSource(MusicSourceType.LOCAL);
                if (readAll) {
                    music.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
                    music.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                    music.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
                    music.setAlbumID(albumid);
                    music.setTrackID(cursor.getLong(cursor.getColumnIndexOrThrow("track_id")));
                    music.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                    music.setArtistID(cursor.getLong(cursor.getColumnIndexOrThrow("artist_id")));
                    music.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                    music.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName())));
                    music.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                    music.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                    music.setM4aHash(cursor.getString(cursor.getColumnIndexOrThrow("m4a_hash")));
                    music.setM4aSize(cursor.getLong(cursor.getColumnIndexOrThrow("m4a_size")));
                    music.setM4aUrl(cursor.getString(cursor.getColumnIndexOrThrow("m4aUrl")));
                    music.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
                    music.setSize320(cursor.getLong(cursor.getColumnIndexOrThrow("size_320")));
                    music.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
                    music.setSqSize(cursor.getLong(cursor.getColumnIndexOrThrow("sq_size")));
                    music.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
                    music.setMvMatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("mv_match_time")));
                    music.setHashType(cursor.getInt(cursor.getColumnIndexOrThrow("is_server_hash")));
                    music.setAccompanimentHash(cursor.getString(cursor.getColumnIndexOrThrow("accompaniment_hash")));
                    music.setAccompanimentTime(cursor.getLong(cursor.getColumnIndexOrThrow("accompaniment_time")));
                    music.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));

                    music.setPublishYear(cursor.getString(cursor.getColumnIndexOrThrow("publish_year")));
                    music.setUserSetPublishYear(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_publish_year")) == 1);

                    music.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));

                    // local_music_match_time is read only when the DAO reports it as supported, so
                    // a schema without that column does not throw here.
                    if (KugouSongsDao.isAudioInfoUpdateTimeSupported()) {
                        music.setLocalMusicUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_music_match_time")));
                    }
                    music.setUserSetLanguage(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_language")) == 1);
                }
                LocalMusicHelper.fillDetails(music);
                musics.add(music);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            LocalMusicUtil.logError("cursor1", ex.getMessage());
        } finally {
            cursor.close();
        }
        return musics;
    }

    /**
     * Reads only id, file path and quality type per row and keeps the first row seen for each
     * non-empty path. Rows with an empty path or a path already seen are collected for deletion.
     * For paths a, b, a the result holds the first two rows and the third is deleted. On an
     * exception the walk stops, the rows kept so far are returned, and only the duplicates found
     * up to then are deleted.
     */
    public static ArrayList<LocalMusic> readUniqueFileMusics(Cursor cursor) {
        HashSet<String> filePathSet = new HashSet<>();
        List<LocalMusic> repeatFileMusicList = new ArrayList<>();
        ArrayList<LocalMusic> musics = new ArrayList<>();
        if (cursor == null) return musics;
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                KGFile file = new KGFile();
                file.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
                file.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));

                // Items built here use the local single-song path, unlike readLocalMusics, which
                // uses the downloaded-programs path.
                LocalMusic music = new LocalMusic(MediaPaths.localMusicPath + "/" + "单曲");
                music.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                music.setKgFile(file);

                if (!TextUtils.isEmpty(file.getFilePath()) && !filePathSet.contains(file.getFilePath())) {
                    filePathSet.add(file.getFilePath());
                    musics.add(music);
                } else {
                    repeatFileMusicList.add(music);
                }

                LocalMusicHelper.fillDetails(music);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("getMusicAndFileFromWeightAttachCursor", "Exception: " + ex.getMessage());
            }
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        // Runs after the finally block has closed the cursor; when no duplicate or empty-path row
        // was found, nothing is deleted.
        if (repeatFileMusicList.size() > 0) {
            deleteLocalMusics(repeatFileMusicList.toArray(new LocalMusic[0]));
        }
        return musics;
    }
}
