package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.textview.KGUITextView;

/**
 * A text view that turns translucent while pressed (a touch feedback for text buttons). The
 * feedback can be turned off with setEnableTrans(false).
 */
public class KGTransTextView extends KGUITextView {

    /** The alpha while pressed, when the feedback is on. */
    public static final float PRESSED_ALPHA = 0.3f;

    public KGTransTextView(Context context) {
        super(context);
        setEnableTrans(true);
    }

    public KGTransTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableTrans(true);
    }

    public KGTransTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEnableTrans(true);
    }

    /** With true the view dims to PRESSED_ALPHA while pressed; with false it keeps its alpha. */
    public void setEnableTrans(boolean enable) {
        setPressedAlpha(enable ? PRESSED_ALPHA : 1.0f);
    }
}
