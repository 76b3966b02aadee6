/*
 * A text view whose border color follows the skin: each updateSkin call looks up the COMMON_WIDGET
 * skin color through SkinManager and applies it as the border.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class DailyThemeEnableRecView extends KGUITextView implements ISkinViewUpdate {
    /**
     * Set only here, so every skin update uses the same color key.
     */
    private SkinColorKey themeType = SkinColorKey.COMMON_WIDGET;

    public DailyThemeEnableRecView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyThemeEnableRecView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateSkin() {
        int border = SkinManager.getInstance().getColor(themeType);
        setBorderColor(border);
    }
}
