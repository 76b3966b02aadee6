package app.misc2;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.Message;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A playing IP channel (fm type 999) running out of songs asks KgGetIpSongProtocol for the next
 * page: the answer's offset (extra.offset, which the protocol hands back in the queue's source
 * name) is kept on the channel, and the following page is asked with it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioChannelPagingTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.channelmodule.ip_song_list_offset", server.url("/fm/ip_song_list_offset")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
        CommonEnvManager.setChannel(null);
    }

    private static String page(String offset, long mixId) {
        return "{\"status\":1,\"extra\":{\"offset\":\"" + offset + "\"},\"data\":[{\"audio_info\":{\"hash\":\"H" + mixId
                + "\",\"timelength\":200000},\"base\":{\"album_audio_id\":" + mixId
                + ",\"author_name\":\"A\",\"songname\":\"S" + mixId + "\"}}]}";
    }

    @Test
    public void theNextPageIsAskedWithTheOffsetTheLastPageGave() throws Exception {
        Channel channel = new Channel();
        channel.setFmId(77);
        channel.setFmName("IP");
        channel.setFmType(999);
        CommonEnvManager.setChannel(channel);
        PlayQueueManager manager = new PlayQueueManager(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        manager.setChannel(channel);
        PlayQueueManager.QueueHandler handler = new PlayQueueManager.QueueHandler(Looper.getMainLooper(), manager);

        server.answer(200, page("40", 501));
        handler.handleMessage(Message.obtain(handler, 1));
        JSONObject first = new JSONObject(server.last().bodyText());
        assertEquals(77, first.getInt("ip_id"));
        assertEquals(0, first.getInt("offset"));

        server.answer(200, page("60", 502));
        handler.handleMessage(Message.obtain(handler, 1));
        assertEquals(40, new JSONObject(server.last().bodyText()).getInt("offset"));
        assertEquals("60", manager.getChannel().getOffset());
    }
    @Test
    public void thePageRequestIsSignedOverItsBody() throws Exception {
        Channel channel = new Channel();
        channel.setFmId(77);
        channel.setFmType(999);
        CommonEnvManager.setChannel(channel);
        PlayQueueManager manager = new PlayQueueManager(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        manager.setChannel(channel);
        server.answer(200, page("40", 501));
        new PlayQueueManager.QueueHandler(Looper.getMainLooper(), manager).handleMessage(Message.obtain(null, 1));

        Map<String, String> query = server.last().query;
        assertEquals(String.valueOf(SystemUtils.getAppId()), query.get("appid"));
        List<String> names = new ArrayList<>(query.keySet());
        names.remove("signature");
        names.sort(String.CASE_INSENSITIVE_ORDER);
        StringBuilder signed = new StringBuilder(SystemUtils.getDefaultKey());
        for (String name : names) {
            signed.append(name).append('=').append(query.get(name));
        }
        signed.append(server.last().bodyText()).append(SystemUtils.getDefaultKey());
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), query.get("signature"));
    }
}
