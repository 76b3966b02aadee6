/*
 * ContentProvider over the message database with the tables msg, msg_extra and msg_con. Each table
 * is reachable through a collection URI or a row URI ending in a numeric id, under an authority
 * that gains a ".message" suffix in the daemon process. onCreate obtains the
 * MessageDatabaseHelper, and every CRUD method maps the URI to a table through the UriMatcher. For
 * row URIs, those methods fold the id into the selection. Every public method first offers its
 * call to the SwordProxy hook and returns the hook's result when supported. A per-thread map keeps
 * the last SQLException passed to saveSQLException, for getSQLException to read back.
 */
package com.zaltatro.common.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.MessageDatabaseHelper;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabaseLockedException;
import org.sqlite.database.sqlite.SQLiteDiskIOException;

import app.chat.db.MsgConContract;
import app.chat.db.MsgExtraContract;
import app.chat.db.MsgContract;

import app.context2.AppState;
import app.context2.PackageUtils;

public class MessageProvider extends ContentProvider {
    /**
     * Keyed by thread id; an entry stays until the same thread saves another exception.
     */
    private static HashMap<Long, SQLException> sLastExceptions = new HashMap<>();
    private static int TYPE_RAW_QUERY = 0;
    private static int TYPE_RAW_QUERY_ATTACH = 1;
    private static int TYPE_UPGRADE = 2;
    /**
     * In the daemon process the base name gets ".message" appended before PackageUtils maps it, so
     * each process registers under its own authority.
     */
    public static String AUTOHORITY = PackageUtils.getProviderAuthority2("com.norratra.venus.kugouMessage" + (AppState.isDaemonProcess() ? ".message" : ""));
    private static String RAW_QUERY = "rawQuery";
    private static String RAW_QUERY_WHIT_ATTACH = "rawQueryAttach";
    private static String RAW_UPGRADE_DB = "upgrateDB";
    private static final UriMatcher mMatcher;

    static {
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        mMatcher.addURI(AUTOHORITY, RAW_QUERY + "/*", TYPE_RAW_QUERY);
        mMatcher.addURI(AUTOHORITY, RAW_QUERY_WHIT_ATTACH + "/*", TYPE_RAW_QUERY_ATTACH);
        mMatcher.addURI(AUTOHORITY, RAW_UPGRADE_DB + "/*", TYPE_UPGRADE);

        // Odd codes address a whole table and the next even code a single row; "#" accepts digits
        // only, so "msg/42" gives 16 but "msg/x" gives NO_MATCH.
        mMatcher.addURI(AUTOHORITY, "msg", 15);
        mMatcher.addURI(AUTOHORITY, "msg/#", 16);

        mMatcher.addURI(AUTOHORITY, "msg_extra", 17);
        mMatcher.addURI(AUTOHORITY, "msg_extra/#", 18);

        mMatcher.addURI(AUTOHORITY, "msg_con", 19);
        mMatcher.addURI(AUTOHORITY, "msg_con/#", 20);
    }

