/*
 * Defines the novel_book_info_local table of book details kept locally per user, together with the
 * URIs that reach it and its creation migration. NovelLocalInfoDao lists its book ids and deletes
 * its rows by book id. NovelBookDao borrows its BOOK_ID constant when filtering the download
 * table.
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
 * 书籍本地信息
 */
public class NovelBookInfoLocalTable implements CommonProfile, BaseColumns {
    /**
     * This is the same provider class-name suffix as in the other tables here, so all of them
     * share one databaseName.
     */
    public static final String databaseName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CommonProfile.authority + "/novel_book_info_local");
    public static final Uri contentUriWithName = Uri.withAppendedPath(contentUri, databaseName);
    public static final Uri providerUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, databaseName);

    /**
     * The same names as in audio_book_novel_book, minus upload_record_status and the shelf,
     * reading-progress and sold-out columns.
     */
    public static final class Columns {
        // Id  已通过BaseColumns继承
        public static final String USER_ID = "user_id";   //用户ID
        /**
         * book_id is the only key NovelLocalInfoDao uses to find and delete rows.
         */
        public static final String BOOK_ID = "book_id"; //书籍ID
        public static final String TITLE = "title";  //标题
        public static final String AUTHOR_NAME = "author_name";  //作者名称
        public static final String COVER_URL = "cover_url";  //封面
        public static final String ALL_WORDS = "all_words";  //总字数
        public static final String STATUS = "status";  //书籍状态
        public static final String ALLOW_DOWNLOAD = "allow_download";  //是否允许下载
        public static final String INTRO = "intro";  //介绍
        public static final String CATEGORY_ID = "category_id";  //分类ID
        public static final String CATEGORY_NAME = "category_name";  //分类名称
        public static final String NEW_CHAPTER_NAME = "new_chapter_name";  //最新章节
        /**
         * Stored as TEXT, unlike add_shelf_date and last_reading_date in audio_book_novel_book,
         * which are INTEGER.
         */
        public static final String CHAPTER_UPDATE_DATE = "chapter_update_date";  //最新章节的更新时间
        public static final String FIRST_CHAPTER_ID = "first_chapter_id";  //第一章的ID
        public static final String LIST_ID = "listid";  //歌单ID
    }

    /**
     * Creates the table if it is absent, with status and allow_download defaulting to 0. book_id
     * has no unique constraint, so a delete by book id removes every row with that id, whatever
     * the user.
     */
    public static final IMigrateOperation createTableMigration(@IntRange(from = 0) int migrateTime) {
        String tableName = "novel_book_info_local";
        String id = "3ef0b8a2-6eef-11ed-a388-0242ac1f0002";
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
                        .append(",").append(Columns.ALLOW_DOWNLOAD).append(" INTEGER DEFAULT 0")
                        .append(",").append(Columns.INTRO).append(" TEXT")
                        .append(",").append(Columns.CATEGORY_ID).append(" INTEGER")
                        .append(",").append(Columns.CATEGORY_NAME).append(" TEXT")
                        .append(",").append(Columns.NEW_CHAPTER_NAME).append(" TEXT")
                        .append(",").append(Columns.CHAPTER_UPDATE_DATE).append(" TEXT")
                        .append(",").append(Columns.FIRST_CHAPTER_ID).append(" INTEGER")
                        .append(",").append(Columns.LIST_ID).append(" INTEGER")
                        .append(");").toString()));
    }
}
