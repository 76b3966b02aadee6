/*
 * Measures SquareLayout directly with hand-built MeasureSpecs, without an activity around it. In
 * each test the height gets an EXACTLY spec that differs from the width, so equal measured sides
 * show that the width sets the side of the square.
 */
package com.zaltatro.ktv.android.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareLayoutTest {

    @Test
    public void theWidthIsTheSideOfTheSquareForItselfAndItsChildren() {
        SquareLayout layout = new SquareLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        // The child is MATCH_PARENT in both directions, so its measured size shows what the layout
        // passes down to its children.
        layout.addView(child, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The width is AT_MOST 300 and the height EXACTLY 500; the layout and its child both come
        // out 300x300, and the 500 is ignored.
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));

        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(300, layout.getMeasuredHeight());
        assertEquals(300, child.getMeasuredWidth());
        assertEquals(300, child.getMeasuredHeight());
    }

    @Test
    public void anUnspecifiedWidthGivesAnEmptySquare() {
        SquareLayout layout = new SquareLayout(RuntimeEnvironment.getApplication());

        // An UNSPECIFIED width of size 0 gives a 0x0 square, even though the height offers an
        // exact 400.
        layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));

        assertEquals(0, layout.getMeasuredWidth());
        assertEquals(0, layout.getMeasuredHeight());
    }
}
