package com.zaltatro.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar with a range (the part of a song a card or clip plays) reports a release past the
 * range's end or before its start to its climax listener; a release inside the range, as drawn
 * (left padding plus the fraction of the track), is no such tap, whatever the right padding.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekBarRangeEndTapTest {

    private final List<Integer> taps = new ArrayList<>();

    @Before
    public void startTheMainProcess() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
    }

    private static void release(KGSeekBar bar, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 20f, 0);
        bar.onTouchEvent(up);
        up.recycle();
    }

    @Test
    public void onlyReleasesOutsideTheDrawnRangeAreRangeEndTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        KGSeekBar bar = new KGSeekBar(activity, null);
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        activity.setContentView(parent);
        // A 1000 px track from x 100 (left padding) to x 1100; the right padding is 10 px.
        bar.setPadding(100, 0, 10, 0);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1110, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1110, 40);
        bar.setMax(1000);
        // The range covers 25%..50% of the track: drawn from x 350 to x 600.
        bar.setProgressRange(0.25f, 0.5f, false);
        bar.setAudioClimaxPointClickListener(new KGSeekBar.onAudioClimaxPointClickListener() {
            @Override
            public void onClimaxPointClick(int point, float curPosition) {
                taps.add(point);
            }

            @Override
            public void onClimaxDragChanged(boolean isChange) {
            }

            @Override
            public void onClimaxDragStart() {
            }

            @Override
            public void onClimaxDragEnd() {
            }
        });

        release(bar, 560f);   // inside the range, near its end
        release(bar, 400f);   // inside the range, near its start
        assertEquals(List.of(), taps);

        release(bar, 650f);   // past the end
        release(bar, 300f);   // before the start
        assertEquals(List.of(1, 0), taps);
    }
}
