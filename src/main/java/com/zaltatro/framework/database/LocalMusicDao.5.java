package com.zaltatro.framework.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.scan.FilterUtil;
import app.mediapath.MediaPaths;
import localmusic.LocalMusicUtil;
import musicsource.MusicSourceType;
import java.util.ArrayList;
import java.util.HashMap;

public class LocalMusicDao {
    private static boolean cacheLoaded = false;

    private static class QueryResult2 {
        public ArrayList<LocalMusic> musics;
        public boolean failed;
        public long parseTime = 0;
        public long endTime = 0;
    }

    /**
     * Turns each cursor row into a LocalMusic with its KGFile attached, keeping one entry per file
     * path. The cursor is always closed here, so callers must not reuse it. A null cursor gives
     * failed=true and an empty list; an empty cursor gives failed=false and an empty list.
     */
    private static QueryResult2 loadMusicsFromCursor(Cursor cursor) {
        boolean failed = false;
        // Keyed by file path so later duplicates can find and replace the entry already in musics.
        HashMap<String, LocalMusic> musicFilePathMap = new HashMap();
        ArrayList<LocalMusic> netsourcemusics = new ArrayList();
        ArrayList<LocalMusic> musics = new ArrayList();
        QueryResult2 result = new QueryResult2();
        if (cursor == null) {
            result.failed = true;
            result.musics = musics;
            return result;
        }

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // album_id is optional and defaults to 0 when the column is absent.
                long album_id = 0;
                if (cursor.getColumnIndex("album_id") > -1) {
                    album_id = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
                }
                String fee_album_id = "";
                if (cursor.getColumnIndex("fee_album_id") > -1) {
                    fee_album_id = cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id"));
                }

                // Every song is created with the same fixed subfolder under
                // MediaPaths.localMusicPath.
                LocalMusic song = new LocalMusic(MediaPaths.localMusicPath + "/单曲");
                song.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                song.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                song.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                song.setFileFormat(cursor.getInt(cursor.getColumnIndexOrThrow("musictype")));
                // An empty fee album id falls back to a positive album_id. Example: "" with
                // album_id 123 gives "123"; "" with album_id 0 stays "".
                if (TextUtils.isEmpty(fee_album_id) && album_id > 0) {
                    song.setFeeAlbumId(String.valueOf(album_id));
                } else {
                    song.setFeeAlbumId(fee_album_id);
                }

                // These flags are true only for the stored value 1; any other value, including 0,
                // reads as false.
                song.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("is_finish_correct_song")) == 1);
                song.setFlagged(cursor.getInt(cursor.getColumnIndexOrThrow("is_need_correct_song")) == 1);
                song.setReady(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_add")) == 1);
                song.setFileLength(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));
                LocalMusicDao.fillMusicFromCursor(song, cursor);
                String singer = CursorHelper.getStringOrDefault(cursor, "singers");

                song.setSingers(singer);
                song.setDisplayName(cursor.getString(cursor
                        .getColumnIndexOrThrow("display_name")));
                song.setTrackName(cursor.getString(cursor
                        .getColumnIndexOrThrow("trackName")));
                song.setAlbumName(cursor.getString(cursor
                        .getColumnIndexOrThrow("albumName")));
                song.setAlbumID(album_id);
                song.setTrackID(cursor.getLong(cursor
                        .getColumnIndexOrThrow("track_id")));
                song.setArtistName(cursor.getString(cursor
                        .getColumnIndexOrThrow("artistName")));
                song.setArtistID(cursor.getLong(cursor
                        .getColumnIndexOrThrow("artist_id")));
                song.setSize(cursor.getLong(cursor
                        .getColumnIndexOrThrow("size")));
                song.setHashValue(cursor.getString(cursor
                        .getColumnIndexOrThrow(SongTableMigrations.hashColumnName())));
                song.setBitrate(cursor.getInt(cursor
                        .getColumnIndexOrThrow("bitrate")));
                song.setDuration(cursor.getLong(cursor
                        .getColumnIndexOrThrow("duration")));
                song.setM4aHash(cursor.getString(cursor
                        .getColumnIndexOrThrow("m4a_hash")));
                song.setM4aSize(cursor.getLong(cursor
                        .getColumnIndexOrThrow("m4a_size")));
                song.setM4aUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow("m4aUrl")));
                song.setHash320(cursor.getString(cursor
                        .getColumnIndexOrThrow("hash_320")));
                song.setSize320(cursor.getLong(cursor
                        .getColumnIndexOrThrow("size_320")));
                song.setSqHash(cursor.getString(cursor
                        .getColumnIndexOrThrow("sq_hash")));
                song.setSqSize(cursor.getLong(cursor
                        .getColumnIndexOrThrow("sq_size")));
                song.setMvHashValue(cursor.getString(cursor
                        .getColumnIndexOrThrow("mvHashvalue")));
                song.setMvMatchTime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("mv_match_time")));
                song.setHashType(cursor.getInt(cursor
                        .getColumnIndexOrThrow("is_server_hash")));
                song.setAlbumMatchTime(cursor.getLong(cursor.
                        getColumnIndexOrThrow("album_match_time")));
                song.setAccompanimentHash(cursor.getString(cursor
                        .getColumnIndexOrThrow("accompaniment_hash")));
                song.setAccompanimentTime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("accompaniment_time")));
                // An optional column; classMapAttr0 is left unset when it is absent.
                int classMapIndex = cursor.getColumnIndex("kg_class_map_attr0");
                if (classMapIndex > -1) {
                    song.setClassMapAttr0(cursor.getLong(classMapIndex));
                }
                song.setAccompanimentId(KugouSongsDao.getAccompanimentId(cursor));
                KugouSongsDao.readHighAndSuperQuality(cursor,song);
                KugouSongsDao.readQualityMap(cursor,song);
                KugouSongsDao.readSongNameSuffix(cursor,song);
                KugouSongsDao.readIpMapAttr0(cursor,song);
                song.setOriginIsAccompany(cursor.getInt(cursor.getColumnIndexOrThrow("origin_is_accompany")));
                song.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                song.setPublishYear(cursor.getString(cursor.getColumnIndexOrThrow("publish_year")));
                song.setUserSetPublishYear(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_publish_year")) == 1);
                song.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
                // The column is read only when supported. getColumnIndexOrThrow on a missing
                // column would throw and end the whole load.
                if(KugouSongsDao.isAudioInfoUpdateTimeSupported()){
                    song.setLocalMusicUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_music_match_time")));
                }
                song.setUserSetLanguage(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_language"))==1);
                readMixId(song,cursor);
                song.setMusicSource(MusicSourceType.LOCAL);
                KugouSongsDao.readImageUrl(cursor,song);
                // Kept equal to the link source set on the KGFile below.
                song.musicLinkSource = 1001;
                // 设置KGFile
                KGFile kgFile = new KGFile();
                kgFile.setFeeAlbumId(song.getFeeAlbumId());
                kgFile.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                kgFile.setFileUserKey(cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey")));
                kgFile.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
                kgFile.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
                kgFile.setExtname(cursor.getString(cursor.getColumnIndexOrThrow("extname")));
                kgFile.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
                kgFile.setParenPath(cursor.getString(cursor.getColumnIndexOrThrow("parentpath")));
                String source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
                kgFile.setSource(source);
                kgFile.setFileSource(source);
                kgFile.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow("musicname")));
                kgFile.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
                kgFile.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
                kgFile.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                kgFile.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("file_duration")));
                kgFile.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                kgFile.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("songname")));
                // This overrides the fee album id copied above, so the KGFile carries the raw
                // album_id as text (0 becomes "0"). This read requires the album_id column, unlike
                // the optional read at the top of the loop.
                kgFile.setFeeAlbumId(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))));
                kgFile.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
                kgFile.setUserDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
                kgFile.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
                kgFile.setPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
                kgFile.setDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name")));
                kgFile.setDigitNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name_simple")));
                kgFile.setPinyinSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
                kgFile.setPinyinSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
                kgFile.setDigitSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name")));
                kgFile.setDigitSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name_simple")));
                kgFile.setPinyinSong(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name")));
                kgFile.setPinyinSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name_simple")));
                kgFile.setDigitSong(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name")));
                kgFile.setDigitSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name_simple")));
                kgFile.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
                kgFile.setTempName(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
                kgFile.setFromYueku(cursor.getInt(cursor.getColumnIndexOrThrow("is_form_yueku")) == 1);
                kgFile.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("file_mix_id")));
                kgFile.setMusicSource(MusicSourceType.LOCAL);
                kgFile.setMusicLinkSource(1001);
                // These columns exist only on some schemas, so each is read only when present. A
                // failure here is printed and the row is still kept.
                try {
                    if (KGFileDao.hasMggHashColumn()) {
                        kgFile.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
                    }
                    if (KGFileDao.hasCryptTypeColumn()) {
                        kgFile.setCryptType(cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type")));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                int fileClassMapIndex = cursor.getColumnIndex("file_class_map_attr0");
                if (fileClassMapIndex > -1) {
                    kgFile.setClassMapAttr0(cursor.getLong(fileClassMapIndex));
                }
                song.setKgFile(kgFile);
                if (cursor.getColumnIndex("playcount") > 0) {
                    song.setAlbumId(cursor.getLong(cursor.
                            getColumnIndexOrThrow("playcount")));
                }

                // Songs whose path is an image file get encrypt type 1 on the song and data type 1
                // on the KGFile.
                if (FilterUtil.isImageFile(kgFile.getFilePath())) {
                    song.setFileEncryptType(1);
                    kgFile.setDataType(1);
                }

                // one entry per file path; a duplicate with a larger id replaces the earlier one
                if (!TextUtils.isEmpty(kgFile.getFilePath()) && !musicFilePathMap.containsKey(song.getFilePath())) {
                    musicFilePathMap.put(song.getFilePath(), song);
                    musics.add(song);
                } else {
                    LocalMusic localMusic = musicFilePathMap.get(song.getFilePath());
                    // Of rows sharing a path, the one with the larger _id wins and moves to the
                    // end of the list. Example: ids 5 then 9 for one path keep 9; ids 9 then 5
                    // keep 9 in its first position.
                    if (localMusic != null && localMusic.getId() < song.getId()) {
                        musicFilePathMap.put(song.getFilePath(), song);

                        musics.remove(localMusic);
                        musics.add(song);

                    }
                }

                // Advancing must stay the last step of each iteration. A row that throws never
                // reaches it, but the catch ends the loop anyway.
                cursor.moveToNext();
            }

        } catch (Exception e) {
            failed = true;
            LocalMusicUtil.logError("cursor3", e.getMessage());
            DebugLog.reportException(e);
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
        } finally {
            // This runs on success, exception and OutOfMemoryError alike, so the cursor never
            // stays open after this method.
            cursor.close();
        }

        if (netsourcemusics.size() > 0) {
            deleteLocalMusic2(netsourcemusics.toArray(new LocalMusic[0]));
        }

        result.failed = failed;
        result.musics = musics;
        return result;
    }

}
