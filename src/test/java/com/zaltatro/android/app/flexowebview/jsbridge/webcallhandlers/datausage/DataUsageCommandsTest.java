package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.datausage;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webentity.WebRequest;

/**
 * A web page asks the client for its data usage (commands 1319, 1320 and 1321, which the bridge's
 * registry routes to DataUsageHandler): each is answered with the handler's failure status, as the
 * client holds no data-usage source. 1321 had no method in the handler, so the bridge failed on it
 * and the page got nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUsageCommandsTest {

    private static final String URL = "https://h5.example.test/activity/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @Test
    public void eachDataUsageCommandGetsTheFailureStatus() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());

        for (int cmd : new int[]{1319, 1320, 1321}) {
            String answer = manager.invoke(new WebRequest(cmd, "{}", URL));
            JSONObject status = new JSONObject(answer);
            assertEquals("command " + cmd, 0, status.getInt("status"));
            assertEquals("command " + cmd, "unsupported", status.getString("errMsg"));
        }
    }
}
