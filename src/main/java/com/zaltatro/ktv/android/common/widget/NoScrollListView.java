/*
 * A list that measures itself against an effectively unbounded height so it can grow to its
 * content instead of scrolling within a fixed height.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.ListViewCompat;

public class NoScrollListView extends ListViewCompat {
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the key to making it work
        int expandSpec =View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // An IndexOutOfBoundsException from the superclass measure is reported through DebugLog
        // rather than thrown.
        try {
            super.onMeasure(widthMeasureSpec, expandSpec);
        } catch (IndexOutOfBoundsException e) {
            DebugLog.reportException(e);
        }
    }
}
