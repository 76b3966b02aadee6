package com.zaltatro.android.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManagerTest;
import com.zaltatro.common.R;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePrefs;

import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import webentity.WebRequest;

/**
 * Young mode turned off from the parental mode page: with the mode on, the password typed once is
 * sent to the server as a delete with its hash, and on success the page clears the mode and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModeCloseTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.common.url.edit_teenager_status_v2", server.url("/v2/edit_teenager_status")));
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Young mode on, as a successful opening with "1234" leaves it.
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("81dc9bdb52d04dc20036dbd8313ed055");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(-1f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(System.currentTimeMillis());
        CommonEnvManager.setParentalCloudPwd("81dc9bdb52d04dc20036dbd8313ed055");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        RxJavaHooks.reset();
        ConfigManager2.getInstance().clearCache();
        CommonEnvManager.setParentalCloudPwd("");
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(-2f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(-1);
        YoungModePrefs.getInstance().clearEnablePeriod();
    }

    @Test
    public void thePasswordTypedOnceTurnsYoungModeOff() throws Exception {
        ActivityController<ParentalPatternSettingActivity> controller =
                Robolectric.buildActivity(ParentalPatternSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ParentalPatternSettingActivity page = controller.get();
        assertTrue(YoungModeManager.hasYoungModeAccount());

        server.answer(200, "{\"status\":1,\"error_code\":0,\"data\":{\"msg\":\"\"}}");
        EditText password = page.findViewById(R.id.parental_pattern_setting_pwd_view);
        password.setText("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        JSONObject sent = new JSONObject(server.last().bodyText());
        assertEquals("delete", sent.getString("action"));
        assertFalse(YoungModeManager.hasYoungModeAccount());
        assertTrue(page.isFinishing());
        controller.destroy();
    }

    /**
     * A page's close-teenager command (1257) while the parental mode page is open: the page asks
     * the server for the mode's state and, as the server has it off already, clears it here too.
     */
    @Test
    public void aPagesCloseCommandClearsTheModeTheServerHasOff() throws Exception {
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.common.url.get_teenager_status_v2", server.url("/v2/get_teenager_status")));
        ActivityController<ParentalPatternSettingActivity> controller =
                Robolectric.buildActivity(ParentalPatternSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebBridgeManagerTest.WebPage web = new WebBridgeManagerTest.WebPage();
        host.getSupportFragmentManager().beginTransaction().add(web, "web").commitNow();
        String url = "https://h5.example.test/teenager/index.html";
        WebBridgeManager bridge = new WebBridgeManager(0, url, null, web, new WebBridgeManager.HandlerConfig());

        server.answer(200, "{\"status\":1,\"error_code\":0,\"data\":{\"status\":0}}");
        bridge.invoke(new WebRequest(1257, "{}", url));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(YoungModeManager.hasYoungModeAccount());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
