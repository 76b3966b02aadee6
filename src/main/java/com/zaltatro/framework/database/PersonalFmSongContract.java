/*
 * Declares the content URIs for personal_fm_setting_song_after_896 and the migrations that build
 * up that table. One migration copies the older personal_fm_setting_song table into it and adds
 * name columns. Three more add mark, source, and the pair origin_data and data_type. The
 * BaseMigration steps check each column with TableUtils before altering, while the
 * AddColumnMigration steps pass the table and column name along with their SQL.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;
import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;

/**
 * 兴趣表
 *
 */
public class PersonalFmSongContract implements CommonProfile, BaseColumns {
    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri personalFmSongUri = Uri.parse("content://" + CommonProfile.authority + "/personal_fm_setting_song_after_896");
    public static final Uri personalFmSongUriWithOwner = Uri.withAppendedPath(personalFmSongUri, ownerClassName);
    public static final Uri commonPersonalFmSongUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);


    public static IMigrateOperation createPersonalFmSongAfter896Migration(int newVersion) {
        return new BaseMigration("01e6c3b0-21e8-11e8-940d-64006a5d2ed5", newVersion) {

            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (TableUtils.hasTable(db, "personal_fm_setting_song")) {
                    // CREATE TABLE ... AS SELECT copies rows and column names but no primary key,
                    // constraints or defaults. It has no IF NOT EXISTS, so it throws if the target
                    // table already exists.
                    db.execSQL("CREATE TABLE personal_fm_setting_song_after_896 AS SELECT  * FROM personal_fm_setting_song");
                }

                if (!TableUtils.hasColumn(db, "personal_fm_setting_song_after_896", "song_name")) {
                    // COLLATE NOCASE makes comparisons on the name columns ignore ASCII case, so
                    // "Abc" equals "abc" in queries and sorts.
                    db.execSQL("ALTER TABLE personal_fm_setting_song_after_896 ADD COLUMN song_name TEXT COLLATE NOCASE ;");
                }

                if (!TableUtils.hasColumn(db, "personal_fm_setting_song_after_896", "artist_name")) {
                    db.execSQL("ALTER TABLE personal_fm_setting_song_after_896 ADD COLUMN artist_name TEXT COLLATE NOCASE ; ");
                }
            }
        };
    }

    /**
     * 为兴趣表加 mark 字段
     */
    public static final IMigrateOperation addMarkColumnMigration(int type) {

        // Only the column type is given, so existing rows get NULL in mark.
        String sql = "ALTER TABLE personal_fm_setting_song_after_896 ADD COLUMN mark INTEGER ";
        return new AddColumnMigration("3e65ce80-84d5-11e8-8b9c-001a7dda7113", type, "personal_fm_setting_song_after_896", "mark", sql);
    }

    public static final IMigrateOperation addSourceColumnMigration(int type) {

        // source has no default either, so rows from before this step read NULL.
        String sql = "ALTER TABLE personal_fm_setting_song_after_896 ADD COLUMN source INTEGER ";
        return new AddColumnMigration("d84be391-9a0b-11e8-b28c-001a7dda7113", type, "personal_fm_setting_song_after_896", "source", sql);
    }

    /**
     * 兴趣表增加 origin_data data_type列
     */
    public static final IMigrateOperation addOriginDataAndDataTypeMigration(int type) {
       return new BaseMigration("b3a05e00-c2b6-11eb-bf76-001a7dda7113", type) {
           @Override
           public void migrate(final Context context, final SQLiteDatabase db) {
               if (!TableUtils.hasColumn(db, "personal_fm_setting_song_after_896", "origin_data")) {
                   db.execSQL("ALTER TABLE personal_fm_setting_song_after_896 ADD COLUMN origin_data TEXT ");
               }
               if (!TableUtils.hasColumn(db, "personal_fm_setting_song_after_896", "data_type")) {
                   // data_type defaults to 1, so older rows read 1 while origin_data stays NULL.
                   // Each column is checked on its own, so a table that holds only one of them
                   // still gains the other.
                   db.execSQL("ALTER TABLE personal_fm_setting_song_after_896 ADD COLUMN data_type INTEGER DEFAULT 1");
               }
           }
       };
    }
}
