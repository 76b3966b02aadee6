package app.norritia;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A radio channel's programs are asked for page by page (NorriTiaChannelLoader.loadPageWithSize):
 * the channel's cursor is the page to ask for next (1 at first, one up after each page got), and
 * the channel may load more while that page is within its page count (20 programs a page). So a
 * channel of 15 programs asks for its one page, and one of 45 asks for its third.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelProgramPagesTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.evbevik.url.norritia_channel_program_list", server.url("/v1/channel_program/list")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private String askedPage(int channelId, int programs, int cursor) throws InterruptedException {
        CmmNorriTiaChannel channel = new CmmNorriTiaChannel();
        channel.setId(channelId);
        channel.setProgram_count(programs);
        channel.setPullUpPage(cursor);
        int before = server.received.size();
        new NorriTiaChannelLoader().loadPageWithSize(channel, 20);
        for (int i = 0; i < 100 && server.received.size() == before; i++) {
            Thread.sleep(50);
        }
        return server.received.size() == before ? null : server.last().query.get("page");
    }

    @Test
    public void theLastPageOfAChannelIsAskedFor() throws Exception {
        assertEquals("1", askedPage(11, 15, 1));
        assertEquals("3", askedPage(12, 45, 3));
    }
}
