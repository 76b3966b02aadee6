/*
 * FrameLayout with a background view and an icon that draw one of two looks depending on a
 * selected flag. setSelected stores the flag and redraws, and updateSkin redraws with current skin
 * colors. Both go through updateBackground, which builds a new rounded GradientDrawable on each
 * call and sets the icon tint. The constructor inflates the layout and draws the unselected look,
 * since the flag starts false.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.R.ViewIdResources;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

public class MusicFilterSelectView extends FrameLayout implements ISkinViewUpdate {

    /**
     * Kept here because the setSelected override below does not call super, so View's own selected
     * state is not updated by it.
     */
    private boolean selected;
    private View backgroundView;
    private ImageView iconView;

    public MusicFilterSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MusicFilterSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_magic_music_select_view, this);
        backgroundView = findViewById(ViewIdResources.layout_bg);
        iconView = (ImageView) findViewById(ViewIdResources.icon_view);
        // Draws the first look. selected is still false here, so this gives the unselected style.
        updateBackground();
    }


    private void updateBackground() {

        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 111853833420306L).isSupported) {
                return;
            }
        }
        // Selected: the icon is tinted white over a filled background.
        if (selected) {
            iconView.setColorFilter(Color.WHITE);
            GradientDrawable drawable = new GradientDrawable();
            // The default skin and night mode get a fixed two-color gradient. Other skins get a
            // single GRADIENT_COLOR fill.
            if (NightModeUtils.isDefaultSkin() || NightModeUtils.isNightMode()) {
                // Two entries in setColors make a gradient in GradientDrawable's default
                // top-to-bottom orientation.
                drawable.setColors(new int[]{Color.parseColor("#FF5791FF"), Color.parseColor("#FF8A6BFA")});
            } else {
                drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
            }
            // Both states use the same 12dp corner radius, so switching keeps the shape.
            drawable.setCornerRadius(SystemUtils.dipToPx(12.0F));
            backgroundView.setBackground(drawable);
        } else {
            iconView.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
            GradientDrawable drawable = new GradientDrawable();
            // Unselected: a thin 0.5dp LINE stroke around a BOLD_LINE fill, with the icon tinted
            // BASIC_WIDGET.
            drawable.setStroke(SystemUtils.dipToPx(0.5f), SkinManager.getInstance().getColor(SkinColorKey.LINE));
            drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
            drawable.setCornerRadius(SystemUtils.dipToPx(12.0F));
            backgroundView.setBackground(drawable);
        }
    }

    public void setIcon(@IntRange(from = Integer.MIN_VALUE) int resId) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(resId, this, 111845243485712L).isSupported) {
                return;
            }
        }
        // Only swaps the image. The color filter set by updateBackground stays on the ImageView.
        iconView.setImageResource(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(selected, this, 111849538453009L).isSupported) {
                return;
            }
        }
        // Stored before redrawing because updateBackground reads the field.
        this.selected = selected;
        updateBackground();
    }

    @Override
    public void updateSkin() {

        // Rebuilds both drawable and tint from the current skin for the stored selection.
        updateBackground();
    }

}
