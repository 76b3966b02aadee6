package com.zaltatro.common.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import router2.Router;

/**
 * The sticky list demo page, opened by its route, pins the title row above the first visible row
 * while the list is scrolled past it, and takes the pinned title away once the list is back at its
 * top (the header frame is the child of the header container that the list shows and hides).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStickyPageTest {

    private ActivityController<MediaActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void theTitleAboveTheFirstRowIsPinnedAndLeavesAtTheTop() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        Router.getInstance().buildUriRoute(Uri.parse("kgrouter://com.zaltatro.android/247431563")).navigate();
        idle();
        assertTrue(String.valueOf(TopFragmentProvider.getCurrentFragment()),
                TopFragmentProvider.getCurrentFragment() instanceof DemoStickyRecyclerViewFragment);
        StickyKGRecyclerView sticky = TopFragmentProvider.getCurrentFragment().getView().findViewById(R.id.v_kg_rv);
        KGRecyclerView list = sticky.getKgRecyclerView();
        ViewGroup headFrame = sticky.findViewById(R.id.v_head_frame);

        list.scrollToPosition(20);
        drawAfterLayout(list);
        TextView title = headFrame.getChildAt(0).findViewById(R.id.tv_text);
        assertEquals("TITLE:6", title.getText().toString());
        assertTrue(headFrame.isShown());

        list.scrollToPosition(0);
        drawAfterLayout(list);
        assertFalse(headFrame.isShown());
    }

    private static void drawAfterLayout(KGRecyclerView list) {
        idle();
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
