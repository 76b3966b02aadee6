package com.zaltatro.android.setting.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;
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
 * The privacy centre asks, as it shows, whether the privacy policy changed; the request names the
 * installed app's version code as its client version (the server answers per version).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyCheckVersionTest {

    private LoopbackServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void thePolicyCheckNamesTheInstalledVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 11205;
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        server = new LoopbackServer();
        server.answer(200, "{\"status\":1,\"data\":{\"list\":[]}}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.url.privacy_policy_update", server.url("/v1/get_privacy_info")));
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();

        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        for (int tries = 0; tries < 100 && server.received.isEmpty(); tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals("11205", server.last().query.get("clientver"));
        controller.destroy();
    }
}
