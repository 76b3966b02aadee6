/*
 * Defines the audio_book_novel_album table, which pairs an album id with a book id, together with
 * the migration that creates it. The URIs follow the same content-provider scheme as the other
 * tables in this package.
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
 * 小说专辑表
 */
public class NovelAlbumTable implements CommonProfile, BaseColumns {
    public static final String databaseName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CommonProfile.authority + "/audio_book_novel_album");
    public static final Uri contentUriWithName = Uri.withAppendedPath(contentUri, databaseName);
    public static final Uri providerUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, databaseName);

    /**
     * album_id is INTEGER while book_id is TEXT, the same type book_id has in the other book
     * tables.
     */
    public static final class Columns {
        // Id  已通过BaseColumns继承
        public static final String ALBUM_ID = "album_id";   //专辑ID
        public static final String BOOK_ID = "book_id"; //书籍ID
    }

    /**
     * Returns a single CREATE TABLE IF NOT EXISTS statement. No uniqueness is declared on the
     * pair, so the same album and book can appear in several rows.
     */
    public static final IMigrateOperation createAlbumMigration(int migrateTime) {
        String tableName = "audio_book_novel_album";
        String id = "3ae6a5fd-4fc7-4427-ada9-03ababf859c3";
        return new SqlListMigration(id,
                migrateTime,
                Collections.singletonList(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                        .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                        .append(",").append(Columns.ALBUM_ID).append(" INTEGER")
                        .append(",").append(Columns.BOOK_ID).append(" TEXT")
                        .append(" );").toString()));
    }
}
