/*
 * Defines the child_playlist table: its content URIs, its column names, a guarded CREATE TABLE and
 * two migrations for the app's migration framework. The URIs are built from authority and
 * rawQueryUri, resolved through the implemented CommonProfile, with the DatabaseProvider class
 * name appended as the last path segment. createTable and createTableMigration create the full
 * current schema. createAddDuplicateColumnMigration brings an older table up to date by adding
 * is_edit and duplicate_global_id, the two columns ChildPlaylistDao checks for before using them.
 */
package app.playlistdb;

import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class ChildPlaylistTable implements CommonProfile, BaseColumns {
    public static final String modelClassName = DatabaseProvider.class.getName();
    public static final Uri childPlaylistUri = Uri.parse("content://" + authority + "/" + "child_playlist");
    public static final Uri childPlaylistTableUri = Uri.withAppendedPath(childPlaylistUri, modelClassName);
    public static final Uri childPlaylistProviderUri = Uri.withAppendedPath(rawQueryUri, modelClassName);

    public static final String LOCAL_FOLDER_ID = "local_folder_id";
    public static final String FOLDER_COLLECTION_ID = "folder_collection_id";
    public static final String COLLECTION_ID = "collection_id";
    public static final String LOCAL_CHILD_ID = "local_child_id";
    public static final String PLAYLIST_NAME = "playlist_name";
    /**
     * Several constant names differ from their stored strings (PUBLIC_TYPE is multi_periods,
     * IS_DELETED is is_delete, IS_DRAP is is_drop); SQL statements and cursors use the strings.
     */
    public static final String PUBLIC_TYPE = "multi_periods";
    public static final String SONG_COUNT = "song_count";
    public static final String CREATE_USER_ID = "create_userid";
    public static final String CREATE_LIST_ID = "create_listid";
    public static final String USER_NAME = "user_name";
    public static final String PIC = "pic";
    public static final String WEIGHT = "weight";
    public static final String IS_DELETED = "is_delete";
    public static final String IS_DRAP = "is_drop";
    public static final String IS_PRI = "is_pri";
    public static final String IS_FEATURED = "is_featured";
    public static final String SAVE_TIME = "save_time";
    public static final String IS_EDIT = "is_edit";
    public static final String DUPLICATE_GLOBAL_ID = "duplicate_global_id";

    /**
     * Creates the table when the check for create_userid fails. Because the statement says IF NOT
     * EXISTS, an existing table that merely lacks that column is left unchanged. The built SQL
     * reads "CREATE TABLE IF NOT EXISTS child_playlist (_id INTEGER PRIMARY KEY
     * AUTOINCREMENT,local_folder_id INTEGER,...,is_edit INTEGER DEFAULT 0,duplicate_global_id TEXT
     * )".
     */
    public static void createTable(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "child_playlist", CREATE_USER_ID)) {
            StringBuilder createTablesql = new StringBuilder("CREATE TABLE IF NOT EXISTS").append(" ");
            createTablesql.append("child_playlist").append(" ");
            createTablesql.append("(").append(_ID).append(" ").append("INTEGER").append(" ")
                    .append("PRIMARY KEY AUTOINCREMENT").append(",");
            createTablesql.append(LOCAL_FOLDER_ID).append(" ").append("INTEGER").append(",");
            createTablesql.append(FOLDER_COLLECTION_ID).append(" ").append("TEXT").append(",");
            createTablesql.append(LOCAL_CHILD_ID).append(" ").append("INTEGER").append(",");
            createTablesql.append(COLLECTION_ID).append(" ").append("TEXT").append(",");
            createTablesql.append(PLAYLIST_NAME).append(" ").append("TEXT").append(",");
            createTablesql.append(PUBLIC_TYPE).append(" ").append("INTEGER").append(",");
            createTablesql.append(SONG_COUNT).append(" ").append("INTEGER").append(",");
            createTablesql.append(CREATE_USER_ID).append(" ").append("INTEGER").append(",");
            createTablesql.append(CREATE_LIST_ID).append(" ").append("INTEGER").append(",");
            createTablesql.append(USER_NAME).append(" ").append("TEXT").append(",");
            createTablesql.append(PIC).append(" ").append("TEXT").append(",");
            createTablesql.append(WEIGHT).append(" ").append("INTEGER").append(",");
            createTablesql.append(IS_DELETED).append(" ").append("INTEGER").append(",");
            createTablesql.append(IS_DRAP).append(" ").append("INTEGER").append(",");
            createTablesql.append(IS_PRI).append(" ").append("INTEGER").append(",");
            createTablesql.append(IS_FEATURED).append(" ").append("INTEGER").append(",");
            createTablesql.append(SAVE_TIME).append(" ").append("INTEGER").append(",");
            // Only is_edit has a default; every other column stays null unless a value is written
            // to it.
            createTablesql.append(IS_EDIT).append(" ").append("INTEGER").append(" ").append("DEFAULT 0").append(",");
            createTablesql.append(DUPLICATE_GLOBAL_ID).append(" ").append("TEXT");
            createTablesql.append(" )");
            db.execSQL(createTablesql.toString());
        }
    }


    /**
     * Returns a migration, identified by a fixed string and run at the given priority, that builds
     * the same statement as createTable under the same guard.
     */
    public static final IMigrateOperation createTableMigration(int priority) {
        return new BaseMigration("ffbbb5f8-bd31-11eb-ba3c-acde48001122", priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "child_playlist"
                        , CREATE_USER_ID)) {
                    StringBuilder createTablesql = new StringBuilder("CREATE TABLE IF NOT EXISTS").append(" ");
                    createTablesql.append("child_playlist").append(" ");
                    createTablesql.append("(").append(_ID).append(" ").append("INTEGER").append(" ")
                            .append("PRIMARY KEY AUTOINCREMENT").append(",");
                    createTablesql.append(LOCAL_FOLDER_ID).append(" ").append("INTEGER").append(",");
                    createTablesql.append(FOLDER_COLLECTION_ID).append(" ").append("TEXT").append(",");
                    createTablesql.append(LOCAL_CHILD_ID).append(" ").append("INTEGER").append(",");
                    createTablesql.append(COLLECTION_ID).append(" ").append("TEXT").append(",");
                    createTablesql.append(PLAYLIST_NAME).append(" ").append("TEXT").append(",");
                    createTablesql.append(PUBLIC_TYPE).append(" ").append("INTEGER").append(",");
                    createTablesql.append(SONG_COUNT).append(" ").append("INTEGER").append(",");
                    createTablesql.append(CREATE_USER_ID).append(" ").append("INTEGER").append(",");
                    createTablesql.append(CREATE_LIST_ID).append(" ").append("INTEGER").append(",");
                    createTablesql.append(USER_NAME).append(" ").append("TEXT").append(",");
                    createTablesql.append(PIC).append(" ").append("TEXT").append(",");
                    createTablesql.append(WEIGHT).append(" ").append("INTEGER").append(",");
                    createTablesql.append(IS_DELETED).append(" ").append("INTEGER").append(",");
                    createTablesql.append(IS_DRAP).append(" ").append("INTEGER").append(",");
                    createTablesql.append(IS_PRI).append(" ").append("INTEGER").append(",");
                    createTablesql.append(IS_FEATURED).append(" ").append("INTEGER").append(",");
                    createTablesql.append(SAVE_TIME).append(" ").append("INTEGER").append(",");
                    createTablesql.append(IS_EDIT).append(" ").append("INTEGER").append(" ").append("DEFAULT 0").append(",");
                    createTablesql.append(DUPLICATE_GLOBAL_ID).append(" ").append("TEXT");
                    createTablesql.append(" )");
                    db.execSQL(createTablesql.toString());
                }
                // Repeats the guarded create; once the block above has made the table, the
                // create_userid check passes and this call does nothing.
                ChildPlaylistTable.createTable(db);
            }

        };
    }

    /**
     * Returns a migration that adds is_edit and duplicate_global_id to a table created without
     * them. The guard checks only duplicate_global_id, so a table made by createTable, which
     * already has both columns, is skipped. ChildPlaylistDao's cached column check depends on the
     * result of this step.
     */
    public static final IMigrateOperation createAddDuplicateColumnMigration(@IntRange(from = Integer.MIN_VALUE) int priority) {
        return new BaseMigration("7b596f43-1b21-11ee-9cfd-cc96e51f0ab5", priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "child_playlist"
                        , DUPLICATE_GLOBAL_ID)) {
                    // is_edit is added with DEFAULT 0, so existing rows read 0 rather than null,
                    // while the duplicate_global_id added next reads null on existing rows.
                    db.execSQL("ALTER TABLE " + "child_playlist"
                            + " ADD COLUMN " + IS_EDIT + " INTEGER DEFAULT 0 ");
                    db.execSQL("ALTER TABLE " + "child_playlist"
                            + " ADD COLUMN " + DUPLICATE_GLOBAL_ID + " TEXT ");
                }
            }
        };
    }
}
