/*
 * Exercises NetworkManager against a loopback server through three small fakes: Request supplies
 * url, method, entity and headers; Response records the bytes or the exception callbacks it
 * receives; UrlLog records the request-url receiver events in order. Tests cover how a GET and a
 * POST go on the wire, when a timed-out request is sent a second time, and how error statuses and
 * empty bodies are handled. The server's answer queue doubles as a probe, since an answer still
 * queued after a failure proves no second request was made.
 */
package com.zaltatro.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.protocol.BaseResponsePackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's client (NetworkManager over AbsHttpClient) sends a request package to its url and hands
 * the answer's bytes to the response package; a failed connection is tried again (not by a sync
 * client), a refused answer is reported to the response and thrown without a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * A minimal request whose module name is fixed and whose other parts come from fields a test
     * sets.
     */
    private static class Request extends RequestBase {
        final String url;
        final String type;
        HttpEntity entity;
        Header[] headers;

        Request(String url, String type) {
            this.url = url;
            this.type = type;
            // The tests add query parameters through getParams() and expect to reach this table.
            mParams = new Hashtable<>();
        }

        @Override public String getUrl() { return url; }
        @Override public String getRequestType() { return type; }
        @Override public HttpEntity getPostRequestEntity() { return entity; }
        @Override public String getRequestModuleName() { return "Test"; }
        @Override public Header[] getHttpHeaders() { return headers; }
    }

    /**
     * Records what the client hands over: the bytes on success, or one line of "header" or
     * "content", then type and status, for each exception callback.
     */
    private static class Response implements ResponsePackage<Object> {
        byte[] content;
        final List<String> exceptions = new ArrayList<>();

        @Override public ResponseType getResponseType() { return ResponseType.JSON; }
        @Override public void setContext(byte[] context) { content = context; }
        @Override public void getResponseData(Object data) { }

        @Override public void onHeaderException(int type, String message, int statusCode, Header[] headers) {
            exceptions.add("header " + type + " " + statusCode);
        }

        @Override public void onContentException(int type, String message, int statusCode, byte[] content) {
            exceptions.add("content " + type + " " + statusCode);
        }
    }

    /**
     * Turns each receiver callback into a word, so tests can compare the exact sequence: set at
     * the start, retry before a second attempt, ok or failed at the end.
     */
    private static class UrlLog implements AbsHttpClient.IRequestUrlReceiver {
        final List<String> events = new ArrayList<>();
        @Override public void setRequestUrl(String url) { events.add("set"); }
        @Override public String getRequestUrl(String key) { return null; }
        @Override public void updateRequestUrl(String url) { events.add("retry"); }
        @Override public void onRequestResult(String url, boolean success) { events.add(success ? "ok" : "failed"); }
    }

    @Test
    public void aGetCarriesItsEncodedQueryAfterTheUrlsOwnAndTheHeadersAndTheBodyReachesTheResponse() throws Exception {
        Request request = new Request(server.url("/song/info?fmt=json"), "GET");
        // The value holds a space, '&' and '=', which must be percent-encoded for the server's
        // parse to recover it whole rather than split it into more pairs.
        request.getParams().put("keyword", "a b&c=\u6b4c");
        // The null entry in the header array must be skipped rather than fail the request.
        request.headers = new Header[]{new BasicHeader("KG-THash", "abc"), null};
        server.answer(200, "{\"status\":1}");
        Response response = new Response();

        NetworkManager.getInstance().request(request, response);

        LoopbackServer.Received got = server.last();
        // The url's own fmt=json and the added keyword both arrive in the query, and the path
        // comes through bare.
        assertEquals("/song/info", got.path);
        assertEquals("json", got.query.get("fmt"));
        assertEquals("a b&c=\u6b4c", got.query.get("keyword"));
        assertEquals("abc", got.header("KG-THash"));
        assertArrayEquals("{\"status\":1}".getBytes(StandardCharsets.UTF_8), response.content);
    }

    @Test
    public void aPostSendsTheEntityWithItsContentType() throws Exception {
        Request request = new Request(server.url("/v1/report"), "POST");
        // Built with a UTF-8 charset and then given an explicit content type, which the server
        // must see as the request's Content-Type.
        StringEntity entity = new StringEntity("{\"id\":7}", "UTF-8");
        entity.setContentType("application/json; charset=utf-8");
        request.entity = entity;
        Response response = new Response();

        NetworkManager.getInstance().request(request, response);

        LoopbackServer.Received got = server.last();
        assertEquals("POST", got.method);
        assertEquals("{\"id\":7}", got.bodyText());
        assertTrue(got.header("Content-Type"), got.header("Content-Type").startsWith("application/json"));
    }

    @Test
    public void aTimedOutRequestIsTriedAgainUnlessTheClientIsSyncOrSingleAttempt() throws Exception {
        Request request = new Request(server.url("/slow"), "GET");
        // The first answer sleeps 4000 ms, beyond the 1000 ms timeout set below, so the first
        // attempt times out and the retry takes the second answer.
        server.answerLate(4000, 200, "{\"late\":1}").answer(200, "{\"second\":1}");
        NetworkManager client = NetworkManager.getInstance();
        client.setTimeout(1000);
        UrlLog log = new UrlLog();
        client.setRequestUrlReceiver(log);
        Response response = new Response();
        client.request(request, response);
        assertEquals("{\"second\":1}", new String(response.content, StandardCharsets.UTF_8));
        // One retry, then success.
        assertEquals(List.of("set", "retry", "ok"), log.events);

        NetworkManager singleAttempt = NetworkManager.getInstance();
        singleAttempt.setRequestOption(true);
        // Runs the same check once with a sync client and once with a client set to a single
        // attempt.
        for (NetworkManager once : new NetworkManager[]{NetworkManager.getInstance(true), singleAttempt}) {
            // Each round queues a late answer and a quick one; the timed-out attempt consumes only
            // the late one.
            server.answerLate(4000, 200, "{}").answer(200, "{\"next\":1}");
            once.setTimeout(1000);
            UrlLog onceLog = new UrlLog();
            once.setRequestUrlReceiver(onceLog);
            try {
                once.request(request, new Response());
                fail("a timed out single attempt must fail");
            } catch (IOException expected) {
            }
            // No retry event comes between set and failed.
            assertEquals(List.of("set", "failed"), onceLog.events);
            // The second answer is still queued: nothing was sent again.
            Response next = new Response();
            // A sync client, which this loop shows is not retried, reads that queued answer.
            NetworkManager.getInstance(true).request(request, next);
            assertEquals("{\"next\":1}", new String(next.content, StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aRefusedStatusOrAnEmptyBodyIsReportedToTheResponseThrownAndNotTriedAgain() throws Exception {
        Request request = new Request(server.url("/missing"), "GET");
        // A 404 must reach onHeaderException, not setContext.
        server.answer(404, "{\"error\":\"no\"}");
        Response refused = new Response();
        UrlLog log = new UrlLog();
        NetworkManager client = NetworkManager.getInstance();
        client.setRequestUrlReceiver(log);
        try {
            client.request(request, refused);
            fail("a 404 must not pass as an answer");
        } catch (IOException expected) {
        }
        // Type 1 for a refused status, with the 404 passed along.
        assertEquals(List.of("header 1 404"), refused.exceptions);
        assertNull(refused.content);
        assertEquals(List.of("set", "failed"), log.events);
        // Exactly one request reached the server, so the refusal was not retried.
        assertEquals(1, server.received.size());

        // A 200 sent with no body must be reported through onContentException with type 2.
        server.answer(200, new byte[0], "application/json");
        Response empty = new Response();
        try {
            NetworkManager.getInstance().request(request, empty);
            fail("an empty answer must fail");
        } catch (IOException expected) {
        }
        assertEquals(List.of("content 2 200"), empty.exceptions);
        // The count rising by exactly one shows this failure was not retried either.
        assertEquals(2, server.received.size());
    }

    @Test
    public void aResponseThatJudgesTheAnswerItselfGetsAnErrorStatusBodyOrRefusesAContentType() throws Exception {
        Request request = new Request(server.url("/err"), "GET");
        final List<byte[]> got = new ArrayList<>();
        // Unlike the plain fake, a BaseResponsePackage is expected to receive the body of a 500
        // through setContext, with no exception.
        server.answer(500, "{\"errcode\":30}");
        BaseResponsePackage<Object> acceptsAll = new BaseResponsePackage<Object>() {
            @Override public ResponseType getResponseType() { return ResponseType.JSON; }
            @Override public void setContext(byte[] context) { got.add(context); }
            @Override public void getResponseData(Object data) { }
        };
        NetworkManager.getInstance().request(request, acceptsAll);
        assertEquals("{\"errcode\":30}", new String(got.get(0), StandardCharsets.UTF_8));

        server.answer(200, "<html></html>", "text/html");
        BaseResponsePackage<Object> jsonOnly = new BaseResponsePackage<Object>() {
            @Override public ResponseType getResponseType() { return ResponseType.JSON; }
            @Override public void setContext(byte[] context) { got.add(context); }
            @Override public void getResponseData(Object data) { }
            // acceptsValue refuses the text/html answer below, so setContext is not called and the
            // request throws; got keeps only the 500 body.
            @Override public boolean acceptsValue(String contentType) {
                return contentType != null && contentType.startsWith("application/json");
            }
        };
        try {
            NetworkManager.getInstance().request(request, jsonOnly);
            fail("a refused content type must fail");
        } catch (IOException expected) {
        }
        assertEquals(1, got.size());
    }
}
