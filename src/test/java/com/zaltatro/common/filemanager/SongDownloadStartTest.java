package com.zaltatro.common.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.download.manager.FileManagerFacade;
import app.download6.FileHolderFactory;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.LoopbackServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import service.server.SupportServer;

/**
 * DownloadStartUtil adds the songs to download without starting them, then resumes each added job
 * on Wi-Fi (FileManagerFacade.resumeFile): the job joins its queue and starts, so the song is
 * fetched. It was told to start while in no queue, which does nothing, so no download began.
 */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadStartTest {

    private static final String HASH = "fedcba9876543210fedcba9876543210";
    private static final long MIX_ID = 913002;

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void back() {
        ShadowApplication.setProcessName(app.getPackageName());
    }

    @Test
    public void aResumedSongDownloadIsFetched() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);

        try (LoopbackServer server = new LoopbackServer().answer(200, new byte[16 * 1024], "audio/mpeg")) {
            KGMusic music = new KGMusic();
            music.setHashValue(HASH);
            music.setMixId(MIX_ID);
            music.setDisplayName("Loopback Singer - Resumed Song");
            KGFile file = music.toKGFile(AudioQuality.QUALITY_HIGHEST);
            file.setClassId(1);
            file.setFileKey(KGMusic.makeFileKey(HASH, AudioQuality.QUALITY_HIGHEST, MIX_ID));
            file.setUserDownloadUrls(new String[]{server.url("/resumed.mp3")});
            long[] ids = FileManagerFacade.addDownloadFiles(new KGFile[]{file}, FileHolderFactory.createDownloadHolder(null), false);
            assertTrue(ids[0] > 0);

            FileManagerFacade.resumeFile(ids[0]);

            for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("the song's download request", 1, server.received.size());
            assertEquals("/resumed.mp3", server.last().path);
        }
    }
}
