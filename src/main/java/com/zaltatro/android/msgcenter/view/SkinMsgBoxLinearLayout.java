/*
 * A linear layout with a rounded background built from skin colors. The background is a selector
 * that shows a label-colored shape normally and, for the state chosen by
 * DrawableUtils.createSelector, a stack with the selected color on top. The constructors build it,
 * updateSkin rebuilds it, and drawableStateChanged applies it as the background and invalidates
 * the view.
 */
package com.zaltatro.android.msgcenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.utils.SystemUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinMsgBoxLinearLayout extends LinearLayout implements ISkinViewUpdate {

    private Drawable background;
    private Context context;

    public SkinMsgBoxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field must be set before init runs, because createBackground reads it to convert the
        // corner radius from dp to pixels.
        this.context = context;
        init(context);
    }

    public SkinMsgBoxLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        createBackground();
    }

    // Rounded background in the label color, with a variant that overlays the selected color.
    private void createBackground() {
        int bubble_chart_bg_color = SkinManager.getInstance().getColor(SkinColorKey.LABEL);
        int bubble_chart_bg_selected_color = SkinManager.getInstance().getColor("skin_list_selected", R.color.skin_list_selected);

        GradientDrawable menudrawable = new GradientDrawable();
        // The radius is 4 dp, which is 12 px on a screen with density 3.0.
        menudrawable.setCornerRadius(SystemUtils.dipToPxWith(context, 4.0F));
        menudrawable.setColor(bubble_chart_bg_color);

        GradientDrawable colordrawable = new GradientDrawable();
        colordrawable.setCornerRadius(SystemUtils.dipToPxWith(context, 4.0F));
        colordrawable.setColor(bubble_chart_bg_selected_color);

        // LayerDrawable draws its layers in array order, so the selected color paints over the
        // label color and shows the label color only where it is translucent.
        LayerDrawable layerdrawable = new LayerDrawable(new Drawable[]{menudrawable, colordrawable});

        background = DrawableUtils.createSelector(menudrawable, layerdrawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This is the only place the background is applied, so a selector rebuilt by updateSkin
        // appears only after the next drawable state change.
        setBackgroundDrawable(background);
        invalidate();
    }

    @Override
    public void updateSkin() {
        createBackground();
    }
}
