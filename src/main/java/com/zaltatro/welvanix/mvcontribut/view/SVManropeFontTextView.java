/*
 * A TextView whose constructors apply the typeface held by TypefaceManager; the two-argument form
 * passes -1 as the style.
 */
package com.zaltatro.welvanix.mvcontribut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import typeface.TypefaceManager;

public class SVManropeFontTextView extends TextView {

    public SVManropeFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SVManropeFontTextView(Context context, @Nullable AttributeSet attrs, int default_style) {
        super(context, attrs, default_style);
        setTypeface(TypefaceManager.getInstance().getTypeface());
    }
}
