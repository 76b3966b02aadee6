/*
 * Defines the novel_book_download table, one row per downloaded book and user, holding name,
 * cover, state, and the current and previous chapter counts and file sizes, plus the URIs and the
 * migration for it. NovelBookDao reads and writes these columns through contentUriWithName.
 */
package app.novel.download;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

/**
 * 下载书籍存储结构
 */
public class NovelBookDownloadTable implements CommonProfile, BaseColumns {
    public static final String databaseName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CommonProfile.authority + "/novel_book_download");
    public static final Uri contentUriWithName = Uri.withAppendedPath(contentUri, databaseName);
    public static final Uri providerUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, databaseName);

    /**
     * NovelBookDao.readBook looks up each of these names in a cursor and throws if one is absent;
     * buildValues writes all of them except the two ids.
     */
    public static final class Columns {
        // Id  已通过BaseColumns继承
        public static final String USER_ID = "user_id";   //用户ID
        public static final String BOOK_ID = "book_id"; //书籍ID
        public static final String BOOK_NAME = "book_name";  //书籍名称
        public static final String BOOK_COVER = "book_cover";   //封面
        public static final String BOOK_STATE = "book_state";   //书籍状态
        public static final String BOOK_LAST_TOTAL = "book_last_total"; //上次下载的章节数量
        public static final String BOOK_LAST_FILESIZE = "book_last_filesize";   //上次下载的文件大小
        public static final String BOOK_TOTAL = "book_total";   //本次下载的章节数量
        public static final String BOOK_FILESIZE = "book_filesize"; //本次下载的文件大小
        /**
         * The constant is MODIFYTIME but the stored column name is lastmotifytime, so code should
         * go through the constant.
         */
        public static final String MODIFYTIME = "lastmotifytime";   //修改时间
    }

    /**
     * Creates the table if it is absent. user_id, both file sizes and the modify time are LONG,
     * which SQLite gives NUMERIC affinity, so whole numbers are stored as integers. No uniqueness
     * is declared on user and book, so several rows can share a book id, the case
     * NovelBookDao.isDuplicated detects.
     */
    public static final IMigrateOperation createTableMigration(@IntRange(from = 0) int migrateTime) {
        String tableName = "novel_book_download";
        String id = "f24d3ed0-6fb1-11ed-937c-e3c6f27cd6e6";
        return new SqlListMigration(id,
                migrateTime,
                Collections.singletonList(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                        .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                        .append(",").append(Columns.USER_ID).append(" LONG")
                        .append(",").append(Columns.BOOK_ID).append(" TEXT")
                        .append(",").append(Columns.BOOK_NAME).append(" TEXT")
                        .append(",").append(Columns.BOOK_COVER).append(" TEXT")
                        .append(",").append(Columns.BOOK_STATE).append(" INTEGER")
                        .append(",").append(Columns.BOOK_LAST_TOTAL).append(" INTEGER")
                        .append(",").append(Columns.BOOK_LAST_FILESIZE).append(" LONG")
                        .append(",").append(Columns.BOOK_TOTAL).append(" INTEGER")
                        .append(",").append(Columns.BOOK_FILESIZE).append(" LONG")
                        .append(",").append(Columns.MODIFYTIME).append(" LONG")
                        .append(");").toString()));
    }
}
