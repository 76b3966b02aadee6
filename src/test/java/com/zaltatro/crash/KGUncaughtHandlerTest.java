/*
 * Runs KGUncaughtHandler against a loopback HTTP server on a free port, whose address is written
 * into CrashHttpUrls.crashTreeUrl so every accepted post lands in the posted list. Before each
 * test the application is set up, the current default handler is saved, and both singletons are
 * cleared by reflection, so each init builds a fresh handler. The teardown stops the server,
 * clears the url, restores the default handler and clears the singletons again. Reports are kept
 * as .html files in CrashMgr's pending folder, and pendingReports counts them to tell sent reports
 * from waiting ones.
 */
package com.zaltatro.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.crash3.CrashHttpUrls;
import app.process3.ProcessType;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crash handler writes a crash up, keeps it in the pending folder, posts it to the crash tree
 * and hands the crash on to the handler that was installed before it.
 */
@RunWith(RobolectricTestRunner.class)
public class KGUncaughtHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each accepted post as method and body, e.g. "POST <html>...", filled on the server's thread
     * and so copy-on-write.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    private final List<String> contentTypes = new CopyOnWriteArrayList<>();
    /**
     * How many of the next posts the server refuses with 500. Each request decrements it, so after
     * set(1) the first request fails and later ones succeed.
     */
    private final AtomicInteger failFirst = new AtomicInteger();
    /**
     * The default handler from before the test, put back in the teardown because init replaces the
     * process-wide default.
     */
    private Thread.UncaughtExceptionHandler original;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        original = Thread.getDefaultUncaughtExceptionHandler();
        resetSingletons();
        // Port 0 lets the system pick a free port on the loopback address; the real port is read
        // back for the url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/crash", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The check and the decrement happen in one atomic step, and the body of a refused
            // request is not recorded.
            int status = failFirst.getAndDecrement() > 0 ? 500 : 200;
            if (status == 200) {
                posted.add(exchange.getRequestMethod() + " " + new String(body, StandardCharsets.UTF_8));
                contentTypes.add(exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            // The exact length is given so the client can read the whole "ok" body.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        CrashHttpUrls.crashTreeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // Clearing the url and restoring the default handler keep later tests from posting here or
        // running crashes through this handler.
        CrashHttpUrls.crashTreeUrl = null;
        Thread.setDefaultUncaughtExceptionHandler(original);
        resetSingletons();
    }

    private static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {KGUncaughtHandler.class, CrashMgr.class}) {
            // Both classes hold their object in a static field named instance; nulling it lets the
            // next getInstance or init build a new one.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private File[] pendingReports() {
        // Only .html files count as reports.
        return CrashMgr.getInstance(app).getPendingDir().listFiles((d, n) -> n.endsWith(".html"));
    }

    @Test
    public void aCrashIsPostedToTheCrashTreeDeletedFromPendingAndHandedToThePreviousHandler() {
        List<Throwable> previousGot = new ArrayList<>();
        // A recording handler goes in first, so init has a previous handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previousGot.add(e));
        KGUncaughtHandler handler = KGUncaughtHandler.init(app);
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        IllegalStateException crash = new IllegalStateException("player state lost");
        // uncaughtException is called directly on the test thread, and the assertions that follow
        // expect the post to be done when it returns.
        handler.uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, posted.size());
        String page = posted.get(0);
        // The body is an HTML page with the crash type, the exception's class and message, and a
        // crashVersion field, sent as text/html.
        assertTrue(page, page.startsWith("POST <html><body>"));
        assertTrue(page, page.contains("type: " + KGUncaughtHandler.TYPE_JAVA_CRASH));
        assertTrue(page, page.contains("java.lang.IllegalStateException: player state lost"));
        assertTrue(page, page.contains("crashVersion="));
        assertTrue(contentTypes.get(0), contentTypes.get(0).startsWith("text/html"));
        assertEquals("a report the crash tree took is not kept", 0, pendingReports().length);
        // The same throwable object is passed on to the previous handler, exactly once.
        assertEquals(1, previousGot.size());
        assertSame(crash, previousGot.get(0));
    }

    @Test
    public void aReportTheCrashTreeRefusesStaysPendingUntilSendPending() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        // The first post is refused with 500, so the report stays in the pending folder.
        failFirst.set(1);
        KGUncaughtHandler handler = KGUncaughtHandler.init(app);

        handler.uncaughtException(Thread.currentThread(), new RuntimeException("refused once"));
        assertTrue(posted.isEmpty());
        assertEquals(1, pendingReports().length);

        // sendPending returns the number sent: the one waiting report goes out and its file is
        // removed.
        assertEquals(1, handler.sendPending());
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).contains("refused once"));
        assertEquals(0, pendingReports().length);

        // Without a crash-tree url nothing is sent and nothing counts as sent.
        CrashHttpUrls.crashTreeUrl = null;
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("no url"));
        // The new crash is still written to pending, so exactly one file waits.
        assertEquals(0, handler.sendPending());
        assertEquals(1, pendingReports().length);
    }

    @Test
    public void aCaughtExceptionIsOnlySavedWithItsNoteUntilTheNextUpload() throws Exception {
        // The static save takes a caught exception and a note; it only writes a pending report and
        // posts nothing.
        KGUncaughtHandler.reflectCrashHandlerSaveAnException(new IllegalArgumentException("bad tag"), "while parsing id3");

        assertTrue(posted.isEmpty());
        File[] reports = pendingReports();
        assertEquals(1, reports.length);
        String page = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("type: " + KGUncaughtHandler.TYPE_CAUGHT));
        // The note is written into the page, followed by an HTML line break.
        assertTrue(page, page.contains("while parsing id3<br />"));
        assertTrue(page, page.contains("bad tag"));

        // A fresh init's sendPending sends the saved report, so caught exceptions go out with the
        // next upload.
        assertEquals(1, KGUncaughtHandler.init(app).sendPending());
        assertEquals(1, posted.size());
    }
}
