/*
 * Turns song query cursors into KGSong lists and resynchronises stored file sizes. readSongs
 * resolves every column index once, then builds one KGSong per row, tagged with the given list
 * type and playlist id. refreshSongSizes walks the song ids in kugou_playlist_songs, looks each
 * one up in kugou_songs, and copies its size and m4a_size back onto the matching playlist rows
 * inside one transaction.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.utils.CursorUtil;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.ArrayList;

public class SongCursorHelper {
	/**
	 * The same instance is returned for every null cursor, so a list returned by readSongs may be
	 * shared between callers.
	 */
	public static ArrayList<KGSong> emptySongs = new ArrayList<KGSong>(0);
	public static ArrayList<KGSong> readSongs(Cursor cursor,long list_id,String list_type) {
		ArrayList<KGSong> songs = null;
		if(cursor != null){
		    // Presized to the row count, since exactly one song is added per row.
		    songs = new ArrayList<KGSong>(cursor.getCount());
		}else{
		    return emptySongs;
		}
		
		KGSong oneSong = null;
		// Every column must be present in the cursor's projection; a missing one makes
		// getColumnIndexOrThrow throw before any row is read.
		int indexID = cursor.getColumnIndexOrThrow("songid");
		int indexSongID = cursor.getColumnIndexOrThrow("sid");
		int indexSongName = cursor.getColumnIndexOrThrow("trackName");
		int indexAlbumName = cursor.getColumnIndexOrThrow("albumName");
		int indexArtistName = cursor.getColumnIndexOrThrow("artistName");
		int indexDuration = cursor.getColumnIndexOrThrow("duration");
		int indexDisplayName = cursor.getColumnIndexOrThrow("display_name");
		int indexDownloadStatus = cursor.getColumnIndexOrThrow("downloadStatus");
		int indexDownloadPath = cursor.getColumnIndexOrThrow("filePath");
		// The play-path column name comes from KugouMedia.SongColumns instead of a fixed literal.
		int indexPlayPath = cursor.getColumnIndexOrThrow(KugouMedia.SongColumns.getPlayPathColumn());
		int indexReserve = cursor.getColumnIndexOrThrow("type");
		int indexNetType = cursor.getColumnIndexOrThrow("netType");
		int indexMimeType = cursor.getColumnIndexOrThrow("mime_type");
		int indexTrackFileSize = cursor.getColumnIndexOrThrow("size");
		int indexTrackFileSize2 = cursor.getColumnIndexOrThrow("m4a_size");
		int indexTrackFileSizeHashValue = cursor.getColumnIndexOrThrow("m4a_hash");
		int indexTrackFileSizeHashValue4 = cursor.getColumnIndexOrThrow("hash_320");
		int indexTrackFileSize4 = cursor.getColumnIndexOrThrow("size_320");
		int indexMVHashValue =  cursor.getColumnIndexOrThrow("mvHashvalue");
		int indexMVTrack =  cursor.getColumnIndexOrThrow("mvtrack");
		int indexExtName = cursor.getColumnIndexOrThrow("extName");
		int indexFileID = cursor.getColumnIndexOrThrow("fileid");
		int indexPlayOrder = cursor.getColumnIndexOrThrow("playorder");
		int indexBitRate = cursor.getColumnIndexOrThrow("bitrate");
		int indexPinyin = cursor.getColumnIndexOrThrow("file_pinyin_name");
		int indexSmallPinyin = cursor.getColumnIndexOrThrow("file_pinyin_name_simple");
		int indexPinyinDigit=cursor.getColumnIndexOrThrow("file_digit_name");
		int indexSmallPinyinDigit=cursor.getColumnIndexOrThrow("file_digit_name_simple");
		int indexQuality = cursor.getColumnIndexOrThrow("quality");
		int indexSQHashValue = cursor.getColumnIndexOrThrow("sq_hash");
		int indexSQFileSize = cursor.getColumnIndexOrThrow("sq_size");
		// Iteration starts from the cursor's current position, so the cursor must still be before
		// its first row to include every row. The cursor is not closed here, and the caller keeps
		// ownership of it.
		while (cursor.moveToNext()) {
			oneSong = new KGSong(list_type);
			oneSong.setSongId(cursor.getInt(indexID));
			oneSong.setSid(cursor.getInt(indexSongID));
			oneSong.setTrackName(cursor.getString(indexSongName));
			oneSong.setAlbumName(cursor.getString(indexAlbumName));
			oneSong.setArtistName(cursor.getString(indexArtistName));
			oneSong.setDuration(cursor.getLong(indexDuration));
			oneSong.setDisplayName(cursor.getString(indexDisplayName));
			oneSong.setDownloadState(cursor.getInt(indexDownloadStatus));
			oneSong.setFilePath(cursor.getString(indexDownloadPath));
			oneSong.setPlayPath(cursor.getString(indexPlayPath));
			oneSong.setType(cursor.getInt(indexReserve));
			oneSong.setNetType(cursor.getInt(indexNetType));
			oneSong.setMimeType(cursor.getString(indexMimeType));
			oneSong.setSize(cursor.getLong(indexTrackFileSize));
			oneSong.setM4aSize(cursor.getInt(indexTrackFileSize2));
			oneSong.setM4aHash(cursor.getString(indexTrackFileSizeHashValue));
			oneSong.setHash320(cursor.getString(indexTrackFileSizeHashValue4));
			oneSong.setSize320(cursor.getInt(indexTrackFileSize4));
			oneSong.setMvHashValue(cursor.getString(indexMVHashValue));
			// Any non-null mvHashvalue counts as having an MV, including an empty string.
			oneSong.setHasMv(oneSong.getMvHashValue() != null);
			oneSong.setMvTrack(cursor.getInt(indexMVTrack));
			oneSong.setExtName(cursor.getString(indexExtName));
			oneSong.setFileId(cursor.getInt(indexFileID));
			oneSong.setPlayOrder(cursor.getInt(indexPlayOrder));
			oneSong.setBitrate(cursor.getInt(indexBitRate));
			// list_id is narrowed to int, so ids beyond the int range wrap.
			oneSong.setPlaylistId((int)list_id);
			oneSong.setPinyinName(cursor.getString(indexPinyin));
			oneSong.setSimplePinyinName(cursor.getString(indexSmallPinyin));
			oneSong.setDigitName(cursor.getString(indexPinyinDigit));
			oneSong.setSimpleDigitName(cursor.getString(indexSmallPinyinDigit));
			oneSong.setQuality(cursor.getInt(indexQuality));
			// Stores whatever isHighQuality reports once quality has been set just above.
			oneSong.setHighQuality(oneSong.isHighQuality());
			oneSong.setSqHash(cursor.getString(indexSQHashValue));
			oneSong.setSqSize(cursor.getInt(indexSQFileSize));
			// The mix id is read by CursorUtil from the same current row.
			oneSong.setMixId(CursorUtil.getMixId(cursor));
			songs.add(oneSong);
		}
		return songs;
	}
	
	//用于刷新本地songs表中歌曲大小和歌曲脚本表中大小不同步问题
	public static int refreshSongSizes(SQLiteDatabase db){
	    int updateCount = 0;
	    Cursor cursor = null;
        try {
            // A failed query is swallowed and leaves cursor null, so the method returns 0.
            cursor = db.query(
                    "kugou_playlist_songs",
                    new String[] {
                        "songid",
                    }, null,
                    null, null, null, null);
        } catch (Exception e) {
        }
        
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    // The transaction is only opened when there is at least one playlist row.
                    db.beginTransaction();
                    // The values are reused across rows; each matched song overwrites both keys,
                    // so no stale size carries over.
                    ContentValues values = new ContentValues();
                    String[] columns = new String[] {
                            "_id", "m4a_size", "size"
                    };
                    while (cursor.moveToNext()) {
                        int songId = cursor.getInt(cursor.getColumnIndexOrThrow("songid"));
                        // Playlist song ids with no matching _id in kugou_songs are skipped and
                        // their rows left unchanged.
                        Cursor songCursor = db.query("kugou_songs", columns,  "_id" + " = " + songId, null, null, null, null);
                        if(songCursor != null ){
                            if(songCursor.getCount() > 0){
                                if(songCursor.moveToFirst()){
                                    long size = songCursor.getLong(songCursor.getColumnIndexOrThrow("size"));
                                    int m4aSize = songCursor.getInt(songCursor.getColumnIndexOrThrow("m4a_size"));
                                    values.put("size", size);
                                    values.put("m4a_size", m4aSize);
                                    // Each update hits every playlist row with this songid, and
                                    // that songid is visited once per such row. For example, a
                                    // song in 3 playlist rows adds 3 rows each time, 9 in total.
                                    int rows = db.update("kugou_playlist_songs", values,
                                            "songid" + " = " + songId, null);
                                    updateCount += rows;
                                }
                            }
                            songCursor.close();
                        }
                    }
                    // Marking success before endTransaction commits all the size updates together.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            } finally {
                cursor.close();
            }
        }
        
	    return updateCount;
	}
}
