package com.zaltatro.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.common.R;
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
 * A page on top of the main screen's stack that closes itself (its title bar's back finishes it)
 * gives way to the page below it, which becomes the current page and is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosedPageReturnsToOpenerTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void theTitleBarsBackBringsBackThePageBelow() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();
        TopFragmentProvider.openFragment(WalletWithdrawGuideFragment.class, new Bundle());
        idle();
        AbsFrameworkFragment guide = stack.getCurrentFragment();
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        idle();
        AbsFrameworkFragment privacy = stack.getCurrentFragment();
        assertTrue(privacy instanceof PrivacySettingCommonFragment);
        assertFalse(guide.isShowing());

        privacy.findViewById(R.id.common_title_bar_btn_back).performClick();
        idle();

        assertSame(guide, stack.getCurrentFragment());
        assertTrue(guide.isShowing());
        assertFalse(privacy.isAdded());
        assertEquals(2, stack.getStackSize());
        controller.destroy();
    }
}
