package com.zaltatro.android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Pages the app's navigation helpers open when a screen asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationPagesTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** A web page's "main page" tab command (inner tab 55) brings the main screen back on top. */
    @Test
    public void aWebPagesMainPageCommandShowsTheMainScreen() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();
        Bundle args = new Bundle();
        args.putString("web_url", "https://example.com/");
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, args);
        idle();
        AbsFrameworkFragment page = stack.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof KGFelxoWebFragment);

        ((KGFelxoWebFragment) page).getProxy().superCall(126, "{\"tab\":\"55\"}");
        idle();

        assertSame(stack.getMainContainer(), stack.getCurrentFragment());
        assertTrue(stack.getCurrentFragment() instanceof MainFragmentContainer);
        assertFalse(page.isShowing());
        controller.destroy();
    }
}
