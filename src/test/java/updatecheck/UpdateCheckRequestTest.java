/*
 * Runs UpdateCheckRequest.check against a LoopbackServer. Each test writes the server's url under
 * the check-update key into ConfigManager2 and queues an answer. It then calls check(auto, beta)
 * and inspects both the request the server received and the UpdateInfo returned. The main process
 * is set up before each test. The server is closed and the config cache cleared after each test.
 */
package updatecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update check asks the url of "listen.usermodule.url.check_update_v3" whether a newer version
 * is offered and reads the answer into an UpdateInfo; no url or a failed request gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckRequestTest {

    /**
     * check reads its url from the config under this key.
     */
    private static final String URL_KEY = "listen.usermodule.url.check_update_v3";
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // A new server per test, so received requests and queued answers start empty.
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
        // Clears the config the test applied, so its url does not carry into the next test.
        ConfigManager2.getInstance().clearCache();
    }

    /**
     * auto and beta go out as the query parameters auto and beta, 1 for true and 0 for false.
     */
    private UpdateInfo check(boolean auto, boolean beta) {
        return new UpdateCheckRequest(RuntimeEnvironment.getApplication()).check(auto, beta);
    }

    @Test
    public void anOfferedVersionIsAskedForAtTheConfiguredHostAndRead() throws Exception {
        ConfigManager2.getInstance().applyJson(new JSONObject().put(URL_KEY, server.url("/v3/check_update")));
        // A status 1 answer with a full data block; file_size 73400320 bytes is 70 × 1048576, i.e.
        // 70 MiB.
        server.answer(200, "{\"status\":1,\"data\":{\"version_code\":11020,\"version_name\":\"11.2.0\","
                + "\"url\":\"https://cdn.example/app.apk\",\"apk_hash\":\"ab12\",\"force_update\":1,"
                + "\"prompt_type\":2,\"page_id\":5,\"file_size\":73400320}}");

        UpdateInfo info = check(true, false);

        // last() is the most recent request the server received.
        LoopbackServer.Received got = server.last();
        assertEquals("GET", got.method);
        assertEquals("/v3/check_update", got.path);
        assertEquals("1", got.query.get("auto"));
        assertEquals("0", got.query.get("beta"));
        assertTrue(info.isValid());
        assertEquals(1, info.getStatus());
        assertEquals(11020, info.getVersionCode());
        assertEquals("11.2.0", info.getVersionName());
        assertEquals("https://cdn.example/app.apk", info.getDownloadUrl());
        // force_update 1 reads as true.
        assertTrue(info.forceUpdate);
        assertEquals(2, info.promptType);
        assertEquals(5, info.pageId);
        assertEquals(73400320L, info.fileSize);
    }

    @Test
    public void noNewerVersionOrAnUnreadableAnswerIsStillAnAnswer() throws Exception {
        ConfigManager2.getInstance().applyJson(new JSONObject().put(URL_KEY, server.url("/check")));
        // Status 2 with no data block is still a valid answer, with forceUpdate left false.
        server.answer(200, "{\"status\":2}");
        UpdateInfo none = check(false, true);
        assertEquals("1", server.last().query.get("beta"));
        assertTrue(none.isValid());
        assertEquals(2, none.getStatus());
        assertFalse(none.forceUpdate);

        // An HTML body with status 200 still gives an UpdateInfo, but one that is not valid.
        server.answer(200, "<html>gateway</html>", "text/html");
        UpdateInfo unreadable = check(false, false);
        assertNotNull(unreadable);
        assertFalse(unreadable.isValid());
    }

    @Test
    public void noConfiguredUrlOrAFailedRequestGivesNull() throws Exception {
        // An empty url makes check return null without sending anything, as the empty received
        // list shows.
        ConfigManager2.getInstance().applyJson(new JSONObject().put(URL_KEY, ""));
        assertNull(check(false, false));
        assertTrue(server.received.isEmpty());

        ConfigManager2.getInstance().applyJson(new JSONObject().put(URL_KEY, server.url("/check")));
        // A 503 gives null, even though its body would parse.
        server.answer(503, "{\"status\":1}");
        assertNull(check(false, false));

        // closedUrl gives a url whose request fails; check returns null then too.
        ConfigManager2.getInstance().applyJson(new JSONObject().put(URL_KEY, LoopbackServer.closedUrl("/check")));
        assertNull(check(false, false));
    }
}
