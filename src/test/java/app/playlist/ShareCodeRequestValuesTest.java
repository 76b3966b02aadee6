package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.Md5Hasher;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A share code (CountersignService) is asked for a song's file name or a share page address: the
 * server gets them as they are (the request encodes each query value once), so the page address
 * matches the md5 the app signed it with.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeRequestValuesTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("ktv.app.url.shorturl", server.url("/share/code")));
        server.answer(200, "{\"status\":1,\"data\":\"CODE1\"}");
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theServerGetsTheValuesAsSigned() throws Exception {
        CountersignService service = new CountersignService();

        assertEquals("CODE1", service.createSingleFileCountersign("H1", "晴天 & 雨", 1, "", 7L).data);
        assertEquals("晴天 & 雨", server.last().query.get("filename"));

        service.createCountersignWithCollection("special", 12L, "", "", 1, null, null, "小 明");
        Map<String, String> page = server.last().query;
        String url = page.get("url");
        assertTrue(url, url.startsWith("http://web.share.example/index.html?"));
        assertEquals(Md5Hasher.md5("SHARE_SALT_PLACEHOLDER" + Md5Hasher.md5(url).toLowerCase()), page.get("md5"));
    }
}
