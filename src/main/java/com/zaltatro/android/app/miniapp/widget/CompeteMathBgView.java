/*
 * Paints a background of three stacked quadrilaterals: a top area and a bottom area filled with
 * vertical gradients, and a white band between them whose edges rise from left to right. onLayout
 * derives four edge heights from the view height and two dimension resources, then builds the
 * paths and gradients that onDraw fills. Some methods first return SwordProxy's result when
 * SwordSwitches.switches1 is set and the proxy reports the call as supported.
 */
package com.zaltatro.android.app.miniapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 自绘背景效果
 *
 */
public class CompeteMathBgView extends View {

    Paint paint;
    Path path, path2, path3;
    /**
     * Band height and the height difference between its left and right ends, in pixels read from
     * dimension resources.
     */
    int centerHeight;
    int centerHeightDiff;
    /**
     * Set in onLayout; each left end lies lower on screen than its right end, so both band edges
     * tilt the same way.
     */
    int topLeftY;
    int topRightY;
    int bottomLeftY;
    int bottomRightY;
    Shader topGradient;
    Shader bottomGradient;

    public CompeteMathBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        centerHeight = getResources().getDimensionPixelSize(R.dimen.miniapp_compete_center_height);
        centerHeightDiff = getResources().getDimensionPixelSize(R.dimen.miniapp_compete_center_height_diff);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        path2 = new Path();
        path3 = new Path();
    }

    /**
     * Reads the four edge fields, so it must run after onLayout sets them; the top area reaches
     * down to the band's top edge and the bottom area starts at its bottom edge, leaving no gap
     * around the band.
     */
    private void updatePaths(int h, int w) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(h, w, this, 92041150524429L).isSupported) {
            return;
        }
        // top area
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, topRightY);
        path.lineTo(0, topLeftY);
        path.close();
        // bottom area
        path2.reset();
        path2.moveTo(0, bottomLeftY);
        path2.lineTo(w, bottomRightY);
        path2.lineTo(w, h);
        path2.lineTo(0, h);
        path2.close();
        // center band
        path3.reset();
        path3.moveTo(0, topLeftY);
        path3.lineTo(w, topRightY);
        path3.lineTo(w, bottomRightY);
        path3.lineTo(0, bottomLeftY);
        path3.close();
    }

    private void createGradients(int h, int w) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(h, w, this, 92045445491726L).isSupported) {
            return;
        }
        Resources resources = getResources();
        // Built only once, so later layouts with a new size keep the first gradients; CLAMP paints
        // the end colours beyond each gradient's range.
        if (topGradient == null) {
            topGradient = new LinearGradient(0, 0, 0, topLeftY,
                    new int[]{resources.getColor(R.color.miniapp_compete_top_start_color), resources.getColor(R.color.miniapp_compete_top_end_color)},
                    null,
                    Shader.TileMode.CLAMP);
        }
        if (bottomGradient == null) {
            // Runs from the band's bottom right height down to the view bottom; x stays at w, so
            // only y varies.
            bottomGradient = new LinearGradient(w, bottomRightY, w, h,
                    new int[]{resources.getColor(R.color.miniapp_compete_bottom_start_color), resources.getColor(R.color.miniapp_compete_bottom_end_color)},
                    null,
                    Shader.TileMode.CLAMP);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        // The shader is cleared so the band is plain white; the top and bottom areas are then
        // drawn with their gradients swapped onto the same paint.
        paint.setShader(null);
        canvas.drawPath(path3, paint);
        paint.setShader(topGradient);
        canvas.drawPath(path, paint);
        paint.setShader(bottomGradient);
        canvas.drawPath(path2, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Example: height 1000, centerHeight 200 and diff 40 give centerY 500, topLeftY 420,
        // topRightY 380, bottomLeftY 620 and bottomRightY 580; integer division drops odd
        // remainders.
        int centerY = viewHeight / 2;
        int centerHeightSec = centerHeight / 2;
        int centerHeightDiffHalf = centerHeightDiff / 2;
        int topCenterY = centerY - centerHeightSec;
        topLeftY = topCenterY + centerHeightDiffHalf;
        topRightY = topCenterY - centerHeightDiffHalf;
        int bottomCenterY = centerY + centerHeightSec;
        bottomLeftY = bottomCenterY + centerHeightDiffHalf;
        bottomRightY = bottomCenterY - centerHeightDiffHalf;
        updatePaths(viewHeight, viewWidth);
        createGradients(viewHeight, viewWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 92054035426824L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returning true consumes every touch, so views behind this background never receive them.
        return true;
    }
}
