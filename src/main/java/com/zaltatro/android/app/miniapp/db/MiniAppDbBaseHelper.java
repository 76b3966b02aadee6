/*
 * Stores one row per user id in a miniapp_tip SQLite table, holding a show flag and a time, behind
 * a single lazily created helper. insert writes or overwrites a user's row on the calling thread
 * and then schedules delete, which trims the table on BackgroundExecutor; update changes only the
 * flag, also on that executor. The two query methods read the flag and the time back on the
 * calling thread. The writable database is opened in the constructor and kept in mSQLiteDatabase,
 * which the background tasks use and release closes. Each public method first offers its arguments
 * to SwordProxy and returns early when the proxy reports support.
 */
package com.zaltatro.android.app.miniapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.IoCloseUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.StringRes2;

import compat.AccessibilityCompatUtils;

import app.context2.AppState;

public class MiniAppDbBaseHelper extends SQLiteOpenHelper {

    // 数据库名称
    private static final String DATABASE_NAME = "miniapp_data.db";
    // 版本
    private static final int VERSION = 1;
    // 缓存
    private static final int CACHE_LIMIT = 1000;

    /**
     * Opened in the constructor and read by the background tasks in update and delete; release
     * closes it but leaves the field set.
     */
    private SQLiteDatabase mSQLiteDatabase;

    /**
     * volatile so the double-checked locking in getHelper publishes a fully constructed instance
     * to other threads.
     */
    private static volatile MiniAppDbBaseHelper sInstance;

    /**
     * Returns the process-wide helper, creating it on the first call; later calls ignore their
     * context and reuse the instance built from the first one.
     */
    public static MiniAppDbBaseHelper getHelper(Context context) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 90671055936526L);
            if (proxyResult.isSupported) {
                return (MiniAppDbBaseHelper) proxyResult.result;
            }
        }
        if (sInstance == null) {
            synchronized (MiniAppDbBaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new MiniAppDbBaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    public MiniAppDbBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        // Opening the writable database here runs onCreate on first use, so the table exists
        // before any insert or query.
        mSQLiteDatabase = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(db, this, 90675350903823L).isSupported) {
            return;
        }
        // 创建一个表
        String sql = "create table miniapp_tip(time long,is_show integer,user_id integer primary key)";
        // user_id is the primary key, so each user has at most one row; the SQL runs through
        // AccessibilityCompatUtils together with a string resource read from the app context.
        String appName = AppState.getContext().getString(StringRes2.position_stats_miniapp_db_base_helper);
        AccessibilityCompatUtils.of(db).execSQL(appName, sql);
    }

    /**
     * VERSION is 1 and no schema change is made here; only the proxy hook is called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(db, oldVersion, newVersion, this, 90679645871624L);
        }
    }

    /**
     * Upserts the user's row: calling twice with the same id leaves one row holding the second
     * call's flag and time.
     */
    public void insert(String userId, boolean isShow, long time) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(userId, isShow, time, this, 90683940838921L).isSupported) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("is_show", isShow ? 1 : 0);
        values.put("time", time);
        // A lookup by user_id decides between insert and update, since a plain insert would
        // conflict with the existing primary key.
        Cursor cursor = getWritableDatabase().query("miniapp_tip", new String[]{"user_id"}, "user_id = ?", new String[]{userId}, null, null, null, null);
        if (cursor.getCount() == 0) {
            getWritableDatabase().insert("miniapp_tip", null, values);
        } else {
            getWritableDatabase().update("miniapp_tip", values, "user_id = ?", new String[]{userId});
        }
        // The cursor is closed before trimming; delete only schedules its work, so insert returns
        // without waiting for it.
        IoCloseUtils.closeCursor(cursor);
        delete();
    }

    /**
     * Sets only is_show and leaves time untouched; if no row matches, nothing changes and no row
     * is created. Because it runs on the executor, a query made right after may still read the old
     * flag.
     */
    public void update(final String userId, final boolean isShow) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userId, isShow, this, 90688235806218L).isSupported) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (mSQLiteDatabase != null) {
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("is_show", isShow ? 1 : 0);
                    mSQLiteDatabase.update("miniapp_tip", values, "user_id = ?", new String[]{userId});
                }
            }
        });
    }

    /**
     * Trims the table on the background executor; any exception is printed and swallowed, so a
     * failed trim never reaches the caller.
     */
    public void delete() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90701120708109L).isSupported) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSQLiteDatabase != null) {
                        Cursor cursor = mSQLiteDatabase.query("miniapp_tip", new String[]{"user_id"}, null, null, null, null, null, null);
                        // 超过上限时删除最早的一半记录
                        if (cursor.getCount() >= CACHE_LIMIT) {
                            // Once the count reaches CACHE_LIMIT (1000), half the current count,
                            // rounded down, is removed, taking the rows with the smallest time
                            // first: with 1001 rows, 500 go and 501 remain.
                            String sql = "delete from miniapp_tip where user_id in(select user_id from miniapp_tip order by time asc limit " + (cursor.getCount() / 2) + ")";
                            String appName = AppState.getContext().getString(StringRes2.position_stats_miniapp_db_base_helper);
                            AccessibilityCompatUtils.of(mSQLiteDatabase).execSQL(appName, sql);
                        }
                        IoCloseUtils.closeCursor(cursor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns true only when the stored is_show is 1; a user with no row yields false.
     */
    public boolean queryShowByUserId(String userId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, this, 90696825740812L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        int isShow = 0;
        Cursor cursor = getWritableDatabase().query("miniapp_tip", new String[]{"user_id", "is_show"}, "user_id = ?", new String[]{userId}, null, null, null, null);
        // At most one row can match the primary key; the loop keeps the last value read, and 0
        // stays when there is none.
        while (cursor.moveToNext()) {
            isShow = cursor.getInt(cursor.getColumnIndex("is_show"));
        }
        IoCloseUtils.closeCursor(cursor);
        return isShow == 1;
    }

    /**
     * Returns the stored time for the user, or 0 when the user has no row.
     */
    public long queryTimeByUserId(String userId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, this, 90692530773515L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        long time = 0;
        Cursor cursor = getWritableDatabase().query("miniapp_tip", new String[]{"user_id", "time"}, "user_id = ?", new String[]{userId}, null, null, null, null);
        while (cursor.moveToNext()) {
            time = cursor.getLong(cursor.getColumnIndex("time"));
        }
        IoCloseUtils.closeCursor(cursor);
        return time;
    }

    /**
     * Closes the cached database handle; the helper itself stays in sInstance.
     */
    public void release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90705415675406L).isSupported) {
            return;
        }
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
        }

    }

}
