package com.zaltatro.android.app.flexowebview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import webentity.WebRequest;

/**
 * A web page calls the client through the bridge by command code: the manager finds the handler
 * class registered for the code, builds it for the page and calls its @WebCallCmd method; codes
 * with no handler, or blocked by "listen.otherparam.web_cmd_ctrl", answer RESULT_CAN_NOT_WORK.
 * Command 173 signs the page's request parameters with the client's app id and key; without a configured
 * app id it takes the client's own (it took 0).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeManagerTest {

    private static final String URL = "https://h5.example.test/activity/index.html";
    private WebBridgeManager manager;

    /** The web page's fragment; the handlers read their context from it. */
    public static class WebPage extends DelegateFragment {
    }

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.usersdkparam.tuned.appid", "3116")
                .put("listen.usersdkparam.tuned.appkey", "k123"));
        manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void aPageGetsItsParametersSignedWithTheClientsIdAndKey() throws Exception {
        String answer = manager.invoke(new WebRequest(173, "{\"type\":1,\"songid\":\"42\",\"page\":\"\"}", URL));

        assertTrue(manager.isResultValid(answer));
        JSONObject signed = new JSONObject(answer);
        assertEquals("3116", signed.getString("appid"));
        assertEquals(SystemUtils.getAppIdentifier(RuntimeEnvironment.getApplication()), signed.getString("mid"));
        long clientTime = signed.getLong("clienttime");
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - clientTime) < 600);
        // Keys sorted, empty values left out, the key appended.
        String joined = "appid=3116&clienttime=" + clientTime + "&clientver=" + signed.getString("clientver")
                + "&mid=" + signed.getString("mid") + "&songid=42";
        assertEquals(md5(joined + "k123"), signed.getString("sign"));
    }

    @Test
    public void eachSignTypeSignsItsOwnText() throws Exception {
        JSONObject type2 = new JSONObject(manager.invoke(new WebRequest(173, "{\"type\":2}", URL)));
        assertEquals(md5("3116k123" + type2.getString("clientver") + type2.getString("clienttime")), type2.getString("sign"));

        JSONObject type3 = new JSONObject(manager.invoke(new WebRequest(173,
                "{\"type\":3,\"data\":{\"b\":\"2\",\"a\":\"1\",\"c\":\"\"}}", URL)));
        assertEquals(md5("a=1&b=2k123"), type3.getString("sign"));

        // An unknown type signs nothing but still gives the client's values.
        JSONObject other = new JSONObject(manager.invoke(new WebRequest(173, "{\"type\":9}", URL)));
        assertEquals("", other.getString("sign"));
        assertEquals("3116", other.getString("appid"));

        // Parameters that are not JSON give an empty answer, not a failure.
        String broken = manager.invoke(new WebRequest(173, "not json", URL));
        assertEquals("", broken);
        assertTrue(manager.isResultValid(broken));
    }

    @Test
    public void withoutAConfiguredAppIdThePageGetsTheClientsOwn() throws Exception {
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.usersdkparam.tuned.appid", ""));

        JSONObject signed = new JSONObject(manager.invoke(new WebRequest(173, "{\"type\":2}", URL)));
        assertEquals(String.valueOf(SystemUtils.getAppId()), signed.getString("appid"));
    }

    @Test
    public void unknownOrBlockedCommandsCannotWork() throws Exception {
        assertFalse(manager.isResultValid(manager.invoke(new WebRequest(99999, "{}", URL))));

        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.otherparam.web_cmd_ctrl", "267,173"));
        assertEquals("RESULT_CAN_NOT_WORK", manager.invoke(new WebRequest(173, "{\"type\":2}", URL)));
        assertEquals("RESULT_CAN_NOT_WORK", manager.invoke(new WebRequest(267, "{}", URL)));

        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.otherparam.web_cmd_ctrl", "267"));
        assertTrue(manager.isResultValid(manager.invoke(new WebRequest(173, "{\"type\":2}", URL))));

        // 44444 blocks every command.
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.otherparam.web_cmd_ctrl", "44444"));
        assertEquals("RESULT_CAN_NOT_WORK", manager.invoke(new WebRequest(173, "{\"type\":2}", URL)));
    }
}
