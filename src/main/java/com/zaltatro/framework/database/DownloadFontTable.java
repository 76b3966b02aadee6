/*
 * Declares the content URIs for the download_font table and a migration that creates it. The URIs
 * are built from CommonProfile's authority and raw-query URIs, with the DatabaseProvider class
 * name appended as the final path segment. createMigration wraps the table creation in a
 * BaseMigration that carries a fixed identifier and the caller's version.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.BaseMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class DownloadFontTable implements CommonProfile, BaseColumns {
    public static final String providerClassName = DatabaseProvider.class.getName();
    public static final Uri downloadFontBaseUri = Uri.parse("content://" + CommonProfile.authority + "/download_font");
    public static final Uri downloadFontProviderUri = Uri.withAppendedPath(downloadFontBaseUri, providerClassName);
    public static final Uri downloadFontHostUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, providerClassName);
    public static final Uri downloadFontIndexUri = Uri.withAppendedPath(CommonProfile.rawQueryAttachUri, providerClassName);
    public static IMigrateOperation createMigration(int version) {
        return new BaseMigration("723d7f02-8059-11e9-aba9-f21898863fea", version) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                String pkId = "_id";
                // IF NOT EXISTS makes a repeated run do nothing when the table already exists, and
                // it leaves an existing table's columns unchanged. Integer columns default to 0,
                // while text columns stay null when omitted.
                database.execSQL("CREATE TABLE IF NOT EXISTS download_font ("
                        + pkId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "font_id" + " INTEGER DEFAULT  0,"
                        + "payment" + " INTEGER DEFAULT  0,"
                        + "size" + " INTEGER DEFAULT  0,"
                        + "bid" + " INTEGER DEFAULT  0,"
                        + "name" + " TEXT,"
                        + "img" + " TEXT,"
                        + "category" + " TEXT,"
                        + "category2" + " TEXT"
                        + ");"
                );
            }
        };
    }

}
