package com.zaltatro.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
import com.zaltatro.android.useraccount.WalletWithdrawGuideFragment;
import com.zaltatro.common.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's page stack. A page that starts another page (startFragment) gets it on top of
 * itself: the opener stays on the stack, just below it. A page on top of the stack that closes
 * itself (its title bar's back finishes it) gives way to the page below it, which becomes the
 * current page and is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    private ActivityController<MediaActivity> controller;
    private ViewPagerFrameworkDelegate stack;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Before
    public void openTheMainScreen() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        stack = TopFragmentProvider.getCurrentDelegate();
    }

    @After
    public void close() {
        controller.destroy();
    }

    /** Opens the page as its route opens it; returns the page on top. */
    private AbsFrameworkFragment open(Class<? extends AbsFrameworkFragment> page, Bundle args) {
        TopFragmentProvider.openFragment(page, args);
        idle();
        return stack.getCurrentFragment();
    }

    @Test
    public void aStartedPageGoesAboveItsOpener() {
        AbsFrameworkFragment privacy = open(PrivacySettingCommonFragment.class, null);
        assertTrue(privacy instanceof PrivacySettingCommonFragment);

        privacy.startFragment(WalletWithdrawGuideFragment.class, new Bundle());
        idle();

        assertEquals(3, stack.getStackSize());
        assertTrue(stack.getCurrentFragment() instanceof WalletWithdrawGuideFragment);
        assertTrue(privacy.isAdded());
        assertSame(privacy, stack.getPreviousFragment());
    }

    @Test
    public void theTitleBarsBackBringsBackThePageBelow() {
        AbsFrameworkFragment guide = open(WalletWithdrawGuideFragment.class, new Bundle());
        AbsFrameworkFragment privacy = open(PrivacySettingCommonFragment.class, null);
        assertTrue(privacy instanceof PrivacySettingCommonFragment);
        assertFalse(guide.isShowing());

        privacy.findViewById(R.id.common_title_bar_btn_back).performClick();
        idle();

        assertSame(guide, stack.getCurrentFragment());
        assertTrue(guide.isShowing());
        assertFalse(privacy.isAdded());
        assertEquals(2, stack.getStackSize());
    }
}
