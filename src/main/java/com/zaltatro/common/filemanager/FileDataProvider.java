/*
 * Routes content Uris under CommonProfile.authority to tables in one SQLite database from
 * DatabaseHelperV7, and runs delete, insert, query and update on those tables. A static UriMatcher
 * turns each path into an integer code: a bare table path works on whatever the caller's selection
 * picks, and a path ending in a number narrows that to one row by id. Every operation switches on
 * that code to choose a table name and, for id paths, to build the selection. onCreate stores the
 * helper the operations use, and ensureInitialized runs first in each data method to create the
 * share library table once per instance. Insert failures on the file table are kept per thread so
 * a caller can read them back with getThreadException. Every public method except the constructor
 * can first hand the call to SwordProxy and return its result instead.
 */
package com.zaltatro.common.filemanager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.userCenter.invite.ContactFriendNotificationDAO;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.p2psharelibrary.ShareLibraryContract;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.ShareLibraryTable;
import com.zaltatro.framework.database.OfflinePage;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteConstraintException;
import org.sqlite.database.sqlite.SQLiteDatabaseLockedException;
import org.sqlite.database.sqlite.SQLiteDiskIOException;

import app.context2.AppState;
import app.chat.db.FollowUserContract;
import app.chat.db.FriendContract;
import chat.KuqunInfoTable;
import app.chat.db.PriribexMemberContract;
import app.chat.db.MsgConContract;
import app.chat.db.MsgExtraContract;
import app.chat.db.MsgSettingContract;
import app.chat.db.MsgContract;
import app.contact.ContactRegisterUserContract;
import app.contact.LocalContactContract;
import provider.BaseContentProvider;
import provider.MvCareListUris;
import app.database.tables.FriendsContract;
import app.database.tables.UserFollowSingerContract;
import app.database.tables.UserFollowedListContract;
import app.database.tables.UserInfoRelationContract;

/**
 * Content provider over the shared database. The code-to-table mapping is written out separately
 * in delete, getType, insert, query and update, so adding a table means registering its codes in
 * the static block and adding a case to each of those switches.
 */
public class FileDataProvider extends BaseContentProvider {
    /**
     * Static and filled once in the class initializer, so all instances share one path-to-code
     * table. Codes come in consecutive pairs: the lower code is the bare table path and the higher
     * one is the same path with /#, which addresses a single row.
     */
    private static final UriMatcher uriMatcher;
    // Last insert failure on the "file" table, keyed by thread id.
    private static HashMap<Long, SQLException> threadExceptions;
    private SQLiteDatabase database = null;
    /**
     * Helper from DatabaseHelperV7.getInstance, set in onCreate. delete, insert, query and update
     * dereference it, so onCreate must have run on this instance before any of them is called.
     */
    private SQLiteHelperBase dbHelper;
    /**
     * Lets ensureInitialized create the share library table at most once per provider instance; it
     * is read and written only under the FileDataProvider class lock.
     */
    private boolean initialized = false;

