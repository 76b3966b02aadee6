/*
 * Drives DownloadUtil against a loopback server and a temporary folder. Each test queues one
 * answer, downloads to a path under the folder, then checks the returned flag, the bytes on disk
 * and, through Events, the callbacks. Events keeps start, success and failure in one list and
 * percents in another, so the tests can check order and progress separately.
 */
package com.zaltatro.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.voicehelper.api.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A file download (DownloadUtil.downloadFile / downloadFileWithListener, used for the so libraries,
 * voice messages, prediction data): the body of the url is written to the path, and the listener
 * hears start, progress in percent, then success with the file or failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards, so a file left by one test
     * can't pass a later existence check.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Collects callbacks in arrival order; success also keeps the file it was handed, so its path
     * can be compared with the target.
     */
    private static class Events implements DownloadListener {
        final List<String> events = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        File file;

        @Override public void onStart() { events.add("start"); }
        @Override public void onProgress(int percent) { progress.add(percent); }
        @Override public void onSuccess(File f) { events.add("success"); file = f; }
        @Override public void onFailed() { events.add("failed"); }
    }

    /**
     * Repeatable bytes, where value i*31 is cut to a byte: index 3 gives 93 and index 9 gives 279
     * - 256 = 23, so a misplaced chunk shows as a mismatch.
     */
    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31);
        }
        return data;
    }

    @Test
    public void theServedFileReplacesWhatWasAtThePath() throws Exception {
        byte[] data = bytes(10000);
        server.answer(200, data, "application/zip");
        File target = dir.newFile("model.zip");
        // The file starts twice as long as the download, so a write that left the old length would
        // keep trailing bytes and fail the array compare.
        Files.write(target.toPath(), bytes(20000));

        assertTrue(DownloadUtil.downloadFile(server.url("/so/model.zip"), target.getAbsolutePath()));

        assertEquals("/so/model.zip", server.last().path);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void theListenerHearsStartRisingProgressToHundredThenSuccessWithTheFile() throws Exception {
        server.answer(200, bytes(50000), "audio/mpeg");
        File target = new File(dir.getRoot(), "voice.mp3");
        Events events = new Events();

        assertTrue(DownloadUtil.downloadFileWithListener(server.url("/voice.mp3"), target.getAbsolutePath(), events));

        assertEquals(List.of("start", "success"), events.events);
        assertEquals(target.getAbsolutePath(), events.file.getAbsolutePath());
        // Progress must end at 100 and never step back; the loop compares each percent with the
        // one before it.
        assertEquals(Integer.valueOf(100), events.progress.get(events.progress.size() - 1));
        for (int i = 1; i < events.progress.size(); i++) {
            assertTrue(events.progress.toString(), events.progress.get(i) >= events.progress.get(i - 1));
        }
        assertEquals(50000, target.length());
    }

    @Test
    public void anErrorStatusOrAnUnreachableHostFailsWithoutCreatingTheFile() throws Exception {
        // A 404 that still has a body: that body must not end up at the path.
        server.answer(404, "{\"error\":\"gone\"}");
        File target = new File(dir.getRoot(), "missing.bin");
        Events events = new Events();
        assertFalse(DownloadUtil.downloadFileWithListener(server.url("/missing.bin"), target.getAbsolutePath(), events));
        assertEquals(List.of("failed"), events.events);
        // The target is only a path object, so its absence shows the failed download wrote nothing
        // there.
        assertFalse(target.exists());

        // The same check without a listener, against a port where nothing listens.
        assertFalse(DownloadUtil.downloadFile(LoopbackServer.closedUrl("/x.bin"), target.getAbsolutePath()));
        assertFalse(target.exists());
    }
}
