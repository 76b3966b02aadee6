package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose content never scrolls inside it (single-line counts and labels that would
 * otherwise shift when focused, selected or longer than the view): scroll requests are ignored.
 */
public class ComNoScrollTextView extends AppCompatTextView {

    public ComNoScrollTextView(Context context) {
        super(context);
    }

    public ComNoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComNoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text stays where it is laid out. */
    @Override
    public void scrollTo(int x, int y) {
    }
}
