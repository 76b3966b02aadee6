package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.crash.CrashMgr;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.page.FrameworkCallbacks;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the boot's framework task, an exception the page framework reports is saved by the app's crash handler. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkCrashReportTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() throws Exception {
        original = Thread.getDefaultUncaughtExceptionHandler();
        resetCrashSingletons();
    }

    @After
    public void tearDown() throws Exception {
        FrameworkCallbacks.getInstance().setCrashHandlerCallback(null);
        Thread.setDefaultUncaughtExceptionHandler(original);
        resetCrashSingletons();
    }

    private static void resetCrashSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {KGUncaughtHandler.class, CrashMgr.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void anExceptionTheFrameworkReportsIsSavedAsACrashReport() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        new AppFrameworkInitTask().run();

        FrameworkCallbacks.getInstance().getExceptionReporter()
                .onException(new NullPointerException("top fragment and last fragment are null"));

        File[] reports = CrashMgr.getInstance(app).getPendingDir().listFiles((d, n) -> n.endsWith(".html"));
        assertEquals(1, reports.length);
        String page = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("type: " + KGUncaughtHandler.TYPE_CAUGHT));
        assertTrue(page, page.contains("top fragment and last fragment are null"));
    }
}
