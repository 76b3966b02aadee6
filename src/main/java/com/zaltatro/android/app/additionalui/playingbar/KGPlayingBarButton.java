/*
 * Stacks two full-size ImageViews in a frame, adding the background first so the foreground draws
 * over it, and fills them from the KGPlayingBarButton XML attributes. Construction reads those
 * attributes, optionally turns on a 0.3 pressed alpha, and ends by calling updateSkin. updateSkin
 * tints the foreground with the explicit icon color or a skin color chosen by night mode, and
 * hides the background. It does nothing while skinEnabled is false, which is its initial value.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

/**
 * 播放条中的按钮
 */
public class KGPlayingBarButton extends KGUIFrameLayout implements ISkinViewUpdate {
    protected ImageView foregroundImage;
    protected ImageView backgroundImage;

    /**
     * Used as the tint only when iconColorSet is true, that is when XML supplied icon_color;
     * otherwise updateSkin never reads the Color.BLACK default.
     */
    private int iconColor = Color.BLACK;
    private int pressedColor = Color.WHITE;
    private boolean iconColorSet;
    private boolean pressEffect;
    private boolean skinEnabled = false;

    public KGPlayingBarButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public KGPlayingBarButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, attrs, this, 66937066305544L).isSupported) {
            return;
        }
        // The TypedArray must be recycled once every attribute has been read, which happens after
        // the press effect check below.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KGPlayingBarButton);
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams backgroundImageLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backgroundImage, backgroundImageLayoutParams);
        if (a.hasValue(R.styleable.KGPlayingBarButton_background_img)) {
            Drawable bg = a.getDrawable(R.styleable.KGPlayingBarButton_background_img);
            backgroundImage.setImageDrawable(bg);
        }
        foregroundImage = new ImageView(context);
        foregroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams foregroundImageLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(foregroundImage, foregroundImageLayoutParams);
        if (a.hasValue(R.styleable.KGPlayingBarButton_foreground_img)) {
            Drawable fg = a.getDrawable(R.styleable.KGPlayingBarButton_foreground_img);
            foregroundImage.setImageDrawable(fg);
        }
        if (a.hasValue(R.styleable.KGPlayingBarButton_icon_color)) {
            iconColor = a.getColor(R.styleable.KGPlayingBarButton_icon_color, 0);
            iconColorSet = true;
        }
        // Press feedback stays on when the attribute is absent, and passes 0.3 to setPressedAlpha.
        pressEffect = a.getBoolean(R.styleable.KGPlayingBarButton_show_press_effect, true);
        if (pressEffect) {
            setPressedAlpha(0.3F);
        }
        a.recycle();

        // Runs only after both image views exist and the icon color is known, because updateSkin
        // dereferences both images.
        updateSkin();
    }

    public void setBackgroundImageResource(@DrawableRes int resId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(resId, this, 66945656240138L).isSupported) {
            return;
        }
        // The images stay null if the proxy short-circuited initView, so this guard avoids a
        // NullPointerException.
        if (backgroundImage != null) {
            backgroundImage.setImageResource(resId);
        }
    }

    public void setForegroundImageResource(@DrawableRes int resId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(resId, this, 66941361272841L).isSupported) {
            return;
        }
        if (foregroundImage != null) {
            foregroundImage.setImageResource(resId);
        }
    }

    @Override
    public void updateSkin() {
        if (!skinEnabled) {
            return;
        }
        int color;
        // An explicit XML icon color wins; otherwise night mode or a dark skin picks the playing
        // bar primary text color, and any other skin uses the tab color.
        if (iconColorSet) {
            color = iconColor;
        } else {
            if (NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin()) {
                color = SkinManager.getInstance().getColor(skincolor.SkinColorKey.PLAYINGBAR_PRIMARY_TEXT);
            } else {
                color = SkinManager.getInstance().getColor(skincolor.SkinColorKey.TAB_COLOR);
            }
        }

        // SRC_IN multiplies the source by the destination's alpha, so a transparent source turns
        // the background image fully invisible, while the foreground keeps its shape and takes the
        // chosen color.
        backgroundImage.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN));
        foregroundImage.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

}
