/*
 * Collects the kugou_songs table's content URIs and the migration operations that grow its schema.
 * Each factory returns an IMigrateOperation built from a fixed id string and the schema version
 * passed in. Most subclass BaseMigration and test TableUtils.hasColumn before every ALTER TABLE,
 * so rerunning them on a database that already has a column does not repeat the ADD COLUMN, which
 * SQLite would reject. aikExtraMigration also backfills its new column from existing ones.
 * audioInfoUpdateMigration derives two timestamps from match-time columns added by other
 * migrations here, so those must exist when it runs.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.database.KugouSongColumns;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class SongTableMigrations implements KugouSongColumns, KugouMedia.KugouMediaColumns, CommonProfile {

    /**
     * Appended as the final path segment of the provider-scoped URIs below.
     */
    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri songsUri = Uri.parse("content://" + CommonProfile.authority + "/kugou_songs");
    /**
     * The open and end URIs use separate paths under the same authority, each ending in the
     * provider class name.
     */
    public static final Uri openSongsUri = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + "/open"), ownerClassName);
    public static final Uri endSongsUri = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + "/end"), ownerClassName);
    public static final Uri songsClassUri = Uri.withAppendedPath(songsUri, ownerClassName);
    public static final Uri altAuthorityUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
    /**
     * Derived from the shared raw-query and upgrade URIs in CommonProfile, suffixed the same way.
     */
    public static final Uri otherAuthorityUri = Uri.withAppendedPath(CommonProfile.upgradeDbUri, ownerClassName);

    /**
     * Picks "hash_std" when isStdHashEnabled reports true, otherwise "hashValue". The check runs
     * on every call with nothing cached here, so the result follows the checker's current state.
     */
    public static String hashColumnName()
    {
        return isStdHashEnabled() ? "hash_std" : "hashValue";
    }

    /**
     * Adds audio_id with default 0 only when the column is missing.
     */
    public static IMigrateOperation audioIdMigration(int version)
    {
        return new BaseMigration("53bf00bd-da4c-11e7-b0f9-784f43a2fb88", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if(!TableUtils.hasColumn(db, "kugou_songs", "audio_id")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN audio_id INTEGER DEFAULT 0 ");
                }
            }
        };
    }

    /**
     * Adds the high- and super-quality hash, duration, size, bitrate and privilege columns. Each
     * has its own hasColumn check, so a database that already has hash_high but lacks
     * duration_high gets only the missing columns.
     */
    public static IMigrateOperation hashHighMigration(int version)
    {
        return new BaseMigration("d571ed5c-e483-11eb-9751-1e00d90c6869", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_songs", "hash_high")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN hash_high TEXT ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "duration_high")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN duration_high INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "filesize_high")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN filesize_high INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "bitrate_high")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN bitrate_high INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "privilege_high")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN privilege_high INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "hash_super")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN hash_super TEXT ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "duration_super")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN duration_super INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "filesize_super")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN filesize_super INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "privilege_super")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN privilege_super INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "bitrate_super")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN bitrate_super INTEGER DEFAULT 0 ");
                }
                // The last column is guarded by an early return instead of an if block; the effect
                // is the same, because nothing follows it.
                if (TableUtils.hasColumn(db, "kugou_songs", "extname_super")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN extname_super TEXT ");
            }
        };
    }

    /**
     * Adds quality_map with default 0 through AddColumnMigration, which receives the table and
     * column name alongside the statement.
     */
    public static IMigrateOperation qualityMapMigration(@IntRange(from = -9223372036854775808L) int version)
    {
        return new AddColumnMigration("e5d1e7e2-3a63-11ed-8cbf-acde48001122", version, "kugou_songs", "quality_map",
                "ALTER TABLE kugou_songs ADD COLUMN quality_map INTEGER DEFAULT 0 ");
    }

    /**
     * Adds song_name_suffix as TEXT with no default, so existing rows hold NULL.
     */
    public static IMigrateOperation songNameSuffixMigration(@IntRange(from = -9223372036854775808L) int version)
    {
        return new AddColumnMigration("ca094630-77b7-11ee-9f01-e454e89e67d1", version, "kugou_songs", "song_name_suffix",
                "ALTER TABLE kugou_songs ADD COLUMN song_name_suffix TEXT ");
    }

    /**
     * Adds bpm_type, the genre tag ids and three match-time columns. audioInfoUpdateMigration
     * reads bpm_match_time, genre_tags_ids_match_time and author_match_time, so this migration has
     * to run before it.
     */
    public static IMigrateOperation bpmMigration(@IntRange(from = -9223372036854775808L) int version)
    {
        return new BaseMigration("5bdd5eed-ff66-11ed-a107-cc96e51f0ab5", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_songs", "bpm_type")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN bpm_type INTEGER DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "bpm_match_time")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN bpm_match_time LONG DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "genre_tags_ids")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN genre_tags_ids LONG DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "genre_tags_ids_match_time")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN genre_tags_ids_match_time LONG DEFAULT 0 ");
                }
                if (TableUtils.hasColumn(db, "kugou_songs", "author_match_time")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN author_match_time LONG DEFAULT 0 ");
            }
        };
    }

    /**
     * Adds aik_extra, then fills it for some existing rows by combining their extra, tags,
     * abilities, ori_singers and optional is_private values through AikMusicHelper.buildExtraInfo.
     */
    public static IMigrateOperation aikExtraMigration(@IntRange(from = -2147483648L) int version)
    {
        return new BaseMigration("9641d581-4bf2-11ef-81b6-cc96e51f0c9b", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_songs", "aik_extra")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN aik_extra TEXT ");
                }
                // The backfill query selects kugou_songs.extra, so on a table without that column
                // it stops once aik_extra has been added.
                if (!TableUtils.hasColumn(db, "kugou_songs", "extra")) {
                    return ;
                }
                // Backfill aik_extra of the matching rows from their existing columns
                boolean hasIsPrivate = TableUtils.hasColumn(db, "kugou_songs", "is_private");
                String extraColumn = "kugou_songs._id,kugou_songs.tags,kugou_songs.abilities,kugou_songs.ori_singers,kugou_songs.extra";
                if (hasIsPrivate) {
                    extraColumn += ",kugou_songs.is_private";
                }
                Cursor cursor = null;
                try {
                    // Only rows whose extra_id matches the LIKE pattern 'yszzr_%' are selected and
                    // rewritten; all other rows keep aik_extra NULL.
                    String str = "SELECT " + extraColumn + " FROM kugou_songs WHERE extra_id LIKE 'yszzr_%'";
                    cursor = db.rawQuery(str, null);
                    // The transaction starts after the cursor is opened and covers every update.
                    // If any step throws, setTransactionSuccessful is skipped, and endTransaction
                    // in the finally block rolls all the updates back together.
                    db.beginTransaction();
                    while (cursor.moveToNext()) {
                        // Values are read by column name, which matters because the column list
                        // changes with hasIsPrivate.
                        long id = CursorUtil.getLongOrDefault(cursor, "_id");
                        ContentValues cv = new ContentValues();
                        cv.put("aik_extra", AikMusicHelper.buildExtraInfo(
                                CursorUtil.getStringOrDefault(cursor, "extra"),
                                CursorUtil.getStringOrDefault(cursor, "tags"),
                                CursorUtil.getStringOrDefault(cursor, "abilities"),
                                CursorUtil.getStringOrDefault(cursor, "ori_singers"),
                                hasIsPrivate ? CursorUtil.getIntOrDefault(cursor, "is_private") : -1,
                                ""));
                        // Each row is updated by its own _id, passed as a bound argument rather
                        // than concatenated into the SQL.
                        db.update("kugou_songs", cv, "_id = ?", new String[]{String.valueOf(id)});
                    }
                    db.setTransactionSuccessful();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Closing the cursor and ending the transaction have their own try, so an
                    // exception here is printed instead of escaping the migration.
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Adds ai_biz_type with default 0, returning early when it exists.
     */
    public static IMigrateOperation aiBizTypeMigration(@IntRange(from = -2147483648L) int version)
    {
        return new BaseMigration("6d92795e-fe7c-11f0-a7d6-acde48001122", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (TableUtils.hasColumn(db, "kugou_songs", "ai_biz_type")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN ai_biz_type INTEGER DEFAULT 0 ");
            }
        };
    }

    /**
     * Adds ai_sing_enable with default 0, returning early when it exists.
     */
    public static IMigrateOperation aiSingEnableMigration(@IntRange(from = -2147483648L) int version)
    {
        return new BaseMigration("7e03806f-fe8c-11f0-b8e7-bcde59002233", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (TableUtils.hasColumn(db, "kugou_songs", "ai_sing_enable")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN ai_sing_enable INTEGER DEFAULT 0 ");
            }
        };
    }

    /**
     * Adds class_map_attr0 as LONG default 0; a LONG column gets NUMERIC affinity in SQLite.
     */
    public static IMigrateOperation classMapAttr0Migration(@IntRange(from = -2147483648L) int version)
    {
        return new BaseMigration("a2dfb199-9b0f-11ee-9977-7486e229854e", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (TableUtils.hasColumn(db, "kugou_songs", "class_map_attr0")) {
                    return;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN class_map_attr0  LONG DEFAULT 0 ");
            }
        };
    }

    /**
     * Adds extra_id and singers, each only when missing. aikExtraMigration filters on extra_id, so
     * that column must exist before that migration runs.
     */
    public static IMigrateOperation extraIdMigration(@IntRange(from = -2147483648L) int version)
    {
        return new BaseMigration("95e82cc0-cf4a-11e7-bf4d-3417ebc48a60", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_songs", "extra_id")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN extra_id TEXT ");
                }
                if (TableUtils.hasColumn(db, "kugou_songs", "singers")) {
                    return;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN singers TEXT ");
            }
        };
    }

    /**
     * Adds image_url as TEXT only when the column is missing.
     */
    public static IMigrateOperation imageUrlMigration(@IntRange(from = -2147483648L) int version)
    {
        return new BaseMigration("0e1d0440-462f-11ee-ad11-cc96e51f08f0", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db)
            {
                if (TableUtils.hasColumn(db, "kugou_songs", "image_url")) {
                    return;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN image_url TEXT ");
            }
        };
    }

    /**
     * Adds ip_map_attr0 as LONG default 0 when absent.
     */
    public static IMigrateOperation ipMapAttr0Migration(@IntRange(from = -2147483648L) int version)
    {
        return new BaseMigration("84e330c4-0093-11ef-9561-001a7dda7113", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (TableUtils.hasColumn(db, "kugou_songs", "ip_map_attr0")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN ip_map_attr0  LONG DEFAULT 0 ");
            }
        };
    }

    /**
     * Adds the two user-set flags: is_user_set_language as TEXT and is_user_set_publish_year as
     * INTEGER default 0.
     */
    public static IMigrateOperation userSetLanguageMigration(int version)
    {
        return new BaseMigration("95e82cc0-cf4a-11e7-bf4d-3417ebc48a57", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_songs", "is_user_set_language")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN is_user_set_language TEXT ");
                }
                if (TableUtils.hasColumn(db, "kugou_songs", "is_user_set_publish_year")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN is_user_set_publish_year INTEGER DEFAULT 0 ");
            }
        };
    }

    /**
     * Adds language and language_match_time; audioInfoUpdateMigration reads language_match_time.
     */
    public static IMigrateOperation languageMigration(int version)
    {
        return new BaseMigration("0b001130-c906-11e7-a8db-3417ebc48a57", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_songs", "language")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN language TEXT ");
                }
                if (TableUtils.hasColumn(db, "kugou_songs", "language_match_time")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN language_match_time INTEGER DEFAULT 0 ");
            }
        };
    }

    /**
     * Adds publish_year and publish_year_match_time; audioInfoUpdateMigration reads
     * publish_year_match_time.
     */
    public static IMigrateOperation publishYearMigration(int version)
    {
        return new BaseMigration("eec32021-824c-11e7-be5f-f8b156cfd763", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_songs", "publish_year")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN publish_year TEXT ");
                }
                if (TableUtils.hasColumn(db, "kugou_songs", "publish_year_match_time")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN publish_year_match_time INTEGER DEFAULT 0 ");
            }
        };
    }

    /**
     * Adds web_has_file with default -1, so existing rows read -1 instead of 0.
     */
    public static IMigrateOperation webHasFileMigration(@IntRange(from = -2147483648L) int version)
    {
        return new BaseMigration("4adbf1f8-2eed-11ef-9606-d08e79035837", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (TableUtils.hasColumn(db, "kugou_songs", "web_has_file")) {
                    return ;
                }
                db.execSQL("ALTER TABLE kugou_songs ADD COLUMN web_has_file  INTEGER DEFAULT -1 ");
            }
        };
    }

    /**
     * Asks the KugouSongsUpdateChecker singleton on every call; hashColumnName depends on this
     * result.
     */
    public static boolean isStdHashEnabled()
    {
        return KugouSongsUpdateChecker.getInstance().hasHashStd();
    }

    /**
     * Adds two timestamp columns if missing, then updates every row unconditionally, each time
     * migrate runs. The UPDATE reads five match-time columns added by bpmMigration,
     * languageMigration and publishYearMigration, so those must already be applied.
     */
    public static IMigrateOperation audioInfoUpdateMigration(@IntRange(from = -9223372036854775808L) int version)
    {
        return new BaseMigration("e04b80c0-8c54-11ef-8484-cc96e51f0ab5", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "kugou_songs", "audio_info_update_time")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN audio_info_update_time LONG DEFAULT 0 ");
                }
                if (!TableUtils.hasColumn(db, "kugou_songs", "local_music_match_time")) {
                    db.execSQL("ALTER TABLE kugou_songs ADD COLUMN local_music_match_time LONG DEFAULT 0 ");
                }
                // GREATEST picks the largest argument. For author 100, bpm 300 and genre 200 it
                // sets audio_info_update_time to 300; for language 50 and publish year 80 it sets
                // local_music_match_time to 80.
                db.execSQL("UPDATE kugou_songs SET audio_info_update_time = GREATEST(author_match_time,bpm_match_time,genre_tags_ids_match_time),local_music_match_time = GREATEST(language_match_time,publish_year_match_time)");
            }
        };
    }

}
