/*
 * Describes the music_cloud table to the database layer. It builds content URIs from the shared
 * authority and the provider class name, and offers factory methods that each return a migration
 * adding one or more columns to music_cloud. Every migration checks for a column before running
 * ALTER TABLE, so running it on a table that already has that column changes nothing. Each factory
 * passes the caller's apkVer to BaseMigration together with a fixed identifier string.
 */
package app.caltabex.dao;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.BaseMigration;
import app.database.util.TableUtils;

/**
 * 音乐云盘表
 */
public class CaltaBexContract implements CommonProfile, BaseColumns {
    /**
     * Fully qualified name of DatabaseProvider, used as the last path segment of both class URIs
     * below.
     */
    public static final String providerClassName = DatabaseProvider.class.getName();
    /**
     * Built from the authority inherited through CommonProfile plus the table name music_cloud,
     * the same name every migration alters.
     */
    public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/" + "music_cloud");
    /**
     * Same table URI with the provider class name as one more segment, e.g.
     * .../music_cloud/com.zaltatro.framework.database.DatabaseProvider.
     */
    public static final Uri contentUriForClass = Uri.withAppendedPath(contentUri, providerClassName);
    /**
     * Takes the same provider-class suffix but appends it to rawQueryUri, inherited through
     * CommonProfile, rather than to the table URI.
     */
    public static final Uri globalContentUriForClass = Uri.withAppendedPath(rawQueryUri, providerClassName);

    /**
     * 添加 add_time 字段
     */
    public static IMigrateOperation addTimeColumnMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int apkVer) {
        // The anonymous BaseMigration is built with a fixed identifier string and the caller's
        // apkVer. Each factory call returns a new instance.
        return new BaseMigration("7d80f54c-12fe-11ee-ac60-acde48001122", apkVer) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // SQLite fails ALTER TABLE ADD COLUMN with a duplicate column error when the name
                // already exists, so this guard is what lets the step run again safely.
                if (!TableUtils.hasColumn(db, "music_cloud", "add_time")) {
                    // DEFAULT 0 makes SQLite report 0 for add_time on rows that existed before the
                    // column was added.
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN add_time INTEGER DEFAULT 0 ");

                }
            }
        };
    }

    /**
     * 添加 file_name 字段
     */
    public static IMigrateOperation fileNameColumnMigration(int apkVer) {
        return new BaseMigration("d5ee3bd4-7459-11e8-9ed4-784f43a2fb88", apkVer) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "music_cloud", "file_name")) {
                    // The TEXT column has no default, so rows that existed before this step read
                    // file_name as NULL.
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN file_name TEXT ");

                }
            }
        };
    }

    /**
     * 添加 kmr_risk_level 字段
     */
    public static IMigrateOperation kmrRiskLevelMigration(@IntRange(from = Integer.MIN_VALUE,
            to = Integer.MAX_VALUE) int apkVer) {
        // The @IntRange here spans the whole int range, so it puts no bound on apkVer.
        return new BaseMigration("46548eb0-715c-11ed-881e-b07b25058108", apkVer) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "music_cloud", "kmr_risk_level")) {
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN kmr_risk_level INTEGER DEFAULT 0 ");

                }
            }
        };
    }

    /**
     * 添加 new_mix_id 字段
     */
    public static IMigrateOperation newMixIdColumnMigration(int apkVer) {
        return new BaseMigration("49ce4770-1959-11e9-ba3a-e0d55e1fcc3b", apkVer) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "music_cloud", "new_mix_id")) {
                    // Existing rows read new_mix_id as 0 once the column is added.
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN new_mix_id INTEGER DEFAULT 0 ");

                }
            }
        };
    }

    /**
     * 添加 ext_params 字段
     */
    public static IMigrateOperation extParamsColumnMigration(int apkVer) {
        return new BaseMigration("17f2eb4c-aedc-11ea-9b3c-acde48001122", apkVer) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "music_cloud", "ext_params")) {
                    // As with file_name, there is no default, so older rows hold NULL in
                    // ext_params.
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN ext_params TEXT ");

                }
            }
        };
    }

    /**
     * 添加 local_file_hash 字段
     */
    public static IMigrateOperation localFileHashColumnMigration(int apkVer) {
        return new BaseMigration("195858c0-63b9-11e8-97df-3417ebc48a57", apkVer) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "music_cloud", "local_file_hash")) {
                    // Older rows hold NULL in local_file_hash until something writes it.
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN local_file_hash TEXT ");

                }
            }
        };
    }

    /**
     * 增加上传字段
     */
    public static IMigrateOperation uploadColumnsMigration(int apkVer) {
        return new BaseMigration("0ba91600-049c-11e8-b16b-3417ebc48a57", apkVer) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // The three columns are checked one by one, so a table missing only some of them
                // gets just those. For example, if uploaded_length already exists, only upload_id
                // and upload_host are added.
                if (!TableUtils.hasColumn(db, "music_cloud", "uploaded_length")) {
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN uploaded_length INTEGER DEFAULT 0 ");

                }
                if (!TableUtils.hasColumn(db, "music_cloud", "upload_id")) {
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN upload_id INTEGER DEFAULT 0 ");

                }
                // upload_host is TEXT without a default, unlike the two INTEGER upload columns
                // above, which default to 0.
                if (!TableUtils.hasColumn(db, "music_cloud", "upload_host")) {
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN upload_host TEXT ");

                }
            }
        };
    }

    /**
     * 添加 is_pause 字段
     */
    public static IMigrateOperation isPauseColumnMigration(int apkVer) {
        return new BaseMigration("6bf05d7d-21dc-11e8-84cf-784f43a2fb88", apkVer) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                if (!TableUtils.hasColumn(db, "music_cloud", "is_pause")) {
                    // is_pause defaults to 0 for every row that existed before the step.
                    db.execSQL("ALTER TABLE music_cloud ADD COLUMN is_pause INTEGER DEFAULT 0 ");

                }
            }
        };
    }


}
