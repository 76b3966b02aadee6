package com.zaltatro.framework.netmusic.radio.protocol;

import static org.junit.Assert.assertEquals;

import app.playback.queue.PlaybackQueue;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.network.LoopbackServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The songs a channel's refill brings take the channel's source path, the one the voice action
 * gives its channel (and its first songs) and the recent-play lookup reads back, and carry the name
 * the page gives them ("singer - track", its 【】 tags taken out) as their display name beside the
 * singer and track names read from it: the name the queue shows and the refill matches the playing
 * song by.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSongSourceTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.radiomodule.url.songlistoffset", server.url("/fm/songlistoffset")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void refilledSongsTakeTheChannelsSourceAndTheirNames() throws Exception {
        Channel channel = new Channel();
        channel.setFmSubtitle("/语音交互框");
        channel.setFmId(46);
        channel.setFmName("Night");
        channel.setFmSort(5);
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(channel);

        server.answer(200, "{\"status\":1,\"data\":[{\"fmid\":46,\"fmtype\":5,\"offset\":\"20\",\"songs\":[{\"name\":\"Singer - Song\u3010Live\u3011\","
                + "\"hash\":\"ABC\",\"size\":1000,\"ext\":\"mp3\",\"time\":200,\"bitrate\":128}]}]}");
        ArrayList<PlaybackQueue> queues = new ChannelGetSongsProtocol(RuntimeEnvironment.getApplication())
                .getChannelSongs(channels, 19, false, 100);

        assertEquals(1, queues.get(0).getSongs().size());
        KGSong song = queues.get(0).getSongs().get(0);
        assertEquals("/语音交互框", song.getSource());
        assertEquals("Singer - Song", song.getDisplayName());
        assertEquals("Singer", song.getSingerName());
        assertEquals("Song", song.getTrackName());
    }

    @Test
    public void aRefilledSongKeepsIts320kFileForTheChannelRecordAndTheQueue() throws Exception {
        Channel channel = new Channel();
        channel.setFmId(46);
        channel.setFmSort(5);
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(channel);
        server.answer(200, "{\"status\":1,\"data\":[{\"fmid\":46,\"fmtype\":5,\"offset\":\"20\",\"songs\":[{\"name\":\"Singer - Song\","
                + "\"hash\":\"ABC\",\"size\":1000,\"ext\":\"mp3\",\"time\":200,\"bitrate\":128,\"320hash\":\"DEF\",\"320size\":2500}]}]}");
        KGSong song = new ChannelGetSongsProtocol(RuntimeEnvironment.getApplication())
                .getChannelSongs(channels, 19, false, 100).get(0).getSongs().get(0);

        // the channel's record (KugouMediaSongUpdater) and the queued music read it as the 320k file
        assertEquals("def", song.getHash320());
        assertEquals(2500, song.getSize320());
        assertEquals("def", song.toKGMusic().getHash320());
    }
}
