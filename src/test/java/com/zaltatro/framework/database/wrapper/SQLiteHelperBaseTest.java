/*
 * Exercises SQLiteHelperBase through two helpers: the app's ExceptionDbHelper, and Recording,
 * which logs each onCreate and onUpgrade call and keeps the database it was created with. The
 * tests check that rows survive a close and reopen, that a higher version upgrades once from the
 * stored version while a lower one throws, and that the wrapper rolls back unfinished transactions
 * and reports constraint errors in its own exception type, with Android's as the cause. The last
 * test opens a file by path and checks that the callback runs before the open returns.
 */
package com.zaltatro.framework.database.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import exceptionreport.ExceptionDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The helpers the app's databases are opened by (SQLiteHelperBase) and the wrapper API they hand
 * out (SQLiteDatabase over Android's SQLite).
 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperBaseTest {

    private Context context;

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        context = RuntimeEnvironment.getApplication();
    }

    /** A helper of the app's kind that notes what the base class calls it for. */
    private static class Recording extends SQLiteHelperBase {
        /**
         * Names of the callbacks the base class made, in order, such as "create" or "upgrade
         * 1->3".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The database passed to onCreate, compared with the one getWritableDatabase returns.
         */
        SQLiteDatabase created;

        Recording(Context context, int version) {
            super(context, "helper_test.db", null, version, null);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            created = db;
            calls.add("create");
            // name is UNIQUE so that the transaction test can cause a constraint failure with a
            // second "a" row.
            db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            calls.add("upgrade " + oldVersion + "->" + newVersion);
        }
    }

    /**
     * The table name goes into the SQL text as it is; callers pass only fixed names.
     */
    private static int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void theExceptionStoreIsCreatedOnFirstOpenAndKeepsItsRowsAcrossAReopen() {
        ExceptionDbHelper helper = new ExceptionDbHelper(context);
        ContentValues row = new ContentValues();
        row.put("e_id", 7);
        row.put("msg", "boom");
        // insert returns the new row id, which is above 0 when the row went in.
        assertTrue(helper.getWritableDatabase().insert("exceptions", null, row) > 0);
        helper.close();

        ExceptionDbHelper again = new ExceptionDbHelper(context);
        // A new helper reads the row back, so the first close kept it on disk in
        // exception_report.db.
        assertEquals(1, count(again.getReadableDatabase(), "exceptions"));
        assertTrue(context.getDatabasePath("exception_report.db").exists());
        again.close();
    }

    @Test
    public void aNewerVersionUpgradesTheKeptFileOnceAndAnOlderOneIsRefused() {
        Recording first = new Recording(context, 1);
        SQLiteDatabase db = first.getWritableDatabase();
        // The callbacks and the getter hand out the same wrapper.
        assertSame(first.created, db);
        first.close();

        Recording second = new Recording(context, 3);
        // getWritableDatabase is called twice, yet one upgrade is logged, from the stored 1 to 3,
        // and no "create" since the file exists.
        second.getWritableDatabase();
        second.getWritableDatabase();
        assertEquals("[upgrade 1->3]", second.calls.toString());
        second.close();

        Recording older = new Recording(context, 2);
        try {
            // The file now stores version 3, so opening with 2 is a downgrade; either the
            // wrapper's or Android's SQLiteException is accepted.
            older.getWritableDatabase();
            fail("a downgrade is refused unless the helper handles it");
        } catch (org.sqlite.database.sqlite.SQLiteException | android.database.sqlite.SQLiteException expected) {
        }
        older.close();
    }

    @Test
    public void theWrapperRollsBackUnfinishedTransactionsAndReportsConstraintsInItsOwnTypes() {
        Recording helper = new Recording(context, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues a = new ContentValues();
        a.put("name", "a");

        db.beginTransaction();
        db.insert("t", null, a);
        // Ending without setTransactionSuccessful rolls the insert back, leaving 0 rows.
        db.endTransaction();
        assertEquals(0, count(db, "t"));

        db.beginTransaction();
        db.insert("t", null, a);
        db.setTransactionSuccessful();
        db.endTransaction();
        assertEquals(1, count(db, "t"));

        try {
            db.insertOrThrow("t", null, a);
            fail("a second row of the same unique name is refused");
        } catch (org.sqlite.database.sqlite.SQLiteConstraintException e) {
            // The wrapper's exception carries Android's constraint exception as its cause.
            assertTrue(e.getCause() instanceof android.database.sqlite.SQLiteConstraintException);
        }
        // insert (not insertOrThrow) answers -1 instead.
        assertEquals(-1, db.insert("t", null, a));
        helper.close();
    }

    @Test
    public void aDatabaseOpenedByPathCallsItsCallbackFirstAndClosingItClosesTheFile() {
        File file = context.getDatabasePath("opened_by_path.db");
        // mkdirs creates the databases directory if no open has made it yet, so
        // openOrCreateDatabase can create the file inside it.
        file.getParentFile().mkdirs();
        final List<String> opened = new ArrayList<>();
        SQLiteDatabaseCallback callback = new SQLiteDatabaseCallback() {
            @Override
            public void onBeforeOpenDatabase(String path) {
                opened.add(path);
            }

            @Override
            public void onDatabaseClose(org.sqlite.database.sqlite.SQLiteDatabase database) {
            }

            @Override
            public void onSQLiteExecuteFinished(String dbPath, String sql, long startTime, long endTime, boolean metException) {
            }
        };
        // onBeforeOpenDatabase fires once, with the file's path, before this call returns.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null, callback);
        assertEquals(1, opened.size());
        assertEquals(file.getPath(), opened.get(0));
        assertTrue(db.isOpen());
        db.close();
        assertFalse(db.isOpen());
        // Closing shuts the handle but leaves the file on disk.
        assertTrue(file.exists());
    }
}
