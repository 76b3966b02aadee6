package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.common.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The immersive web page (opened by its router link) has the title bar its title delegate
 * drives: the page's title shows in it, and its back button closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveWebPageTitleBarTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void theTitleBarShowsTheTitleAndItsBackClosesThePage() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        Bundle args = new Bundle();
        args.putString("web_url", "https://example.com/");
        args.putString("web_title", "Event");
        TopFragmentProvider.openFragment(KGImmersionWebFragment.class, args);
        idle();
        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(page instanceof KGImmersionWebFragment);

        TextView title = page.getView().findViewById(R.id.common_title_bar_text);
        assertNotNull("the page has its title bar", title);
        assertEquals("Event", title.getText().toString());
        View back = page.getView().findViewById(R.id.common_title_bar_btn_back);
        assertNotNull("the title bar has its back button", back);
        assertTrue(back.performClick());
        idle();
        assertFalse(page.isAdded());
        controller.destroy();
    }
}
