package com.zaltatro.android.download;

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
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.ipc.core.BinderHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import service.server.SupportServer;

/**
 * A signed-in user's finished song download is added to the user's download history
 * (DownloadManagerProgressListener's success branch posts the song to the history url) and its
 * task row is marked uploaded when the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHistoryUploadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finished.add(intent.getAction());
        }
    };

    @After
    public void back() throws Exception {
        BroadcastUtils.unregisterReceiver(receiver);
        FileManagerFacade.clearAllJobs();
        for (int i = 0; i < 40 && WakeLockManager.getInstance().isLocked(); i++) {
            Thread.sleep(50);
        }
        // The signed-in user lives in the login singleton: a fresh one is signed out.
        ReflectionHelpers.setStaticField(LoginHelper.class, "instance", null);
        ShadowApplication.setProcessName(app.getPackageName());
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void aSignedInUsersDownloadIsAddedToTheHistory() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
        SupportServer.getInstance(app);
        BroadcastUtils.registerReceiver(receiver, new IntentFilter("com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH"));
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        try (LoopbackServer songs = new LoopbackServer().answer(200, new byte[8 * 1024], "audio/mpeg");
             LoopbackServer history = new LoopbackServer().answer(200, "{\"status\":1}")) {
            ConfigManager2.getInstance().applyJson(new JSONObject()
                    .put("listen.history.url.add_history_v2", history.url("/add_history")));
            KGMusic music = new KGMusic();
            music.setHashValue("0a1b2c3d4e5f60718293a4b5c6d7e8f9");
            music.setMixId(913111);
            music.setDisplayName("Loopback Singer - History Song");
            KugouSongsDao.bulkInsert(new KGMusic[]{music});
            KGFile file = music.toKGFile(AudioQuality.QUALITY_HIGHEST);
            file.setClassId(1);
            file.setUserDownloadUrls(new String[]{songs.url("/history.mp3")});
            KGFile[] files = {file};
            long[] ids = FileManagerFacade.addDownloadFiles(files, FileHolderFactory.createDownloadHolder(null), false);
            DownloadTaskDao.bulkInsert(DownloadTaskHelper.createTasks(null, files, ids, false, null, null));
            FileManagerFacade.resumeFile(ids[0]);
            for (int i = 0; i < 200 && (finished.isEmpty() || history.received.isEmpty()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("the download-finished broadcast", 1, finished.size());
            assertEquals("/add_history", history.last().path);
            JSONObject sent = new JSONObject(history.last().bodyText());
            assertEquals("42", sent.getString("userid"));
            assertEquals(913111L, sent.getLong("mixsongid"));
            // The accepted upload marks the task row (uploadstate 1).
            boolean marked = false;
            for (int i = 0; i < 40 && !marked; i++) {
                for (DownloadTask task : DownloadTaskDao.getTasksByUploadState(1)) {
                    marked |= file.getFileKey().equals(task.getDownloadKey());
                }
                Thread.sleep(25);
            }
            assertTrue("the task row marked uploaded", marked);
        }
    }
}
