package service.server;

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

/**
 * A song download the user starts (DownloadStartUtil.startDownload's steps: the song row, the file
 * queued with the download holder, its task row, the job resumed on Wi-Fi) is announced by the
 * song downloads' progress listener, which the support process's file manager tells of the job's
 * states (it also keeps the task row in step, and on success adds the song to local music and
 * sends the download-finished broadcast). Nothing registered that listener with the file manager,
 * so none of this happened: the playing queue never heard a download state.
 */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadStateTest {

    private static final String HASH = "0123456789abcdef0123456789abcdef";
    private static final long MIX_ID = 913001;

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void back() {
        ShadowApplication.setProcessName(app.getPackageName());
    }

    @Test
    public void aStartedSongDownloadAnnouncesItsState() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);

        List<String> states = new CopyOnWriteArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getStringExtra("state") + " " + intent.getStringExtra("fileKey"));
            }
        };
        BroadcastUtils.registerReceiver(receiver, new IntentFilter("ACTION_DOWNLOAD_STATE_"));
        byte[] audio = new byte[48 * 1024];
        try (LoopbackServer server = new LoopbackServer().answer(200, audio, "audio/mpeg")) {
            KGMusic music = new KGMusic();
            music.setHashValue(HASH);
            music.setMixId(MIX_ID);
            music.setDisplayName("Loopback Singer - Loopback Song");
            KugouSongsDao.bulkInsert(new KGMusic[]{music});
            KGFile file = music.toKGFile(AudioQuality.QUALITY_HIGHEST);
            file.setClassId(1);
            // The key the file record and the task row are found by (as the cloud branch sets it).
            file.setFileKey(KGMusic.makeFileKey(HASH, AudioQuality.QUALITY_HIGHEST, MIX_ID));
            file.setUserDownloadUrls(new String[]{server.url("/song.mp3")});
            KGFile[] files = {file};
            long[] ids = FileManagerFacade.addDownloadFiles(files, FileHolderFactory.createDownloadHolder(null), false);
            DownloadTaskDao.bulkInsert(DownloadTaskHelper.createTasks(null, files, ids, false, null, null));
            assertTrue(ids[0] > 0);

            FileManagerFacade.resumeFile(ids[0]);

            for (int i = 0; i < 100 && states.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            BroadcastUtils.unregisterReceiver(receiver);
            assertEquals("the download state the playing queue hears",
                    List.of("FILE_DOWNLOAD_STATE_DOWNLOADING " + file.getFileKey()), states);
        }
    }
}
