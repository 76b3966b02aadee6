package com.zaltatro.common.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonSettingPrefs;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The security check's slide code: once the verify page hands back its ticket, the check sends the
 * user's verification to the server with the account's register time in seconds, read from the
 * kept user info reply (its reg_time is "yyyy-MM-dd HH:mm:ss", as UserDataUtils reads it).
 */
@RunWith(RobolectricTestRunner.class)
public class SsaVerifyRequestTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer().answer(200, "{\"status\":1,\"data\":{}}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.usermodule.verifycode.verify_user_info", server.url("/verify")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
        CommonSettingPrefs.getInstance().putString("user_data_json", "");
    }

    @Test
    public void theVerificationCarriesTheAccountsRegisterTime() throws Exception {
        // the user info reply kept at sign-in (KGUserInfoProtocol)
        CommonSettingPrefs.getInstance().putString("user_data_json",
                "{\"status\":1,\"data\":{\"userid\":7,\"reg_time\":\"2020-01-02 03:04:05\"}}");
        SsaDelegate.getInstance();

        // the verify page's answers: the check's kind, then the slide code's ticket
        SsaFuncUtils.broadcastCommonResult("{\"status\":0,\"vType\":1}", "com.zaltatro.common.useraccount.SsaDelegate");
        SsaFuncUtils.broadcastSlideCodeResult(true, "ticket-1", "com.zaltatro.common.useraccount.SsaDelegate");
        for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertFalse(server.received.isEmpty());
        JSONObject body = new JSONObject(server.last().bodyText());
        long registered = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05").getTime();
        assertEquals(registered / 1000, body.getLong("registerTime"));
    }
}
