/*
 * A View that fills its bounds with a vertical gradient between one solid colour and
 * SkinColorUtil.replaceAlpha of that colour with 0f. The colour comes from ColorRes2.colorRes09 in
 * night mode or with a dark skin, and from the skin's BOLD_LINE otherwise. refreshTheme caches the
 * dark-mode choice. setIsTopView and updateSkin refresh that choice and redraw, and topView
 * decides which end of the gradient holds the solid colour.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.skin2.SkinColorUtil;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import resids.ColorRes2;

import skin.custom.SkinManager;

public class KGLocalMaskView extends View implements ISkinViewUpdate {

    /**
     * Cached by refreshTheme; onDraw reads it instead of querying NightModeUtils on every frame.
     */
    private boolean darkMode;
    private Paint paint;
    /**
     * Public and defaults to true. Assigning it directly, rather than through setIsTopView, does
     * not trigger a redraw.
     */
    public boolean topView = true;


    public KGLocalMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGLocalMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550288390352435L).isSupported) {
            return;
        }
        paint = new Paint();
        refreshTheme();
    }

    public void refreshTheme() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550296980287029L).isSupported) {
            return;
        }
        darkMode = NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int color;

        int colorEmpty;

        // With topView true the solid colour sits at y = 0 and the replaceAlpha(…, 0f) variant at
        // the bottom; with topView false the two ends swap.
        if (darkMode) {
            if (topView) {
                color = getResources().getColor(ColorRes2.colorRes09);
                colorEmpty = SkinColorUtil.replaceAlpha(color, 0f);
            } else {
                colorEmpty = getResources().getColor(ColorRes2.colorRes09);
                color = SkinColorUtil.replaceAlpha(colorEmpty, 0f);
            }
        } else {
            if (topView) {
                color = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
                colorEmpty = SkinColorUtil.replaceAlpha(color, 0f);
            } else {
                colorEmpty = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
                color = SkinColorUtil.replaceAlpha(colorEmpty, 0f);
            }
        }

        // A new gradient is built each draw from the current height, so resizing needs no extra
        // handling. Null positions spread the two colours evenly from top to bottom.
        LinearGradient gradient = new LinearGradient(0, 0, 0, height, new int[]{color, colorEmpty}, null,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, paint);
    }

    public void setIsTopView(boolean top) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(top, this, 550292685319732L).isSupported) {
            return;
        }
        topView = top;
        // Re-reads the theme as well, so one call after a theme change both flips the gradient and
        // picks up the new colours.
        refreshTheme();
        invalidate();
    }

    @Override
    public void updateSkin() {
        // Recomputes darkMode, and the redraw then fetches fresh colours from the resources or the
        // skin.
        refreshTheme();
        invalidate();
    }
}
