package com.zaltatro.common.base;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * On the main screen's page stack, a page that starts another page (startFragment) gets it on top
 * of itself: the opener stays on the stack, just below it.
 */
@RunWith(RobolectricTestRunner.class)
public class PageOpensAbovePageTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void aStartedPageGoesAboveItsOpener() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        idle();
        AbsFrameworkFragment privacy = stack.getCurrentFragment();
        assertTrue(privacy instanceof PrivacySettingCommonFragment);

        privacy.startFragment(WalletWithdrawGuideFragment.class, new Bundle());
        idle();

        assertEquals(3, stack.getStackSize());
        assertTrue(stack.getCurrentFragment() instanceof WalletWithdrawGuideFragment);
        assertTrue(privacy.isAdded());
        assertSame(privacy, stack.getPreviousFragment());
        controller.destroy();
    }
}