    static {
        // Created before the matcher. getThreadException and setThreadException both lock on this
        // map, because HashMap is not synchronized itself.
        threadExceptions = new HashMap<>();
        // -1 is UriMatcher.NO_MATCH, the value match returns for an unregistered Uri. Every switch
        // below sends that value to its default branch.
        uriMatcher = new UriMatcher(-1);
        // Paths are relative to CommonProfile.authority, and '#' matches a segment of digits only.
        // For example file/12 gives code 2, while file/abc matches nothing and gives -1.
        uriMatcher.addURI(CommonProfile.authority, "file", 1);
        uriMatcher.addURI(CommonProfile.authority, "file/#", 2);
        uriMatcher.addURI(CommonProfile.authority, "file_downloading", 3);
        uriMatcher.addURI(CommonProfile.authority, "file_downloading/#", 4);
        uriMatcher.addURI(CommonProfile.authority, "file_holder", 5);
        uriMatcher.addURI(CommonProfile.authority, "file_holder/#", 6);
        uriMatcher.addURI(CommonProfile.authority, "file_exteninfo", 7);
        uriMatcher.addURI(CommonProfile.authority, "file_exteninfo/#", 8);
        uriMatcher.addURI(CommonProfile.authority, "playcount", 9);
        uriMatcher.addURI(CommonProfile.authority, "playcount/#", 10);
        uriMatcher.addURI(CommonProfile.authority, "mvplaycount", 11);
        uriMatcher.addURI(CommonProfile.authority, "mvplaycount/#", 12);
        uriMatcher.addURI(CommonProfile.authority, "third_songs", 13);
        uriMatcher.addURI(CommonProfile.authority, "third_songs/#", 14);
        uriMatcher.addURI(CommonProfile.authority, "msg", 15);
        uriMatcher.addURI(CommonProfile.authority, "msg/#", 16);
        uriMatcher.addURI(CommonProfile.authority, "msg_extra", 17);
        uriMatcher.addURI(CommonProfile.authority, "msg_extra/#", 18);
        uriMatcher.addURI(CommonProfile.authority, "msg_con", 19);
        uriMatcher.addURI(CommonProfile.authority, "msg_con/#", 20);
        uriMatcher.addURI(CommonProfile.authority, "friends", 21);
        uriMatcher.addURI(CommonProfile.authority, "friends/#", 22);
        uriMatcher.addURI(CommonProfile.authority, "msg_setting", 23);
        uriMatcher.addURI(CommonProfile.authority, "msg_setting/#", 24);
        // The codes are fixed by the values passed here, not by registration order, so adding 27
        // to 30 before 25 and 26 changes nothing.
        uriMatcher.addURI(CommonProfile.authority, "priribex_info", 27);
        uriMatcher.addURI(CommonProfile.authority, "priribex_info/#", 28);
        uriMatcher.addURI(CommonProfile.authority, "priribex_member", 29);
        uriMatcher.addURI(CommonProfile.authority, "priribex_member/#", 30);
        uriMatcher.addURI(CommonProfile.authority, "userinfo_relation", 25);
        uriMatcher.addURI(CommonProfile.authority, "userinfo_relation/#", 26);
        uriMatcher.addURI(CommonProfile.authority, "user_follow_singer", 31);
        uriMatcher.addURI(CommonProfile.authority, "user_follow_singer/#", 32);
        // These codes sit outside the run of small numbers. The switches list cases by value, so
        // they must use 270 and 271 exactly.
        uriMatcher.addURI(CommonProfile.authority, "user_followed_list", 270);
        uriMatcher.addURI(CommonProfile.authority, "user_followed_list/#", 271);
        uriMatcher.addURI(CommonProfile.authority, "contacts_kg_friend", 33);
        uriMatcher.addURI(CommonProfile.authority, "contacts_kg_friend/#", 34);
        // Code 100 has a case in every operation. Code 101 has a case only in update; the other
        // operations send it to their default branch.
        uriMatcher.addURI(CommonProfile.authority, "sharelibrary", 100);
        uriMatcher.addURI(CommonProfile.authority, "sharelibrary/#", 101);
        uriMatcher.addURI(CommonProfile.authority, "mv_care_list", 36);
        uriMatcher.addURI(CommonProfile.authority, "mv_care_list/#", 37);
        uriMatcher.addURI(CommonProfile.authority, "kg_singer_user", 38);
        uriMatcher.addURI(CommonProfile.authority, "kg_singer_user/#", 39);
        uriMatcher.addURI(CommonProfile.authority, "kg_local_contact", 40);
        uriMatcher.addURI(CommonProfile.authority, "kg_local_contact/#", 41);
        uriMatcher.addURI(CommonProfile.authority, "kg_local_contact", 40);
        uriMatcher.addURI(CommonProfile.authority, "kg_local_contact/#", 41);
        uriMatcher.addURI(CommonProfile.authority, "kg_contact_register_user", 42);
        uriMatcher.addURI(CommonProfile.authority, "kg_contact_register_user/#", 43);
        uriMatcher.addURI(CommonProfile.authority, "contact_friend_notification_message", 44);
        uriMatcher.addURI(CommonProfile.authority, "contact_friend_notification_message/#", 45);
        uriMatcher.addURI(CommonProfile.authority, "kg_follow_user", 46);
        uriMatcher.addURI(CommonProfile.authority, "kg_follow_user/#", 47);
    }

    /**
     * Nothing is set up here. The helper comes from onCreate and the share library table comes
     * from ensureInitialized.
     */
    public FileDataProvider() {
    }

    /**
     * Returns the last SQLException that insert recorded for the file table on the calling thread,
     * or null if none is stored for this thread's id. A successful insert does not clear the
     * entry, so read it right after an insert that returned id -1, before a later failure replaces
     * it.
     */
    public static SQLException getThreadException() {
        // When SwordSwitches.switches5 is set, the call is first offered to SwordProxy with a
        // fixed id. A result marked isSupported is returned in place of the normal work. The same
        // pattern opens every method below.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 500733058488873L);
            if (result.isSupported) {
                return (SQLException) result.result;
            }
        }

