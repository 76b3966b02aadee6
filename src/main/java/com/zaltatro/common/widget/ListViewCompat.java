/*
 * A KgListView whose onDetachedFromWindow swallows an IllegalArgumentException thrown by the
 * superclass, so detaching goes on instead of crashing. The constructors only pass through.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.datacollect.view.KgListView;

public class ListViewCompat extends KgListView {

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ListViewCompat(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        // Only IllegalArgumentException is caught; any other exception still propagates.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
        }
    }

}
