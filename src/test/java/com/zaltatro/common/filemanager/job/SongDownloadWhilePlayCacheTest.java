package com.zaltatro.common.filemanager.job;

import static org.junit.Assert.assertEquals;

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
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import service.server.SupportServer;

/**
 * A song downloads while a played song is cached in another queue: the queue-start and queue-empty
 * handlers (DownloadJobManager.onHolderTypeChanged / updateQueueState) stopped every running
 * download (pauseDownloading) where they take the wake lock, so the song's fetch was dropped and it
 * never finished (the same race stalled a lone download whose own queue start reached the worker
 * after the job had started).
 */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadWhilePlayCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void back() throws InterruptedException {
        FileManagerFacade.clearAllJobs();
        // The download manager lets its wake lock go on its worker once its queues are empty; a
        // lock left held changes how later tests' code schedules (PushManager.scheduleEvent).
        for (int i = 0; i < 40 && WakeLockManager.getInstance().isLocked(); i++) {
            Thread.sleep(50);
        }
        ShadowApplication.setProcessName(app.getPackageName());
    }

    private static long addSong(String hash, long mixId, String url, FileHolder holder, boolean task) {
        KGMusic music = new KGMusic();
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
        return ids[0];
    }

    @Test
    public void aDownloadingSongFinishesWhenAPlayedSongStartsCaching() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);
        List<String> finished = new CopyOnWriteArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add(intent.getAction());
            }
        };
        BroadcastUtils.registerReceiver(receiver, new IntentFilter("com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH"));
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

            for (int i = 0; i < 200 && finished.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            BroadcastUtils.unregisterReceiver(receiver);
            assertEquals("the downloading song's finish", 1, finished.size());
        }
    }
}
