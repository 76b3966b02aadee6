package com.zaltatro.android.app.userfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The listening survey page (FeedBackReportFragment, declared in the manifest; nothing in the tree
 * starts it): it loads the survey address the config names; a failed load shows the retry bar,
 * and the retry button loads the survey again. Its layout held a plain WebView, while the page's
 * data-collect web client takes every finished page's view as a DataCollectWebView: the first
 * finished load threw a ClassCastException.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackReportPageTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.survey.url.default", server.url("/survey")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theSurveyLoadsAndAFailedLoadIsRetried() {
        ActivityController<FeedBackReportFragment> controller = Robolectric.buildActivity(FeedBackReportFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackReportFragment.class)).setup();
        FeedBackReportFragment page = controller.get();
        WebView web = page.findViewById(R.ViewIdResources.feedbook_report_web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(server.url("/survey"), shadowWeb.getLastLoadedUrl());

        shadowWeb.getWebViewClient().onReceivedError(web, -2, "net error", server.url("/survey"));
        shadowWeb.getWebViewClient().onPageFinished(web, server.url("/survey"));
        shadowOf(Looper.getMainLooper()).idle();
        View refreshBar = page.findViewById(R.ViewIdResources.refresh_bar);
        assertEquals("a failed load shows the retry bar", View.VISIBLE, refreshBar.getVisibility());

        assertTrue(refreshBar.findViewById(R.ViewIdResources.btn_refresh).performClick());
        assertEquals("retry loads the survey again", server.url("/survey"), shadowWeb.getLastLoadedUrl());
        shadowWeb.getWebViewClient().onPageFinished(web, server.url("/survey"));
        assertEquals(View.VISIBLE, web.getVisibility());
        controller.destroy();
    }
}
