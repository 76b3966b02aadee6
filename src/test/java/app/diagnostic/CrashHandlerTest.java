/*
 * Checks CrashHandler's report form and how it installs itself. CrashReport turns one crash into a
 * key-value map: count and version, the crash's own fields under keys ending in 1 or _1, and
 * device fields. init installs the singleton as the default uncaught-exception handler and keeps
 * the handler it replaced. Even after another handler takes over, a crash is still passed on to
 * that kept handler.
 */
package app.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import process.ProcessNameProvider;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aReportCarriesOneNumberedCrashEntryWithTheDeviceFields() {
        // getParams$venus is the mangled name Kotlin gives an internal member, which makes it
        // callable from Java in the same module.
        Map<String, String> p = new CrashHandler.CrashReport(321, "2024-01-02 03:04:05", "trace",
                "ByBootCrashHandler", "42", "1008", new IllegalStateException()).getParams$venus();

        // A report holds one crash, so count is 1 and every crash field carries the suffix 1.
        assertEquals("1", p.get("count"));
        assertEquals("321", p.get("version"));
        assertEquals("0", p.get("plat"));
        assertEquals("ByBootCrashHandler", p.get("crashclass1"));
        assertEquals("trace", p.get("content1"));
        assertEquals("42", p.get("value1_1"));
        assertEquals("1008", p.get("value2_1"));
        assertEquals("2024-01-02 03:04:05", p.get("createtime1"));
        assertEquals(Build.MODEL, p.get("device"));
        assertTrue(p.containsKey("sdk") && p.containsKey("gitversion") && p.containsKey("rom"));
    }

    @Test
    public void initInstallsItselfAndAlwaysChainsToThePreviousHandler() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> previousGot = new ArrayList<>();
        List<Throwable> replacementGot = new ArrayList<>();
        try {
            // A recording handler is installed first, so init has a previous handler to chain to.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> previousGot.add(e));
            CrashHandler.INSTANCE.init(RuntimeEnvironment.getApplication(), new ProcessNameProvider() {
                @Override public int getPriority() { return 1; }
                @Override public boolean isEnabled() { return true; }
            });
            assertSame(CrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());

            // Once another handler took over, the crash still reaches the handler chained at init.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> replacementGot.add(e));
            RuntimeException crash = new RuntimeException("boom");
            // The handler is called directly, as the runtime would call it. At this moment the
            // default handler is the replacement, yet only the handler kept at init receives the
            // crash.
            CrashHandler.INSTANCE.uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, previousGot.size());
            assertSame(crash, previousGot.get(0));
            assertTrue(replacementGot.isEmpty());
        } finally {
            // Restores the runtime-wide default handler, so later tests are not routed through
            // CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
