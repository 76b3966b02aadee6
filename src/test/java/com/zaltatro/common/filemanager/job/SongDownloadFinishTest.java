package com.zaltatro.common.filemanager.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import app.download.manager.FileManagerFacade;
import app.download3.DownloadTaskHelper;
import app.download6.FileHolderFactory;
import app.download6.FileHolderType;
import app.sands2.SandManager;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.ipc.core.BinderHolder;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.realtime.ConfigManager2;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import service.server.SupportServer;

/**
 * The user downloads a song (DownloadStartUtil.startDownload's steps against the loopback: the song
 * row, the file queued with the download holder, its task row, the job resumed on Wi-Fi): the job
 * is queued and fetched (FileManager.resumeFile told a job in no queue to start), the song
 * downloads' progress listener announces its state (nothing registered it with the file manager),
 * the engine writes the body to the job's temp path (it was handed none: RuntimeFileInfo shows it
 * only for a no-delay stream), the job takes the task's success (the task's end never reached its
 * jobs) and the download-finished broadcast is sent; the task row reads finished (the progress listener
 * matched it by the task's quality type and source mix id, which the row's reader never filled).
 * It also finishes while a played song is cached in another queue: the queue-start and queue-empty
 * handlers (DownloadJobManager.onHolderTypeChanged / updateQueueState) stopped every running
 * download (pauseDownloading) where they take the wake lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadFinishTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final List<String> states = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_DOWNLOAD_STATE_".equals(intent.getAction())) {
                states.add(intent.getStringExtra("state"));
            } else {
                finished.add(intent.getAction());
            }
        }
    };

    @After
    public void back() throws Exception {
        BroadcastUtils.unregisterReceiver(receiver);
        FileManagerFacade.clearAllJobs();
        // The download manager lets its wake lock go on its worker once its queues are empty; a
        // lock left held changes how later tests' code schedules (PushManager.scheduleEvent).
        for (int i = 0; i < 40 && WakeLockManager.getInstance().isLocked(); i++) {
            Thread.sleep(50);
        }
        ShadowApplication.setProcessName(app.getPackageName());
        // Back to the fore process first: a late worker's sand command must not make a support process's manager.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The fore process makes its own sands manager again, not this support process's one.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
        ConfigManager2.getInstance().clearCache();
        // Nor this test's database, with the songs its downloads added to local music.
        DatabaseHelperV7.getInstance(app).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The support process, with the receiver of the download's broadcasts. */
    private void start() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // A new support process has no sands manager yet: not the fore process's one an earlier test left.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
        // Nor the forwarder of new song ids an earlier fore-process test made: this process keeps its own.
        Field sand = SandManager.class.getDeclaredField("instance");
        sand.setAccessible(true);
        sand.set(null, null);
        SupportServer.getInstance(app);
        // Nor a download job an earlier test left with the file manager under the file id this test's song gets.
        FileManagerFacade.clearAllJobs();
        SandManager.getInstance();
        IntentFilter filter = new IntentFilter("com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH");
        filter.addAction("ACTION_DOWNLOAD_STATE_");
        BroadcastUtils.registerReceiver(receiver, filter);
    }

    /** The song's row and file queued with the holder (and its task row for a download), the job resumed. */
    private static KGFile addSong(String hash, long mixId, String url, FileHolder holder, boolean task) {
        return addSong(hash, mixId, 0, url, holder, task);
    }

    private static KGFile addSong(String hash, long mixId, int audioType, String url, FileHolder holder, boolean task) {
        KGMusic music = new KGMusic();
        music.setAudioType(audioType);
        music.setHashValue(hash);
        music.setMixId(mixId);
        music.setDisplayName("Loopback Singer - Song " + mixId);
        KugouSongsDao.bulkInsert(new KGMusic[]{music});
        KGFile file = music.toKGFile(AudioQuality.QUALITY_HIGHEST);
        file.setClassId(1);
        file.setUserDownloadUrls(new String[]{url});
        KGFile[] files = {file};
        long[] ids = FileManagerFacade.addDownloadFiles(files, holder, false);
        if (task) {
            DownloadTaskDao.bulkInsert(DownloadTaskHelper.createTasks(null, files, ids, false, null, null));
        }
        FileManagerFacade.resumeFile(ids[0]);
        return file;
    }

    private void awaitFinish() throws InterruptedException {
        for (int i = 0; i < 200 && finished.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aDownloadedSongIsAnnouncedFinished() throws Exception {
        start();
        try (LoopbackServer server = new LoopbackServer().answer(200, new byte[40 * 1024], "audio/mpeg")) {
            KGFile file = addSong("00112233445566778899aabbccddeeff", 913045, server.url("/finished.mp3"),
                    FileHolderFactory.createDownloadHolder(null), true);
            awaitFinish();
            assertEquals("/finished.mp3", server.last().path);
            assertTrue(String.valueOf(states), states.contains("FILE_DOWNLOAD_STATE_DOWNLOADING"));
            assertEquals("the download-finished broadcast", 1, finished.size());
            // The song's task row (the downloading list reads it) is marked finished.
            assertEquals("the task row's downloadstate", 3,
                    DownloadTaskDao.getTaskByKey(file.getFileKey()).getDownloadState());
        }
    }

    /**
     * An audiobook chapter's download waits for its url (FileManager marks it waiting): the url
     * maker's update while it downloads (DownloadJobManager.notifyUrlInfo) lets it go on, and it
     * succeeds (a started task was taken for a failed start and its jobs failed).
     */
    @Test
    public void aWaitingDownloadGoesOnWhenItsUrlArrives() throws Exception {
        start();
        try (LoopbackServer server = new LoopbackServer().answerLate(1500, 200, new String(new char[4096]))) {
            KGFile file = addSong("5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a", 913071, 2, server.url("/chapter.mp3"),
                    FileHolderFactory.createDownloadHolder(null), true);
            for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
                Thread.sleep(20);
            }
            long fileId = KGFileDao.findByUserKey(file.getFileKey(), null).getFileId();
            DownloadJobManager.invokeSetTaskFlag(DownloadJobManager.getInstance(), fileId, false);
            for (int i = 0; i < 100 && !states.contains("FILE_DOWNLOAD_STATE_SUCCEEDED"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("[FILE_DOWNLOAD_STATE_DOWNLOADING, FILE_DOWNLOAD_STATE_SUCCEEDED]", states.toString());
        }
    }

    @Test
    public void aDownloadingSongFinishesWhenAPlayedSongStartsCaching() throws Exception {
        start();
        // The downloading song's answer comes late; the played song's at once.
        try (LoopbackServer server = new LoopbackServer().answerLate(2000, 200, new String(new char[4096]))
                .answer(200, new byte[4096], "audio/mpeg")) {
            addSong("0f1e2d3c4b5a69788796a5b4c3d2e1f0", 913061, server.url("/downloaded.mp3"),
                    FileHolderFactory.createDownloadHolder(null), true);
            for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
                Thread.sleep(20);
            }
            // The user plays another song meanwhile: its file is fetched in the cache queue.
            addSong("a1b2c3d4e5f60718293a4b5c6d7e8f90", 913062, server.url("/played.mp3"),
                    new FileHolder(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType(), FileHolderType.FILE_HOLDER_TYPE_CACHE.getName()), false);
            awaitFinish();
            assertEquals("the downloading song's finish", 1, finished.size());
        }
    }

    /**
     * A song whose download fails (the server answers 404: the engine's failure 103) is reported:
     * the job manager sends its down_fail record with the error to the stats url (the failure's
     * code was never read from its state, so no failure was reported).
     */
    @Test
    public void aFailedDownloadIsReported() throws Exception {
        start();
        try (LoopbackServer server = new LoopbackServer().answer(404, "gone", "text/plain")) {
            ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.statsmodule.url.t", server.url("/t.php")));
            addSong("ffeeddccbbaa99887766554433221100", 913081, server.url("/failed.mp3"),
                    FileHolderFactory.createDownloadHolder(null), true);
            String report = null;
            for (int i = 0; i < 200 && report == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                for (LoopbackServer.Received got : server.received.toArray(new LoopbackServer.Received[0])) {
                    if ("/t.php".equals(got.path) && got.bodyText().contains("down_fail")) {
                        report = java.net.URLDecoder.decode(got.bodyText(), "UTF-8");
                    }
                }
            }
            assertTrue(String.valueOf(report), report != null && report.contains("err=error:103"));
        }
    }
}
