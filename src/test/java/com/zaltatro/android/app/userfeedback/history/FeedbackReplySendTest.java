package com.zaltatro.android.app.userfeedback.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonDefaultPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * On a feedback's reply page the user types a reply and taps the send button: the page's sendMsg
 * (the button's click handler) posts the reply with the feedback's id to the reply address, also
 * on Wi-Fi while the "Wi-Fi only" setting is on.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReplySendTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.utilmodule.url.suggestionconvers", server.url("/convers"))
                .put("listen.utilmodule.url.suggestionreply", server.url("/reply")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private LoopbackServer.Received waitForReply() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            synchronized (server.received) {
                for (LoopbackServer.Received r : server.received) {
                    if (r.path.startsWith("/reply")) {
                        return r;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void typingAReplyAndTappingSendPostsIt() throws Exception {
        sendAndCheck();
    }

    /** The "Wi-Fi only" setting (offline mode) keeps the network in use on Wi-Fi. */
    @Test
    public void onWifiTheWifiOnlySettingLetsTheReplyGo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CommonDefaultPrefs.getInstance().setOfflineMode(true);
        try {
            sendAndCheck();
        } finally {
            CommonDefaultPrefs.getInstance().setOfflineMode(false);
        }
    }

    private void sendAndCheck() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailFragment.class)
                .putExtra(FeedbackDetailFragment.EXTRA_FID, "4321")
                .putExtra(FeedbackDetailFragment.EXTRA_INIT_CONTENT, "播放时没有声音")
                .putExtra(FeedbackDetailFragment.EXTRA_INIT_TIME, "2020-01-02 08:30:00");
        ActivityController<FeedbackDetailFragment> controller =
                Robolectric.buildActivity(FeedbackDetailFragment.class, intent).setup();
        FeedbackDetailFragment page = controller.get();

        ((EditText) page.findViewById(R.ViewIdResources.kg_fb_detail_feed_contact)).setText("还是没有声音");
        View send = page.findViewById(R.ViewIdResources.kg_fb_detail_feed_send);
        assertNotNull("the reply page has its send button", send);
        assertTrue(send.performClick());

        LoopbackServer.Received reply = waitForReply();
        assertNotNull("the reply reaches the reply address", reply);
        assertEquals("POST", reply.method);
        JSONObject body = new JSONObject(reply.bodyText());
        assertEquals("4321", body.getString("fid"));
        assertEquals("还是没有声音", body.getString("content"));
        controller.destroy();
    }
}
