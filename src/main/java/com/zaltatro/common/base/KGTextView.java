/*
 * Extends KGUITextView with eight integer size fields, a width and a height for each of the four
 * sides, each starting at -1. The constructors pass straight to the parent, and the two left-side
 * values have setters.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGTextView extends KGUITextView {

    private int leftHeight = -1;
    private int leftWidth = -1;
    private int topHeight = -1;
    private int topWidth = -1;
    private int bottomHeight = -1;
    private int bottomWidth = -1;
    private int rightHeight = -1;
    private int rightWidth = -1;

    public KGTextView(Context context) {
        super(context);
    }

    public KGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the value; nothing here requests a new layout or a redraw.
     */
    public void setLeftHeight(int leftHeight) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(leftHeight, this, 419064254138410L).isSupported) {
            return;
        }
        this.leftHeight = leftHeight;
    }

    public void setLeftWidth(int leftWidth) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(leftWidth, this, 419068549105707L).isSupported) {
            return;
        }
        this.leftWidth = leftWidth;
    }
}
