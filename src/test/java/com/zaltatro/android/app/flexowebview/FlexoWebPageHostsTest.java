package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.miniapp.KGMiniAppManager;
import com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.process3.ProcessType;

/**
 * The web page's other hosts, each opened as its caller opens it: a page script's command 123 with browser 13
 * opens the linked page in a new KGFlexoWebNoLaunchModeActivity, which shows it in its web fragment; the account
 * appeal page (KugouWebUtils.startAppealWebActivity) opens in KGFlexoWebNoSwipeActivity with its web fragment;
 * the mini app's web page (MiniAppFlexoWebActivity, route 923340312) shows its page and, when closed, goes back to
 * the mini app's activity that it names ("kmaname"). A mini app's H5 page that replaces a web page hosted in its
 * own activity (no delegate to replace it in) opens in KGFlexoWebActivity marked "is_mini_app", which shows it in
 * the mini app's H5 page fragment, as the delegate's replace does; the activity made no fragment for a mini app
 * and then handed the missing fragment its arguments, so it crashed on opening.
 */
@RunWith(RobolectricTestRunner.class)
public class FlexoWebPageHostsTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    private static KGFelxoWebFragment webFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                return (KGFelxoWebFragment) f;
            }
        }
        return null;
    }

    private static void assertShows(FragmentActivity activity, String url) throws InterruptedException {
        KGFelxoWebFragment page = webFragment(activity);
        assertNotNull("the web fragment is added", page);
        assertTrue(page.isAdded());
        assertNotNull(page.getView());
        WebView webView = page.getWebView();
        assertNotNull("the page has its web view", webView);
        // The page waits on a worker for its first start, then posts its load to the main thread.
        for (int i = 0; i < 100 && !url.equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aPageScriptOpensALinkInANewWebPage() throws Exception {
        KGFlexoWebActivity opener = open(KGFlexoWebActivity.class, new Intent(app, KGFlexoWebActivity.class).putExtra("web_url", "https://example.com/"));
        shadowOf(app).clearNextStartedActivities();
        webFragment(opener).getProxy().superCall(123, "{\"browser\":13,\"url\":\"https://example.com/next\",\"title\":\"Next\"}");
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link opens a page", started);
        assertEquals(KGFlexoWebNoLaunchModeActivity.class.getName(), started.getComponent().getClassName());
        assertShows(open(KGFlexoWebNoLaunchModeActivity.class, started), "https://example.com/next");
    }

    @Test
    public void theAppealPageOpensInTheNoSwipeHost() throws Exception {
        Activity caller = open(KGShareBaseActivity.class, new Intent(app, KGShareBaseActivity.class));
        shadowOf(app).clearNextStartedActivities();
        KugouWebUtils.startAppealWebActivity(caller, "Appeal", "https://example.com/appeal");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KGFlexoWebNoSwipeActivity.class.getName(), started.getComponent().getClassName());

        assertShows(open(KGFlexoWebNoSwipeActivity.class, started), "https://example.com/appeal");
    }

    @Test
    public void theMiniAppWebPageGoesBackToItsMiniAppWhenClosed() throws Exception {
        Intent intent = new Intent(app, MiniAppFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/mini")
                .putExtra("kmaname", KGShareBaseActivity.class.getName());
        ActivityController<MiniAppFlexoWebActivity> c = Robolectric.buildActivity(MiniAppFlexoWebActivity.class, intent).setup();
        controllers.add(c);
        idle();
        assertShows(c.get(), "https://example.com/mini");

        shadowOf(app).clearNextStartedActivities();
        controllers.remove(c);
        c.pause().stop().destroy();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertNotNull("closing goes back to the mini app", back);
        assertEquals(KGShareBaseActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void aMiniAppH5PageReplacingAnActivityPageOpensInTheWebActivity() throws Exception {
        KGFlexoWebActivity opener = open(KGFlexoWebActivity.class, new Intent(app, KGFlexoWebActivity.class).putExtra("web_url", "https://example.com/"));
        shadowOf(app).clearNextStartedActivities();
        KGMiniAppManager.AppEntity entity = new KGMiniAppManager.AppEntity(1, "7", false, "7/index.html", "true");
        KGMiniAppManager.startH5MainPage(webFragment(opener), entity, "https://example.com/mini/index.html", "Mini", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KGFlexoWebActivity.class.getName(), started.getComponent().getClassName());

        KGFlexoWebActivity page = open(KGFlexoWebActivity.class, started);
        assertTrue(webFragment(page) instanceof H5MainPage);
        assertShows(page, "https://example.com/mini/index.html");
    }
}
