/*
 * Runs one CREATE TABLE IF NOT EXISTS for personal_fm_setting_song, so a table that already exists
 * is left unchanged, including its columns.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 新建 personal_fm_setting_song 表
 */
public class CreatePersonalFmSettingSongMigration extends BaseMigration {

    public CreatePersonalFmSettingSongMigration(int priority) {
        super("0b3d708c-80c2-11e7-b66a-d0a637eab4bb", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // song_hash is NOT NULL, so an insert without it fails. display_name, song_name and
        // artist_name compare case-insensitively through NOCASE.
        db.execSQL("CREATE TABLE IF NOT EXISTS personal_fm_setting_song (_id INTEGER PRIMARY KEY AUTOINCREMENT ,weight INTEGER ,song_hash TEXT NOT NULL ,display_name TEXT COLLATE NOCASE ,add_time INTEGER ,from_type INTEGER ,user_id INTEGER  ,song_name TEXT COLLATE NOCASE ,artist_name TEXT COLLATE NOCASE) ;");
    }
}
