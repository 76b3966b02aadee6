/*
 * Turns rows of a joined query over kugou_songs and file columns into LocalMusic objects for local
 * program audio. The two projection strings name the columns such a query selects, and they alias
 * clashing names (mix_id, duration) so both tables can be read from one cursor. bindMusic fills
 * one LocalMusic and an attached KGFile from the current row, while readMusicList walks a whole
 * cursor, builds lighter LocalMusic objects and closes it. Optional columns are read only after a
 * presence check on the cursor or a schema check cached in static state.
 */
package com.zaltatro.framework.database.localprogram;

import android.database.Cursor;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.SongTableMigrations;
import com.zaltatro.framework.scan.FilterUtil;

import musicsource.MusicSourceType;

import app.context2.AppState;

import app.database.util.TableUtils;

import localmusic.LocalMusicUtil;

import java.util.ArrayList;

/**
 * @desc: 用于映射LocalMusic属性
 */
public abstract class LocalMusicCursorMapper {

    /**
     * Static empty list created with zero capacity; every user of this class gets the same
     * instance, so adding to it would affect all of them.
     */
    protected static final ArrayList<LocalMusic> EMPTY_MUSIC_LIST = new ArrayList<>(0);
    protected static ArrayList<LocalMusic> cachedMusicList = new ArrayList<LocalMusic>(0);

    /**
     * Column list for kugou_songs in a SELECT. The hash column name comes from SongTableMigrations
     * when the class is initialised, and mix_id is aliased to kg_mix_id so it does not collide
     * with file.mix_id, which getFileProjection aliases to file_mix_id. The string has no trailing
     * comma, so it can end a select list.
     */
    protected static final String SONG_PROJECTION = "kugou_songs.display_name," + "kugou_songs.trackName,"
            + "kugou_songs.albumName," + "kugou_songs.album_id," + "kugou_songs.album_match_time,"
            + "kugou_songs.track_id," + "kugou_songs.artistName," + "kugou_songs.genre," + "kugou_songs.artist_id,"
            + "kugou_songs.size," + "kugou_songs." + SongTableMigrations.hashColumnName() + ","
            + "kugou_songs.bitrate," + "kugou_songs.duration," + "kugou_songs.m4a_hash," + "kugou_songs.m4a_size,"
            + "kugou_songs.m4aUrl," + "kugou_songs.hash_320," + "kugou_songs.size_320," + "kugou_songs.sq_hash,"
            + "kugou_songs.sq_size," + "kugou_songs.mvHashvalue," + "kugou_songs.mv_match_time,"
            + "kugou_songs.is_server_hash," + "kugou_songs.genre_id," + "kugou_songs.accompaniment_hash,"
            + "kugou_songs.accompaniment_time," + "kugou_songs.charge," + "kugou_songs.publish_year,"
            + "kugou_songs.local_music_match_time," + "kugou_songs.is_user_set_publish_year," +
            "kugou_songs.language,"+"kugou_songs.mix_id as kg_mix_id,"+"kugou_songs.is_user_set_language";

    // 懒加载，开始不占任何内存
    protected static String fileProjection = null;

    /**
     * Builds the file-table column list on first use and rebuilds it whenever the cached text
     * lacks mgg_hash, so while LocalMusicDao.getMggHashColumn adds no mgg_hash text the string is
     * recreated on every call. The result ends with a trailing comma, so a caller must append more
     * columns before FROM. duration and mix_id are aliased to file_duration and file_mix_id to
     * keep them apart from the kugou_songs columns.
     */
    protected static String getFileProjection() {
        if (fileProjection == null || !fileProjection.contains("mgg_hash")) {
            fileProjection = "file.fileid,file.fileuserkey," + "file.filehash," + LocalMusicDao.getMggHashColumn()
                    + LocalMusicDao.getCryptTypeSelect() + "file.filesize,"
                    + "file.extname," + "file.filepath," + "file.parentpath," + "file.source," + "file.mimetype,"
                    + "file.musicname," + "file.musichash," + "file.qualitytype," + "file.bitrate," + "file.classid,"
                    + "file.duration as file_duration," + "file.singer," + "file.songname," + "file.albumname,"
                    + "file.downloadurl," + "file.file_pinying_name,"
                    + "file.singer_pinying_name," + "file.song_pinying_name," + "file.file_pinying_name_simple,"
                    + "file.singer_pinying_name_simple," + "file.song_pinying_name_simple," + "file.file_digit_name,"
                    + "file.singer_digit_name," + "file.song_digit_name," + "file.file_digit_name_simple," +
                    "file.singer_digit_name_simple,"
                    + "file.song_digit_name_simple," + "file.addedtime," + "file.lastmotifytime," +
                    "file.mix_id as file_mix_id,file.is_form_yueku,";
        }
        return fileProjection;
    }

