/*
 * Checks Logger2 end to end through its log file. Each test first sets up the process. It then
 * clears Logger2's isInitialized flag and its sinks by reflection, so that init runs fresh, and
 * deletes the FileLog file. The file text is read only after ExitTasks.execute has run. A second
 * test clears AppState's process name and gives init a blank name. Logging then stays off until a
 * later init supplies a name.
 */
package app.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.context2.AppState;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import logging.ExitTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The process log (started by LogInitTask with the process name): INFO and above are written to the
 * "FileLog" file as "tid-thread L/tag: message", DEBUG only to logcat; nothing is logged before a
 * process name is known.
 */
@RunWith(RobolectricTestRunner.class)
public class Logger2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private File logFile;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        // Logger2 is a singleton whose init state carries across tests. Without this reset, init
        // would see itself as already done.
        resetLogger();
        logFile = ExitTasks.createLogFile("FileLog", GlobalEnv.S).getFile();
        // The file is deleted before each test, so text from earlier tests cannot satisfy the
        // contains checks.
        logFile.delete();
    }

    @After
    public void tearDown() throws Exception {
        resetLogger();
        logFile.delete();
    }

    private static void resetLogger() throws Exception {
        Field init = Logger2.class.getDeclaredField("isInitialized");
        init.setAccessible(true);
        init.set(Logger2.INSTANCE, false);
        Field sinks = Logger2.class.getDeclaredField("sinks");
        sinks.setAccessible(true);
        // The sinks are set to an empty array, so the next init starts with none left from the
        // previous test.
        sinks.set(Logger2.INSTANCE, new LogSink[0]);
    }

    private String fileText() throws IOException {
        ExitTasks.execute();
        // A missing file reads as empty text, which is what the disabled-logger case expects.
        return logFile.exists() ? new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void infoAndErrorsReachTheLogFileFormattedDebugDoesNot() throws Exception {
        Logger2.init(app, AppState.getProcessName());
        assertTrue(Logger2.isEnabled());

        // Worked line: "got %d songs" with 12 is written as "<thread id>-<thread name> I/Net: got
        // 12 songs".
        Logger2.info("Net", "got %d songs", 12);
        Logger2.debug("Net", "debug detail");
        // The throwable's string form is written to the file after the formatted message.
        Logger2.errorWithThrowable("Net", new IOException("connection reset"), "failed %s", "search");
        // %q is not a valid format conversion, so formatting fails. The raw text is kept, with the
        // arguments appended and joined by commas.
        Logger2.warn("Net", "bad %q format", 1, 2);

        String text = fileText();
        String thread = Thread.currentThread().getId() + "-" + Thread.currentThread().getName();
        assertTrue(text, text.contains(thread + " I/Net: got 12 songs"));
        assertFalse(text, text.contains("debug detail"));
        assertTrue(text, text.contains("E/Net: failed search"));
        assertTrue(text, text.contains("java.io.IOException: connection reset"));
        // A format the args do not fit keeps the text and appends the args.
        assertTrue(text, text.contains("W/Net: bad %q format 1,2"));
    }

    @Test
    public void withoutAProcessNameNothingIsLogged() throws Exception {
        // processName is a public static field. It is cleared so init has no name to fall back on,
        // and it is restored in finally for the other tests.
        String name = AppState.processName;
        try {
            AppState.processName = null;
            // A blank name counts as no name: logging stays off, and the error line below never
            // reaches the file.
            Logger2.init(app, " ");
            assertFalse(Logger2.isEnabled());
            Logger2.error("Net", "lost");
            assertFalse(fileText().contains("lost"));

            // A later init with a name turns it on.
            Logger2.init(app, "com.norratra.venus");
            assertTrue(Logger2.isEnabled());
        } finally {
            AppState.processName = name;
        }
    }
}
