/*
 * Reads and writes per-album download records in album_avatar through the app's ContentResolver.
 * saveDownloadInfo first calls queryDownloadInfo to choose between updating the existing row and
 * inserting a new one. Neither method throws: failures are reported through DebugLog and become a
 * (0, 0) pair or false.
 */
package app.album2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.context2.AppState;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;

/**
 * Queries / saves album (相簿) download records.
 *
 */
public final class AlbumDownloadStore {

	/**
	 * Deletes every row, since no selection is given; any exception is swallowed, so the result is
	 * true even when nothing was removed.
	 */
	public static boolean clearAll() {
		try {
			ContentResolver mContentResolver = AppState.getContext().getContentResolver();
			mContentResolver.delete(AlbumAvatarContract.CONTENT_URI, null, null);
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * @param albumId positive album id
	 * @return pair(lastDownloadTimeMillis, avatarNum)
	 */
	@NonNull
	public static Pair<Long, Integer> queryDownloadInfo(int albumId) {
		// Non-positive ids skip the provider and yield (0, 0), the same value returned when no row
		// matches or the query fails.
		if (albumId <= 0) {
			return new Pair<>(0L, 0);
		}
		Cursor cursor = null;
		long downloadTime = 0;
		int downloadImageNum = 0;
		try {
			ContentResolver mContentResolver = AppState.getContext().getContentResolver();
			// Rows are ordered by _id, so if an album has several rows the earliest inserted one
			// is read.
			cursor = mContentResolver.query(AlbumAvatarContract.CONTENT_URI, new String[]{
					"album_id", "album_down_time",
					"avatar_num"}, "album_id =?", //
					new String[]{String.valueOf(albumId)}, "_id");
			if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
				final int columnAlbumDownTime = cursor.getColumnIndexOrThrow("album_down_time");
				final int columnAvatarNum = cursor.getColumnIndexOrThrow("avatar_num");
				downloadTime = cursor.getLong(columnAlbumDownTime);
				downloadImageNum = cursor.getInt(columnAvatarNum);
				return new Pair<>(downloadTime, downloadImageNum);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			IoCloseUtils.closeCursor(cursor);
		}
		return new Pair<>(0L, 0);
	}

	public static boolean saveDownloadInfo(int albumId, int downloadImageNum) {
		if (albumId <= 0) {
			return false;
		}
		try {
			final Pair<Long, Integer> downloadInfo = queryDownloadInfo(albumId);
			// An existing row is recognised by a positive stored time, so a row holding 0 takes
			// the insert branch; the update sets only the timestamp and applies to every row with
			// this album_id.
			if (downloadInfo.first > 0) {
				// 该album存在下载数据
				final ContentValues contentValues = new ContentValues(1);
				contentValues.put("album_down_time", System.currentTimeMillis());
				AppState.getContext().getContentResolver().update(AlbumAvatarContract.CONTENT_URI, contentValues,//
						"album_id = ?", new String[]{String.valueOf(albumId)});
			} else {
				// 该album不存在下载数据
				final ContentValues contentValues = new ContentValues(2);
				contentValues.put("album_id", albumId);
				contentValues.put("album_down_time", System.currentTimeMillis());
				AppState.getContext().getContentResolver().insert(AlbumAvatarContract.CONTENT_URI, contentValues);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}
		return true;
	}

}
