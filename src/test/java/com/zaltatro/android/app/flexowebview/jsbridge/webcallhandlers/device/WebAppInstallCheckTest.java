package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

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
 * A web page asks whether a partner app is installed (command 767): an installed app answers
 * installed, fully downloaded, with its version.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppInstallCheckTest {

    private static final String URL = "https://h5.example.test/activity/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @Test
    public void anInstalledAppAnswersInstalledWithItsVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.partner";
        partner.versionName = "3.1.0";
        partner.setLongVersionCode(310);
        shadowOf(app.getPackageManager()).installPackage(partner);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());

        JSONObject answer = new JSONObject(manager.invoke(new WebRequest(767,
                "{\"pkgName\":\"com.example.partner\",\"downloadUrl\":\"https://dl.example.test/partner.apk\"}", URL)));

        assertEquals(1, answer.getInt("status"));
        assertEquals(1, answer.getInt("new_state"));
        assertEquals("100", answer.getString("curProgress"));
        assertEquals("3.1.0", answer.getString("versionName"));
        assertEquals("310", answer.getString("versionCode"));
    }
}
