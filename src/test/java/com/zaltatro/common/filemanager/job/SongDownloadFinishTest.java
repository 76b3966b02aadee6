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
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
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
 * The user downloads a song (DownloadStartUtil.startDownload's steps against the loopback: the song
 * row, the file queued with the download holder, its task row, the job resumed on Wi-Fi): the job
 * is queued and fetched (FileManager.resumeFile told a job in no queue to start), the song
 * downloads' progress listener announces its state (nothing registered it with the file manager),
 * the engine writes the body to the job's temp path (it was handed none: RuntimeFileInfo shows it
 * only for a no-delay stream), the job takes the task's success (the task's end never reached its
 * jobs) and the download-finished broadcast is sent; the task row reads finished (the progress listener
 * matched it by the task's quality type and source mix id, which the row's reader never filled).
 */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadFinishTest {

    private static final String HASH = "00112233445566778899aabbccddeeff";
    private static final long MIX_ID = 913045;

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

    @Test
    public void aDownloadedSongIsAnnouncedFinished() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);

        List<String> finished = new CopyOnWriteArrayList<>();
        List<String> states = new CopyOnWriteArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ACTION_DOWNLOAD_STATE_".equals(intent.getAction())) {
                    states.add(intent.getStringExtra("state"));
                } else {
                    finished.add(intent.getAction());
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH");
        filter.addAction("ACTION_DOWNLOAD_STATE_");
        BroadcastUtils.registerReceiver(receiver, filter);
        try (LoopbackServer server = new LoopbackServer().answer(200, new byte[40 * 1024], "audio/mpeg")) {
            KGMusic music = new KGMusic();
            music.setHashValue(HASH);
            music.setMixId(MIX_ID);
            music.setDisplayName("Loopback Singer - Finished Song");
            KugouSongsDao.bulkInsert(new KGMusic[]{music});
            KGFile file = music.toKGFile(AudioQuality.QUALITY_HIGHEST);
            file.setClassId(1);
            file.setUserDownloadUrls(new String[]{server.url("/finished.mp3")});
            KGFile[] files = {file};
            long[] ids = FileManagerFacade.addDownloadFiles(files, FileHolderFactory.createDownloadHolder(null), false);
            DownloadTaskDao.bulkInsert(DownloadTaskHelper.createTasks(null, files, ids, false, null, null));
            assertTrue(ids[0] > 0);

            FileManagerFacade.resumeFile(ids[0]);

            for (int i = 0; i < 200 && finished.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            BroadcastUtils.unregisterReceiver(receiver);
            assertEquals("/finished.mp3", server.last().path);
            assertTrue(String.valueOf(states), states.contains("FILE_DOWNLOAD_STATE_DOWNLOADING"));
            assertEquals("the download-finished broadcast", 1, finished.size());
            // The song's task row (the downloading list reads it) is marked finished.
            assertEquals("the task row's downloadstate", 3,
                    DownloadTaskDao.getTaskByKey(file.getFileKey()).getDownloadState());
        }
    }
}
