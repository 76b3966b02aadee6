/*
 * An EditText, via EditTextForDataCollect, whose text cursor is replaced with a thin,
 * skin-coloured drawable on Android 10 and later. Each of the three constructors calls
 * applyCursorStyle right after super, so the cursor is styled whichever constructor is used.
 */
package com.zaltatro.common.widget.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.zaltatro.common.datacollect.view.EditTextForDataCollect;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Description: KuGou EditText
 */
public class KugouEditText extends EditTextForDataCollect {
    public KugouEditText(Context context) {
        super(context);
        applyCursorStyle();
    }

    public KugouEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCursorStyle();
    }

    public KugouEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCursorStyle();
    }

    /**
     * Apply custom cursor drawable for Android 10+
     */
    private void applyCursorStyle() {
        // When SwordSwitches.switches6 is non-null and the SwordProxy call reports isSupported,
        // the method returns without touching the cursor.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548317000334384L).isSupported) {
            return;
        }
        // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable drawable = new GradientDrawable();
            // The 1.5dp width, converted to pixels, sets the cursor thickness; the editor sizes
            // the cursor to the line, so the height is left at 0.
            drawable.setSize(SystemUtils.dipToPx(1.5f), 0);

            @ColorInt
            int color = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
            drawable.setColor(color);

            setTextCursorDrawable(drawable);
        }
    }

}
