package com.zaltatro.common.msgcenter.uikitmsg.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.context2.PackageUtils;

/**
 * Provider over the chat-window messages (msg) and the chat partners' user info (userinfo) that
 * UikitMsgDao reads and writes; both tables live in one SQLite database of their own.
 */
public class UikitMsgProvider extends ContentProvider {
    public static final String AUTHORITY = PackageUtils.getProviderAuthority2("com.norratra.venus.uikitmsg");
    public static final Uri URICONTENT_MSG = Uri.parse("content://" + AUTHORITY + "/msg");
    public static final Uri URICONTENT_USERINFO = Uri.parse("content://" + AUTHORITY + "/userinfo");

    private static final String DB_NAME = "uikit_msg.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_MSG = "msg";
    private static final String TABLE_USERINFO = "userinfo";
    private static final int CODE_MSG = 1;
    private static final int CODE_MSG_ID = 2;
    private static final int CODE_USERINFO = 3;
    private static final int CODE_USERINFO_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, TABLE_MSG, CODE_MSG);
        MATCHER.addURI(AUTHORITY, TABLE_MSG + "/#", CODE_MSG_ID);
        MATCHER.addURI(AUTHORITY, TABLE_USERINFO, CODE_USERINFO);
        MATCHER.addURI(AUTHORITY, TABLE_USERINFO + "/#", CODE_USERINFO_ID);
    }

    private DbHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MSG + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_tag TEXT, msg_id INTEGER, addtime INTEGER, "
                    + "group_uid INTEGER, his_uid INTEGER, my_uid INTEGER, owner INTEGER, message TEXT, "
                    + "type INTEGER, state_read INTEGER, state_send INTEGER, state_delete INTEGER, err_message TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USERINFO + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, msg_tag TEXT, user_name TEXT, "
                    + "user_avatar TEXT, user_sex INTEGER, user_age INTEGER, user_extra TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CODE_MSG:
            case CODE_MSG_ID:
                return TABLE_MSG;
            case CODE_USERINFO:
            case CODE_USERINFO_ID:
                return TABLE_USERINFO;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** An item URI (table/#) narrows the selection to that row id. */
    private static String selection(Uri uri, String selection) {
        int code = MATCHER.match(uri);
        if (code == CODE_MSG_ID || code == CODE_USERINFO_ID) {
            String byId = "_id=" + ContentUris.parseId(uri);
            return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection(uri, selection), selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection(uri, selection), selectionArgs);
    }
}
