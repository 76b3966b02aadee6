package com.norratra.cylevel.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The test page's debug-tools button opens DebugActivity, whose OOM button posts a DebugToolEvent:
 * the recent queue manager then behaves as after a caught out-of-memory and asks the playback
 * service to release its audio session.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsPageTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private ActivityController<MediaActivity> main;
    private ActivityController<DebugActivity> tools;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void theOomButtonMakesTheQueueReleaseTheAudioSession() {
        List<String> calls = new CopyOnWriteArrayList<>();
        service.publish((method, args) -> {
            calls.add(method);
            return PlaybackServiceStandIn.DEFAULT;
        });
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(TTTestFragment.class, new Bundle());
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TopFragmentProvider.getCurrentDelegate().getCurrentFragment().getView()
                .findViewById(R.ViewIdResources.tt_test_debug_activity_btn).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the debug-tools button opened nothing", opened);
        assertEquals(DebugActivity.class.getName(), opened.getComponent().getClassName());

        tools = Robolectric.buildActivity(DebugActivity.class, opened).setup();
        // The queue manager lives in the process from the first queue played.
        RecentQueueListManager.getInstance();
        calls.clear();
        ViewGroup content = tools.get().findViewById(android.R.id.content);
        ((LinearLayout) content.getChildAt(0)).getChildAt(0).performClick();
        idle();

        assertTrue(String.valueOf(calls), calls.contains("releaseAudioSession"));
        assertTrue(RecentQueueListManager.getInstance().oomCaught);
    }

    @After
    public void close() {
        RecentQueueListManager.getInstance().oomCaught = false;
        if (tools != null) {
            tools.destroy();
        }
        if (main != null) {
            main.destroy();
        }
    }
}
