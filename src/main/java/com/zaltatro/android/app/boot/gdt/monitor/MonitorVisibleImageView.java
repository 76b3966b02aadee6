/*
 * Extends the AppCompat image view only to pass onVisibilityChanged on to one optional listener;
 * setting a listener replaces any earlier one, and the constructors just call the superclass.
 */
package com.zaltatro.android.app.boot.gdt.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that passes its visibility changes (its own or an ancestor's) to a listener.
 */
public class MonitorVisibleImageView extends AppCompatImageView {
    private OnVisibilityChangedListener onVisibilityChangedListener;

    public MonitorVisibleImageView(Context context) {
        super(context);
    }

    public MonitorVisibleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorVisibleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.onVisibilityChangedListener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The superclass call comes first, so the view handles the change before the listener
        // hears of it; with no listener set, even during construction, the change is not reported.
        super.onVisibilityChanged(changedView, visibility);
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
    }
}
