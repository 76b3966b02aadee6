/*
 * Names the song_avatar table for a content provider and gives a migration that creates it. The
 * URIs are built from the provider authority and raw-query URIs taken from the implemented
 * interfaces, with the DatabaseProvider class name appended as a path segment.
 */
package app.songdb;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.BaseMigration;

/**
 * 对应 avatar 表。
 * table_name = song_avatar
 * CREATE TABLE IF NOT EXISTS song_avatar (_id INTEGER PRIMARY KEY AUTOINCREMENT,mixsongid LONG DEFAULT 0,url TEXT,hash TEXT,file_name TEXT);
 */
public class SongAvatarContract implements CommonProfile, BaseColumns {

    /**
     * Appended as the last path segment of the item and raw-query URIs below.
     */
    public static final String migrateClassName = DatabaseProvider.class.getName();

    /**
     * uri
     */
    public static final Uri songAvatarUri = Uri.parse("content://"
            + authority + "/song_avatar");
    /**
     * The table URI with the provider class name appended as an extra segment.
     */
    public static final Uri songAvatarItemUri = Uri.withAppendedPath(
            songAvatarUri, migrateClassName);
    /**
     * A raw-query URI with the provider class name appended.
     */
    public static final Uri primaryAvatarUri = Uri.withAppendedPath(rawQueryUri,
            migrateClassName);
    /**
     * The attached raw-query URI with the provider class name appended.
     */
    public static final Uri secondaryAvatarUri = Uri.withAppendedPath(
            rawQueryAttachUri, migrateClassName);

    /**
     * Builds a migration under a fixed identifier and the given version; because of IF NOT EXISTS,
     * running it against a database that already has the table changes nothing.
     */
    public static IMigrateOperation createMigration(int version) {
        return new BaseMigration(
                "4e8a0240-81cd-11ed-94d2-e454e8d1581c", version) {

            @Override
            public void migrate(Context ctx,
                                SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS song_avatar " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "mixsongid LONG DEFAULT 0," +
                        "url TEXT," +
                        "hash TEXT," +
                        "file_name TEXT);");
            }

        };
    }
}
