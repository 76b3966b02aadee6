/*
 * Creates the authorid and author_info tables if they are absent, then adds five columns to the
 * full-screen avatar table. Table creation runs first in migrate. Each column addition runs only
 * when hasColumn reports that column missing.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CreateAuthorTablesMigration extends BaseMigration {

    public CreateAuthorTablesMigration(int priority) {
        super("9dc5c2a4-349a-11e7-a24f-f48e38a6dce6", priority);
    }

    private void addFullScreenAvatarColumns(SQLiteDatabase db) {
        // author_id has DEFAULT 0, so existing rows read 0. The other four columns have no default
        // and read NULL until set.
        if (!TableUtils.hasColumn(db, "kugou_full_screen_avatar", "author_id")) {
            db.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN author_id INTEGER DEFAULT 0");
        }

        if (!TableUtils.hasColumn(db, "kugou_full_screen_avatar", "last_download_time")) {
            db.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN last_download_time INTEGER");
        }

        if (!TableUtils.hasColumn(db, "kugou_full_screen_avatar", "small_avatar_lastDown")) {
            db.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN small_avatar_lastDown INTEGER");
        }

        if (!TableUtils.hasColumn(db, "kugou_full_screen_avatar", "small_avatar_url")) {
            db.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN small_avatar_url TEXT");
        }

        if (!TableUtils.hasColumn(db, "kugou_full_screen_avatar", "avatar_down_num")) {
            db.execSQL("ALTER TABLE kugou_full_screen_avatar ADD COLUMN avatar_down_num INTEGER");
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // CREATE TABLE IF NOT EXISTS leaves an existing authorid table as it is, so columns listed
        // here are not added to a table of that name that already exists. mixsongid and
        // author_Type both default to -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS authorid (_id INTEGER PRIMARY KEY AUTOINCREMENT,fileName TEXT,hash TEXT,authorId INTEGER,modified_time LONG,mixsongid LONG DEFAULT -1)");
        db.execSQL("CREATE TABLE IF NOT EXISTS author_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,authorId INTEGER,author_name TEXT,author_ip_id INTEGER,author_Type INTEGER DEFAULT -1)");
        addFullScreenAvatarColumns(db);
    }
}
