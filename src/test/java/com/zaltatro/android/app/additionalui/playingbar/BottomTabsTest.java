package com.zaltatro.android.app.additionalui.playingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordaren.tuned.entry.tab.HomeTabFragment;
import com.lordaren.tuned.entry.tab.MineTabFragment;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.bar.TingBottomTabItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.core2.MainFragmentFactory;
import app.playingbar.BottomBarController;
import app.process3.ProcessType;
import app.user.CommonEnvManager;

/**
 * The main screen's bottom tabs. The back key on the home tab: the main page stays (the delegate's
 * root handling takes the key, asking for a second press to leave); it closed itself as an ordinary
 * page does, leaving the screen empty. Back on a main tab other than home (the mine tab, tapped in the
 * bottom bar) returns to the home tab: the bar's reset to the home tab shows the home page too (it
 * only moved the bar's highlight, leaving the mine page shown under a highlighted home tab, which
 * then took a tap as a re-tap). Re-tapping the "ting" tab while the home tab shows its first (listen)
 * page puts the tab in its play/pause style and toggles playback (the check of the home page read
 * the page on top of the stack, the main page itself, instead of the main page's selected tab).
 * The bottom bar (mini play bar and tabs) keeps answering after the user leaves the main screen and
 * comes back to it (the screen is paused and resumed): back on the mine tab still returns to the
 * home tab, which the tabs do when the main page asks for it.
 * When the user's playlists from another app have been synced while the main screen is shown, a
 * bubble above the mine tab says so.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsTest {

    private ActivityController<MediaActivity> controller;
    private MediaActivity activity;
    private MainFragmentContainer main;

    @Before
    public void openTheMainScreen() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        activity = controller.get();
        main = (MainFragmentContainer) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void close() {
        controller.destroy();
    }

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

    private static BubbleTipView findBubble(View view) {
        if (view instanceof BubbleTipView) {
            return (BubbleTipView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BubbleTipView found = findBubble(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView found = findText(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void backOnTheHomeTabKeepsTheMainPage() {
        assertEquals("ting", main.getCurrentTabType());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();

        assertTrue(main.isAdded());
        assertNotNull(main.getView());
        assertSame(main, activity.getSupportFragmentManager().getFragments().get(0));
        assertEquals("ting", main.getCurrentTabType());
        assertTrue(main.getCurrentTabFragment() instanceof HomeTabFragment);
        assertTrue(main.getCurrentTabFragment().isAdded() && !main.getCurrentTabFragment().isHidden());
    }

    @Test
    public void backOnTheMineTabShowsTheHomeTab() {
        BottomTabView bar = findBar(activity.getWindow().getDecorView());

        bar.findTabItem("mine").performClick();
        idle();
        assertTrue(main.getCurrentTabFragment() instanceof MineTabFragment);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        assertEquals("ting", main.getCurrentTabType());
        assertTrue(main.getCurrentTabFragment() instanceof HomeTabFragment);
        assertFalse(main.getCurrentTabFragment().isHidden());
        assertTrue(main.getMineTabFragment().isHidden());
        assertTrue(bar.findTabItem("ting").isSelected());
        assertFalse(bar.findTabItem("mine").isSelected());
    }

    @Test
    public void backOnTheMineTabStillShowsHomeAfterTheScreenIsResumed() {
        BottomBarController bar = activity.mainUnit().getMainModule();

        // The user opens another screen and comes back.
        controller.pause().stop().restart().start().resume();
        idle();

        bar.tabView.findTabItem("mine").performClick();
        idle();
        assertTrue(main.getCurrentTabFragment() instanceof MineTabFragment);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        assertEquals("ting", main.getCurrentTabType());
        assertTrue(bar.tabView.findTabItem("ting").isSelected());
    }

    @Test
    public void retappingTheTingTabOnTheListenPageTogglesPlayback() {
        assertEquals("ting", main.getCurrentTabType());
        TingBottomTabItemView ting = (TingBottomTabItemView) findBar(activity.getWindow().getDecorView()).findTabItem("ting");
        assertFalse(ting.isPlayingShown());

        ting.performClick();
        idle();

        assertTrue(ting.getTingStyleEnabled());
        assertTrue(ting.isPlayingShown());
    }

    @Test
    public void aFinishedSyncShowsItsBubbleAboveTheMineTab() {
        // The user comes back to the main screen from another one.
        controller.pause().stop().restart().start().resume();
        idle();

        // What the sync's result callback does for the signed-in user (no named source, two new
        // lists).
        PlaylistSyncNotice.showNotice(activity, CommonEnvManager.getUserId(), 0, 2);
        idle();

        BubbleTipView bubble = findBubble(activity.getWindow().getDecorView());
        assertNotNull("a bubble is shown above the mine tab", bubble);
        assertEquals("歌单已自动同步", findText(bubble).getText().toString());
    }
}
