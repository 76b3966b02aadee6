/*
 * Defines the novel_book_buy table, a list of user-id and book-id pairs, along with the URIs that
 * address it and the migration that creates it.
 */
package app.novel.download;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

/**
 * 书籍购买表
 */
public class NovelBookBuyTable implements CommonProfile, BaseColumns {
    public static final String databaseName = DatabaseProvider.class.getName();
    /**
     * The path segment novel_book_buy matches the table name that createTableMigration uses.
     */
    public static final Uri contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CommonProfile.authority + "/novel_book_buy");
    public static final Uri contentUriWithName = Uri.withAppendedPath(contentUri, databaseName);
    public static final Uri providerUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, databaseName);

    public static final class Columns {
        // Id  已通过BaseColumns继承
        public static final String USER_ID = "user_id";   //用户ID
        public static final String BOOK_ID = "book_id"; //书籍ID
    }

    /**
     * Creates the table if it is absent. user_id is declared LONG, a type name that SQLite maps to
     * NUMERIC affinity because it contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or
     * DOUB, so whole-number ids are still stored as integers.
     */
    public static final IMigrateOperation createTableMigration(int migrateTime) {
        String tableName = "novel_book_buy";
        String id = "2818dd97-28f1-4c98-96f8-8cd60922456d";
        return new SqlListMigration(id,
                migrateTime,
                Collections.singletonList(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                        .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                        .append(",").append(Columns.USER_ID).append(" LONG")
                        .append(",").append(Columns.BOOK_ID).append(" TEXT")
                        .append(");").toString()));
    }
}
