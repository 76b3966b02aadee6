/*
 * Declares the content URIs and the creation migration for the singer_photo_album table, which
 * PhotoDao reads and writes through uri. Besides uri and profileUri, it builds otherProfileUri on
 * upgradeDbUri. All three URIs append the provider class name as a final path segment.
 */
package app.db.singer;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

/**
 * 歌手相册数据库
 */
public class RalraRioAlbum implements CommonProfile, BaseColumns {

  public static final String path = DatabaseProvider.class.getName();
  public static final Uri contentUri = Uri.parse("content://" + authority + "/singer_photo_album");
  public static final Uri uri = Uri.withAppendedPath(contentUri, path);
  public static final Uri profileUri = Uri.withAppendedPath(rawQueryUri, path);
  public static final Uri otherProfileUri = Uri.withAppendedPath(upgradeDbUri, path);

  /**
   * endVersion is annotated as zero or more. IF NOT EXISTS makes the single statement harmless
   * when the table already exists.
   */
  public static IMigrateOperation createTable(@IntRange(from = 0) int endVersion) {
    SqlListMigration sqlListMigration = new SqlListMigration("861f4539-eacb-4f75-9978-15e00efa3c89", endVersion,
      Collections.singletonList("CREATE TABLE IF NOT EXISTS singer_photo_album (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "id INTEGER," +
        "singer_id INTEGER," +
        "hash TEXT," +
        "path TEXT," +
        "url TEXT" +
        ");"));
    return sqlListMigration;
  }
}
