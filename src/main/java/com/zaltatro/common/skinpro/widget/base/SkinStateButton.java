package com.zaltatro.common.skinpro.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The label of a skin download button. Its state: 0 while downloading, 1 while the skin is in
 * use, 2 when it can be tapped (download, update or use). Only state 2 is enabled, and state 1
 * shows as selected.
 */
public class SkinStateButton extends TextView {
    public SkinStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonState(int state) {
        setEnabled(state == 2);
        setSelected(state == 1);
    }
}
