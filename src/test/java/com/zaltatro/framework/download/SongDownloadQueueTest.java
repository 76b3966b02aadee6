package com.zaltatro.framework.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.download.manager.FileManagerFacade;
import app.process3.ProcessType;
import app.task2.LoadableHolder;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.service.ipc.core.BinderHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import service.server.SupportServer;

/**
 * A song the user downloads (DownloadStartUtil.startDownload, off Wi-Fi so the job is only added)
 * gets a file record that its task row points at: the song's file is keyed by hash, quality and
 * mix id (KGMusic.toKGFile). Without that key the stored record was never found back, the file id
 * stayed 0 and the song was handled as already downloaded (task marked finished, no file).
 */
@RunWith(RobolectricTestRunner.class)
public class SongDownloadQueueTest {

    private static final String HASH = "00112233445566778899aabbccddeeff";
    private static final long MIX_ID = 913003;

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void back() throws Exception {
        // The queued jobs stay in the process-wide job manager; a later test's files (ids from a
        // fresh database) would be matched to them by id.
        FileManagerFacade.clearAllJobs();
        ShadowApplication.setProcessName(app.getPackageName());
        // Back to the fore process first: a late worker's sand command must not make a support process's manager.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The fore process makes its own sands manager again, not this support process's one.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    /** Adds one song to download as its download button does, off Wi-Fi (the job is not resumed). */
    private void downloadSong(String hash, long mixId) throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // A new support process has no sands manager yet: not the fore process's one an earlier test left.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
        SupportServer.getInstance(app);

        KGMusic music = new KGMusic();
        music.setHashValue(hash);
        music.setMixId(mixId);
        music.setDisplayName("Queue Singer - Queued Song");
        KGSong song = KGSong.fromKGMusic(music);
        song.setDownloadQuality(AudioQuality.QUALITY_STANDARD.getType());
        List<KGSong> songs = new ArrayList<>();
        songs.add(song);
        List<LoadableHolder<KGSong>> holders = new ArrayList<>();
        HashMap<Long, LoadableHolder<KGSong>> holderMap = new HashMap<>();
        LoadableHolder<KGSong> holder = new LoadableHolder<>(song);
        holders.add(holder);
        holderMap.put(mixId, holder);

        DownloadStartUtil.startDownload(songs, holders, holderMap, false, false, null,
                AudioQuality.QUALITY_STANDARD.getType(), false, 4, 0);
    }

    @Test
    public void aDownloadedSongIsQueuedWithItsFileRecord() throws Exception {
        downloadSong(HASH, MIX_ID);

        DownloadTask task = DownloadTaskDao.getTaskByMixIdHash(MIX_ID, HASH);
        // The lookup joins the task to its file record and skips finished (state 3) tasks.
        assertNotNull("the song's unfinished task row, joined to its file record", task);
        assertEquals(KGMusic.makeFileKey(HASH, AudioQuality.QUALITY_STANDARD, MIX_ID), task.getDownloadKey());
        assertTrue("the task points at the song's file record", task.getFileId() > 0);
        KGFile file = FileManagerFacade.getKGFile(task.getFileId());
        assertNotNull(file);
        assertEquals(task.getDownloadKey(), file.getFileKey());
    }

    /**
     * A new file record went in with no path (addFilesWithIds clears it before the insert) and
     * kept none: the job and the download record had no temp file for the engine to write.
     */
    @Test
    public void aDownloadedSongsFileRecordNamesItsTempFile() throws Exception {
        downloadSong("ffeeddccbbaa99887766554433221100", 913004);

        DownloadTask task = DownloadTaskDao.getTaskByMixIdHash(913004, "ffeeddccbbaa99887766554433221100");
        assertNotNull(task);
        KGFile file = FileManagerFacade.getKGFile(task.getFileId());
        assertNotNull(file);
        assertTrue("the temp file the song is fetched to: " + file.getFilePath(),
                file.getFilePath() != null && file.getFilePath().contains("913004_1_ffeeddccbbaa99887766554433221100"));
    }
}
