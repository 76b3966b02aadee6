package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.database.migration.BaseMigration;
import app.database.util.MigrationQueue;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Databases whose schema changes are migrate operations: an upgrade runs the operations the old
 * version did not have yet, and a failed run leaves the stored version where it was so the next
 * open tries again. MigrationDatabaseHelper lists, for an old version, the operations it already
 * had (its cases fall through).
 */
@RunWith(RobolectricTestRunner.class)
public class MigratingSQLiteOpenHelperTest {

    private static final List<String> ran = new ArrayList<>();
    private static boolean failB;
    private boolean flushClaimedBefore;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ran.clear();
        failB = true;
        // The queue writes applied ids to the main database in the background once per process;
        // claim that first flush here (nothing pending), so these opens leave the main database alone.
        flushClaimedBefore = flushFlag().get();
        new MigrationQueue().scheduleFlush();
    }

    @After
    public void tearDown() throws Exception {
        flushFlag().set(flushClaimedBefore);
    }

    private static AtomicBoolean flushFlag() throws Exception {
        Field running = MigrationQueue.class.getDeclaredField("running");
        running.setAccessible(true);
        return (AtomicBoolean) running.get(null);
    }

    private static IMigrateOperation op(final char c, int version) {
        return new BaseMigration("00000000-0000-0000-0000-00000000000" + c, version) {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                ran.add(String.valueOf(c));
                if (c == 'b' && failB) {
                    throw new IllegalStateException("failed");
                }
            }
        };
    }

    /** Version 1 had operation a; version 2 added b. */
    private static class Helper extends MigratingSQLiteOpenHelper {
        Helper(Context context, int version) {
            super(context, "migrating_test.db", null, version, null);
        }

        @Override
        protected List<IMigrateOperation> getMigrationsForVersion(int oldVersion) {
            return oldVersion >= 1 ? new ArrayList<>(Arrays.asList(op('a', 1))) : new ArrayList<IMigrateOperation>();
        }

        @Override
        protected void createBaseTables(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY)");
        }

        @Override
        protected List<IMigrateOperation> getMigrations() {
            return new ArrayList<>(Arrays.asList(op('a', 1), op('b', 2)));
        }
    }

    private static int storedVersion(Context context) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                context.getDatabasePath("migrating_test.db").getPath(), null,
                android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        try {
            return db.getVersion();
        } finally {
            db.close();
        }
    }

    @Test
    public void anUpgradeRunsOnlyNewOperationsAndAFailedOneIsTriedAgainOnTheNextOpen() {
        Context context = RuntimeEnvironment.getApplication();
        Helper created = new Helper(context, 1);
        created.getWritableDatabase();
        created.close();
        // A new file has the current schema: no operation runs.
        assertEquals(Collections.emptyList(), ran);

        Helper upgraded = new Helper(context, 2);
        upgraded.getWritableDatabase();
        upgraded.close();
        assertEquals(Arrays.asList("b"), ran);
        assertEquals(1, storedVersion(context));

        failB = false;
        Helper retried = new Helper(context, 2);
        retried.getWritableDatabase();
        retried.close();
        assertEquals(Arrays.asList("b", "b"), ran);
        assertEquals(2, storedVersion(context));
    }

    private static class AppHelper extends MigrationDatabaseHelper {
        AppHelper(Context context) {
            super(context, "version_case_test.db", null, 1);
        }

        @Override
        protected void createBaseTables(SQLiteDatabase db) {
        }

        @Override
        protected List<IMigrateOperation> getMigrations() {
            return new ArrayList<>();
        }
    }

    private static List<Integer> priorities(List<IMigrateOperation> ops) {
        List<Integer> list = new ArrayList<>();
        for (IMigrateOperation op : ops) {
            list.add(op.getPriority());
        }
        return list;
    }

    @Test
    public void anOldVersionHadEveryStepOfItsOwnAndOfAllOlderVersions() {
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        List<Integer> at75 = priorities(helper.getMigrationsForVersion(75));
        // Newest first, each built with the version below the case that added it, down to 1.
        assertEquals(Integer.valueOf(66), at75.get(0));
        assertEquals(Integer.valueOf(1), at75.get(at75.size() - 1));
        for (int i = 1; i < at75.size(); i++) {
            assertTrue(at75.get(i) < at75.get(i - 1));
        }
        // Version 67 is the first to have the step of 66; version 66 has the rest of them.
        assertEquals(at75, priorities(helper.getMigrationsForVersion(67)));
        assertEquals(at75.subList(1, at75.size()), priorities(helper.getMigrationsForVersion(66)));
        assertEquals(Arrays.asList(2, 1), priorities(helper.getMigrationsForVersion(3)));
        assertTrue(helper.getMigrationsForVersion(1).isEmpty());
        assertTrue(helper.getMigrationsForVersion(76).isEmpty());
    }
}