    public static SQLException getSQLException() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 527885840602675L);
            if(result.isSupported) {
                return (SQLException) result.result;
            }
        }

        // The lock guards the HashMap, which is not thread-safe by itself; a thread that never
        // saved an exception gets null.
        synchronized (sLastExceptions) {
            long currentThreadId = Thread.currentThread().getId();
            return sLastExceptions.get(currentThreadId);
        }
    }

    private static void saveSQLException(SQLException e) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(e, null, 527881545635378L).isSupported) {
            return;
        }

        synchronized (sLastExceptions) {
            sLastExceptions.put(Thread.currentThread().getId(), e);
        }
    }

    /**
     * Assigned in onCreate, and dereferenced by every CRUD method without a null check, so those
     * methods rely on onCreate having returned true.
     */
    private SQLiteHelperBase mMsgDBHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(uri, selection, selectionArgs, this, 527868660732983L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        String tableName = null;
        // Row URIs put the id first: deleting "msg/7" with selection "read=1" yields "_id=7 AND
        // read=1", and with an empty selection just "_id=7".
        switch (mMatcher.match(uri)) {
            case 15:
                tableName = "msg";
                break;
            case 16:
                tableName = "msg";
                selection = "_id=" + ContentUris.parseId(uri)
                        + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
                break;
            case 17:
                tableName = "msg_extra";
                break;
            case 18:
                tableName = "msg_extra";
                selection = "_id=" + ContentUris.parseId(uri)
                        + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
                break;
            case 19:
                tableName = "msg_con";
                break;
            case 20:
                tableName = "msg_con";
                selection = "_id=" + ContentUris.parseId(uri)
                        + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
                break;
            default:
                // Any other code, including the raw paths' 0 to 2, lands here and throws.
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        SQLiteDatabaseInterface sqldi = mMsgDBHelper.getWritableDatabase();
        // Disk I/O and locked-database errors are printed and reported as 0 rows deleted; any
        // other exception propagates to the caller.
        try {
            return sqldi.delete(tableName, selection, selectionArgs);
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        } catch (SQLiteDatabaseLockedException e2) {
            e2.printStackTrace();
        }
        return 0;
    }

    public SQLiteHelperBase getSQLiteOpenHelper() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 527877250668081L);
            if (result.isSupported) {
                return (SQLiteHelperBase) result.result;
            }
        }

        // Null until onCreate has run.
        return mMsgDBHelper;
    }

    @Override
    public String getType(Uri uri) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 527860070798389L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Collection URIs map to a "dir" MIME type and row URIs to an "item" type for the same
        // table.
        switch (mMatcher.match(uri)) {
            case 15:
                return "vnd.android.cursor.dir/msg";
            case 16:
                return "vnd.android.cursor.item/msg";
            case 17:
                return "vnd.android.cursor.dir/msg_extra";
            case 18:
                return "vnd.android.cursor.item/msg_extra";
            case 19:
                return "vnd.android.cursor.dir/msg_con";
            case 20:
                return "vnd.android.cursor.item/msg_con";
            case 21:
            case 22:
            case 25:
            case 26:
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
            case 23:
                return "vnd.android.cursor.dir/msg_setting";
            case 24:
                return "vnd.android.cursor.item/msg_setting";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uri, values, this, 527864365765686L);
            if (result.isSupported) {
                return (Uri) result.result;
            }
        }

        String tableName = null;
        Uri baseUri = null;
        // Collection and row URIs insert into the same table; the id in a row URI is ignored, and
        // the new row gets its own id.
        switch (mMatcher.match(uri)) {
            case 15:
                tableName = "msg";
                baseUri = MsgContract.msgContentUri;
                break;
            case 16:
                tableName = "msg";
                baseUri = MsgContract.msgContentUri;
                break;
            case 17:
                tableName = "msg_extra";
                baseUri = MsgExtraContract.msgExtraContentUri;
                break;
            case 18:
                tableName = "msg_extra";
                baseUri = MsgExtraContract.msgExtraContentUri;
                break;
            case 19:
                tableName = "msg_con";
                baseUri = MsgConContract.msgConContentUri;
                break;
            case 20:
                tableName = "msg_con";
                baseUri = MsgConContract.msgConContentUri;
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        SQLiteDatabaseInterface sqldi = mMsgDBHelper.getWritableDatabase();
        // If the insert fails, the id stays -1, so the method still returns a URI, ending in
        // "/-1", rather than null; callers must check the id.
        long rowID = -1l;
        try {
            rowID = sqldi.insertOrThrow(tableName, null, values);
        } catch (SQLException e) {
            if ("file".equals(tableName)) {
                saveSQLException(e);
            }
            rowID = -1l;
        }
        // On success with row id 12 in msg, this returns MsgContract.msgContentUri with "/12"
        // appended.
        return ContentUris.withAppendedId(baseUri, rowID);
    }

    @Override
    public boolean onCreate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 527851480863795L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }


        DebugLog.logInfoWithStack("xhc", "MessageProvider onCreate");
        mMsgDBHelper = MessageDatabaseHelper.getInstance(getContext());
        // Returning false tells the system that the provider failed to load when no helper was
        // obtained.
        return mMsgDBHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(uri, projection, selection, selectionArgs, sortOrder, this, 527855775831092L);
            if(result.isSupported) {
                return (Cursor) result.result;
            }
        }

        String tableName = null;
        switch (mMatcher.match(uri)) {
            case 15:
                tableName = "msg";
                break;
            case 16:
                tableName = "msg";
                // Here the id goes last, as in "read=1 AND _id=7", the reverse of delete and
                // update, with the same meaning.
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection
                        + " AND _id=" + ContentUris.parseId(uri);
                break;
            case 17:
                tableName = "msg_extra";
                break;
            case 18:
                tableName = "msg_extra";
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection
                        + " AND _id=" + ContentUris.parseId(uri);
                break;
            case 19:
                tableName = "msg_con";
                break;
            case 20:
                tableName = "msg_con";
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection
                        + " AND _id=" + ContentUris.parseId(uri);
                break;
            // Unlike delete and update, an unmatched URI does not throw here, and tableName stays
            // null.
            default:
        }
        SQLiteDatabaseInterface sqldi = mMsgDBHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // No groupBy or having clause is passed; only selection and sortOrder shape the
            // result.
            cursor = sqldi.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e2) {
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(uri, values, selection, selectionArgs, this, 527872955700784L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        String tableName = null;
        switch (mMatcher.match(uri)) {
            case 15:
                tableName = "msg";
                break;
            case 16:
                tableName = "msg";
                selection = "_id=" + ContentUris.parseId(uri)
                        + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
                break;
            case 17:
                tableName = "msg_extra";
                break;
            case 18:
                tableName = "msg_extra";
                selection = "_id=" + ContentUris.parseId(uri)
                        + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
                break;
            case 19:
                tableName = "msg_con";
                break;
            case 20:
                tableName = "msg_con";
                selection = "_id=" + ContentUris.parseId(uri)
                        + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        // Unlike delete, update catches nothing, so SQLite errors reach the caller.
        SQLiteDatabaseInterface sqldi = mMsgDBHelper.getWritableDatabase();
        return sqldi.update(tableName, values, selection, selectionArgs);
    }
}
