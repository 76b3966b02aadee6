package app.database.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import app.database.migration.BaseMigration;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Schema changes run as migrate operations: each id once, ids recorded in the migrate table
 * skipped, lower priority first, and a failing one reported without stopping the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationManagerTest {

    private final List<String> ran = new ArrayList<>();
    private SQLiteDatabase db;
    private boolean flushClaimedBefore;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        File file = RuntimeEnvironment.getApplication().getDatabasePath("migrate_test.db");
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null, null);
        // The queue writes applied ids to the main database in the background once per process;
        // claim that first flush here (nothing pending), so these runs leave the main database alone.
        flushClaimedBefore = flushFlag().get();
        new MigrationQueue().scheduleFlush();
    }

    @After
    public void tearDown() throws Exception {
        db.close();
        flushFlag().set(flushClaimedBefore);
    }

    private static AtomicBoolean flushFlag() throws Exception {
        Field running = MigrationQueue.class.getDeclaredField("running");
        running.setAccessible(true);
        return (AtomicBoolean) running.get(null);
    }

    private IMigrateOperation op(String id, int priority, final boolean fails) {
        return new BaseMigration(id, priority) {
            @Override
            public void migrate(Context context, SQLiteDatabase database) {
                ran.add(getId());
                if (fails) {
                    throw new IllegalStateException("no such column");
                }
            }
        };
    }

    private static String id(char c) {
        // Ids are uuids in the app (36 characters).
        return "00000000-0000-0000-0000-00000000000" + c;
    }

    @Test
    public void pendingOperationsRunOnceLowerPriorityFirstSkippingRecordedIds() {
        MigrationManager manager = new MigrationManager();
        MigrateRecord.recordApplied(db, id('d'));
        manager.registerAll(Arrays.asList(op(id('c'), 30, false), op(id('a'), 10, false),
                op(id('b'), 10, false), op(id('d'), 5, false)));
        // A second operation under a registered id is dropped.
        manager.register(op(id('a'), 1, false));

        assertTrue(manager.runPending(RuntimeEnvironment.getApplication(), db));
        assertEquals(Arrays.asList(id('a'), id('b'), id('c')), ran);

        // Run once: a second call has nothing left to do.
        assertTrue(manager.runPending(RuntimeEnvironment.getApplication(), db));
        assertEquals(3, ran.size());
    }

    @Test
    public void aFailingOperationIsReportedAndTheOthersStillRun() {
        MigrationManager manager = new MigrationManager();
        manager.registerAll(Arrays.asList(op(id('a'), 1, false), op(id('b'), 2, true), op(id('c'), 3, false)));

        assertFalse(manager.runPending(RuntimeEnvironment.getApplication(), db));
        assertEquals(Arrays.asList(id('a'), id('b'), id('c')), ran);
    }

    @Test
    public void unregisteredOperationsAreNotRun() {
        MigrationManager manager = new MigrationManager();
        IMigrateOperation done = op(id('a'), 1, false);
        manager.registerAll(Arrays.asList(done, op(id('b'), 2, false)));
        manager.unregister(Arrays.asList(done));

        assertTrue(manager.runPending(RuntimeEnvironment.getApplication(), db));
        assertEquals(Arrays.asList(id('b')), ran);
    }
}
