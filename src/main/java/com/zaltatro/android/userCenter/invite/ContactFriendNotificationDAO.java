/*
 * Stores one contact-friend notification row per user in a content-provider table and reads it
 * back through a callback. createMigration supplies the table's CREATE statement. saveNotification
 * packs the two booleans into the flags column with buildFlags, then updates or inserts depending
 * on hasNotification. loadNotification queries the same row through queryByUserId, unpacks flags
 * with hasFlag and hands the values to the callback. Both paths address rows by the user_id
 * selection on CONTENT_URI, which matches the table's UNIQUE(user_id) one-row-per-user model.
 */
package com.zaltatro.android.userCenter.invite;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import app.context2.AppState;
import app.database.migration.SqlListMigration;
import app.user.CommonEnvManager;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.filemanager.FileDataProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;

/**
 * 通讯录好友通知消息表。
 */
public final class ContactFriendNotificationDAO implements CommonProfile, BaseColumns {

    /**
     * 建表语句对应的迁移操作。
     */
    public static final IMigrateOperation createMigration(int i) {
        // If the proxy switch table is set and the proxy reports this call as supported, its
        // result is returned and the body below never runs; the same guard opens the other methods
        // here.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(i, null, 279778465725468L);
            if (proxyResult.isSupported) {
                return (IMigrateOperation) proxyResult.result;
            }
        }
        String uuid = "c6c58136-3499-11e7-a24f-f48e38a6dce6";
        // IF NOT EXISTS lets the migration run against a database that already has the table;
        // UNIQUE(user_id) is why saveNotification chooses between update and insert instead of
        // always inserting.
        String sql = "CREATE TABLE IF NOT EXISTS contact_friend_notification_message" +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",user_id INTEGER " +
                ",type INTEGER " +
                ",add_time INTEGER " +
                ",flags INTEGER " +
                ",new_friend_name TEXT " +
                ",new_friend_mobile TEXT " +
                ",UNIQUE(user_id));";
        // The migration carries the fixed id string, the caller's i and a one-element statement
        // list.
        return new SqlListMigration(uuid, i, Collections.singletonList(sql));
    }

    /**
     * 数据库中存储的 user_id 列。
     */
    static final String COL_USER_ID = "user_id";

    /**
     * 数据库中存储的 type 列。
     */
    static final String COL_TYPE = "type";

    /**
     * 数据库中存储的 add_time 列。
     */
    static final String COL_ADD_TIME = "add_time";

    /**
     * 数据库中存储的 flags 列，多个标志将由此字段整型值叠加得到。
     */
    static final String COL_FLAGS = "flags";

    /**
     * 数据库中存储的 new_friend_name 列。
     */
    static final String COL_NEW_FRIEND_NAME = "new_friend_name";

    /**
     * 数据库中存储的 new_friend_mobile 列。
     */
    static final String COL_NEW_FRIEND_MOBILE = "new_friend_mobile";

    /**
     * 标志为已发通知。
     */
    static final int FLAG_SENT = 1 << 0;

    /**
     * 标志为已读通知。
     */
    static final int FLAG_READ = 1 << 1;

    /**
     * Built from the authority constant inherited through CommonProfile, the table path and the
     * FileDataProvider class name appended as a further path segment; every query, update and
     * insert in this class targets this URI.
     */
    public static final Uri CONTENT_URI =
            Uri.withAppendedPath(Uri.parse("content://" + authority + "/contact_friend_notification_message"),
                    FileDataProvider.class.getName());

    /**
     * @param callback 查询结果回调
     * @return 查询并回调成功时为 true
     */
    public static boolean loadNotification(long userId, IGetContactFriendNotificationCallback callback) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userId, callback, null, 279799940562457L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A non-positive id, a missing callback or a logged-out session returns false without
        // calling the callback at all.
        if (userId <= 0L || callback == null || !CommonEnvManager.isLoggedIn()) {
            return false;
        }
        Cursor c = null;
        try {
            // The result of moveToFirst is not checked: with no row for this user the column reads
            // throw, which lands in the catch, calls onError and returns false; a null cursor
            // fails the same way.
            c = queryByUserId(userId);
            c.moveToFirst();
            // Both booleans come from this one int, e.g. a stored 2 gives sentFlag false and
            // readFlag true.
            final int flags = getInt(c, COL_FLAGS);
            callback.onResult(userId,
                    getInt(c, COL_TYPE),
                    getLong(c, COL_ADD_TIME),
                    hasFlag(flags, FLAG_SENT),
                    hasFlag(flags, FLAG_READ),
                    getString(c, COL_NEW_FRIEND_NAME),
                    getString(c, COL_NEW_FRIEND_MOBILE));
        } catch (Throwable e) {
            // Any failure is reported here, including one thrown by the callback's own onResult,
            // so onError can follow an onResult that threw.
            callback.onError(e);
            return false;
        } finally {
            // The cursor is closed on every path, after the callback has already received its
            // values.
            IoCloseUtils.closeCursor(c);
        }
        return true;
    }

    /**
     * 根据 user id 查询
     */
    private static Cursor queryByUserId(long userId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, null, 279795645595160L);
            if (proxyResult.isSupported) {
                return (Cursor) proxyResult.result;
            }
        }
        // The user id goes in as a selection argument rather than being concatenated, and the null
        // projection returns all columns; ContentResolver.query may itself return null.
        return AppState.getContext().getContentResolver()
                .query(CONTENT_URI, null, COL_USER_ID + "=?",
                        new String[]{
                                String.valueOf(userId)
                        }, null);
    }

    //==============================Private Static Method=======================================================

    private static int getInt(Cursor c, String column) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(c, column, null, 279808530497051L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // getColumnIndex gives -1 for an unknown column name, so a wrong name makes the read fail
        // rather than this lookup.
        return c.getInt(c.getColumnIndex(column));
    }

    private static long getLong(Cursor c, String column) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(c, column, null, 279812825464348L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return c.getLong(c.getColumnIndex(column));
    }

    private static String getString(Cursor c, String column) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(c, column, null, 279817120431645L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return c.getString(c.getColumnIndex(column));
    }

    private static int buildFlags(boolean sentFlag, boolean readFlag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(sentFlag, readFlag, null, 279782760692765L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Example: sentFlag true and readFlag false gives 0|1 = 1; both true gives 1|2 = 3.
        int flags = 0;
        if (sentFlag) {
            flags |= FLAG_SENT;
        }
        if (readFlag) {
            flags |= FLAG_READ;
        }
        return flags;
    }

    private static boolean hasNotification(long userId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, null, 279787055660062L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        Cursor c = null;
        // 查询出错时仍视为已存在
        boolean b = true;
        try {
            c = queryByUserId(userId);
            // True only when a non-null cursor has at least one row; an exception leaves the
            // preset true, so saveNotification then takes the update branch.
            b = c != null && c.moveToFirst();
        } catch (Throwable e) {
            if (DebugLog.isEnabled) {
                DebugLog.logThrowable(e);
            }
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return b;
    }

    /**
     * @param sentFlag     对应 {@link #FLAG_SENT}
     * @param readFlag     对应 {@link #FLAG_READ}
     * @param friendName   对应 {@link #COL_NEW_FRIEND_NAME}
     * @param friendMobile 对应 {@link #COL_NEW_FRIEND_MOBILE}
     */
    public static void saveNotification(long userId, int type, long addTime,
                                        boolean sentFlag, boolean readFlag,
                                        String friendName, String friendMobile) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy7Arg(userId, type, addTime, sentFlag, readFlag, friendName, friendMobile, null, 279791350627359L).isSupported) {
            return;
        }
        try {
            final ContentValues cv = new ContentValues();
            cv.put(COL_USER_ID, userId);
            cv.put(COL_TYPE, type);
            cv.put(COL_ADD_TIME, addTime);
            // Both booleans are stored as one int, e.g. sent and read both true store 3.
            cv.put(COL_FLAGS, buildFlags(sentFlag, readFlag));
            cv.put(COL_NEW_FRIEND_NAME, friendName);
            cv.put(COL_NEW_FRIEND_MOBILE, friendMobile);

            final ContentResolver cr = AppState.getContext().getContentResolver();

            // Updating an existing row overwrites every column, including flags, with the values
            // given here.
            if (hasNotification(userId)) {
                cr.update(CONTENT_URI, cv, COL_USER_ID + "=?",
                        new String[]{
                                String.valueOf(userId)
                        });
            } else {
                cr.insert(CONTENT_URI, cv);
            }
        } catch (Throwable e) {
            if (DebugLog.isEnabled) {
                DebugLog.logThrowable(e);
            }
        }
    }

    /**
     * @param flags 当前标志，由标志位叠加得到
     * @param flag  被测试标志
     * @return flags 中是否包含了 flag
     */
    private static boolean hasFlag(int flags, int flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(flags, flag, null, 279804235529754L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // True only when every bit of flag is set, e.g. flags 3 with FLAG_READ 2 gives 3&2=2,
        // true; flags 1 gives 0, false.
        return (flags & flag) == flag;
    }

    //==============================Callback=======================================================

    public interface IGetContactFriendNotificationCallback {
        /**
         * Receives the seven column values of the user's row, with the flags column already split
         * into the two booleans.
         */
        void onResult(long userId, int type, long addTime, boolean sentFlag, boolean readFlag, String friendName, String friendMobile);

        /**
         * Called when the query or any column read fails, including when no row exists for the
         * user.
         */
        void onError(Throwable e);
    }
}
