/*
 * Declares the content URIs and the creation migration for the singer_info table. SingerInfoDao
 * keeps one row per singer there, holding the name and avatar.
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
 * 将歌手基础信息写入数据库
 */
public class SingerInfo2 implements CommonProfile, BaseColumns {
  public static final String path = DatabaseProvider.class.getName();
  public static final Uri profileUri = Uri.withAppendedPath(rawQueryUri, path);
  public static final Uri contentUri = Uri.parse("content://" + authority + "/singer_info");
  public static final Uri uri = Uri.withAppendedPath(contentUri, path);

  public static final IMigrateOperation createTable(int endVersion) {
    // singer_id is declared TEXT. The Integer that SingerInfoDao writes is stored as text under
    // SQLite's TEXT affinity, and the DAO compares against String.valueOf(singerId), so both sides
    // are strings. The Avatar column keeps its capital A in the DAO too.
    SqlListMigration sqlListMigration = new SqlListMigration("5cad6611-8496-11ea-a9eb-005056c00008", endVersion,
      Collections.singletonList("CREATE TABLE IF NOT EXISTS singer_info (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "singer_id TEXT," +
        "singer_name TEXT," +
        "Avatar TEXT" +
        ");"));
    return sqlListMigration;
  }
}
