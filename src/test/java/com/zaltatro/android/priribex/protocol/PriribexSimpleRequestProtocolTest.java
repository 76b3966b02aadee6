/*
 * Sends the group share notice to a local loopback server and checks both the request and how the
 * answer becomes a PriribexNetResult. Setup starts the app, opens the server and swaps in a known
 * signing key. Teardown closes the server, restores the key and clears the config cache, so each
 * test's url and key stay local to it. Each test points the config key at the server, sets the
 * server's reply, then blocks on the first emission of notifyShare. The request's signature is
 * recomputed by serverSignature from the received query and must match.
 */
package com.zaltatro.android.priribex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.kuqunapp.bean.PriribexNetResult;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The group share notice (notifyShare): a GET of the signed common and group parameters to the url
 * of the config key "listen.kugroup3.group.share_notify", whose {status, errcode, error} answer
 * becomes the result; a failed request gives status 0 with the failure as error.
 */
@RunWith(RobolectricTestRunner.class)
public class PriribexSimpleRequestProtocolTest {

    /**
     * Config key whose value is the url that notifyShare requests.
     */
    private static final String URL_KEY = "listen.kugroup3.group.share_notify";
    private LoopbackServer server;
    /**
     * Holds the signing key in force before the test, so tearDown can put it back.
     */
    private String savedKey;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        savedKey = SystemUtils.defaultKey;
        // A fixed key lets serverSignature recompute the signature the client sent.
        SystemUtils.defaultKey = "test-sign-key";
    }

    @After
    public void tearDown() {
        server.close();
        SystemUtils.defaultKey = savedKey;
        // Drops the url applied by pointUrlAt so it does not reach later tests.
        ConfigManager2.getInstance().clearCache();
    }

    private void pointUrlAt(String url) throws Exception {
        // Applies a one-entry config JSON so that notifyShare resolves URL_KEY to the given url.
        ConfigManager2.getInstance().applyJson(new JSONObject().put(URL_KEY, url));
    }

    /** What the server checks: md5(key + params sorted by key ignoring case as k=v + body + key). */
    private static String serverSignature(Map<String, String> query, String key) throws Exception {
        // Works on a copy, so removing signature leaves the received query intact.
        List<String> names = new ArrayList<>(query.keySet());
        names.remove("signature");
        // Case-insensitive order puts appid, Clienttime, groupid in that order, where a plain sort
        // would put Clienttime first.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        // Starts with the key, appends each name=value with no separator, then ends with the key
        // again: key K and query {b=2, A=1, signature=s} give KA=1b=2K.
        StringBuilder sb = new StringBuilder(key);
        for (String name : names) {
            sb.append(name).append('=').append(query.get(name));
        }
        sb.append(key);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes, and %032x pads the result back to 32 lowercase hex
        // digits.
        return String.format("%032x", new BigInteger(1, md5));
    }

    @Test
    public void shareNoticeIsASignedGetToTheConfiguredHostAndItsAnswerIsRead() throws Exception {
        pointUrlAt(server.url("/api/v3/group/share_notify"));
        server.answer(200, "{\"status\":1,\"errcode\":0}");

        // toBlocking().first() waits for the first emitted result, so the request has finished
        // before server.last() is read.
        PriribexNetResult result = new PriribexSimpleRequestProtocol().notifyShare(4321).toBlocking().first();

        LoopbackServer.Received got = server.last();
        assertEquals("GET", got.method);
        assertEquals("/api/v3/group/share_notify", got.path);
        Map<String, String> q = got.query;
        assertEquals("4321", q.get("groupid"));
        assertEquals("1", q.get("plat"));
        // appid must be the app's own id, while clientver, clienttime and memberid only need to be
        // present.
        assertEquals(String.valueOf(SystemUtils.getAppId()), q.get("appid"));
        assertNotNull(q.get("clientver"));
        assertNotNull(q.get("clienttime"));
        assertNotNull(q.get("memberid"));
        assertEquals(serverSignature(q, "test-sign-key"), q.get("signature"));

        assertEquals(1, result.status);
        assertEquals(0, result.errcode);
        assertNull(result.error);
        // With status 1 and no error text, no error is reported.
        assertFalse(PriribexNetResult.isErrorAvailable(result));
    }

    @Test
    public void theServersRefusalIsPassedOnWithItsCodeAndText() throws Exception {
        pointUrlAt(server.url("/notify"));
        // A 200 reply with status 0 is passed on as it is: its errcode and error text are copied
        // into the result.
        server.answer(200, "{\"status\":0,\"errcode\":20012,\"error\":\"not a member\"}");

        PriribexNetResult result = new PriribexSimpleRequestProtocol().notifyShare(1).toBlocking().first();

        assertEquals(0, result.status);
        assertEquals(20012, result.errcode);
        assertEquals("not a member", result.error);
        assertTrue(PriribexNetResult.isErrorAvailable(result));
    }

    @Test
    public void anHttpErrorOrAnUnreachableHostGivesStatusZeroWithTheFailure() throws Exception {
        pointUrlAt(server.url("/notify"));
        // A 500 reply counts as a failure even though its body says status 1: the result has
        // status 0 and an error text naming the code.
        server.answer(500, "{\"status\":1}");
        PriribexNetResult httpError = new PriribexSimpleRequestProtocol().notifyShare(1).toBlocking().first();
        assertEquals(0, httpError.status);
        assertTrue(httpError.error, httpError.error.contains("500"));

        // Nothing listens on this url, and the connection failure also gives status 0 with an
        // error present.
        pointUrlAt(LoopbackServer.closedUrl("/notify"));
        PriribexNetResult unreachable = new PriribexSimpleRequestProtocol().notifyShare(1).toBlocking().first();
        assertEquals(0, unreachable.status);
        assertTrue(PriribexNetResult.isErrorAvailable(unreachable));
    }
}
