package com.zaltatro.android.app.userfeedback.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The "my feedback" history asks for its list naming the installed app's version code, as its
 * version and as its client version.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHistoryRequestTest {

    private LoopbackServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theListIsAskedForAsTheInstalledVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 11205;
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        server = new LoopbackServer();
        server.answer(200, "{\"status\":1,\"data\":{\"list\":[]}}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.utilmodule.qa.suggestion_list_v1", server.url("/list")));

        ActivityController<FeedbackListFragment> history = Robolectric.buildActivity(FeedbackListFragment.class,
                new Intent(app, FeedbackListFragment.class)).setup();
        for (int tries = 0; tries < 100 && server.received.isEmpty(); tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals("11205", server.last().query.get("clientver"));
        assertEquals("11205", server.last().query.get("version"));
        history.destroy();
    }
}
