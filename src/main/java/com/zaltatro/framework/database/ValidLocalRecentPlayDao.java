/*
 * Records local song plays in valid_local_recentplay. saveValidRecord asks existsValidRecord
 * whether a matching row exists, then inserts or updates using the same ContentValues, with
 * lastplaytime set to the current time. mapLocalTypeToCategory is a separate lookup from local
 * type codes to category numbers.
 */
package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import app.user.CommonEnvManager;

public class ValidLocalRecentPlayDao {

	/**
	 * Codes 1001 to 1004 give 1, 1005 gives 4, 1006 gives 3, and 1007 to 1011 give 2. Any other
	 * code, such as 1000 or 1012, gives -1.
	 */
	public static int mapLocalTypeToCategory(int localType) {
		switch (localType) {
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			return 1;
		case 1005:
			return 4;
		case 1006:
			return 3;
		case 1007:
		case 1008:
		case 1009:
		case 1010:
		case 1011:
			return 2;
		}
		return -1;
	}

	@SuppressLint("NewApi")
	public static long saveValidRecord(long songId, String songHash,
			long mixId, int localType) {
		ContentValues cv = new ContentValues();
		cv.put("userid", CommonEnvManager.getUserId());
		cv.put("song_hash", songHash);
		cv.put("mix_id", mixId);
		cv.put("song_id", songId);
		cv.put("local_type", localType);
		cv.put("lastplaytime", System.currentTimeMillis());

		// The return value depends on the branch: the new row id after an insert, the number of
		// rows changed after an update, or -1 when the call throws or the insert returns null.
		if (!existsValidRecord(CommonEnvManager.getUserId(), songId, songHash, localType)) {

			Uri result = null;
			try {
				result = AppState.getContext().getContentResolver().insert(ValidLocalRecentPlayTable.validLocalRecentPlayItemUri, cv);
			} catch (Throwable throwable) {
				ErrorReporter.reportError();
			}

			if (result != null) {
				DebugLog.logDebugPair("zhpu_valid", "insert ");
				return ContentUris.parseId(result);
			} else {
				DebugLog.logDebugPair("zhpu_valid", "insert 0");
				return -1;
			}

		} else {
			try {
				// The update matches on song_id and local_type only, without the hash or user
				// conditions used by the existence check. Every row it matches is rewritten with
				// cv, userid included.
				String where = "song_id =? and local_type = ?";
				int result = AppState.getContext().getContentResolver().update(ValidLocalRecentPlayTable.validLocalRecentPlayItemUri, cv,
						where, new String[]{String.valueOf(songId),
								String.valueOf(localType)});
				DebugLog.logDebugPair("zhpu_valid", "change : " + result);
				return result;
			} catch (Throwable throwable) {
				ErrorReporter.reportError();
			}
			DebugLog.logDebugPair("zhpu_valid", "change : -1");
			return -1;
		}
	}

	/**
	 * For local type 2, userid becomes a fourth condition; for example, type 2 and song 7 give the
	 * args "2", "7", songHash, userId. Any matching row makes the result true.
	 */
	private static boolean existsValidRecord(long userId, long songId,
			String songHash, int localType) {
		StringBuilder where = new StringBuilder();
		where.append("local_type").append(" = ? and ");
		where.append(" ( ").append("song_id").append(" = ? or ").append("song_hash").append(" = ? )");
		String[] whereArgs = null;
		if (localType == 2) {
			where.append(" and ").append("userid").append(" = ?");
			whereArgs = new String[]{String.valueOf(localType), String.valueOf(songId), songHash, String.valueOf(userId)};
		} else {
			whereArgs = new String[]{String.valueOf(localType), String.valueOf(songId), songHash};
		}

		Cursor cursor = null;
		try {

			cursor = AppState.getContext().getContentResolver().query(ValidLocalRecentPlayTable.validLocalRecentPlayItemUri, null, where.toString(),
					whereArgs, null);

			if (cursor != null && cursor.moveToFirst()) {
				return true;
			}

			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
