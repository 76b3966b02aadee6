package com.zaltatro.android.common.entity;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.tallerel.TalleRelFactory;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import radio.protocol.RunningRadioProtocol;

/**
 * A running-radio page (RunningRadioProtocol, like the other radio parsers, records each song's
 * "album_audio_id" with setAlbumAudioId) is queued with each song's mix id: the album audio id is
 * the mix id the queue factory and the music conversion read.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioSongMixIdTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.scene.audio_list_by_bpm", server.url("/v1/run/frequency")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void aRunningRadioSongIsQueuedWithItsAlbumAudioIdAsMixId() {
        server.answer(200, "{\"status\":1,\"errcode\":0,\"data\":{\"list\":["
                + "{\"sid\":1,\"album_audio_id\":9001,\"author_name\":\"A\",\"songname\":\"One\",\"hash\":\"H1\",\"timelength\":200},"
                + "{\"sid\":2,\"album_audio_id\":9002,\"author_name\":\"B\",\"songname\":\"Two\",\"hash\":\"H2\",\"timelength\":210}]}}");

        ArrayList<KGSong> songs = new RunningRadioProtocol(RuntimeEnvironment.getApplication())
                .requestRunningSongs(160, 1, 20, 0).getSongs();
        assertEquals(2, songs.size());

        KGTalleRel[] wrappers = TalleRelFactory.wrapSongs(songs.toArray(new KGSong[0]), Initiator.fromId(1024L));
        assertEquals(9001L, wrappers[0].getMixId());
        assertEquals(9002L, wrappers[1].getMixId());
        assertEquals(9002L, KGMusic.fromKgSong(songs.get(1)).getMixId());
        assertEquals(9001L, songs.get(0).getAlbumAudioId());
    }
}
