/*
 * Builds a SkinTabView with three titles and checks its children and its click handling.
 * setTabArray makes one child per title, each holding a tab_title text and a tab_indicator, and
 * the first tab's indicator starts visible. A click on a child reports its index to the listener
 * from setOnTabSelectedListener and updates getCurrentItem. It also moves the selected state to
 * that title and hides the first tab's indicator.
 */
package com.zaltatro.common.skinpro.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SkinTabViewTest {

    @Test
    public void eachTabIsInflatedFromItsLayoutAndAClickSelectsIt() {
        SkinTabView view = new SkinTabView(RuntimeEnvironment.getApplication(), null);
        view.setTabArray(Arrays.asList("Listen", "Video", "Mine"));
        // A one-element array lets the lambda store the index, since a lambda can only capture
        // effectively final locals. A value of -1 means no call yet.
        int[] selected = {-1};
        view.setOnTabSelectedListener(index -> selected[0] = index);

        assertEquals(3, view.getChildCount());
        assertEquals("Video", ((TextView) view.getChildAt(1).findViewById(R.id.tab_title)).getText().toString());
        assertEquals(View.VISIBLE, view.getChildAt(0).findViewById(R.id.tab_indicator).getVisibility());

        view.getChildAt(2).performClick();

        assertEquals(2, selected[0]);
        assertEquals(2, view.getCurrentItem());
        assertTrue(view.getChildAt(2).findViewById(R.id.tab_title).isSelected());
        assertFalse(view.getChildAt(0).findViewById(R.id.tab_title).isSelected());
        assertEquals(View.GONE, view.getChildAt(0).findViewById(R.id.tab_indicator).getVisibility());
    }
}
