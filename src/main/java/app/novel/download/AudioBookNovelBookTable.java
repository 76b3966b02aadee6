/*
 * Describes the SQLite table audio_book_novel_book, which keeps per-user book details along with
 * shelf and reading-progress fields, and supplies the migration operations that create and extend
 * it. The URIs reach the table through a content provider. Columns holds the column names that the
 * schema and any queries share. Each static factory wraps fixed SQL in a migration object, stamped
 * with its own literal identifier and the caller's migrateTime.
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

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

/**
 * 书籍信息
 */
public class AudioBookNovelBookTable implements CommonProfile, BaseColumns {
    public static final String databaseName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CommonProfile.authority + "/audio_book_novel_book");
    /**
     * The DAOs in this package pass this name-qualified form, not the bare contentUri, to resolver
     * calls on their tables.
     */
    public static final Uri contentUriWithName = Uri.withAppendedPath(contentUri, databaseName);
    /**
     * Appends the same database name to CommonProfile.rawQueryUri rather than to the table path,
     * so this URI carries no table name.
     */
    public static final Uri providerUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, databaseName);

    /**
     * Column names shared by the create statement, the add-column migrations and any selections or
     * values built against this table; _id comes from BaseColumns.
     */
    public static final class Columns {
        // Id  已通过BaseColumns继承
        public static final String USER_ID = "user_id";   //用户ID
        public static final String BOOK_ID = "book_id"; //书籍ID
        public static final String TITLE = "title";  //标题
        public static final String AUTHOR_NAME = "author_name";  //作者名称
        public static final String COVER_URL = "cover_url";  //封面
        public static final String ALL_WORDS = "all_words";  //总字数
        public static final String STATUS = "status";  //书籍状态
        /**
         * This flag is created with DEFAULT 1, while status and allow_download default to 0.
         */
        public static final String UPLOAD_RECORD_STATUS = "upload_record_status";  //上传录制状态
        public static final String ALLOW_DOWNLOAD = "allow_download";  //是否允许下载
        public static final String INTRO = "intro";  //介绍
        public static final String CATEGORY_ID = "category_id";  //分类ID
        public static final String CATEGORY_NAME = "category_name";  //分类名称
        public static final String NEW_CHAPTER_NAME = "new_chapter_name";  //最新章节
        public static final String CHAPTER_UPDATE_DATE = "chapter_update_date";  //最新章节的更新时间
        public static final String FIRST_CHAPTER_ID = "first_chapter_id";  //第一章的ID
        /**
         * Stored as listid, without the underscore that the other column names use.
         */
        public static final String LIST_ID = "listid";  //歌单ID
        /**
         * The constant is ISADD but the stored column name is is_added.
         */
        public static final String ISADD = "is_added"; // 是否加入书架
        public static final String IS_SOLD_OUT = "is_sold_out"; // 是否下架
        public static final String ADD_SHELF_DATE = "add_shelf_date"; // 加入书架时间
        public static final String READING_CHAPTER_ID = "reading_chapter_id"; // 阅读章节id
        public static final String READING_CHAPTER_NAME = "reading_chapter_name"; // 阅读章节名称
        public static final String READING_PAGEPOSITION = "reading_page_position"; // 阅读章节页码位置
        public static final String READING_PERCENTAGE = "reading_percentage"; // 阅读百分进度位置
        public static final String READING_WORD_INDEX = "reading_word_index";  //阅读时的字数索引
        public static final String LAST_READING_DATE = "last_reading_date"; // 上次阅读时间
    }

    /**
     * Builds a one-statement SqlListMigration that creates the table with every column in Columns.
     * IF NOT EXISTS turns the statement into a no-op when the table is already there, so running
     * it again neither fails nor drops rows. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
     * hands out increasing ids that are not reused after deletes.
     */
    public static final IMigrateOperation createTableMigration(int migrateTime) {
        String tableName = "audio_book_novel_book";
        // Identifier handed to the migration. Each factory in this class passes a different
        // literal.
        String id = "8518ff10-e6c9-11eb-9b61-e0d55e1fdffa";
        return new SqlListMigration(id,
                migrateTime,
                Collections.singletonList(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                        .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                        .append(",").append(Columns.USER_ID).append(" INTEGER")
                        .append(",").append(Columns.BOOK_ID).append(" TEXT")
                        .append(",").append(Columns.TITLE).append(" TEXT")
                        .append(",").append(Columns.AUTHOR_NAME).append(" TEXT")
                        .append(",").append(Columns.COVER_URL).append(" TEXT")
                        .append(",").append(Columns.ALL_WORDS).append(" INTEGER")
                        .append(",").append(Columns.STATUS).append(" INTEGER DEFAULT 0")
                        .append(",").append(Columns.UPLOAD_RECORD_STATUS).append(" INTEGER DEFAULT 1")
                        .append(",").append(Columns.ALLOW_DOWNLOAD).append(" INTEGER DEFAULT 0")
                        .append(",").append(Columns.INTRO).append(" TEXT")
                        .append(",").append(Columns.CATEGORY_ID).append(" INTEGER")
                        .append(",").append(Columns.CATEGORY_NAME).append(" TEXT")
                        .append(",").append(Columns.NEW_CHAPTER_NAME).append(" TEXT")
                        .append(",").append(Columns.CHAPTER_UPDATE_DATE).append(" TEXT")
                        .append(",").append(Columns.FIRST_CHAPTER_ID).append(" INTEGER")
                        .append(",").append(Columns.LIST_ID).append(" INTEGER")
                        .append(",").append(Columns.IS_SOLD_OUT).append(" INTEGER")
                        .append(", ").append(Columns.ISADD).append(" INTEGER")
                        .append(", ").append(Columns.ADD_SHELF_DATE).append(" INTEGER")
                        .append(", ").append(Columns.READING_CHAPTER_ID).append(" INTEGER")
                        .append(",").append(Columns.READING_CHAPTER_NAME).append(" TEXT")
                        .append(",").append(Columns.READING_PAGEPOSITION).append(" INTEGER")
                        .append(",").append(Columns.READING_PERCENTAGE).append(" INTEGER")
                        .append(",").append(Columns.READING_WORD_INDEX).append(" INTEGER")
                        .append(",").append(Columns.LAST_READING_DATE).append(" INTEGER")
                        .append(" );").toString()));
    }

    /**
     * 书籍可允许下载标记迁移
     */
    public static final IMigrateOperation addAllowDownloadMigration(@IntRange(from = 0) int migrateTime) {
        String tableName = "audio_book_novel_book";
        String id = "e488a358-7799-11ed-8c23-c91bbd96cab1";
        String columnName = Columns.ALLOW_DOWNLOAD;
        // ALTER TABLE ... ADD COLUMN with DEFAULT 0: SQLite fills rows that already exist with 0,
        // the same default the create statement gives.
        String sql = new StringBuilder().append("ALTER TABLE ").append(tableName)
                .append(" ADD COLUMN ").append(columnName).append(" INTEGER DEFAULT 0 ").toString();
        // AddColumnMigration gets the table and column names separately from the SQL text. The
        // create statement above already declares this column as well.
        return new AddColumnMigration(id,
                migrateTime,
                tableName,
                columnName,
                sql);
    }

    /**
     * 书籍阅读时的字数索引
     */
    public static IMigrateOperation addReadingWordIndexMigration(@IntRange(from = 0) int migrateTime) {
        String tableName = "audio_book_novel_book";
        String id = "0bb42290-43e0-11ef-83f5-aa5183a0e5a1";
        String columnName = Columns.READING_WORD_INDEX;
        // No DEFAULT clause, so rows already in the table hold NULL in reading_word_index after
        // this migration runs.
        String sql = new StringBuilder().append("ALTER TABLE ").append(tableName)
                .append(" ADD COLUMN ").append(columnName).append(" INTEGER").toString();
        return new AddColumnMigration(id,
                migrateTime,
                tableName,
                columnName,
                sql);
    }

    /**
     * 书籍是否已下架
     */
    public static IMigrateOperation addIsSoldOutMigration(@IntRange(from = 0) int migrateTime) {
        String tableName = "audio_book_novel_book";
        String id = "1ba588b4-4431-11ef-baf6-aa5183a0e5a1";
        String columnName = Columns.IS_SOLD_OUT;
        // As with reading_word_index, there is no default, so rows that already exist get NULL for
        // is_sold_out.
        String sql = new StringBuilder().append("ALTER TABLE ").append(tableName)
                .append(" ADD COLUMN ").append(columnName).append(" INTEGER").toString();
        return new AddColumnMigration(id,
                migrateTime,
                tableName,
                columnName,
                sql);
    }

    /**
     * Adds upload_record_status with DEFAULT 1, so every row already in the table reads 1
     * afterwards, the same default a freshly created table gives.
     */
    public static IMigrateOperation addUploadRecordStatusMigration(@IntRange(from = 0) int migrateTime) {
        String tableName = "audio_book_novel_book";
        String id = "f9ca385e-3649-6286-c1a2-0855ad35b63a";
        String columnName = Columns.UPLOAD_RECORD_STATUS;
        String sql = new StringBuilder().append("ALTER TABLE ").append(tableName)
                .append(" ADD COLUMN ").append(columnName).append(" INTEGER DEFAULT 1 ").toString();
        return new AddColumnMigration(id,
                migrateTime,
                tableName,
                columnName,
                sql);
    }
}
