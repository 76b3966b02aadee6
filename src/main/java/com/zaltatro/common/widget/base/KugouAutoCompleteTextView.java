/*
 * Builds the app's auto-complete input box on the data-collecting text view, giving it a thin
 * cursor coloured from the skin's gradient colour on Android 10 and later; both constructors apply
 * that style once.
 */
package com.zaltatro.common.widget.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.zaltatro.common.datacollect.view.AutoCompleteTextViewForDataCollect;
import com.zaltatro.common.utils.SystemUtils;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * The app's auto-complete input box: the data-collecting AutoCompleteTextView with the same skin
 * cursor as KugouEditText (1.5dp wide in the skin's gradient colour, Android 10+).
 */
public class KugouAutoCompleteTextView extends AutoCompleteTextViewForDataCollect {

    public KugouAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCursorStyle();
    }

    public KugouAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCursorStyle();
    }

    private void applyCursorStyle() {
        // setTextCursorDrawable exists only from API 29, so older versions keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable drawable = new GradientDrawable();
            // The width is 1.5dp in pixels, and the height is 0 because the text view stretches
            // the cursor to the line.
            drawable.setSize(SystemUtils.dipToPx(1.5f), 0);
            @ColorInt
            int color = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
            drawable.setColor(color);
            setTextCursorDrawable(drawable);
        }
    }
}
