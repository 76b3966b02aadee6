/*
 * Small badge label: an instance initializer gives every instance the same fixed text styling, and
 * setLabel hands the badge layout to a RedTextViewHelper created on first use.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RedTextView extends TextView {
    private RedTextViewHelper helper;

    {
        // Instance initializers run after super() returns, so these defaults override any matching
        // values the super constructor applied from XML attributes, in all three constructors.
        applyDefaults();
    }

    public RedTextView(Context context) {
        super(context);
    }

    public RedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyDefaults() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 545061415075378L).isSupported) {
            return;
        }
        setIncludeFontPadding(false);
        // The single-argument setTextSize uses sp, so this is 8sp.
        setTextSize(8);
        setTextColor(-1);
        setMaxLines(1);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param usePointStyle 是否使用点样式
     * @param text 文字
     * @return 宽度(px)
     */
    public int setLabel(boolean usePointStyle, String text) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(usePointStyle, text, this, 545065710042675L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (helper == null) {
            helper = new RedTextViewHelper();
        }
        return helper.bind(this, usePointStyle, text);
    }

}
