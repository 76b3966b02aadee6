/*
 * Adds INTEGER columns to kugou_playlists and offers a cached check of whether is_custom_pic can
 * be read. migrate adds is_private, is_custom_pic and pub_type with default 0 and post_state with
 * default 1, each only if missing. hasCustomPicColumn queries the content provider once, keeps the
 * answer in a static field and returns that answer on later calls.
 */
package app.database.migration;

import android.content.Context;
import android.database.Cursor;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class PlaylistPrivacyMigration extends BaseMigration {
	/**
	 * Null means not yet checked; the field is public, so setting it back to null forces a new
	 * query.
	 */
	public static Boolean customPicColumnExists = null;

	public PlaylistPrivacyMigration(int newVersion) {
		super("deb28ce1-ce6d-11e9-ac90-f01898251ec1", newVersion);
	}

	public static boolean hasCustomPicColumn() {
		if (customPicColumnExists == null) {
			boolean isColumnExist;
			Cursor cursor = null;
			try {
				cursor = AppState.getContext().getContentResolver().query(
						KugouPlaylistTable.kugouPlaylistsItemUri,
						new String[]{"is_custom_pic"}, null, null, null);
				// A null cursor, or a cursor without the column, counts as false. An exception
				// also yields false, and that false is cached like a real answer.
				if (cursor != null && cursor.getColumnIndex("is_custom_pic") > -1) {
					isColumnExist = true;
				} else {
					isColumnExist = false;
				}
			} catch (Exception e) {
				isColumnExist = false;
				DebugLog.reportException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			customPicColumnExists = isColumnExist;
		}

		return customPicColumnExists;
	}

	@Override
	public void migrate(Context context, SQLiteDatabase db) {
		if(DebugLog.anyLogEnabled){
			DebugLog.logDebugPair("dev_sql","AddPrivateToPlaylistOpt ");
		}

		String[][] privateColumns = {
				{"kugou_playlists", "is_private"},
				{"kugou_playlists", "is_custom_pic"},
				{"kugou_playlists", "pub_type"}
		};

		// %1$s receives the table and %2$s the column, so {"kugou_playlists","pub_type"} gives
		// "ALTER TABLE kugou_playlists ADD COLUMN pub_type INTEGER DEFAULT 0 ".
		addColumns(db, privateColumns, "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 0 ");
		String[][] postStateColumns = {
				{"kugou_playlists", "post_state"}
		};
		addColumns(db, postStateColumns, "ALTER TABLE %1$s ADD COLUMN %2$s INTEGER DEFAULT 1 ");
	}

	public void addColumns(SQLiteDatabase db, String[][] columns, String sql) {
		for (String[] column : columns) {
			String table = column[0];
			String columnName = column[1];
			if (!TableUtils.hasColumn(db, table, columnName)) {
				db.execSQL(String.format(sql, table, columnName));
			}
		}
	}
}
