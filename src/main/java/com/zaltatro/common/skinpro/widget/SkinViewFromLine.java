/*
 * Divider-style view whose background is either a color set by the caller or a skin color. In
 * night mode that skin color is the basic widget color at 30% alpha; otherwise it is the skin's
 * line color. After construction and on each configuration change, it posts a task that sets equal
 * left and right margins based on screen width. Skin updates only recompute the color.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class SkinViewFromLine extends View implements ISkinViewUpdate {
    /**
     * -1 means no custom color. Since -1 is also opaque white as an ARGB int, a white set here
     * counts as unset.
     */
    private int customColor = -1;

    public SkinViewFromLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SkinViewFromLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackgroundColor();
        fixMargins();
    }

    public void setCustomColor(@IntRange(from = Integer.MIN_VALUE) int customColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(customColor, this, 538966856391223L).isSupported) {
            return;
        }
        this.customColor = customColor;
        // Applied at once. Later skin updates keep it, because applyBackgroundColor checks
        // customColor first.
        setBackgroundColor(customColor);
    }

    private void fixMargins() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538979741293618L).isSupported) {
            return;
        }
        // Posted so that it runs on a later message-queue pass. If the layout params are still
        // missing or are not margin params, nothing changes.
        post(new Runnable() {
            @Override
            public void run() {
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    // Below a screen width of 900, both margins are 3dp; at 900 or more they are
                    // 10dp, each converted to pixels by dip2px.
                    if (SystemUtils.getScreenWidth(getContext()) < 900) {
                        lp.leftMargin = (SystemUtils.dip2px(3.0f));
                        lp.rightMargin = (SystemUtils.dip2px(3.0f));
                    } else {
                        lp.leftMargin = (SystemUtils.dip2px(10.0f));
                        lp.rightMargin = (SystemUtils.dip2px(10.0f));
                    }
                    // Setting the params again requests a new layout with the changed margins.
                    setLayoutParams(lp);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(newConfig, this, 538975446326321L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        DebugLog.logErrorPair("SkinViewFromLine", "SkinViewFromLine onConfigurationChanged");
        fixMargins();
    }

    @Override
    public void updateSkin() {
        applyBackgroundColor();
    }

    private void applyBackgroundColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538971151359024L).isSupported) {
            return;
        }
        // A custom color wins over both skin colors.
        if (customColor != -1) {
            setBackgroundColor(customColor);
        } else {
            if (NightModeUtils.isNightMode()) {
                // The skin color keeps its RGB and gets alpha 0.3 through ColorUtils2.withAlpha.
                setBackgroundColor(ColorUtils2.withAlpha(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), 0.3f));
            } else {
                setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
            }
        }
    }
}
