package com.zaltatro.galnovel.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.galnovel.SonicSessionManager;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.galnovel.web.IKGXSonicSessionWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With the accelerated (sonic) web pages switched on, a WebView that opens one sonic page after
 * another gets a session for each, and each page's getDiffData call is answered once its session's
 * load has run on the engine's session thread (the load asks the runtime for the user agent the
 * WebView handed it).
 */
@RunWith(RobolectricTestRunner.class)
public class SonicPageSessionTest {

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.switchparam.galnovel.enable", "1"));
        SonicSessionManager.INSTANCE.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void eachSonicPageInTurnGetsItsDataAnswer() throws Exception {
        BaseWebView webView = new BaseWebView(RuntimeEnvironment.getApplication());
        String[] pages = {"https://h5.example/first?useSonicSSR=1", "https://h5.example/second?useSonicSSR=1"};
        for (int i = 0; i < pages.length; i++) {
            webView.loadUrl(pages[i]);
            IKGXSonicSessionWrapper session = webView.getSonicSession();
            assertNotNull(pages[i], session);

            int callbackId = 70 + i;
            assertTrue(session.handleJsApi("sonicjs://tmesonic.com/sonic/getDiffData?callbackid=" + callbackId));
            String answer = "sonicNativeBridgeCore.execGlobalCallback(" + callbackId + ", ";
            long deadline = System.currentTimeMillis() + 5000;
            String last = shadowOf(webView).getLastEvaluatedJavascript();
            while ((last == null || !last.startsWith(answer)) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                last = shadowOf(webView).getLastEvaluatedJavascript();
            }
            assertTrue(pages[i] + " got " + last, last != null && last.startsWith(answer));
        }
    }
}
