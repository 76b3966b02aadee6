package com.zaltatro.android.app.playbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import surface.animation.QueueHintRenderer;
import surface.animation.SurfaceAnimator;

/**
 * The playing bar's queue tip hides itself when its surface animation ends or is cancelled. The
 * animator hands its listeners' notices to the main thread (they change views), in order, once the
 * main thread gets to them.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTipHidesOnAnimationEndTest {

    @Test
    public void aCancelledHintHidesTheTipOnTheMainThread() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        PlayingBarNewQueueTipView tip = new PlayingBarNewQueueTipView(activity, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tip);
        shadowOf(Looper.getMainLooper()).idle();
        PlayingBarNewQueueTipsAnimView animView = tip.findViewById(R.ViewIdResources.playing_bar_queue_tip_surface);

        SurfaceAnimator animator = new SurfaceAnimator(new QueueHintRenderer());
        animator.addListener(animView);
        animator.start();
        animator.cancel();
        Thread.sleep(200);
        assertEquals("the notices wait for the main thread", View.VISIBLE, tip.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, animView.getVisibility());
        assertEquals("the whole tip is hidden", View.INVISIBLE, tip.getVisibility());
        controller.destroy();
    }
}
