/*
 * Overrides nothing. Each constructor forwards to KG11CommLoadingView unchanged, so drawing,
 * animation and delay reporting all come from the parent, and only the type is distinct.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/** The small KG 1.1 loading indicator (list footers: load-more rows, pull-to-refresh footers). */
public class KG11SmallLoadingView extends KG11CommLoadingView {

    public KG11SmallLoadingView(Context context) {
        super(context);
    }

    /**
     * The layout inflater builds the view from XML through this two-argument form.
     */
    public KG11SmallLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11SmallLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
