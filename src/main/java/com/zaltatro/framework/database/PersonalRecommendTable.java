/*
 * Declares the personalrecommend table: its URIs, TABLE_NAME, the column-name constants and the
 * migration that creates it. PersonalRecommendDao builds its ContentValues, its delete clause and
 * its count query from these constants, so the DAO's SQL and this schema agree only through these
 * names.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import app.database.migration.BaseMigration;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * 推荐事件数据库表定义和升级操作
 * 
 */
public class PersonalRecommendTable implements CommonProfile,BaseColumns {

    public PersonalRecommendTable() {
    }
    
    public static final String classPath = DatabaseProvider.class.getName();
    public static final Uri baseUri = Uri.parse("content://"+authority+"/personalrecommend");
    
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, classPath);
    public static final Uri remoteUri = Uri.withAppendedPath(rawQueryUri, classPath);
    public static final Uri localUri = Uri.withAppendedPath(rawQueryAttachUri, classPath);
    
    /**
     * This name is also used directly in the DAO's raw COUNT and sub-select SQL.
     */
    public static final  String TABLE_NAME = "personalrecommend";
    
    
    public static final String USER_ID = "user_id";
    public static final String ADDTIME = "addtime";
    public static final String EVENTSOURCEINT = "eventsourceint";
    public static final String EVENTSOURCESTR = "eventsourcestring";
    public static final String EVENTTYPE = "eventtype";
    public static final String SID = "sid";
    public static final String MIX_ID = "mix_id";
    public static final String HASH_VALUE = "hashValue";
    public static final String UPLOADTYPE = "uploadType";

    
    public static class CreatePersonalRecommendTableOperation extends BaseMigration {
        public CreatePersonalRecommendTableOperation(int baseVersion) {
            super("c4c7d8f2-e9e8-11e7-9486-0036766b3f37", baseVersion);
        }
        @Override
        public void migrate(Context pContext, SQLiteDatabase database) {
            // Under SQLite's type-affinity rules, addtime and mix_id, which are declared LONG, get
            // NUMERIC affinity.
            List<String> sqlList = new LinkedList<>();
            // user_id, eventsourceint, eventtype and sid are NOT NULL, so a row missing any of
            // them is rejected, and the DAO puts a value for each. uploadType defaults to 0, which
            // is the value that deleteOldRecords never selects.
            sqlList.add("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    _ID  +" INTEGER PRIMARY KEY AUTOINCREMENT," +
                    USER_ID+ " INTEGER NOT NULL ,"+
                    ADDTIME+" LONG,"+
                    EVENTSOURCEINT+" INTEGER NOT NULL ,"+ 
                    EVENTSOURCESTR+" TEXT,"+
                    EVENTTYPE+" INTEGER NOT NULL ,"+
                    SID+" INTEGER NOT NULL ,"+
                    MIX_ID+" LONG DEFAULT 0,"+
                    HASH_VALUE+" TEXT,"+
                    UPLOADTYPE+" INTEGER DEFAULT 0);");
            for (String sql : sqlList) database.execSQL(sql);
        }
    }
}
