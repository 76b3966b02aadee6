/*
 * Defines novel_downloadtask, whose rows describe single chapter download jobs: the owner and
 * book, file id, sizes, state and error code, resource addresses, content hash and a pause flag.
 * The URIs follow the same provider scheme as the other tables here, and a single migration
 * creates the table. Several constants differ from the column names they stand for, so queries
 * should go through Columns rather than literal strings.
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

public class NovelDownloadTaskTable implements BaseColumns, CommonProfile {
    public static final String databaseName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CommonProfile.authority + "/novel_downloadtask");
    public static final Uri contentUriWithName = Uri.withAppendedPath(contentUri, databaseName);
    public static final Uri providerUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, databaseName);

    public static final class Columns {
        // Id  已通过BaseColumns继承
        public static final String USER_ID = "user_id";//用户id
        public static final String BOOK_ID = "book_id";//小说id
        public static final String FILE_ID = "fileid";//章节id
        public static final String PRIVILEGE = "privilege";//权限
        /**
         * FILESIZE and DOWNLOADSIZE are created as INTEGER, which SQLite stores in up to 8 bytes,
         * so sizes beyond the Java int range still fit.
         */
        public static final String FILESIZE = "filesize"; //资源总大小
        public static final String DOWNLOADSIZE = "downloadsize";//已下载大小
        public static final String DOWNLOADSTATE = "downloadstate";//下载状态
        public static final String DOWNLOADERRORCODE = "download_error_code"; //下载错误码
        public static final String DOWNLOADKEY = "downloadkey"; //下载key
        public static final String ADDTIME = "addtime";  //添加时间
        public static final String SOURCE_TYPE = "source_type"; //来源类型
        /**
         * CHAPTER_CID is stored as book_cid.
         */
        public static final String CHAPTER_CID = "book_cid"; //章节号
        /**
         * CHAPTER_SIGN is stored as content_hash.
         */
        public static final String CHAPTER_SIGN = "content_hash"; //内容哈希
        /**
         * res_url and res_backup_url hold a main address and a backup address for the same
         * resource.
         */
        public static final String CHAPTER_SIGN_DOWNLOAD_URL = "res_url"; //资源地址
        public static final String CHAPTER_SIGN_DOWNLOAD_BACKUP_URL = "res_backup_url"; //备用资源地址
        /**
         * The constant name and the stored name yinwen_info differ, so use the constant.
         */
        public static final String AUDIO_TEXT_TIMELINE = "yinwen_info"; //音文信息
        public static final String APPEND_STATE = "append_state"; //追加状态
        public static final String STATUS_CODE = "status_code"; //状态码
        /**
         * Created as INTEGER with no default, so rows that never set it read NULL.
         */
        public static final String ISCOVER = "iscover";
        public static final String IS_PAUSE = "is_pause"; //是否暂停
    }

    /**
     * 创建下载任务表
     *
     * @param migrateTime 迁移时间
     * @return 迁移操作
     */
    public static final IMigrateOperation createTableMigration(@IntRange(from = 0) int migrateTime) {
        // Creates the table if it is absent. source_type is NOT NULL DEFAULT 0, so an insert that
        // omits it stores 0, while one that writes an explicit null is rejected. privilege and
        // is_pause also default to 0; every other column is NULL when not given.
        String tableName = "novel_downloadtask";
        String id = "4d087786-6fb2-11ed-8fb6-dfa0906c3ab4";
        return new SqlListMigration(id,
                migrateTime,
                Collections.singletonList(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                        .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                        .append(",").append(Columns.USER_ID).append(" LONG")
                        .append(",").append(Columns.BOOK_ID).append(" TEXT")
                        .append(",").append(Columns.FILE_ID).append(" INTEGER")
                        .append(",").append(Columns.PRIVILEGE).append(" INTEGER DEFAULT 0")
                        .append(",").append(Columns.FILESIZE).append(" INTEGER")
                        .append(",").append(Columns.DOWNLOADSIZE).append(" INTEGER")
                        .append(",").append(Columns.DOWNLOADSTATE).append(" INTEGER")
                        .append(",").append(Columns.DOWNLOADERRORCODE).append(" INTEGER")
                        .append(",").append(Columns.DOWNLOADKEY).append(" TEXT")
                        .append(",").append(Columns.ADDTIME).append(" INTEGER")
                        .append(",").append(Columns.SOURCE_TYPE).append(" INTEGER NOT NULL DEFAULT 0")
                        .append(",").append(Columns.CHAPTER_CID).append(" INTEGER")
                        .append(",").append(Columns.CHAPTER_SIGN).append(" TEXT")
                        .append(",").append(Columns.CHAPTER_SIGN_DOWNLOAD_URL).append(" TEXT")
                        .append(",").append(Columns.CHAPTER_SIGN_DOWNLOAD_BACKUP_URL).append(" TEXT")
                        .append(",").append(Columns.AUDIO_TEXT_TIMELINE).append(" TEXT")
                        .append(",").append(Columns.APPEND_STATE).append(" TEXT")
                        .append(",").append(Columns.STATUS_CODE).append(" INTEGER")
                        .append(",").append(Columns.ISCOVER).append(" INTEGER")
                        .append(",").append(Columns.IS_PAUSE).append(" INTEGER DEFAULT 0")
                        .append(");").toString()));
    }
}
