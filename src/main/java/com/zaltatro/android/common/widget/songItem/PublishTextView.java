/*
 * Draws a small outlined, single-line, centred text tag at 8dp text size, in the skin's
 * COMMON_WIDGET colour for both text and border. init writes extraWidth to match the left and
 * right padding, so that SelfTextView's width estimate before layout includes the padding.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class PublishTextView extends SelfTextView implements ISkinViewUpdate {
    private GradientDrawable background;
    private int horizontalPadding;


    public PublishTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PublishTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        horizontalPadding = DeviceInfoUtils.dpToPx(getContext(), 3f);
        // It matches the left plus right padding set below; if dpToPx gives 6 px, extraWidth is
        // 12.
        extraWidth = horizontalPadding * 2;
        background = new GradientDrawable();
        // The fill is fully transparent, so only the 1dp stroke added in updateSkin shows, giving
        // an outline.
        background.setColor(0x00000000);
        background.setShape(GradientDrawable.RECTANGLE);
        int cornerRadius = DeviceInfoUtils.dpToPx(getContext(), 2f);
        background.setCornerRadius(cornerRadius);
        setGravity(Gravity.CENTER);
        setLines(1);
        setBackgroundDrawable(background);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        setIncludeFontPadding(false);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // Called last so that the background exists when updateSkin sets its stroke.
        updateSkin();
    }


    @Override
    public void updateSkin() {
        // Skips the stroke while the drawable has not yet been created; the text colour is still
        // set.
        if (background != null)
            background.setStroke(DeviceInfoUtils.dpToPx(getContext(), 1f), SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        setTextColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        invalidate();
    }
}
