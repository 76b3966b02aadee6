package com.zaltatro.ktv.android.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragmentContainer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import router2.Router;

/**
 * The independent KTV page, opened by its route, shows the sing centre as its first tab; swiping
 * the pager brings up the chat tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvXMainIndependentTabsTest {

    private ActivityController<MediaActivity> controller;

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void theRoutedPageShowsTheSingCentreAndSwipesToTheChatTab() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        Router.getInstance().buildUriRoute(Uri.parse("kgrouter://com.zaltatro.android/731227753")).navigate();
        idle();

        KtvXMainIndependentFragment page = (KtvXMainIndependentFragment) TopFragmentProvider.getCurrentFragment();
        assertTrue(page.getCurrentFragment2() instanceof KTVCenterFragmentContainer);
        assertTrue(page.getCurrentFragment2().isAdded());
        ((ViewPager) page.getView().findViewById(R.id.ktv_view_pager)).setCurrentItem(1, false);
        idle();

        assertTrue(page.getCurrentFragment2() instanceof LiveMainXTabFragment);
        assertTrue(page.getCurrentFragment2().isAdded());
    }
}
