package com.zaltatro.android.app.welcome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ark.ArkUnit;
import com.zaltatro.framework.setting.operator.CylevelPrefs;
import app.broadcast.BroadcastUtils;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import app.user.CommonEnvManager;
import app.playmode.PendingRecommendIds;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * A new install's main screen opens the welcome guide (request 8230) once its start has completed,
 * and holds its touches while the guide is up; the guide shows the singers of its asset, and the
 * singers picked there come back to the main screen, which keeps them and is handed back. A singer
 * tapped again is let go; the kept singers are reported once someone signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideAtStartTest {

    private ActivityController<MediaActivity> main;
    private ActivityController<CylevelWelcomeActivity> guide;
    private LoopbackServer server;

    @Test
    public void theGuideOpensAtTheStartAndThePickedSingersReachTheMainScreen() {
        // A package never updated since its install, as on a device right after installing.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.firstInstallTime = 1_700_000_000_000L;
        info.lastUpdateTime = info.firstInstallTime;
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity mainShadow = shadowOf(main.get());
        mainShadow.clearNextStartedActivities();
        for (ArkUnit task : main.get().getMainController().getBootCompleteTasks()) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult opened = mainShadow.getNextStartedActivityForResult();
        assertNotNull("the welcome guide was not opened", opened);
        assertEquals(CylevelWelcomeActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(8230, opened.requestCode);
        assertTrue(main.get().getMainController().isActivityBusy());

        guide = Robolectric.buildActivity(CylevelWelcomeActivity.class, opened.intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup pool = (ViewGroup) guide.get().getPoolScroll().getChildAt(0);
        assertEquals(12, pool.getChildCount());
        assertEquals("歌手1", ((TextView) ((ViewGroup) ((ViewGroup) pool.getChildAt(0)).getChildAt(0))
                .getChildAt(3)).getText().toString());
        pool.getChildAt(0).performClick();
        pool.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        doneButton().performClick();

        assertTrue(guide.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide.get()).getResultCode());
        mainShadow.receiveResult(opened.intent, shadowOf(guide.get()).getResultCode(),
                shadowOf(guide.get()).getResultIntent());
        assertEquals(Arrays.asList(1L, 5L), CylevelWelcomeGuide.loadSingerIds());
        assertFalse(main.get().getMainController().isActivityBusy());
    }

    @Test
    public void aSingerTappedAgainIsLetGoAndLeftOutOfThePick() {
        guide = Robolectric.buildActivity(CylevelWelcomeActivity.class).setup();
        ViewGroup pool = (ViewGroup) guide.get().getPoolScroll().getChildAt(0);
        pool.getChildAt(0).performClick();
        pool.getChildAt(4).performClick();
        pool.getChildAt(0).performClick();
        // its copy flies out; the singer stands in the pool again once it has landed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, pool.getChildAt(0).getVisibility());
        doneButton().performClick();

        assertArrayEquals(new long[]{5L}, shadowOf(guide.get()).getResultIntent()
                .getLongArrayExtra(CylevelWelcomeActivity.EXTRA_SINGER_IDS));
    }

    @Test
    public void aSignInAfterThePickReportsThePickedSingersAndThenForgetsThem() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer().answer(200, "{\"status\":1}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.url.qmx_homepage.report_preference", server.url("/report_preference")));
        // The singers picked earlier; the next start resumes the flow while no one is signed in.
        CylevelWelcomeGuide.saveSingerIds(Arrays.asList(1L, 5L));
        CylevelWelcomeGuide.resumeFlow();
        assertTrue(server.received.isEmpty());

        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.user_login_success"));
        for (int i = 0; i < 100 && !CylevelWelcomeGuide.loadSingerIds().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.received.size());
        assertTrue(server.last().bodyText(), server.last().bodyText().contains("\"singer_ids\":[1,5]"));
        assertEquals(Collections.emptyList(), CylevelWelcomeGuide.loadSingerIds());
    }

    private TextView doneButton() {
        ViewGroup root = guide.get().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith("完成")) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no done button");
    }

    @After
    public void close() throws Exception {
        CylevelPrefs.instance.remove("CYLEVEL_WELCOME_SHOWN");
        CylevelPrefs.instance.remove("CYLEVEL_WELCOME_STORED_SINGER_IDS");
        CylevelWelcomeGuide.INSTANCE.setFlowRunning(false);
        PendingRecommendIds.takePendingIds();
        Field receiver = CylevelWelcomeGuide.class.getDeclaredField("statusReceiver");
        receiver.setAccessible(true);
        if (receiver.get(null) != null) {
            BroadcastUtils.unregisterReceiver((BroadcastReceiver) receiver.get(null));
            receiver.set(null, null);
        }
        if (server != null) {
            // signed out again, and the sign-in's listeners (the ad SDK's among them) hear of it
            CommonEnvManager.clearUserData();
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.user_logout"));
            shadowOf(Looper.getMainLooper()).idle();
            ConfigManager2.getInstance().clearCache();
            server.close();
        }
        if (guide != null) {
            guide.destroy();
        }
        if (main != null) {
            main.destroy();
        }
    }
}
