/*
 * Text view that forces every non-null compound drawable to a 15dp square before handing it to
 * TextView, so the icons beside the text share one size whatever their own size is.
 */
package com.zaltatro.ktv.android.dynamic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.context2.AppState;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvNickTextView extends TextView {

    public KtvNickTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvNickTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // A supported hook returns before any bounds are set and before super runs.
        if (SwordSwitches.switches3 != null) {if(SwordProxy.proxy4Arg(left, top, right, bottom, this, 215418379835931L).isSupported){return;}
		}

        float size = 15.0F;
        // The conversion uses the application context rather than the view's own, and the bounds
        // start at 0,0, so each drawable becomes a square with sides of borderLen.
        int borderLen = DeviceInfoUtils.dpToPx(AppState.getContext(), size);
        if (left != null) {
            left.setBounds(0, 0, borderLen, borderLen);
        }
        if (top != null) {
            top.setBounds(0, 0, borderLen, borderLen);
        }
        if (right != null) {
            right.setBounds(0, 0, borderLen, borderLen);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, borderLen, borderLen);
        }

        // Super gets the same drawables with their new bounds; null slots pass through unchanged.
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
