/*
 * Declares the URIs for the user_recent_search table and the migration step that creates it, with
 * a user id, keyword, search date and a text column bak1.
 */
package app.search;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class UserRecentSearchContract implements CommonProfile, BaseColumns {

	public static final String TABLE_NAME = DatabaseProvider.class.getName();
	/**
	 * The path ends with the DatabaseProvider class name; TABLE_URI appends the same name to the
	 * shared rawQueryUri.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse(
			"content://" + CommonProfile.authority + "/" + "user_recent_search"), TABLE_NAME);
	public static final Uri TABLE_URI = Uri.withAppendedPath(CommonProfile.rawQueryUri, TABLE_NAME);

	public static IMigrateOperation createUserRecentSearchTable(@IntRange(from = 0) int priority) {
		return new SqlListMigration("36535180-46e1-11ee-95b1-d08e7903398b", priority,
				Collections.singletonList("CREATE TABLE IF NOT EXISTS user_recent_search ("//
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"//
						+ "userid INTEGER,"//
						+ "keyword TEXT,"//
						+ "search_date INTEGER,"//
						+ "bak1 TEXT"//
						+ ");"));
	}
}
