/*
 * An ImageView that paints a two-tone round backdrop behind its image: a full circle in the play
 * color, with its lower half covered by the no-play color. Sizes and colors come from
 * KGLyricColorRoundImgView attributes, read once at construction with dp defaults. setPick
 * switches between an optional faint ring and a skin-colored selection ring, then triggers a
 * redraw.
 */
package com.zaltatro.android.app.deskwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class RoundBgImageViewForLyric extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int playColor = 0;
    private int noPlayColor = 0;
    private RectF rect = new RectF();
    private boolean picked = false;
    private boolean showBgStroke = false;
    /**
     * Cached view size, refreshed on every layout and read by onDraw.
     */
    private int strokeWidth = 0, viewWidth, viewHeight;

    /**
     * These initial values are replaced in initAttrs, and after construction rectInset is always
     * innerSpace / 2.
     */
    private int bgStrokeWidth = 2;

    private int innerSpace = 10;

    private int rectInset = 6;

    public RoundBgImageViewForLyric(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBgImageViewForLyric(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 单位转换
     *
     * @param context 上下文
     * @param dpVal   dpVal
     * @return int
     */
    public static int dpToPx(final Context context, final float dpVal) {
        // The context argument is not used; the conversion relies on SystemUtils alone.
        return SystemUtils.dipToPx(dpVal);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        bgStrokeWidth = dpToPx(getContext(), 0.5f);
        strokeWidth = dpToPx(getContext(), 2);
        innerSpace = dpToPx(getContext(), 8);
        paint.setStyle(Paint.Style.FILL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KGLyricColorRoundImgView);
        // XML dimensions override the dp defaults set just above; the colors default to 0, which
        // is fully transparent.
        strokeWidth = (int) typedArray.getDimension(R.styleable.KGLyricColorRoundImgView_kg_stroke_width, strokeWidth);
        innerSpace = (int) typedArray.getDimension(R.styleable.KGLyricColorRoundImgView_kg_inner_space, innerSpace);
        playColor = typedArray.getColor(R.styleable.KGLyricColorRoundImgView_kg_play_color, 0);
        noPlayColor = typedArray.getColor(R.styleable.KGLyricColorRoundImgView_kg_no_play_color, 0);
        showBgStroke = typedArray.getBoolean(R.styleable.KGLyricColorRoundImgView_kg_show_bg_stroke, false);
        typedArray.recycle();
        // Computed after innerSpace is final so the half-disk rectangle matches the circle: for a
        // 48px square view with innerSpace 8, the circle radius is 20 and the rectangle spans 4 to
        // 44, the same 40px diameter.
        rectInset = innerSpace / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Falls back to the current size if onDraw runs before onLayout has stored it.
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        //画圆
        paint.setStyle(Paint.Style.FILL);
        // One paint serves every shape, so the FILL reset just above undoes the STROKE style left
        // over from the previous draw.
        paint.setColor(playColor);
        // The radius uses the width only, so the circle assumes a square view.
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, (viewWidth - innerSpace) / 2f, paint);

        //画半圆
        rect.left = rectInset;
        rect.top = rectInset;
        rect.right = viewWidth - rectInset;
        rect.bottom = viewHeight - rectInset;
        paint.setColor(noPlayColor);
        // Sweeping 180 degrees from angle 0 covers the lower half; with FILL and useCenter false,
        // the chord closes the arc into a half-disk over the circle.
        canvas.drawArc(rect, 0, 180, false, paint);

        //画默认内框
        if (showBgStroke) {
            // The faint ring is drawn only when the view is not picked, so it never shows under
            // the selection ring.
            if (!picked) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(bgStrokeWidth);
                paint.setColor(0x4DFFFFFF); //画笔颜色
                canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, (viewWidth - innerSpace) / 2f, paint);
            }
        }

        //画选中的框线
        if (picked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            // A radius of (width - strokeWidth) / 2 keeps the centered stroke inside the view: at
            // 48px wide with a 2px stroke the radius is 23, and the outer edge reaches 24, the
            // view edge.
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, (viewWidth - strokeWidth) / 2f, paint);
        }


        // The image is drawn last so it sits above the circles.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public void setPick(boolean f) {
        picked = f;
        // invalidate makes onDraw run again so the new ring state shows.
        invalidate();
    }
}
