package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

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
 * A web page has its request parameters signed by the client (command 173): the client version it
 * gets back, and signs with, is the installed app's version code.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSignClientVersionTest {

    private static final String URL = "https://h5.example.test/activity/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @Test
    public void theSignedParametersCarryTheAppsVersionCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 11205;
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());

        JSONObject signed = new JSONObject(manager.invoke(new WebRequest(173, "{\"type\":2}", URL)));

        assertEquals("11205", signed.getString("clientver"));
    }
}
