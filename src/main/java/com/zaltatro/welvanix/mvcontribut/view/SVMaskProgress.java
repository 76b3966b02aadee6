/*
 * Draws one rectangle in a single paint color from the top-left corner as a progress mask.
 * onMeasure caches the view size. onDraw sizes the rectangle along the axis chosen by
 * setVerticalProgress, from progress as a percentage of that size. Each setter stores its value
 * and calls invalidate, so the next draw uses it.
 */
package com.zaltatro.welvanix.mvcontribut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SVMaskProgress extends View {
    private Paint paint;
    private int progress = 0;
    private boolean vertical = false;
    /**
     * Cached by onMeasure; both sizes are 0 until the first measure pass, so an earlier draw
     * covers nothing.
     */
    int height = 0;
    int width = 0;


    public SVMaskProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SVMaskProgress(Context context, @Nullable AttributeSet attrs, @IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy0Arg(this, 118098715961872L).isSupported) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#7f000000"));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = height;
        int end = width;

        if (vertical) {
            // Vertical: the rectangle spans the full width and its bottom edge rises as progress
            // grows. Progress 30 with height 200 gives top 140, covering the upper 140 px.
            // Progress is not clamped, so values outside 0..100 put the edge beyond 0 or the view
            // size.
            top = (int) ((100 - progress) / 100f * height);
        } else {
            // Horizontal: full height, and the right edge grows with progress; progress 30 with
            // width 200 gives end 60.
            end = (int) (progress / 100f * width);
        }
        canvas.drawRect(0, 0, end, top, paint);
    }

    @Override
    public void onMeasure(@IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    public void setMaskColor(@IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int color) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(color, this, 118103010929169L).isSupported) {
            return;
        }
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(@IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int progress) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(progress, this, 118107305896466L).isSupported) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void setVerticalProgress(boolean vertical) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(vertical, this, 118111600863763L).isSupported) {
            return;
        }
        this.vertical = vertical;
        invalidate();
    }
}
