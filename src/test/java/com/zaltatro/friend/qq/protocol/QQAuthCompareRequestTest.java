package com.zaltatro.friend.qq.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.friend.common.NetResponseWrapperModel1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QQ friend authorization asks the relation server whether the QQ account matches the bound one,
 * then submits it: each request carries its signature as a header (the query holds only the user's
 * id), so the server can check it. The fixed server host is reached through a loopback HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class QQAuthCompareRequestTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        String port = server.url("").replaceAll(".*:", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }

    @Test
    public void compareAndUpdateSendTheSignatureAsAHeader() {
        server.answer(200, "{\"status\":1,\"data\":{\"is_same\":0,\"nickname\":\"Q\"}}");
        NetResponseWrapperModel1<QQFriendAuthProtocol.CompareResult> compare =
                QQFriendAuthProtocol.compareQQAuth("OPENID", "TOKEN").toBlocking().first();
        assertEquals("Q", compare.data.nickname);
        LoopbackServer.Received received = receivedAt("/v1/compare_qq_auth");
        assertNotNull(received.header("signature"));
        assertNull(received.query.get("signature"));

        server.answer(200, "{\"status\":1}");
        QQFriendAuthProtocol.updateQQAuth("OPENID", "TOKEN").toBlocking().first();
        received = receivedAt("/v1/update_qq_auth");
        assertNotNull(received.header("signature"));
        assertNull(received.query.get("signature"));
    }

    private LoopbackServer.Received receivedAt(String path) {
        synchronized (server.received) {
            for (LoopbackServer.Received r : server.received) {
                if (r.path.startsWith(path)) {
                    return r;
                }
            }
        }
        throw new AssertionError("no request to " + path);
    }
}
