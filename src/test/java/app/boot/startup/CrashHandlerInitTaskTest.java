package app.boot.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.crash3.CrashHttpUrls;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.crash.CrashMgr;
import com.zaltatro.crash.KGUncaughtHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import startup.ExceptionHookTask;

/**
 * The boot's crash reporter (CrashHandlerInitTask) with the uncaught-exception hook over it
 * (ExceptionHookTask): a worker thread's crash is written up in the pending folder (no crash-tree
 * url is set, so it stays there) and handed on to the handler the process found at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerInitTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Thread.UncaughtExceptionHandler original;
    private String crashTreeUrl;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        original = Thread.getDefaultUncaughtExceptionHandler();
        crashTreeUrl = CrashHttpUrls.crashTreeUrl;
        CrashHttpUrls.crashTreeUrl = null;
        resetSingletons();
        deletePending();
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(original);
        CrashHttpUrls.crashTreeUrl = crashTreeUrl;
        deletePending();
        resetSingletons();
    }

    // A new process has neither singleton yet.
    private static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {KGUncaughtHandler.class, CrashMgr.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private File[] pending() {
        return CrashMgr.getInstance(app).getPendingDir().listFiles((d, n) -> n.endsWith(".html"));
    }

    private void deletePending() {
        for (File f : pending()) {
            f.delete();
        }
    }

    @Test
    public void aWorkerThreadsCrashIsWrittenUpAndHandedToTheHandlerFoundAtStart() throws Exception {
        List<Throwable> found = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> found.add(e));
        new CrashHandlerInitTask().run();
        new ExceptionHookTask().run();

        IllegalStateException crash = new IllegalStateException("queue index lost");
        Thread worker = new Thread(() -> {
            throw crash;
        }, "worker");
        worker.start();
        worker.join(10000);

        assertEquals(1, found.size());
        assertSame(crash, found.get(0));
        File[] reports = pending();
        assertEquals(1, reports.length);
        String page = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("java.lang.IllegalStateException: queue index lost"));
    }
}
