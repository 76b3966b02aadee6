package com.zaltatro.android.app.additionalui.playingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.bar.TingBottomTabItemView;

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
 * Re-tapping the bottom "ting" tab while the home tab shows its first (listen) page: the tab is in
 * its play/pause style and the tap toggles playback. The check of the home page read the page on
 * top of the stack (the main page itself) instead of the main page's selected tab, so the entry was
 * never on.
 */
@RunWith(RobolectricTestRunner.class)
public class TingTabRetapPlaysTest {

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static BottomTabView findBar(View view) {
        if (view instanceof BottomTabView) {
            return (BottomTabView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BottomTabView found = findBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void retappingTheTingTabOnTheListenPageTogglesPlayback() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        MediaActivity activity = controller.get();
        MainFragmentContainer main = (MainFragmentContainer) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("ting", main.getCurrentTabType());
        TingBottomTabItemView ting = (TingBottomTabItemView) findBar(activity.getWindow().getDecorView()).findTabItem("ting");
        assertFalse(ting.isPlayingShown());

        ting.performClick();
        idle();

        assertTrue(ting.getTingStyleEnabled());
        assertTrue(ting.isPlayingShown());
        controller.destroy();
    }
}
