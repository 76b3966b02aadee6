package com.zaltatro.modulekux.ui.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Host view of KuxTextComponent: the text view a kux page's text node shows in.
 */
public class KuxTextView extends AppCompatTextView {

    public KuxTextView(Context context) {
        super(context);
    }
}
