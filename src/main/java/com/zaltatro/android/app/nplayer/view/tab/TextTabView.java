/*
 * Subclass of the library's TextTabView under the same simple name, adding no behaviour and
 * passing both constructors straight to the parent.
 */
package com.zaltatro.android.app.nplayer.view.tab;

import android.content.Context;
import android.util.AttributeSet;

public class TextTabView extends com.norratra.cylevel.widget.tab.TextTabView {
    public TextTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
