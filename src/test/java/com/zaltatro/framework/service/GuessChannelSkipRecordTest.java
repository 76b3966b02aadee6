package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import app.draderex.PersonFmPrefs;
import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.framework.service.entity.KGTalleRel;


import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * While the guess-you-like channel plays, a song the player finishes tracing (it was switched
 * before its end) goes to the personal FM queue, which keeps how it ended (status 2, switched by
 * the user) for the channel's next fetch of songs.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessChannelSkipRecordTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    @After
    public void channelGoesAway() {
        CommonEnvManager.setChannel(null);
    }

    @Test
    public void aSkippedGuessChannelSongIsKeptForTheNextFetch() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        PersonFmPrefs.getInstance().setUploadQueue(new JSONArray());
        // The playback service plays in channel mode.
        service.publish((method, args) -> "getPlayMode2".equals(method) ? 1 : PlaybackServiceStandIn.REFUSE);
        Channel guess = new Channel();
        guess.setFmId(9001);
        guess.setFmName("FM");
        guess.setFmSort(9);
        // The playing channel as the service's side publishes it: the guess-you-like one.
        CommonEnvManager.setChannel(guess);
        assertTrue(DradeRexHelper.isDradeRexMode());

        KGMusic music = new KGMusic("/fm");
        music.setDisplayName("Singer - Song");
        music.setHashValue("HASHFM01");
        music.setMixId(501);
        KGTalleRel song = new KGTalleRel(music, "/fm");
        song.forceMakeKGFile(true);

        // The song was switched 5 s in: the player traces how it played (no error).
        KGPlayerManager.getInstance().traceSongPlayStatus(song, null, "HASHFM01", 5000L, 5000L, 200000L, 1, -1, false);

        DradeRexHelper.MusicStatusOnNext kept = null;
        for (int i = 0; i < 100 && kept == null; i++) {
            Thread.sleep(50);
            for (DradeRexHelper.MusicStatusOnNext next : PersonFmPrefs.getInstance().getUploadQueue()) {
                if ("HASHFM01".equals(next.hash)) {
                    kept = next;
                }
            }
        }
        assertNotNull(kept);
        assertEquals("501", kept.mixId);
        assertEquals(2, kept.statusCode);
    }
}
