package com.zaltatro.android.evvivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import webentity.WebRequest;

/**
 * A web page opens an evvivo page as a dialog (command 1429 with "opentype=1" in its address,
 * EvvivoJumpperHandler): the transparent dialog page opens above the page that asked, with the
 * address, and shows its loading view while its package loads; a dialog page whose package can't
 * load closes itself and gives way to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class EvvivoWebDialogFragmentTest {

    private static final String URL = "https://h5.example.test/vip/index.html";

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void aWebPageOpensTheDialogPageAboveItself() throws Exception {
        // The package request is never run (no server in tests): the page stays loading.
        TestScheduler never = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> never);
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DelegateFragment page = (DelegateFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        // A mini-app page's address on the host the page's package loader takes.
        String url = "https://miniapp.zaltatro.com/node/v2?type=3&id=301&opentype=1";
        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());
        String reply = manager.invoke(new WebRequest(1429, new JSONObject().put("url", url).toString(), URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("{\"status\":1}", reply);
        AbsFrameworkFragment dialog = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(String.valueOf(dialog), dialog instanceof EvvivoWebDialogFragment);
        assertEquals(url, dialog.getArguments().getString("evvivo_web_url"));
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.ViewIdResources.loading_view).getVisibility());
        controller.destroy();
    }

    @Test
    public void aDialogPageThatCannotLoadGivesWayToThePageThatAsked() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DelegateFragment page = (DelegateFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        // An address that is no mini-app link: the package request answers nothing at once.
        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());
        manager.invoke(new WebRequest(1429, new JSONObject().put("url", "https://h5.example.test/act/index.html?opentype=1").toString(), URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertSame(page, TopFragmentProvider.getCurrentDelegate().getCurrentFragment());
        controller.destroy();
    }
}
