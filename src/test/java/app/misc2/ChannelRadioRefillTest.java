package app.misc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A channel radio keeps playing: once the player reaches the last song of the channel's queue, the
 * refill asks the channel's next page of songs, appends them (announcing it) and keeps the page's
 * offset on the channel the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRadioRefillTest {

    private LoopbackServer server;
    private final List<Intent> appended = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver appendedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            appended.add(intent);
        }
    };

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.radiomodule.url.songlistoffset", server.url("/fm/songlistoffset")));
        // The playback service: it publishes the channel it is given.
        service.publish((method, args) -> {
            switch (method) {
                case "getPlayMode2": return 1;
                case "setChannel": CommonEnvManager.setChannel((Channel) args[0]); return null;
                default: return PlaybackServiceStandIn.DEFAULT;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        BroadcastUtils.unregisterReceiver(appendedReceiver);
        KGPlayerManager player = KGPlayerManager.getInstance();
        player.setIntercepting(false);
        ReflectionHelpers.setField(player, "intercepted", false);
        player.clearQueue(false);
        server.close();
        ConfigManager2.getInstance().clearCache();
        CommonEnvManager.setChannel(null);
    }

    private static KGTalleRel song(String hash, long mixId) {
        KGMusic music = new KGMusic("/radio");
        music.setDisplayName("A - " + hash);
        music.setHashValue(hash);
        music.setMixId(mixId);
        KGTalleRel song = new KGTalleRel(music, "/radio");
        song.forceMakeKGFile(true);
        // the player's seek at the queue's end reads the quality the song plays at
        song.setUserSelQuality(hash, AudioQuality.QUALITY_STANDARD);
        return song;
    }

    @Test
    public void aChannelRadioAtItsLastSongGetsItsNextPageAppended() throws Exception {
        Channel channel = new Channel();
        channel.setFmId(46);
        channel.setFmName("Night");
        channel.setFmSort(5);
        // The radio starts: the channel goes to the service, its first page to the player.
        PlaybackServiceUtil.setChannel(channel, Initiator.fromId(16384L));
        KGPlayerManager player = KGPlayerManager.getInstance();
        player.addToQueue(new KGTalleRel[]{song("H1", 1), song("H2", 2)}, true);
        player.setQueueIndex(player.getQueueSize() - 1);
        BroadcastUtils.registerReceiver(appendedReceiver, new IntentFilter("com.zaltatro.android.action_get_channel_audio_done"));

        server.answer(200, "{\"status\":1,\"data\":[{\"fmid\":46,\"fmtype\":5,\"offset\":\"20\",\"songs\":[{\"name\":\"A - S3\","
                + "\"hash\":\"H3\",\"size\":1000,\"ext\":\"mp3\",\"time\":200,\"bitrate\":128}]}]}");
        // The last song plays out: the player reaches the end of the channel's queue.
        player.setIntercepting(true);
        player.playAutoNext();

        // The refill waits 300 ms on its own thread, asks the next page and appends its songs.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 100 && appended.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, server.received.size());
        assertTrue(server.last().path, server.last().path.startsWith("/fm/songlistoffset"));
        assertTrue(server.last().bodyText(), server.last().bodyText().contains("\"fmid\":\"46\""));
        assertEquals(1, appended.size());
        // the next page is asked from where this one ended
        assertEquals("20", channel.getOffset());
    }
}
