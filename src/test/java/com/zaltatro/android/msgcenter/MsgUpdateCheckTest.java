package com.zaltatro.android.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A message the app cannot open asks for an update (MsgJumpUtils.checkUpdate): when the server
 * offers the version already installed, the user is told there is no update and no update dialog
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgUpdateCheckTest {

    private LoopbackServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theInstalledVersionOfferedAgainIsNoUpdate() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionCode = 11020;
        server = new LoopbackServer();
        server.answer(200, "{\"status\":1,\"data\":{\"version_code\":11020,\"version_name\":\"11.2.0\","
                + "\"url\":\"https://cdn.example/app.apk\",\"apk_hash\":\"ab12\"}}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.usermodule.url.check_update_v3", server.url("/v3/check_update")));
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        MsgJumpUtils.checkUpdate(page.get());
        String toast = null;
        for (int tries = 0; tries < 100 && toast == null; tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            toast = ShadowToast.getTextOfLatestToast();
        }

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_update), toast);
        assertNull(ShadowDialog.getLatestDialog());
        page.destroy();
    }
}
