package com.zaltatro.android.app.additionalui.playingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.MainFragmentContainer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * When the user's playlists from another app have been synced while the main screen is shown, a
 * bubble above the mine tab says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSyncBubbleTest {

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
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
    public void aFinishedSyncShowsItsBubbleAboveTheMineTab() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        MediaActivity activity = controller.get();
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
        controller.pause().stop().destroy();
    }
}
