package com.zaltatro.framework.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import track.SongInfo2;

/**
 * A song's lyric found by the lyric search and downloaded (LyricDownloadTask.start6 through
 * OnlineLyricDownloader) is saved in the lyric list; when the song plays again the saved lyric is
 * used while it is fresh (two days), without asking the server again.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricDownloadCacheTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.lyricmodule.url.search", server.url("/search"))
                .put("listen.lyricmodule.url.download", server.url("/download")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    /** The request LyrAndAvatarOperation builds for the playing song. */
    private static SongInfo2 playingSong() {
        SongInfo2 song = new SongInfo2();
        song.setRawName("Singer - Song.mp3");
        song.setHash("Singer");
        song.setFileName("Song");
        song.setSinger("a1b2c3");
        song.setAlbumName("a1b2c3");
        song.setFileSize(200000L);
        song.setMixId(77L);
        return song;
    }

    @Test
    public void aDownloadedLyricIsUsedAgainWithoutASecondDownload() {
        server.answer(200, "{\"candidates\":[{\"id\":\"123\",\"accesskey\":\"k1\",\"krctype\":1}]}")
                .answer(200, "[00:01.00]one\n[00:04.00]two\n", "text/plain");

        LyricDownloadTask first = new LyricDownloadTask(playingSong());
        assertTrue(first.needsDownload());
        first.start6();
        assertNotNull(first.getLyricPath());
        assertEquals(2, server.received.size());

        LyricDownloadTask again = new LyricDownloadTask(playingSong());
        assertEquals(first.getLyricPath(), again.getLyricPath());
        assertFalse(again.needsDownload());
        assertFalse(again.isUpdateRequested());
    }
}
