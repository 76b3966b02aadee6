package com.zaltatro.common.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

/**
 * The common look of the app's lists: no pressed-row highlight (rows draw their own), a transparent
 * scroll cache so the page background shows while scrolling, no over-scroll glow and no fading
 * edges.
 */
public final class ListViewUtils {

    private ListViewUtils() {
    }

    public static void setup(ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setHorizontalFadingEdgeEnabled(false);
    }
}
