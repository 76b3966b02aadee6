/*
 * Overrides nothing. All three constructors hand their arguments straight to KG11CommLoadingView,
 * so this view behaves exactly like its parent and only the type is different.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/** The small KG 1.1 loading indicator (the one in toast-style loading panels). */
public class KG11MiniLoadingView extends KG11CommLoadingView {

    public KG11MiniLoadingView(Context context) {
        super(context);
    }

    /**
     * This is the constructor the layout inflater calls for XML.
     */
    public KG11MiniLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11MiniLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
