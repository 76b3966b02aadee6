package com.zaltatro.android.app.swipeback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.process3.ProcessType;
import com.zaltatro.android.app.KGForbiddenHelpActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A swipe-back page (KGSwipeBackActivity, here the forbidden-content help page) dragged to the
 * right across the screen closes; a page opened with swiping off stays.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackCloseTest {

    private static KGForbiddenHelpActivity dragRight(boolean canSwipe) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGForbiddenHelpActivity.class)
                .putExtra(KGForbiddenHelpActivity.HELP_STR, KGForbiddenHelpActivity.OTHER)
                .putExtra(KGSwipeBackActivity.ACTIVITY_CAN_SWIPE, canSwipe);
        ActivityController<KGForbiddenHelpActivity> controller =
                Robolectric.buildActivity(KGForbiddenHelpActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        KGForbiddenHelpActivity page = controller.get();
        int width = page.getWindow().getDecorView().getWidth();
        float y = page.getWindow().getDecorView().getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        float[] xs = {40, 120, width * 0.6f, width * 1.5f};
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aPageDraggedAcrossTheScreenCloses() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        assertTrue(dragRight(true).isFinishing());
        assertFalse(dragRight(false).isFinishing());
    }
}
