package com.zaltatro.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.lordaren.tuned.entry.tab.HomeTabFragment;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;

/**
 * The back key on the main screen's home tab: the main page stays (the delegate's root handling
 * takes the key, asking for a second press to leave); it closed itself as an ordinary page does,
 * leaving the screen empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageBackKeyTest {

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void backOnTheHomeTabKeepsTheMainPage() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        MediaActivity activity = controller.get();
        MainFragmentContainer main = (MainFragmentContainer) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("ting", main.getCurrentTabType());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();

        assertTrue(main.isAdded());
        assertNotNull(main.getView());
        assertSame(main, activity.getSupportFragmentManager().getFragments().get(0));
        assertEquals("ting", main.getCurrentTabType());
        assertTrue(main.getCurrentTabFragment() instanceof HomeTabFragment);
        assertTrue(main.getCurrentTabFragment().isAdded() && !main.getCurrentTabFragment().isHidden());
        controller.destroy();
    }
}
