/*
 * Reads the cover selection stored for one user and album from album_multi_cover via the
 * ContentResolver and maps the row into AlbumMultiCoverEntity. Any exception is logged and turned
 * into a null result, as are a non-positive album id and no match.
 */
package app.album2;

import android.database.Cursor;

import androidx.annotation.IntRange;

import app.context2.AppState;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;

public class AlbumMultiCoverDao {

	/**
	 * Holder for one album_multi_cover row; queryCover fills the fields directly, and unset fields
	 * keep Java's zero, false or null.
	 */
	public static class AlbumMultiCoverEntity {
		public long userId;
		public long albumId;
		public @Deprecated boolean isSelect;
		public String selectUrl;
		public String selectGifUrl;
		public long coverId;

		@Override
		public String toString() {
			return "AlbumMultiCoverEntity{" +
					"userId=" + userId +
					", albumId=" + albumId +
					", isSelect=" + isSelect +
					", selectUrl='" + selectUrl + '\'' +
					", selectGifUrl='" + selectGifUrl + '\'' +
					", coverId=" + coverId +
					'}';
		}
	}

	public static AlbumMultiCoverEntity queryCover(
			@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long userId,
			@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long albumId) {
		// Only albumId is validated; a non-positive userId is still queried.
		if (albumId <= 0) {
			return null;
		}

		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver().query(
					AlbumMultiCoverContract.CONTENT_URI,
					new String[]{
							"user_id",
							"album_id",
							"select_url",
							"select_gif_url",
							"is_select",
							"cover_id"
					},
					"user_id = ? AND album_id = ? ",
					new String[]{
							String.valueOf(userId),
							String.valueOf(albumId),
					},
					null);

			// No sort order is given, so when several rows match, which one comes back is up to
			// the provider; is_select maps to true only for the value 1.
			if (null != cursor && cursor.moveToNext()) {
				AlbumMultiCoverEntity entity = new AlbumMultiCoverEntity();
				entity.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
				entity.albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
				entity.isSelect = 1 == cursor.getInt(cursor.getColumnIndex("is_select"));
				entity.selectUrl = cursor.getString(cursor.getColumnIndex("select_url"));
				entity.selectGifUrl = cursor.getString(cursor.getColumnIndex("select_gif_url"));
				entity.coverId = cursor.getLong(cursor.getColumnIndex("cover_id"));
				if (DebugLog.DEBUG) {
					DebugLog.logDebugPair("yijunwu_album_img_db", "get:" + entity.toString());
				}
				return entity;
			}
		} catch (Exception error) {
			DebugLog.logException("yijunwu_album_img_db", error);
		} finally {
			// The finally block closes the cursor on every path, including the early return of the
			// entity.
			IoCloseUtils.closeCursor(cursor);
		}
		return null;
	}
}
