package com.zaltatro.uilib.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/** The library's RecyclerView used in layouts and lists (KgDataRecylerView builds on it). */
public class KGUIRecyclerView extends KGUIRecyclerBaseView {

    public KGUIRecyclerView(Context context) {
        super(context);
    }

    public KGUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGUIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
