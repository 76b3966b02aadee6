/*
 * Icon-and-description layout whose label text size is set in raw pixels: unit 0 is
 * TypedValue.COMPLEX_UNIT_PX, so size is scaled by neither screen density nor the user's font
 * scale.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGNavigationNetEntry extends SkinLayoutWithIconAndDesc {

    public KGNavigationNetEntry(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGNavigationNetEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLabelTextSize(TextView labelTextView, int size) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(labelTextView, size, this, 545898933710389L).isSupported) {
            // Passing 24 gives a 24 px label on every screen.
            labelTextView.setTextSize(0, size);
        }
    }
}
