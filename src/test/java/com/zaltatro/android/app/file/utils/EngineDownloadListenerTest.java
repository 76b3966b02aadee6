/*
 * Builds an EngineDownloadListener around a DownloadUtil.DownloadTarget created by reflection and
 * a recording Page. It then feeds the listener KGDownloadingInfo snapshots through onStateChanged
 * and onProgressChanged. Page turns every callback into one text line and releases a latch on the
 * finish callback. That lets a test wait for a finish that may arrive on another thread and then
 * compare the whole event list. The setUp boots the process before each test.
 */
package com.zaltatro.android.app.file.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.download.WebDownloadManager;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page's download through the engine: each state the engine reports for the page's file key
 * reaches the page as a status (1 pending, 2 running, 8 finished, 16 failed); a finished, failed or
 * stopped download is reported once as finished, with the saved path on success.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineDownloadListenerTest {

    /**
     * A fresh folder for each test, deleted afterwards by JUnit; it gives the succeeded download a
     * real file on disk.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Both callbacks are synchronized because a finish may be delivered from another thread and
     * ArrayList is not thread-safe.
     */
    private static class Page implements WebDownloadManager.OnProgressListener {
        final List<String> events = new ArrayList<>();
        /**
         * A count of one: the first finish releases await, and any later finish is still recorded
         * in events.
         */
        final CountDownLatch finished = new CountDownLatch(1);

        @Override
        public synchronized void onProgress(long id, int soFar, int total, int status) {
            // Each line has the form "progress id soFar/total status", for example "progress 7
            // 100/1000 2".
            events.add("progress " + id + " " + soFar + "/" + total + " " + status);
        }

        @Override
        public synchronized void onDownloadFinished(long id, int status, String path) {
            events.add("finished " + id + " " + status + " " + path);
            finished.countDown();
        }
    }

    /** The target as DownloadUtil.downloadByEngine builds it (its constructor is private to DownloadUtil). */
    private static EngineDownloadListener listenerFor(String key, String path, Page page) throws Exception {
        // The no-argument constructor is private, so setAccessible must come before newInstance.
        java.lang.reflect.Constructor<DownloadUtil.DownloadTarget> make = DownloadUtil.DownloadTarget.class.getDeclaredConstructor();
        make.setAccessible(true);
        DownloadUtil.DownloadTarget target = make.newInstance();
        target.key = key;
        target.downloadPath = path;
        // The start time is the current clock. The file holder pairs the resource holder type with
        // a name built from the key, such as "lsl_download_k1" for k1.
        return new EngineDownloadListener(target, page, System.currentTimeMillis(),
                new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(), "lsl_download_" + key));
    }

    /**
     * Builds one snapshot; the path may be null while a download has not finished.
     */
    private static KGDownloadingInfo info(String key, DownloadState state, long done, long size, String path) {
        KGDownloadingInfo info = new KGDownloadingInfo();
        info.setFileKey(key);
        info.setDownloadState(state);
        info.setDownloadSize(done);
        info.setFileSize(size);
        info.setFilePath(path);
        return info;
    }

    @Test
    public void theEngineStatesOfThePagesFileReachItAsStatusesAndOthersAreIgnored() throws Exception {
        Page page = new Page();
        EngineDownloadListener listener = listenerFor("k1", "/x/a.mp4", page);

        // WAITING and MOCK_WAITING both map to status 1, and DOWNLOADING maps to status 2.
        listener.onStateChanged(7, info("k1", DownloadState.FILE_DOWNLOAD_STATE_WAITING, 0, 1000, null), 0);
        listener.onStateChanged(7, info("k1", DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING, 0, 1000, null), 0);
        listener.onStateChanged(7, info("k1", DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING, 100, 1000, null), 0);
        // A progress callback reports status 2 even though its snapshot says WAITING, here with
        // 400 of 1000 done.
        listener.onProgressChanged(7, info("k1", DownloadState.FILE_DOWNLOAD_STATE_WAITING, 400, 1000, null));
        // The key "other" is not the page's key, so this failure and the progress after it add no
        // events and trigger no finish.
        listener.onStateChanged(8, info("other", DownloadState.FILE_DOWNLOAD_STATE_FAILED, 0, 1000, null), 3);
        listener.onProgressChanged(8, info("other", DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING, 5, 1000, null));

        // List.of builds an immutable list, and equals compares it element by element with the
        // page's ArrayList.
        assertEquals(List.of("progress 7 0/1000 1", "progress 7 0/1000 1", "progress 7 100/1000 2",
                "progress 7 400/1000 2"), page.events);
    }

    @Test
    public void aFailedOrStoppedDownloadFinishesAsFailedWithNoPath() throws Exception {
        // Each end state gets its own fresh page and listener.
        for (DownloadState end : new DownloadState[]{DownloadState.FILE_DOWNLOAD_STATE_FAILED, DownloadState.FILE_DOWNLOAD_STATE_STOP}) {
            Page page = new Page();
            // The snapshot carries a path, but the finish is expected to report null.
            listenerFor("k2", "/x/b.mp4", page).onStateChanged(9, info("k2", end, 300, 1000, "/x/b.mp4"), 5);
            assertTrue(page.finished.await(5, TimeUnit.SECONDS));
            // The state's name serves as the assertion message, so a failure names the end state
            // that broke.
            assertEquals(end.name(), List.of("progress 9 300/1000 16", "finished 9 16 null"), page.events);
        }
    }

    @Test
    public void aSucceededDownloadOutsideTheStagingDirFinishesWithItsOwnPath() throws Exception {
        File file = dir.newFile("song.mp3");
        // 1000 bytes, matching the file size the snapshot reports.
        Files.write(file.toPath(), new byte[1000]);
        Page page = new Page();

        // The target path and the reported path are the same file in the temporary folder, which
        // lies outside any staging directory.
        listenerFor("k3", file.getAbsolutePath(), page)
                .onStateChanged(11, info("k3", DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED, 1000, 1000, file.getAbsolutePath()), 0);

        assertTrue(page.finished.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("progress 11 1000/1000 8", "finished 11 8 " + file.getAbsolutePath()), page.events);
        // The file still exists at its own path after the finish.
        assertTrue(file.exists());
    }
}
