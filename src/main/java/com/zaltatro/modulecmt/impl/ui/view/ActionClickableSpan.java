/*
 * Base class for clickable text spans: a click calls onActivated, and subclasses also receive
 * touch events through onTouch2 and, if overridden, onTouchWithView.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class ActionClickableSpan extends ClickableSpan {
    public abstract void onActivated();

    public abstract void onTouch2(MotionEvent mm);

    public void onTouchWithView(MotionEvent mm, View view) {
    }

    @Override
    public void onClick(@NonNull View widget) {
        onActivated();
    }
}