        // The lock pairs with the one in setThreadException. The lookup uses the current thread's
        // id, so it returns what was stored under that id.
        synchronized (threadExceptions) {
            return threadExceptions.get(Thread.currentThread().getId());
        }
    }

    /**
     * Stores ex under the calling thread's id and replaces any earlier failure for that thread.
     * Its only caller is insert, when the insert into the file table fails.
     */
    private static void setThreadException(SQLException ex) {
        // Does the store when there is no proxy switch or the proxy does not handle the call. This
        // is the inverted form of the early return used in the other methods.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(ex, null, 500728763521576L).isSupported) {
            synchronized (threadExceptions) {
                FileDataProvider.threadExceptions.put(Thread.currentThread().getId(), ex);
            }
        }
    }

    /**
     * Deletes rows from the table the Uri names and returns how many were removed. For a /# Uri,
     * the id from the path is joined to the caller's selection. selectionArgs are passed through
     * unchanged, so any ? placeholders must be in the caller's part. Disk I/O and lock errors are
     * logged and reported as 0 rows. An unknown Uri throws IllegalArgumentException, and other SQL
     * errors propagate to the caller.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(uri, selection, selectionArgs, this, 500715878619181L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        String tablename;
        // sel points to the same string as selection. Some cases use one and some the other, and
        // the result is the same either way.
        String sel = selection;

        String mysel;
        // Runs before matching, so the share library table exists even when this is the first call
        // on the provider.
        ensureInitialized();
        int match = uriMatcher.match(uri);
        switch (match) {
            // A bare table path deletes whatever the caller's selection matches, and the selection
            // goes on unchanged.
            case 1:
                tablename = "file";
                mysel = selection;
                break;
            case 2:
                tablename = "file";
                // The file table is keyed by fileid instead of _id. For file/12 with selection
                // "size>0" the clause becomes "fileid=12 AND size>0". With a null or empty
                // selection it is just "fileid=12".
                mysel = "fileid=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 3:
                tablename = "file_downloading";
                mysel = selection;
                break;
            case 4:
                tablename = "file_downloading";
                // The other single-row paths use _id. TextUtils.isEmpty treats null and "" alike,
                // so file_downloading/5 with no selection gives "_id=5".
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 5:
                tablename = "file_holder";
                mysel = selection;
                break;
            case 6:
                tablename = "file_holder";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 7:
                tablename = "file_exteninfo";
                mysel = selection;
                break;
            case 8:
                tablename = "file_exteninfo";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 9:
                tablename = "playcount";
                mysel = selection;
                break;
            case 10:
                tablename = "playcount";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 11:
                mysel = selection;
                tablename = "mvplaycount";
                break;
            case 12:
                tablename = "mvplaycount";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 13:
                tablename = "third_songs";
                // In this case and in the msg_extra and kg_follow_user cases, sel holds the same
                // string as selection, so the clause matches the form used everywhere else.
                mysel = sel;
                break;
            case 14:
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                tablename = "third_songs";
                break;
            case 15:
                tablename = "msg";
                mysel = selection;
                break;
            case 16:
                tablename = "msg";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "+ sel);
                break;
            case 17:
                tablename = "msg_extra";
                mysel = sel;
                break;
            case 18:
                tablename = "msg_extra";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + sel);
                break;
            case 19:
                tablename = "msg_con";
                mysel = selection;
                break;
            case 20:
                tablename = "msg_con";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 21:
                tablename = "friends";
                mysel = selection;
                break;
            case 22:
                tablename = "friends";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 23:
                tablename = "msg_setting";
                mysel = selection;
                break;
            case 24:
                tablename = "msg_setting";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 25:
                tablename = "userinfo_relation";
                mysel = selection;
                break;
            case 26:
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                tablename = "userinfo_relation";
                break;
            case 27:
                tablename = "priribex_info";
                mysel = selection;
                break;
            case 28:
                tablename = "priribex_info";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 29:
                tablename = "priribex_member";
                mysel = selection;
                break;
            case 30:
                tablename = "priribex_member";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 31:
                mysel = selection;
                tablename = "user_follow_singer";
                break;
            case 32:
                tablename = "user_follow_singer";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 270:
                tablename = "user_followed_list";
                mysel = selection;
                break;
            case 271:
                tablename = "user_followed_list";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                    + selection);
                break;
            case 33:
                tablename = "contacts_kg_friend";
                mysel = selection;
                break;
            case 34:
                tablename = "contacts_kg_friend";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 36:
                mysel = selection;
                tablename = "mv_care_list";
                break;
            case 37:
                tablename = "mv_care_list";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 38:
                mysel = selection;
                tablename = "kg_singer_user";
                break;
            case 39:
                tablename = "kg_singer_user";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 40:
                tablename = "kg_local_contact";
                mysel = selection;
                break;
            case 41:
                tablename = "kg_local_contact";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 42:
                tablename = "kg_contact_register_user";
                mysel = selection;
                break;
            case 43:
                tablename = "kg_contact_register_user";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 44:
                tablename = "contact_friend_notification_message";
                mysel = selection;
                break;
            case 45:
                tablename = "contact_friend_notification_message";
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 46:
                tablename = "kg_follow_user";
                mysel = sel;
                break;
            case 47:
                mysel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + sel);
                tablename = "kg_follow_user";
                break;
            // Only the whole-table share library path is handled here; sharelibrary/# falls to the
            // default below.
            case 100:
                tablename = "sharelibrary";
                mysel = selection;
                break;
            // Also reached by -1 from an unmatched Uri. The exception goes back to whoever called
            // delete.
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // Fetched after the switch, so an unknown Uri throws before any database is requested.
        SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();

        int count;
        try {
            count = db.delete(tablename, mysel, selectionArgs);
        } catch (SQLiteDiskIOException e) {
            DebugLog.logException(e);
            count = 0;
        } catch (SQLiteDatabaseLockedException e) {
            DebugLog.logException(e);
            count = 0;
        }

        return count;
    }

    /**
     * Returns the helper stored by onCreate. It is null if onCreate has not run on this instance.
     */
    @Override
    public SQLiteHelperBase getDbHelper() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 500724468553775L);
            if (result.isSupported) {
                return (SQLiteHelperBase) result.result;
            }
        }

        return this.dbHelper;
    }

    /**
     * Maps the Uri to a MIME type: vnd.android.cursor.dir/<table> for a whole-table code and
     * vnd.android.cursor.item/<table> for a single-row code, following the Android content
     * provider convention. It needs no database, so unlike the data methods it does not call
     * ensureInitialized.
     */
    @Override
    public String getType(Uri uri) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 500707288684587L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String type;
        switch (uriMatcher.match(uri)) {
            // For example, file gives vnd.android.cursor.dir/file and file/3 gives
            // vnd.android.cursor.item/file.
            case 1:
                type = "vnd.android.cursor.dir/file";
                break;
            case 2:
                type = "vnd.android.cursor.item/file";
                break;
            case 3:
                type = "vnd.android.cursor.dir/file_downloading";
                break;
            case 4:
                type = "vnd.android.cursor.item/file_downloading";
                break;
            case 5:
                type = "vnd.android.cursor.dir/file_holder";
                break;
            case 6:
                type = "vnd.android.cursor.item/file_holder";
                break;
            case 7:
                type = "vnd.android.cursor.dir/file_exteninfo";
                break;
            case 8:
                type = "vnd.android.cursor.item/file_exteninfo";
                break;
            case 9:
                type = "vnd.android.cursor.dir/playcount";
                break;
            case 10:
                type = "vnd.android.cursor.item/playcount";
                break;
            case 11:
                type = "vnd.android.cursor.dir/mvplaycount";
                break;
            case 12:
                type = "vnd.android.cursor.item/mvplaycount";
                break;
            case 13:
                type = "vnd.android.cursor.dir/third_songs";
                break;
            case 14:
                type = "vnd.android.cursor.item/third_songs";
                break;
            case 15:
                type = "vnd.android.cursor.dir/msg";
                break;
            case 16:
                type = "vnd.android.cursor.item/msg";
                break;
            case 17:
                type = "vnd.android.cursor.dir/msg_extra";
                break;
            case 18:
                type = "vnd.android.cursor.item/msg_extra";
                break;
            case 19:
                type = "vnd.android.cursor.dir/msg_con";
                break;
            case 20:
                type = "vnd.android.cursor.item/msg_con";
                break;
            case 23:
                type = "vnd.android.cursor.dir/msg_setting";
                break;
            case 24:
                type = "vnd.android.cursor.item/msg_setting";
                break;
            case 25:
                type = "vnd.android.cursor.dir/userinfo_relation";
                break;
            case 26:
                type = "vnd.android.cursor.item/userinfo_relation";
                break;
            case 27:
                type = "vnd.android.cursor.dir/priribex_info";
                break;
            case 28:
                type = "vnd.android.cursor.item/priribex_info";
                break;
            case 29:
                type = "vnd.android.cursor.dir/priribex_member";
                break;
            case 30:
                type = "vnd.android.cursor.item/priribex_member";
                break;
            case 31:
                type = "vnd.android.cursor.dir/user_follow_singer";
                break;
            case 32:
                type = "vnd.android.cursor.item/user_follow_singer";
                break;
            case 33:
                type = "vnd.android.cursor.dir/contacts_kg_friend";
                break;
            case 34:
                type = "vnd.android.cursor.item/contacts_kg_friend";
                break;
            case 36:
                type = "vnd.android.cursor.dir/mv_care_list";
                break;
            case 37:
                type = "vnd.android.cursor.item/mv_care_list";
                break;
            case 38:
                type = "vnd.android.cursor.dir/kg_singer_user";
                break;
            case 39:
                type = "vnd.android.cursor.item/kg_singer_user";
                break;
            case 40:
                type = "vnd.android.cursor.dir/kg_local_contact";
                break;
            case 41:
                type = "vnd.android.cursor.item/kg_local_contact";
                break;
            case 42:
                type = "vnd.android.cursor.dir/kg_contact_register_user";
                break;
            case 43:
                type = "vnd.android.cursor.item/kg_contact_register_user";
                break;
            case 44:
                type = "vnd.android.cursor.dir/contact_friend_notification_message";
                break;
            case 45:
                type = "vnd.android.cursor.item/contact_friend_notification_message";
                break;
            case 46:
                type = "vnd.android.cursor.dir/kg_follow_user";
                break;
            case 47:
                type = "vnd.android.cursor.item/kg_follow_user";
                break;
            // The share library has only the dir type here.
            case 100:
                type = "vnd.android.cursor.dir/sharelibrary";
                break;
            case 270:
                type = "vnd.android.cursor.dir/user_followed_list";
                break;
            case 271:
                type = "vnd.android.cursor.item/user_followed_list";
                break;
            // Any code without a case here, including -1 for an unmatched Uri, throws instead of
            // returning null.
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        return type;
    }

    /**
     * Inserts one row into the named table and returns that table's content Uri with the new row
     * id appended. An id in the request path is ignored, so file and file/9 insert the same way.
     * On any SQLException the row id is -1, so the returned Uri ends in /-1, and for the file
     * table the exception is also stored for this thread. An unknown Uri throws
     * IllegalArgumentException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contenetvalues) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uri, contenetvalues, this, 500711583651884L);
            if (result.isSupported) {
                return (Uri) result.result;
            }
        }

        // tab picks the table and uri1 the base Uri for the result. Every case that does not throw
        // sets both.
        String tab = null;
        Uri uri1 = null;
        // Runs before the switch, so the share library table exists before the first insert into
        // it.
        ensureInitialized();
        switch (uriMatcher.match(uri)) {
            // File rows get addedtime and lastmotifytime set to the current time in milliseconds
            // unless the caller supplied them. The values are written into the caller's own
            // ContentValues object, so the caller sees them afterwards.
            case 1:
                tab = "file";
                if (!contenetvalues.containsKey("addedtime")) {
                    contenetvalues.put("addedtime", Long.valueOf(System.currentTimeMillis()));
                }

                if (!contenetvalues.containsKey("lastmotifytime")) {
                    contenetvalues.put("lastmotifytime", Long.valueOf(System.currentTimeMillis()));
                }

                // The returned Uri is built on FileContract.entityUri, not on the request Uri.
                uri1 = FileContract.entityUri;
                break;
            // Same as case 1; the id in the path plays no part in the insert.
            case 2:
                tab = "file";
                if (!contenetvalues.containsKey("addedtime")) {
                    contenetvalues.put("addedtime", Long.valueOf(System.currentTimeMillis()));
                }

                if (!contenetvalues.containsKey("lastmotifytime")) {
                    contenetvalues.put("lastmotifytime", Long.valueOf(System.currentTimeMillis()));
                }

                uri1 = FileContract.entityUri;
                break;
            // Download rows get addtime instead, under the same rule: a value from the caller is
            // kept.
            case 3:
                tab = "file_downloading";
                if (!contenetvalues.containsKey("addtime")) {
                    contenetvalues.put("addtime", Long.valueOf(System.currentTimeMillis()));
                }

                uri1 = FileDownloadingTable.CONTENT_URI_WITH_CLASS;
                break;
            case 4:
                tab = "file_downloading";
                if (!contenetvalues.containsKey("addtime")) {
                    contenetvalues.put("addtime", Long.valueOf(System.currentTimeMillis()));
                }

                uri1 = FileDownloadingTable.CONTENT_URI_WITH_CLASS;
                break;
            // The remaining tables take the values as given, with no columns added.
            case 5:
                tab = "file_holder";
                uri1 = FileHolderTable.CONTENT_URI_WITH_CLASS;
                break;
            case 6:
                tab = "file_holder";
                uri1 = FileHolderTable.CONTENT_URI_WITH_CLASS;
                break;
            case 7:
                tab = "file_exteninfo";
                uri1 = FileExtInfoTable.CONTENT_URI_WITH_CLASS;
                break;
            case 8:
                tab = "file_exteninfo";
                uri1 = FileExtInfoTable.CONTENT_URI_WITH_CLASS;
                break;
            case 9:
                tab = "playcount";
                uri1 = FileUris.playCountUri;
                break;
            case 10:
                tab = "playcount";
                uri1 = FileUris.playCountUri;
                break;
            case 11:
                tab = "mvplaycount";
                uri1 = FileManagerTableSql.mvPlayCountUri;
                break;
            case 12:
                tab = "mvplaycount";
                uri1 = FileManagerTableSql.mvPlayCountUri;
                break;
            case 13:
                tab = "third_songs";
                uri1 = ThirdSongsContract.thirdSongsEntityUri;
                break;
            case 14:
                tab = "third_songs";
                uri1 = ThirdSongsContract.thirdSongsEntityUri;
                break;
            case 15:
                tab = "msg";
                uri1 = MsgContract.msgContentUri;
                break;
            case 16:
                tab = "msg";
                uri1 = MsgContract.msgContentUri;
                break;
            case 17:
                tab = "msg_extra";
                uri1 = MsgExtraContract.msgExtraContentUri;
                break;
            case 18:
                tab = "msg_extra";
                uri1 = MsgExtraContract.msgExtraContentUri;
                break;
            case 19:
                tab = "msg_con";
                uri1 = MsgConContract.msgConContentUri;
                break;
            case 20:
                tab = "msg_con";
                uri1 = MsgConContract.msgConContentUri;
                break;
            case 21:
                tab = "friends";
                uri1 = FriendsContract.TYPED_CONTENT_URI;
                break;
            case 22:
                tab = "friends";
                uri1 = FriendsContract.TYPED_CONTENT_URI;
                break;
            case 23:
                tab = "msg_setting";
                uri1 = MsgSettingContract.msgSettingContentUri;
                break;
            case 24:
                tab = "msg_setting";
                uri1 = MsgSettingContract.msgSettingContentUri;
                break;
            case 25:
                tab = "userinfo_relation";
                uri1 = UserInfoRelationContract.TYPED_CONTENT_URI;
                break;
            case 26:
                tab = "userinfo_relation";
                uri1 = UserInfoRelationContract.TYPED_CONTENT_URI;
                break;
            case 27:
                tab = "priribex_info";
                uri1 = KuqunInfoTable.priribexInfoContentUri;
                break;
            case 28:
                tab = "priribex_info";
                uri1 = KuqunInfoTable.priribexInfoContentUri;
                break;
            case 29:
                tab = "priribex_member";
                uri1 = PriribexMemberContract.priribexMemberContentUri;
                break;
            case 30:
                tab = "priribex_member";
                uri1 = PriribexMemberContract.priribexMemberContentUri;
                break;
            case 31:
                tab = "user_follow_singer";
                uri1 = UserFollowSingerContract.TYPED_CONTENT_URI;
                break;
            case 32:
                tab = "user_follow_singer";
                uri1 = UserFollowSingerContract.TYPED_CONTENT_URI;
                break;
            // Both codes share one body through fall-through, which behaves like the duplicated
            // pairs above.
            case 270:
            case 271:
                tab = "user_followed_list";
                uri1 = UserFollowedListContract.TYPED_CONTENT_URI;
                break;
            case 33:
                tab = "contacts_kg_friend";
                uri1 = FriendContract.friendUri;
                break;
            case 34:
                tab = "contacts_kg_friend";
                uri1 = FriendContract.friendUri;
                break;
            case 36:
                tab = "mv_care_list";
                uri1 = MvCareListUris.mvCareListUri;
                break;
            case 37:
                tab = "mv_care_list";
                uri1 = MvCareListUris.mvCareListUri;
                break;
            case 38:
                tab = "kg_singer_user";
                uri1 = OfflinePage.singerUserItemUri;
                break;
            case 39:
                tab = "kg_singer_user";
                uri1 = OfflinePage.singerUserItemUri;
                break;
            case 40:
                tab = "kg_local_contact";
                uri1 = LocalContactContract.contentUriForTable;
                break;
            case 41:
                tab = "kg_local_contact";
                uri1 = LocalContactContract.contentUriForTable;
                break;
            case 42:
                tab = "kg_contact_register_user";
                uri1 = ContactRegisterUserContract.contentUriForTable;
                break;
            case 43:
                tab = "kg_contact_register_user";
                uri1 = ContactRegisterUserContract.contentUriForTable;
                break;
            case 44:
            case 45:
                tab = "contact_friend_notification_message";
                uri1 = ContactFriendNotificationDAO.CONTENT_URI;
                break;
            case 46:
            case 47:
                tab = "kg_follow_user";
                uri1 = FollowUserContract.followUri;
                break;
            // Only the whole-table share library path inserts; sharelibrary/# reaches the default
            // branch.
            case 100:
                tab = "sharelibrary";
                uri1 = ShareLibraryContract.sharelibraryUri;
                break;
            // Throws before any database work, so nothing is written and no per-thread exception
            // is stored.
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // A local with the same name as the database field; the field is not touched here.
        SQLiteDatabaseInterface database = this.dbHelper.getWritableDatabase();

        long rowId;
        try {
            rowId = database.insertOrThrow(tab, null, contenetvalues);
        } catch (SQLException e) {
            // Only failures on the file table are kept. For other tables the cause is dropped and
            // the caller sees only the -1 id.
            if ("file".equals(tab)) {
                setThreadException(e);
            }

            // -1 is appended to uri1 just like a real id, so a failure still returns a Uri, not
            // null.
            rowId = -1L;
        }

        // For example, a successful file insert with row id 42 returns FileContract.entityUri with
        // /42 appended, and a failed one returns it with /-1.
        return ContentUris.withAppendedId(uri1, rowId);
    }

    /**
     * Stores the DatabaseHelperV7 instance for the data methods and opens a readable database on
     * it, keeping that in the database field. It returns true when the helper is non-null.
     */
    @Override
    public boolean onCreate(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 500698698749993L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // ensureInitialized gets its helper through AppState.getContext, not through this context,
        // so the table it creates goes into whatever database that call returns.
        this.dbHelper = DatabaseHelperV7.getInstance(context);
        this.database = this.dbHelper.getReadableDatabase();

        return this.dbHelper != null;
    }

    /**
     * Returns a cursor over the named table, adding the Uri's id to the selection for single-row
     * paths, and passes projection, selectionArgs and sortorder through. Unlike the other data
     * methods it does not throw for an unknown Uri. Any exception from db.query is caught and
     * turned into a null return, so callers must check for null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortorder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(uri, projection, selection, selectionArgs, sortorder, this, 500702993717290L);
            if (result.isSupported) {
                return (Cursor) result.result;
            }
        }

        String tableName = null;
        // sel starts as the caller's selection and is replaced only for single-row paths.
        String sel = selection;

        // Runs before matching, for the same reason as in delete.
        ensureInitialized();
        switch (uriMatcher.match(uri)) {
            // Whole-table paths leave sel as the caller passed it.
            case 1:
                tableName = "file";
                break;
            case 2:
                tableName = "file";
                // Here the id goes last. file/12 with selection "size>0" gives "size>0 AND
                // fileid=12", and with no selection just "fileid=12".
                sel = TextUtils.isEmpty(selection) ? "fileid=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "fileid=" + ContentUris.parseId(uri);
                break;
            case 3:
                tableName = "file_downloading";
                break;
            case 4:
                tableName = "file_downloading";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 5:
                tableName = "file_holder";
                break;
            case 6:
                tableName = "file_holder";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 7:
                tableName = "file_exteninfo";
                break;
            case 8:
                tableName = "file_exteninfo";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 9:
                tableName = "playcount";
                break;
            case 10:
                tableName = "playcount";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 11:
                tableName = "mvplaycount";
                break;
            case 12:
                tableName = "mvplaycount";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 13:
                tableName = "third_songs";
                break;
            case 14:
                tableName = "third_songs";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 15:
                tableName = "msg";
                break;
            case 16:
                tableName = "msg";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 17:
                tableName = "msg_extra";
                break;
            case 18:
                tableName = "msg_extra";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 19:
                tableName = "msg_con";
                break;
            case 20:
                tableName = "msg_con";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 21:
                tableName = "friends";
                break;
            case 22:
                tableName = "friends";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 23:
                tableName = "msg_setting";
                break;
            case 24:
                tableName = "msg_setting";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 25:
                tableName = "userinfo_relation";
                break;
            case 26:
                tableName = "userinfo_relation";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 27:
                tableName = "priribex_info";
                break;
            case 28:
                tableName = "priribex_info";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 29:
                tableName = "priribex_member";
                break;
            case 30:
                tableName = "priribex_member";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 31:
                tableName = "user_follow_singer";
                break;
            case 32:
                tableName = "user_follow_singer";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 270:
                tableName = "user_followed_list";
                break;
            case 271:
                tableName = "user_followed_list";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 33:
                tableName = "contacts_kg_friend";
                break;
            case 34:
                tableName = "contacts_kg_friend";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 36:
                tableName = "mv_care_list";
                break;
            case 37:
                tableName = "mv_care_list";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 38:
                tableName = "kg_singer_user";
                break;
            case 39:
                tableName = "kg_singer_user";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 40:
                tableName = "kg_local_contact";
                break;
            case 41:
                tableName = "kg_local_contact";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 42:
                tableName = "kg_contact_register_user";
                break;
            case 43:
                tableName = "kg_contact_register_user";
                sel = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection + " " +
                        "AND " + "_id=" + ContentUris.parseId(uri);
                break;
            case 44:
                tableName = "contact_friend_notification_message";
                break;
            case 45:
                tableName = "contact_friend_notification_message";
                // These two single-row cases put the id first, like delete and update, rather than
                // last like the other query cases.
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 46:
                tableName = "kg_follow_user";
                break;
            case 47:
                tableName = "kg_follow_user";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 100:
                tableName = "sharelibrary";
                break;
            default:
                // An unknown Uri leaves the table name unset.
                tableName = null;
                break;
        }

        // Fetched for every code, including an unmatched one whose table name is null.
        SQLiteDatabaseInterface db = this.dbHelper.getReadableDatabase();

        try {
            return db.query(tableName, projection, sel, selectionArgs, null, null, sortorder);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Updates rows in the named table with the given values and returns the number changed.
     * Single-row paths put the id before the caller's selection, as in delete. A constraint
     * violation returns -1 instead of a count, so it can be told apart from zero matched rows.
     * Other exceptions propagate, and an unknown Uri throws IllegalArgumentException.
     */
    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(uri, contentvalues, selection, selectionArgs, this, 500720173586478L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        String table = null;
        String sel = selection;

        // Runs before matching, as in the other data methods.
        ensureInitialized();
        int match = uriMatcher.match(uri);
        switch (match) {
            case 1:
                table = "file";
                // Updates to file rows set lastmotifytime to now unless the caller set it.
                // addedtime is left alone, while insert fills both. The value is written into the
                // caller's ContentValues.
                if (!contentvalues.containsKey("lastmotifytime")) {
                    contentvalues.put("lastmotifytime", Long.valueOf(System.currentTimeMillis()));
                }
                break;
            case 2:
                table = "file";
                if (!contentvalues.containsKey("lastmotifytime")) {
                    contentvalues.put("lastmotifytime", Long.valueOf(System.currentTimeMillis()));
                }

                // file/12 with selection "state=1" becomes "fileid=12 AND state=1".
                sel = "fileid=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND "
                        + selection);
                break;
            case 3:
                table = "file_downloading";
                break;
            case 4:
                table = "file_downloading";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 5:
                table = "file_holder";
                break;
            case 6:
                table = "file_holder";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 7:
                table = "file_exteninfo";
                break;
            case 8:
                table = "file_exteninfo";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 9:
                table = "playcount";
                break;
            case 10:
                table = "playcount";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 11:
                table = "mvplaycount";
                break;
            case 12:
                table = "mvplaycount";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 13:
                table = "third_songs";
                break;
            case 14:
                table = "third_songs";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 15:
                table = "msg";
                break;
            case 16:
                table = "msg";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 17:
                table = "msg_extra";
                break;
            case 18:
                table = "msg_extra";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 19:
                table = "msg_con";
                break;
            case 20:
                table = "msg_con";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 21:
                table = "friends";
                break;
            case 22:
                table = "friends";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 23:
                table = "msg_setting";
                break;
            case 24:
                table = "msg_setting";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 25:
                table = "userinfo_relation";
                break;
            case 26:
                table = "userinfo_relation";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 27:
                table = "priribex_info";
                break;
            case 28:
                table = "priribex_info";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 29:
                table = "priribex_member";
                break;
            case 30:
                table = "priribex_member";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 31:
                table = "user_follow_singer";
                break;
            case 32:
                table = "user_follow_singer";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 270:
                table = "user_followed_list";
                break;
            case 271:
                table = "user_followed_list";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 33:
                table = "contacts_kg_friend";
                break;
            case 34:
                table = "contacts_kg_friend";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 36:
                table = "mv_care_list";
                break;
            case 37:
                table = "mv_care_list";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 38:
                table = "kg_singer_user";
                break;
            case 39:
                table = "kg_singer_user";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 40:
                table = "kg_local_contact";
                break;
            case 41:
                table = "kg_local_contact";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 42:
                table = "kg_contact_register_user";
                break;
            case 43:
                table = "kg_contact_register_user";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 44:
                table = "contact_friend_notification_message";
                break;
            case 45:
                table = "contact_friend_notification_message";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            case 46:
                table = "kg_follow_user";
                break;
            case 47:
                table = "kg_follow_user";
                sel = "_id=" + ContentUris.parseId(uri) + (TextUtils.isEmpty(selection) ? "" : " AND " +
                        selection);
                break;
            // The whole share library table can be updated with the caller's selection.
            case 100:
                table = "sharelibrary";
                break;
            case 101:
                // A single share library row has neither table nor selection here.
                table = null;
                sel = null;
                break;
            // Codes not listed, including -1, throw before any database is requested.
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // Fetched after the switch, so a thrown IllegalArgumentException leaves no database work
        // behind.
        SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();

        try {
            return db.update(table, contentvalues, sel, selectionArgs);
        } catch (SQLiteConstraintException e) {
            return -1;
        }
    }

    /**
     * Creates the share library table through ShareLibraryTable on the first call on this instance
     * and returns at once on later calls. delete, insert, query and update call it before touching
     * their tables, so the table exists before any sharelibrary request reaches SQLite.
     */
    public void ensureInitialized() {
        // Goes ahead when there is no proxy switch or the proxy does not handle the call.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 500737353456170L).isSupported) {
            // The lock is on the class while initialized is per instance. Two providers share the
            // lock, but each one still runs the creation once.
            synchronized (FileDataProvider.class) {
                if (this.initialized) {
                    return;
                }

                // Set before the table is created, so if createTable throws, the flag stays true
                // and later calls do not try again.
                this.initialized = true;
                // This uses the application context from AppState, not the context given
                // to onCreate, so it does not depend on onCreate having run on this instance.
                SQLiteDatabase database = DatabaseHelperV7.getInstance(AppState.getContext())
                        .getWritableDatabase();
                // Runs again for each new provider instance, since the flag it checks belongs to
                // the instance.
                ShareLibraryTable.newInstance().createTable(database);
            }

        }
    }
}
