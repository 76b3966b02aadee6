package app.misc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A channel's fm type is the fmSort its makers set (the voice action from "fmtype", the running
 * radio's 10) and the channel parcel carries; the player's refill picks its protocol by it. An IP
 * channel (type 999) handed to the player in its parcel asks the IP song list, not the ordinary
 * channel song list.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioChannelTypeTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.channelmodule.ip_song_list_offset", server.url("/fm/ip_song_list_offset"))
                .put("listen.radiomodule.url.songlistoffset", server.url("/fm/songlistoffset")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void anIpChannelFromItsParcelIsRefilledFromTheIpSongList() throws Exception {
        Channel made = new Channel();
        made.setFmId(77);
        made.setFmName("IP");
        made.setFmSort(999);
        Parcel parcel = Parcel.obtain();
        made.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Channel channel = Channel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        PlayQueueManager manager = new PlayQueueManager(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        manager.setChannel(channel);
        PlayQueueManager.QueueHandler handler = new PlayQueueManager.QueueHandler(Looper.getMainLooper(), manager);

        server.answer(200, "{\"status\":1,\"extra\":{\"offset\":\"40\"},\"data\":[{\"audio_info\":{\"hash\":\"H501\","
                + "\"timelength\":200000},\"base\":{\"album_audio_id\":501,\"author_name\":\"A\",\"songname\":\"S\"}}]}");
        handler.handleMessage(Message.obtain(handler, 1));

        assertTrue(server.last().path, server.last().path.startsWith("/fm/ip_song_list_offset"));
        assertEquals(77, new JSONObject(server.last().bodyText()).getInt("ip_id"));
        // the saved channel keeps its type, so a restored queue refills the same way
        assertEquals(999, PlayQueueManager.loadChannel().getFmSort());
    }
}
