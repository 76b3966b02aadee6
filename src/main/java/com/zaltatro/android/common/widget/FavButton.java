/*
 * Favorite button that shows one of two drawables, chosen by setFav and loaded from the fav_src
 * and notfav_src attributes. Only the unfavorite drawable is tinted with the skin's basic widget
 * color at drawableAlpha. updateSkin reapplies that tint, so setDrawableAlpha and skin changes
 * take effect on the next updateSkin or setFav(false).
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class FavButton extends FavLevelImageView implements ISkinViewUpdate {

    @DrawableRes
    private int favDrawableRes;
    @DrawableRes
    private int unFavDrawableRes;
    private Drawable favDrawable2;
    private Drawable unFavDrawable2;
    private boolean fav = false;
    private boolean enableUpdateSkin = true;
    private float drawableAlpha = 1f;

    /**
     * When false, neither loading nor updateSkin tints the unfavorite drawable.
     */
    boolean needColorFilter = true;

    public FavButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FavButton);
        loadAttributes(attributes);
        attributes.recycle();
    }

    public FavButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FavButton, defStyleAttr, 0/*defStyleRes*/);
        loadAttributes(attributes);
        attributes.recycle();
    }

    private void loadAttributes(TypedArray attributes) {
        favDrawableRes = attributes.getResourceId(R.styleable.FavButton_fav_src, R.drawable.ic_kg_11_common_btn_favor);
        unFavDrawableRes = attributes.getResourceId(R.styleable.FavButton_notfav_src, R.drawable.ic_kg_11_common_btn_unfavor);
        needColorFilter = attributes.getBoolean(R.styleable.FavButton_need_color_filter,true);

        favDrawable2 = getResources().getDrawable(favDrawableRes);
        // The unfavorite resource must be a BitmapDrawable or the cast fails; wrapping its bitmap
        // in a new drawable gives a separate object to carry the color filter.
        unFavDrawable2 = new BitmapDrawable(((BitmapDrawable)getResources().getDrawable(unFavDrawableRes)).getBitmap());

        if(!needColorFilter)return;
        // drawableAlpha is still 1 here, since setDrawableAlpha cannot run before construction.
        ColorFilter colorFilter = SkinManager.getInstance().getAlphaColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), drawableAlpha);
        unFavDrawable2.setColorFilter(colorFilter);
    }

    @Override
    public boolean isAutoChangeFavState() {
        return false;
    }

    public void setDrawableAlpha(float alpha) {
        this.drawableAlpha = alpha;
    }

    public void setEnableUpdateSkin(boolean enableUpdateSkin) {
        this.enableUpdateSkin = enableUpdateSkin;
    }

    /**
     * Refreshes the tint before showing the unfavorite drawable; a drawable replaced by
     * setFavDrawable appears only on the next call.
     */
    public void setFav(boolean fav) {
        this.fav = fav;

        if (!this.fav && enableUpdateSkin) {
            updateSkin();
        }

        setImageDrawable(this.fav ? favDrawable2 : unFavDrawable2);
    }

    @Override
    public void setFavDrawable(Drawable favDrawable) {
        this.favDrawable2 = favDrawable;
    }

    /**
     * Overwritten by the next updateSkin unless needColorFilter is false.
     */
    public void setNotFavDrawableColorFilter(ColorFilter colorFilter) {
        unFavDrawable2.setColorFilter(colorFilter);
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        // Night mode always uses full alpha, ignoring drawableAlpha.
        float realAlpha = NightModeUtils.isNightMode() ? 1.0F : drawableAlpha;
        if(!needColorFilter)return;
        ColorFilter colorFilter = SkinManager.getInstance().getAlphaColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), realAlpha);
        unFavDrawable2.setColorFilter(colorFilter);
    }
}
