/*
 * Declares the content URIs and the creation migration for the follow_task_singer table. Each row
 * pairs a user_id and a singer_id with show_follow_time and last_update_time. The unqualified
 * authority and rawQueryUri come from CommonProfile, since BaseColumns only adds _ID and _COUNT.
 */
package app.db.singer;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

/**
 * 关注任务弹窗展示过的歌手，为任务信息
 */
public class FollowTaskSinger implements CommonProfile, BaseColumns {
  public static final String path = DatabaseProvider.class.getName();
  public static final Uri profileUri = Uri.withAppendedPath(rawQueryUri, path);
  public static final Uri contentUri = Uri.parse("content://" + authority + "/follow_task_singer");
  public static final Uri uri = Uri.withAppendedPath(contentUri, path);

  public static final IMigrateOperation createTable(int endVersion) {
    // The migration holds a single statement. IF NOT EXISTS means running it against a database
    // that already has the table leaves that table alone.
    SqlListMigration sqlListMigration = new SqlListMigration("0e2facae-baaf-11ea-84a0-005056c00008", endVersion,
      Collections.singletonList("CREATE TABLE IF NOT EXISTS follow_task_singer (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "user_id INTEGER," +
        "singer_id INTEGER," +
        "show_follow_time INTEGER," +
        "last_update_time INTEGER" +
        ");"));
    return sqlListMigration;
  }
}
