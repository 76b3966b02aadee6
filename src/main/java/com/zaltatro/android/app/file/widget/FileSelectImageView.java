/*
 * An image view that toggles between two drawables. Unselected, it shows a bordered shape.
 * Selected, it shows a filled background layered under a selection icon. setSelect stores the flag
 * and calls updateSkin, which re-reads the skin colors every time and picks which drawable to
 * show.
 */
package com.zaltatro.android.app.file.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.utils.SystemUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class FileSelectImageView extends ImageView implements ISkinViewUpdate {
    private GradientDrawable strokeDrawable;
    private GradientDrawable backgroundDrawable;
    private LayerDrawable selectedDrawable;

    private boolean selected;

    public FileSelectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public FileSelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    private void initDrawables() {
        // The colors passed here are only initial; the setSelect(false) call below runs
        // updateSkin, which overwrites both. The stroke's SECONDARY_TEXT color is replaced by
        // BASIC_WIDGET at 0.6 alpha, and the HEADLINE_TEXT fill is replaced by GRADIENT_COLOR.
        strokeDrawable = DrawableUtils.createShapeDrawable(1, -1, -1, Color.TRANSPARENT, SystemUtils.dip2px(1f), SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        backgroundDrawable = DrawableUtils.createShapeDrawable(1, -1, -1, SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT), 0, 0);
        Drawable selectDrawable = getContext().getResources().getDrawable(R.drawable.kg_comment_share_mode_selected);
        Drawable[] layers = new Drawable[]{backgroundDrawable, selectDrawable};
        selectedDrawable = new LayerDrawable(layers);
        // An inset of zero on every side makes the icon layer cover the same bounds as the
        // background layer.
        selectedDrawable.setLayerInset(1, 0, 0, 0, 0);
        // Ends construction showing the unselected stroke with current skin colors.
        setSelect(false);
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        strokeDrawable.setStroke(SystemUtils.dip2px(1f), SkinManager.getInstance().getColorWithAlpha(SkinColorKey.BASIC_WIDGET, 0.6f));
        // backgroundDrawable is the same object used as layer 0 of selectedDrawable, so this
        // recolor also shows in the selected state.
        backgroundDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        setImageDrawable(selected ? selectedDrawable : strokeDrawable);
    }

}
