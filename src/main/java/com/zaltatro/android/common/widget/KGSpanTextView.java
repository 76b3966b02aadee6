/*
 * Text view that reads an optional span_size dimension from its attributes into spanSize. It falls
 * back to a default dimension resource when the attribute is absent.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;

public class KGSpanTextView extends TextView {
    public KGSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int spanSize;

    public KGSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGSpanTextView);
        if (a != null) {
            spanSize = a.getDimensionPixelSize(R.styleable.KGSpanTextView_span_size,
                    context.getResources().getDimensionPixelSize(R.dimen.kg_item_type_span_font_size_22px));
            // Recycling returns the TypedArray to its pool, so it must not be read afterwards.
            a.recycle();
        }
    }
}
