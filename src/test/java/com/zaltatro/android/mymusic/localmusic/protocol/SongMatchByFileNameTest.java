package com.zaltatro.android.mymusic.localmusic.protocol;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A song shared from the local list without a hash the server knows is matched by its file name
 * (MusicInfoProtocol): the server gets the file name itself, encoded once in the query as the
 * request layer encodes every value, not the encoded text of it.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMatchByFileNameTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.song.url.match_byfilename", server.url("/song/match")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theServerGetsTheFileNameAsItIs() {
        server.answer(200, "{\"status\":1,\"info\":{\"filename\":\"晴天 & 雨\",\"hash\":\"H1\"}}");
        LocalMusic song = new LocalMusic();
        song.setDisplayName("歌手 - 晴天 & 雨");

        LocalMusic matched = new MusicInfoProtocol().fetchLocalMusicInfo(song);

        assertEquals("歌手 - 晴天 & 雨", server.last().query.get("filename"));
        assertEquals("H1", matched.getHashValue());
    }
}
