/*
 * Each test gets a fresh framework activity from the setup method and opens pages in it through
 * one helper that commits synchronously and drains the looper. The teardown resets the skin, which
 * the status bar test switches to night through a static setter that later tests would otherwise
 * see. The observer test records events in arrival order across visible hints, hide and show
 * transactions, and the controller's pause, stop, restart and destroy steps.
 */
package com.zaltatro.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Window;

import androidx.core.view.WindowCompat;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.useraccount.WalletWithdrawGuideFragment;
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver;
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

import nightmode.NightModeUtils;

/**
 * A page of the app (the withdraw guide) in a framework activity: its observers follow the page
 * lifecycle as the user sees it (first start once, resume and pause as it is shown and hidden,
 * stop and restart with the activity), its id comes from its page annotation unless updated, and
 * the status bar icons follow the skin unless the page asks for its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsFrameworkFragmentTest {

    private ActivityController<KGShareBaseActivity> controller;

    @Before
    public void openAFrameworkActivity() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
    }

    @After
    public void defaultSkin() {
        NightModeUtils.setSkinMode(NightModeUtils.MODE_DEFAULT);
    }

    /** A page that is light under the status bar whatever the skin. */
    public static class LightUnderTheBarPage extends WalletWithdrawGuideFragment {
        @Override
        public int getStatusBarActionType() {
            // Dark icons suit a light area behind the bar; the last status bar check relies on
            // this override.
            return BAR_DARK_ICONS;
        }
    }

    /**
     * Adds the page to the content frame with commitNow and drains the looper, so its view and
     * start callbacks have run by the time it returns.
     */
    private <T extends AbsFrameworkFragment> T open(T page) {
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void observersFollowThePageAsTheUserSeesIt() {
        List<Integer> events = new ArrayList<>();
        WalletWithdrawGuideFragment page = new WalletWithdrawGuideFragment();
        // The observer receives each event as an int and appends it, so the list keeps arrival
        // order.
        page.addLifeCycleObserver((owner, event) -> events.add(event));
        open(page);
        assertEquals(List.of(KGLifeCycleObserver.ON_VIEW_CREATED, KGLifeCycleObserver.ON_FIRST_START,
                KGLifeCycleObserver.ON_RESUME), events);
        assertTrue(page.isShowing());

        events.clear();
        // Clearing the visible hint pauses the page and setting it resumes it; the hide
        // transaction then pauses again, giving pause, resume, pause.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        controller.get().getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        assertEquals(List.of(KGLifeCycleObserver.ON_PAUSE, KGLifeCycleObserver.ON_RESUME,
                KGLifeCycleObserver.ON_PAUSE), events);
        assertFalse(page.isShowing());

        events.clear();
        controller.get().getSupportFragmentManager().beginTransaction().show(page).commitNow();
        // After the show resumes the page, the activity's pause and stop reach it; the restart
        // gives ON_RESTART, not a second first start.
        controller.pause().stop();
        controller.restart().start().resume();
        // Destroy sends view destruction before the page's own destruction, which closes the
        // expected list.
        controller.pause().stop().destroy();
        assertEquals(List.of(KGLifeCycleObserver.ON_RESUME, KGLifeCycleObserver.ON_PAUSE,
                KGLifeCycleObserver.ON_STOP, KGLifeCycleObserver.ON_RESTART, KGLifeCycleObserver.ON_RESUME,
                KGLifeCycleObserver.ON_PAUSE, KGLifeCycleObserver.ON_STOP,
                KGLifeCycleObserver.ON_DESTROY_VIEW, KGLifeCycleObserver.ON_DESTROY), events);
    }

    @Test
    public void thePageIdIsTheAnnotatedOneUntilThePageUpdatesIt() {
        WalletWithdrawGuideFragment page = open(new WalletWithdrawGuideFragment());
        // The id comes from the page annotation, and the page stack is that id followed by a
        // slash.
        assertEquals(561407322, page.getPageId());
        assertEquals("561407322/", page.getPageStack());

        page.updatePageId(42);
        assertEquals(42, page.getPageId());
        assertEquals(42, page.getPageKey().getPageId());
    }

    @Test
    public void statusBarIconsAreDarkOnLightSkinsUnlessThePageAsksOtherwise() {
        Window window = controller.get().getWindow();
        WalletWithdrawGuideFragment page = open(new WalletWithdrawGuideFragment());
        page.updateSystemStatusBar();
        // A light status bar appearance means dark icons; on the default skin they are set.
        assertTrue(WindowCompat.getInsetsController(window, window.getDecorView()).isAppearanceLightStatusBars());

        NightModeUtils.setSkinMode(NightModeUtils.MODE_NIGHT);
        // The night skin clears that appearance, so the icons turn light.
        page.updateSystemStatusBar();
        assertFalse(WindowCompat.getInsetsController(window, window.getDecorView()).isAppearanceLightStatusBars());

        // Opened while the night skin is still set, so this check shows the page's own choice
        // taking precedence over the skin.
        WalletWithdrawGuideFragment lightPage = open(new LightUnderTheBarPage());
        lightPage.updateSystemStatusBar();
        assertTrue(WindowCompat.getInsetsController(window, window.getDecorView()).isAppearanceLightStatusBars());
    }
}
