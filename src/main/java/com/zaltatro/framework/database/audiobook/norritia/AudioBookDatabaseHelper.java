/*
 * Creates the SQLite file audio_book.db at schema version 1 with two tables. channels_info holds
 * one row per channel id with sort, cover, category, count, name, disabled and update-time
 * columns, and select_info pairs an id with an integer user_selected value. SQLiteOpenHelper runs
 * onCreate when the file is first created, and both CREATE statements go through the
 * AccessibilityCompatUtils wrapper with a label string read from app resources.
 */
package com.zaltatro.framework.database.audiobook.norritia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import resids.StringRes2;

import compat.AccessibilityCompatUtils;

import app.context2.AppState;

/**
 * 定义表结构:channels_info
 */
public class AudioBookDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "audio_book.db";
    private static final int DB_VERSION = 1;


    /**
     * Builds a new helper from the application context on every call rather than returning a
     * shared one.
     */
    public static AudioBookDatabaseHelper newInstance(){
        return new AudioBookDatabaseHelper(AppState.getContext());
    }

    public AudioBookDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String label = AppState.getContext().getString(StringRes2.audio_book_db_label);
        AccessibilityCompatUtils.of(db).execSQL(label, "CREATE TABLE IF NOT EXISTS channels_info (" +
                "sort INTEGER, " +  // 排序
                "cover TEXT, " +  // 封面图片
                "id INTEGER PRIMARY KEY UNIQUE, " +  // 频道id
                "category TEXT, " +  // 类别
                "radio_count INTEGER, " +
                "program_count INTEGER, " +
                "is_default INTEGER, " +
                "name TEXT, " +  //频道名称
                "enter_name TEXT, " +  //进入频道名称
                "disabled INTEGER, " +
                "program_update_time INTEGER" +
                ");");

        // IF NOT EXISTS on both tables lets onCreate run against a file that already has them
        // without failing.
        AccessibilityCompatUtils.of(db).execSQL(label, "CREATE TABLE IF NOT EXISTS select_info (" +
                "id INTEGER PRIMARY KEY UNIQUE, " +
                "user_selected INTEGER" +
                ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
