package com.zaltatro.framework.share.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.network.ParamGenerator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A share asks the server for a short link: the server gets the shared address, the file name and
 * the sharer's name as they were signed (the request layer encodes each value once), so the
 * signature it checks over what it received is the one the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkSignedValuesTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.sharemodule.url.link_v3", server.url("/share/song"))
                .put("listen.sharemodule.url.link_v2", server.url("/share/file"))
                .put("ktv.app.url.shorturl", server.url("/share/short"))
                .put("listen.sharemodule.url.shorturl", server.url("/share/mlist")));
        server.answer(200, "{\"status\":1,\"data\":{}}");
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private static void assertSignatureMatches(Map<String, String> received) {
        Map<String, String> signed = new HashMap<>(received);
        String signature = signed.remove("signature");
        assertEquals(ParamGenerator.getSignature(ParamGenerator.buildSortedQuery(signed)), signature);
    }

    @Test
    public void theServerGetsTheSharedValuesAsSigned() {
        new WeiXinLinkFetcher().fetchLinkWithParams("https://m.example/share/song?id=1&chl=wx", "H1", 0, "song", "", "小 明", true);
        Map<String, String> song = server.last().query;
        assertTrue(song.get("url"), song.get("url").startsWith("https://m.example/share/song?")
                && song.get("url").contains("&id=1&chl=wx&"));
        assertEquals("小 明", song.get("display_name"));
        assertSignatureMatches(song);

        new ShareUrlFetcher().fetchFileShareLink("晴天 & 雨.mp3", "H2", 200L, "wx", null, 0);
        Map<String, String> file = server.last().query;
        assertEquals("晴天 & 雨.mp3", file.get("filename"));
        assertSignatureMatches(file);

        // the plain short-link requests carry the address itself too
        new ShareUrlFetcher().fetchShareLink("https://m.example/page?a=1&chl=qq", 0);
        assertTrue(server.last().query.get("url").startsWith("https://m.example/page?"));
        new ShareUrlFetcher().fetchMlistShareUrl("https://m.example/list?b=2", 0);
        assertTrue(server.last().query.get("url").startsWith("https://m.example/list?"));
    }
}
