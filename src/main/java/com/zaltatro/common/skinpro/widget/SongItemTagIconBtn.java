/*
 * A TextView drawn as a rounded tag with a thin border, whose text takes the border color.
 * configure sets the text, size, colors and shape in one call. createBackground stores the fill,
 * stroke width, stroke color and radius it used in fields. updateSkin reads those fields back to
 * rebuild the background with only the stroke color replaced by the skin color of colorType. It
 * does this only when configure was given a non-null key with skinColorEnabled set.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 细边框圆角按钮
 */
public class SongItemTagIconBtn extends TextView implements ISkinViewUpdate {

    private int strokeWidth;
    /**
     * When false, updateSkin leaves the colors passed to configure untouched.
     */
    private boolean skinColorEnabled;
    private int fillColor;
    private int strokeColor;
    private float cornerRadius;
    private SkinColorKey colorType;

    public SongItemTagIconBtn(Context context) {
        this(context, null);
    }

    public SongItemTagIconBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongItemTagIconBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Besides building the drawable, this stores all four arguments in fields, and updateSkin
     * depends on them to rebuild the same shape later.
     */
    private GradientDrawable createBackground(int fillColor, int strokeColor, int strokeWidth, float cornerRadius) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(fillColor, strokeColor, strokeWidth, cornerRadius, this, 540083547905075L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    public void configure(float textSize, String playBtnTxt, int fillColor, int strokeColor,
                           int strokeWidth, float cornerRadiusPx,
                           boolean skinColorEnabled, SkinColorKey skinColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxyALotArgs(new Object[]{textSize, playBtnTxt, fillColor, strokeColor, strokeWidth, cornerRadiusPx, skinColorEnabled, skinColor}, this,
                540087842872372L).isSupported) {
            return;
        }
        this.skinColorEnabled = skinColorEnabled;
        this.colorType = skinColor;
        // One pixel of top padding, with font padding turned off and centered gravity, sets where
        // the text sits vertically inside the border.
        setPadding(0, 1, 0, 0);
        /*设置文字，居中显示*/
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);

        setText(playBtnTxt);
        // The size is read as raw pixels, so a textSize of 24 gives 24 px text regardless of
        // screen density or font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(strokeColor);
        setBackgroundDrawable(createBackground(fillColor, strokeColor, strokeWidth, cornerRadiusPx));
    }

    @Override
    public void updateSkin() {

        // colorType is null until configure runs, so a skin change before configure, or after
        // configure with a null key, does nothing.
        if (colorType == null) {
            return;
        }
        if (skinColorEnabled) {
            strokeColor = SkinManager.getInstance().getColor(colorType);
            // fillColor, strokeWidth and cornerRadius here are the values createBackground stored
            // on its last run.
            setBackgroundDrawable(createBackground(fillColor, strokeColor, strokeWidth, cornerRadius));
            setTextColor(strokeColor);
        }
    }


}