    /**
     * Fills music from the cursor's current row and returns the same object. Most columns are read
     * with getColumnIndexOrThrow, so the row must carry pro_sort, _id, fileid, songid, addedtime,
     * album_id and every kugou_songs and file column used below, or an IllegalArgumentException is
     * thrown. Only fee_album_id, free_for_ad, kg_mix_id, mgg_hash, crypt_type and playcount are
     * allowed to be missing.
     */
    protected static LocalMusic bindMusic(LocalMusic music, Cursor cursor){
        long album_id = 0;
        if (cursor.getColumnIndex("album_id") > -1) {
            album_id = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
        }
        String fee_album_id = "";
        if (cursor.getColumnIndex("fee_album_id") > -1) {
            fee_album_id = cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id"));
        }


        int sort = cursor.getInt(cursor.getColumnIndexOrThrow("pro_sort"));
        music.setSort(sort);
        music.setId(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
        music.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
        music.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
        // The fee album id falls back to album_id when fee_album_id is empty or null. Fee "" with
        // album 42 gives "42", fee "7" with album 42 keeps "7", and fee "" with album 0 stays "".
        if (TextUtils.isEmpty(fee_album_id) && album_id > 0) {
            music.setFeeAlbumId(String.valueOf(album_id));
        } else {
            music.setFeeAlbumId(fee_album_id);
        }

        // free_for_ad
        int freeForAd = -1;
        // free_for_ad is read only when the program_localaudio table has that column, and that
        // check runs once. Otherwise, or when the cursor lacks the column, the value stays -1, and
        // the same value is copied to the KGFile below.
        if (isFreeForAdSupported()) {
            freeForAd = LocalMusicCursorMapper.getFreeForAd(cursor);
        }
        music.setFreeForAd(freeForAd);

        music.setFileLength(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));// 这不是文件大小
        // 设置混合歌曲id
        LocalMusicCursorMapper.bindMixId(music, cursor);
        music.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
        music.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
        music.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
        // With no positive album_id the album id is parsed from the fee album id chosen above, so
        // in that case the fee album id must hold a decimal integer; for example fee "15" with
        // album 0 gives album id 15.
        if (album_id <= 0) {
            // 归属专辑
            music.setAlbumID(Integer.parseInt(music.getFeeAlbumId()));
        } else {
            music.setAlbumID(album_id);
        }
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
       	music.setAlbumMatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("album_match_time")));
        music.setAccompanimentHash(cursor.getString(cursor.getColumnIndexOrThrow("accompaniment_hash")));
        music.setAccompanimentTime(cursor.getLong(cursor.getColumnIndexOrThrow("accompaniment_time")));
        music.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
        music.setPublishYear(cursor.getString(cursor.getColumnIndexOrThrow("publish_year")));
        music.setUserSetPublishYear(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_publish_year")) == 1);

        String language = cursor.getString(cursor.getColumnIndexOrThrow("language"));
        music.setLanguage(language);

        // 获取本地音频更新信息时间戳
        if (KugouSongsDao.isAudioInfoUpdateTimeSupported()) {
            music.setLocalMusicUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_music_match_time")));
        }
        music.setUserSetLanguage(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_language")) == 1);
        // Unlike bindMixId, which reads the kg_mix_id alias into the kg mix id, this requires a
        // column named exactly mix_id. Neither projection in this class supplies that name, since
        // both alias their mix_id columns.
        music.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_id")));

        music.setMusicSource(MusicSourceType.LOCAL_PROGRAM);

        // 这里有映射成KGFile添加进来
        KGFile file = new KGFile();
        file.setSort(sort);
        file.setFreeForAd(freeForAd);
        file.setFeeAlbumId(music.getFeeAlbumId());

        file.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
        file.setFileUserKey(cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey")));
        file.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
        file.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
        file.setExtname(cursor.getString(cursor.getColumnIndexOrThrow("extname")));
        file.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
        file.setParenPath(cursor.getString(cursor.getColumnIndexOrThrow("parentpath")));
        // The same source string is stored as both source and file source.
        String source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
        file.setSource(source);
        file.setFileSource(source);
        file.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow("musicname")));
        file.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
        file.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
        file.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
        file.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("file_duration")));
        file.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
        file.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("songname")));

        // Replaces the fee album id set on the file above with the raw album_id as a decimal
        // string, so the file never gets the fee_album_id fallback; album 0 gives "0".
        file.setFeeAlbumId(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))));
        file.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
        file.setUserDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
        file.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
        file.setPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
        file.setDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name")));
        file.setDigitNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name_simple")));
        file.setPinyinSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
        file.setPinyinSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
        file.setDigitSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name")));
        file.setDigitSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name_simple")));
        file.setPinyinSong(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name")));
        file.setPinyinSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name_simple")));
        file.setDigitSong(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name")));
        file.setDigitSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name_simple")));

        file.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
        // The addedtime column, already stored as music's file length, is also kept as the file's
        // temp name in string form.
        file.setTempName(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));

        file.setFromYueku(cursor.getInt(cursor.getColumnIndexOrThrow("is_form_yueku")) == 1 ? true : false);
        file.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("file_mix_id")));

        file.setMusicSource(MusicSourceType.LOCAL_PROGRAM);


        // mgg_hash and crypt_type are read only when KGFileDao reports the columns. Any exception
        // here is printed and swallowed so the row still maps, leaving those two fields unset.
        try {
            if (KGFileDao.hasMggHashColumn()) { // mgg_hash字段可能不存在
                file.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
            }

            if (KGFileDao.hasCryptTypeColumn()) {
                file.setCryptType(cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        music.setKgFile(file);

        if (cursor.getColumnIndex("playcount") > 0) {
            music.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow("playcount")));
        }

        // Paths that FilterUtil classifies as image files mark music with encrypt type 1 and the
        // file with data type 1; other paths keep their defaults.
        if (FilterUtil.isImageFile(file.getFilePath())) {
            music.setFileEncryptType(1);
            file.setDataType(1);
        }
        return music;
    }
    /**
     * Returns -1 when the cursor has no free_for_ad column, otherwise the integer in that column.
     */
    public static int getFreeForAd(Cursor cursor) {
        int i = cursor.getColumnIndex("free_for_ad");
        if (i < 0) {
            return -1;
        }
        return cursor.getInt(i);
    }

    /**
     * 读取music
     */
    public static ArrayList<LocalMusic> readMusicList(Cursor cursor, boolean isReadSongParams) {
        final ArrayList<LocalMusic> musicList = new ArrayList<LocalMusic>();
        if (null == cursor) {
            return musicList;
        }

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long album_id = 0;
                if (cursor.getColumnIndex("album_id") > -1) {
                    album_id = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
                }
                String fee_album_id = "";
                if (cursor.getColumnIndex("fee_album_id") > -1) {
                    fee_album_id = cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id"));
                }
                LocalMusic music = new LocalMusic("/已下载/电台");
                music.setId(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                music.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                music.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                if (TextUtils.isEmpty(fee_album_id) && album_id > 0) {
                    music.setFeeAlbumId(String.valueOf(album_id));
                } else {
                    music.setFeeAlbumId(fee_album_id);
                }
                music.setFileLength(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));// 这不是文件大小
                // 设置混合歌曲id
                LocalMusicCursorMapper.bindMixId(music, cursor);
                // Requires an unaliased mix_id column; if it is missing, the throw lands in the
                // catch below and the list stops at the previous row.
                music.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_id")));

                music.setMusicSource(MusicSourceType.LOCAL_PROGRAM);
                if (isReadSongParams) {
                    music.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
                    music.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                    music.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
                    // Here the album id is album_id as read, 0 when the column is absent, with no
                    // fallback to the fee album id as in bindMusic.
                    music.setAlbumID(album_id);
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

                    // 获取本地音频更新信息时间戳
                    if (KugouSongsDao.isAudioInfoUpdateTimeSupported()) {
                        music.setLocalMusicUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_music_match_time")));
                    }

                    music.setUserSetLanguage(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_language")) == 1);
                }

                musicList.add(music);

                cursor.moveToNext();
            }
        } catch (Exception e) {
            LocalMusicUtil.logError("cursor1", e.getMessage());
        } finally {
            cursor.close();
        }

        return musicList;
    }
    /**
     * Null means not yet checked. After the first call it holds whether program_localaudio has a
     * free_for_ad column for as long as this class stays loaded, so a column added later is not
     * seen.
     */
    private static Boolean freeForAdSupported = null;
    protected static boolean isFreeForAdSupported() {
        if (freeForAdSupported == null) {
            SQLiteDatabase db = DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase();
            freeForAdSupported = TableUtils.hasColumn(db, "program_localaudio", "free_for_ad");
        }
        return freeForAdSupported;
    }
    /**
     * Sets the kg mix id only when the cursor carries the kg_mix_id alias from SONG_PROJECTION;
     * otherwise music is left unchanged.
     */
    protected static void bindMixId(LocalMusic music, Cursor cursor) {
        int mixIdIndx = cursor.getColumnIndex("kg_mix_id");
        if (mixIdIndx > -1) {
            music.setKgMixId(cursor.getLong(mixIdIndx));
        }
    }
}
