package com.zaltatro.android.thirdauth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.process3.ProcessType;

/** The third-party authorisation web page closes itself when its page sends command 158. */
@RunWith(RobolectricTestRunner.class)
public class WebAuthFragmentCloseTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void command158ClosesTheAuthorisationPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        Bundle args = new Bundle();
        args.putString("web_url", "https://auth.example.invalid/authorize");
        TopFragmentProvider.openFragment(WebAuthFragment.class, args);
        idle();
        Object page = TopFragmentProvider.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof WebAuthFragment);

        ((WebAuthFragment) page).superCalled(158, "{}");
        idle();
        Object top = TopFragmentProvider.getCurrentFragment();
        controller.destroy();
        assertFalse(String.valueOf(top), top instanceof WebAuthFragment);
    }
}
