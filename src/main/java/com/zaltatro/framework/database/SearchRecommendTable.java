/*
 * Describes the searchrecommend table for the content provider: its URIs and the migration steps
 * that create the table and add columns to it. createTable returns a BaseMigration that creates
 * the table with all current columns if it is missing. Each add…Column method returns an
 * AddColumnMigration for one column, built from a fixed identifier string, the caller's
 * migrationId, the table and column names, and the ALTER TABLE statement. Every factory returns a
 * new IMigrateOperation, and none of them touches the database when it is called.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class SearchRecommendTable implements CommonProfile, BaseColumns {
    /**
     * Provider class name that is appended to each base URI to form the entity URIs below.
     */
    public static final String entityClassName = DatabaseProvider.class.getName();

    /**
     * Base URI of the table under the shared authority from CommonProfile.
     */
    public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/searchrecommend");
    public static final Uri entityUri = Uri.withAppendedPath(contentUri, entityClassName);
    /**
     * rawQueryUri and rawQueryAttachUri come from CommonProfile; appending the provider class name
     * gives this provider's raw-query and attach-query variants.
     */
    public static final Uri secondaryEntityUri = Uri.withAppendedPath(rawQueryUri, entityClassName);
    public static final Uri tertiaryEntityUri = Uri.withAppendedPath(rawQueryAttachUri, entityClassName);

    public static IMigrateOperation createTable(int migrationId) {
        // The fixed identifier string and the caller's migrationId are passed to BaseMigration,
        // and the identifier is the same every time this factory is called.
        return new BaseMigration("2f61d27d-6fd4-11e9-92f6-9801a7a57529", migrationId) {

            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                // IF NOT EXISTS leaves an existing table untouched, so a table created earlier
                // gains newer columns only through the add…Column migrations below. _id
                // autoincrements, and tabposition, icontype and position default to 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS searchrecommend ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "keyword TEXT,jumpurl TEXT"
                        + ",tabname TEXT"
                        + ",tabposition  INTEGER DEFAULT  0"
                        + ",intro TEXT"
                        + ",icontype  INTEGER DEFAULT  0"
                        + ",position  INTEGER DEFAULT  0"
                        + ",type INTEGER" + ",jsonurl TEXT"
                        + ",iscover INTEGER"
                        + ",extra TEXT );");

            }
        };
    }

    /**
     * The table and column names are passed to AddColumnMigration separately from the ALTER TABLE
     * text, and the SQL gives icontype a default of 0 for existing rows.
     */
    public static IMigrateOperation addIconTypeColumn(int migrationId) {
        return new AddColumnMigration("d20e6e00-7e06-11e9-a254-9801a7a57529", migrationId, "searchrecommend", "icontype",
                "ALTER TABLE searchrecommend ADD COLUMN icontype"
                        + " INTEGER default 0");
    }


    /**
     * tabname is added as plain TEXT with no default, so existing rows hold NULL in it.
     */
    public static IMigrateOperation addTabNameColumn(int migrationId) {
        return new AddColumnMigration("baba5d73-7e06-11e9-bbc8-9801a7a57529\n", migrationId, "searchrecommend", "tabname",
                "ALTER TABLE searchrecommend ADD COLUMN tabname"
                        + " TEXT");
    }

    public static IMigrateOperation addTabPositionColumn(int migrationId) {
        return new AddColumnMigration("c7966c33-7e06-11e9-bbe1-9801a7a57529", migrationId, "searchrecommend", "tabposition",
                "ALTER TABLE searchrecommend ADD COLUMN tabposition"
                        + " INTEGER default 0");
    }

    public static IMigrateOperation addIntroColumn(int migrationId) {
        return new AddColumnMigration("d65b3914-7e06-11e9-967f-9801a7a57529", migrationId, "searchrecommend", "intro",
                "ALTER TABLE searchrecommend ADD COLUMN intro"
                        + " TEXT");
    }

    public static IMigrateOperation addPositionColumn(int migrationId) {
        return new AddColumnMigration("cc000ee1-7e06-11e9-ae67-9801a7a57529", migrationId, "searchrecommend", "position",
                "ALTER TABLE searchrecommend ADD COLUMN position"
                        + " INTEGER default 0");
    }

    /**
     * extra is added as TEXT with no default, so rows written before this step read back NULL.
     */
    public static IMigrateOperation addExtraColumn(int migrationId) {
        return new AddColumnMigration("41d2d68f-82cf-11ea-9874-acde48001122", migrationId, "searchrecommend", "extra",
                "ALTER TABLE searchrecommend ADD COLUMN extra"
                        + " TEXT");
    }

    /**
     * An IntRange lower bound of Integer.MIN_VALUE adds no limit beyond int's own range, so any
     * migrationId is accepted.
     */
    public static IMigrateOperation addJsonUrlColumn(@IntRange(from = Integer.MIN_VALUE) int migrationId) {
        return new AddColumnMigration("8847d082-2897-11ef-b900-cc96e51f08f0", migrationId, "searchrecommend", "jsonurl",
                "ALTER TABLE searchrecommend ADD COLUMN jsonurl"
                        + " TEXT");
    }

    /**
     * The ALTER TABLE statement sets a default of 0 for iscover, so existing rows read 0 after
     * this step.
     */
    public static IMigrateOperation addIsCoverColumn(@IntRange(from = Integer.MIN_VALUE) int migrationId) {
        return new AddColumnMigration("be772e62-2897-11ef-a2e3-cc96e51f08f0", migrationId, "searchrecommend", "iscover",
                "ALTER TABLE searchrecommend ADD COLUMN iscover"
                        + " INTEGER default 0");
    }
}
