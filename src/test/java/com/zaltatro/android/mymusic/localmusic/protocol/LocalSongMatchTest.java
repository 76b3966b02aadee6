package com.zaltatro.android.mymusic.localmusic.protocol;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.LoopbackServer;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local songs matched on the server send their file name as it is, encoded once in the query as the
 * request layer encodes every value, not the encoded text of it: a song matched by its fingerprint
 * (AudioMatch, run by the local music match task), and a song shared from the local list without a
 * hash the server knows, matched by its file name (MusicInfoProtocol).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSongMatchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.song.url.afp_song_matching_v2", server.url("/afp/match"))
                .put("listen.song.url.match_byfilename", server.url("/song/match")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theFingerprintMatchRequestCarriesTheFileNameAsItIs() throws Exception {
        File song = folder.newFile("晴天 & 雨.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        KGFile file = new KGFile();
        file.setFilePath(song.getAbsolutePath());
        LocalMusic local = new LocalMusic();
        local.setKgFile(file);
        AudioMatch.AudioMatchParams params = new AudioMatch.AudioMatchParams();
        params.filePath = song.getAbsolutePath();
        params.fpLength = 10;
        server.answer(200, "{\"status\":1,\"data\":{\"hash\":\"H1\"}}");

        new AudioMatch().requestMatch(params, local);

        assertEquals("/afp/match", server.last().path.split("\\?")[0]);
        assertEquals("晴天 & 雨.mp3", server.last().query.get("filename"));
    }

    @Test
    public void theFileNameMatchSendsTheFileNameAsItIs() {
        server.answer(200, "{\"status\":1,\"info\":{\"filename\":\"晴天 & 雨\",\"hash\":\"H1\"}}");
        LocalMusic song = new LocalMusic();
        song.setDisplayName("歌手 - 晴天 & 雨");

        LocalMusic matched = new MusicInfoProtocol().fetchLocalMusicInfo(song);

        assertEquals("歌手 - 晴天 & 雨", server.last().query.get("filename"));
        assertEquals("H1", matched.getHashValue());
    }
}
