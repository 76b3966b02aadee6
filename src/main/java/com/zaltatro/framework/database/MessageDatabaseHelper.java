/*
 * Owns the single helper for kugoumessage.db at schema version 1. getInstance creates it lazily,
 * and onCreate builds the msg, msg_extra and msg_con tables with their indexes. The two database
 * getters fall back to opening the file directly when the base helper throws. Every connection it
 * opens carries a reporting DatabaseConfig.
 */
package com.zaltatro.framework.database;

import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

public class MessageDatabaseHelper extends SQLiteHelperBase {

    private static MessageDatabaseHelper instance;

    /**
     * Kept for the fallback opens, which need getDatabasePath after the base helper has failed.
     */
    private Context context;

    private MessageDatabaseHelper(Context context) {
        super(context, "kugoumessage.db", null, 1, DatabaseConfig.create());
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first callers share one instance. The context from the first
     * call is the one kept, and contexts passed later are ignored.
     */
    public synchronized static MessageDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            DebugLog.logErrorPair("MessageDBHepler", "created one new MessageDatabaseHelper: one database connection");
            instance = new MessageDatabaseHelper(context);
        }
        return instance;
    }

    private static final String T_MSG = "msg";
    private static final String T_MSG_EXTRA = "msg_extra";
    private static final String T_MSG_CON = "msg_con";

    /**
     * Empty, so a version change does no schema work here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Under plain inserts, the msg table's UNIQUE constraint rejects a second row with the
        // same msgid, myuid and tag unless the statement names a conflict policy.
        DebugLog.logErrorPair("MessageDBHepler", "MessageDatabaseHelper onCreate");

        //创建消息所属会话 数据隔离 加上uid标示
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + T_MSG + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER NOT NULL ,"
                + "tag TEXT NOT NULL ,"
                + "msgid INTEGER NOT NULL ,"
                + "message TEXT NOT NULL,"
                + "addtime INTEGER NOT NULL,"
                + "myuid INTEGER NOT NULL, "
                + "islast INTEGER NOT NULL, "
                + "type INTEGER NOT NULL, "
                + "sendstate INTEGER NOT NULL, "
                + "isdelete INTEGER NOT NULL, "
                + "isMsgDone INTEGER NOT NULL, "
                + "showType INTERGER NOT NULL, "
                + "msgtype INTERGER NOT NULL, "
                + "UNIQUE(msgid, myuid, tag)"
                + ");");

        // msg_extra allows at most one row per myuid and tag pair when both values are set.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + T_MSG_EXTRA + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "myuid INTEGER ,"
                + "tag TEXT ,"
                + "ser_rd_msgid INTEGER ,"
                + "loc_rd_msgid INTEGER ,"
                + "ser_max_msgid INTEGER ,"
                + "ser_unread_count INTEGER ,"
                + "UNIQUE(myuid, tag)"
                + ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + T_MSG_CON + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "myuid INTEGER ,"
                + "tag TEXT ,"
                + "oldid INTEGER ,"
                + "newid INTEGER "
                + ");");

        // The msg index leads with tag and then msgid, which serves lookups by tag alone or by tag
        // plus msgid; the other two indexes cover tag only.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_tag_msgid ON " + T_MSG + " ( tag"
                + "," + "msgid" + ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_extra_tag_msgid ON " + T_MSG_EXTRA + " ( tag);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_con_tag_msgid ON " + T_MSG_CON + " ( tag);");

    }

    @Override
    public com.zaltatro.framework.database.wrapper.SQLiteDatabase getReadableDatabase() {
        // Any exception from the base helper is swallowed, and the file is opened through the
        // static openDatabase with flag value 17 and a new DatabaseConfig. That path cannot run
        // this helper's onCreate or version callbacks.
        try {
            return super.getReadableDatabase();
        } catch (Exception e) {
            return SQLiteDatabase.openDatabase(context.getDatabasePath("kugoumessage.db").getPath(), null, 17, DatabaseConfig.create());
        }
    }

    @Override
    public com.zaltatro.framework.database.wrapper.SQLiteDatabase getWritableDatabase() {
        // Same fallback as the readable getter, but with flag value 16; the caught exception is
        // not logged.
        try {
            return super.getWritableDatabase();
        } catch (Exception e) {
            return SQLiteDatabase.openDatabase(context.getDatabasePath("kugoumessage.db").getPath(), null, 16, DatabaseConfig.create());
        }
    }
}
