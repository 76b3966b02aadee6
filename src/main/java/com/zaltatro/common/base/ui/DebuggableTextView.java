/*
 * TextView that, after applying a colour through setTextColor(int), logs that colour in hex.
 */
package com.zaltatro.common.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DebuggableTextView extends TextView {

    public DebuggableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DebuggableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(color, this, 426954109178415L).isSupported) {
            return;
        }
        super.setTextColor(color);
        // The hex string shows the full ARGB value, so opaque red, -65536, prints as ffff0000.
        // Only this int overload is logged; the other setTextColor overloads are not overridden
        // here.
        DebugLog.logDebugPair("个性化导航问题排查", "DebuggableTextView::setTextColor() called with: color = [" + Integer.toHexString(color) + "]");
    }
}
