/*
 * Defines the content URI for the album_avatar table, which stores per-album avatar counts and
 * download times, and builds the migration step that creates that table.
 */
package app.album2;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

/**
 * 相簿下载记录表
 *
 */
public class AlbumAvatarContract implements CommonProfile, BaseColumns {
	private static final String baseUri = ("content://" + CommonProfile.authority + "/");
	public static final Uri ALBUM_AVATAR_URI = Uri.parse(baseUri + "album_avatar");
	public static final Uri CONTENT_URI = Uri.withAppendedPath(ALBUM_AVATAR_URI, DatabaseProvider.class.getName());

	/**
	 * 创建相簿下载记录表
	 */
	public static final IMigrateOperation createAlbumAvatarTable(int priority) {
		// IF NOT EXISTS makes the statement do nothing when the table is already present.
		return new SqlListMigration("a50bbca4-3499-11e7-a24f-f48e38a6dce6", priority,//
				Collections.singletonList("CREATE TABLE IF NOT EXISTS album_avatar (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_id INTEGER,avatar_num INTEGER,album_down_time INTEGER)"));
	}
}
