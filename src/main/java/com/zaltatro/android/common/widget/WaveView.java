/*
 * An ImageView that draws a four-bar equalizer frame behind its image. Each frame takes one row of
 * a 10x4 table of bar tops and draws the bars from those tops down to a shared baseline, then
 * draws the image through super.onDraw. onMeasure enforces an 18dp minimum and derives the
 * vertical centring, the scale and the bar width. frameRunnable moves to the next frame every 100
 * ms and redraws only when no callback is set or the callback reports playing. The pressed colour
 * and style are used only when pressed mode is on and the view is pressed.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class WaveView extends ImageView {
    private OnPlayFilterCallback playCallback;
    /**
     * A false result from isPlay suppresses the redraws requested by frameRunnable.
     */
    public interface OnPlayFilterCallback {
        /**
         * @return 是否执行播放动画
         */
        boolean isPlay ();
    };

    private Paint paint;

    /**
     * These starting values are replaced by 18dp in initPaint.
     */
    private int minWidth = 36;
    private int minHeight = 36;
    private float offsetY;
    private float scale = 1f;

    private final int interval = 100;// 毫秒
    private final int frameCount = 10;// 帧数
    private final int barCount = 4;// 滚动条个数
    private float barWidth;// 滚动条宽度
    private float spaceRatio = 3f;// 间隔 = 滚动条宽度 * 空格宽度比例
    private float startX;

    /**
     * The values are bar tops in units where 44 equals minHeight, so 0 draws a full-height bar and
     * 44 draws an empty one.
     */
    private final float[][] barHeights = new float[][] {
            {44f, 28.6f, 39.6f, 15.4f},
            {39.6f, 15.4f, 28.6f, 28.6f},
            {28.6f, 4.4f, 15.4f, 39.6f},
            {15.4f, 0f, 4.4f, 44f},
            {4.4f, 4.4f, 0f, 39.6f},
            {0f, 15.4f, 4.4f, 28.6f},
            {4.4f, 28.6f, 15.4f, 15.4f},
            {15.4f, 39.6f, 28.6f, 4.4f},
            {28.6f, 44f, 39.6f, 0f},
            {39.6f, 39.6f, 44f, 6.6f},
    };

    private int frame = 0;
    private boolean pressedEnabled = false;

    public int normalColor = 0xFFFFFFFF;
    private Paint.Style normalStyle = Paint.Style.FILL;
    private int pressedColor = 0xFFFDCA5E;
    private Paint.Style pressedStyle = Paint.Style.FILL;

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private boolean initialized = false;

    private void initPaint() {
        setLongClickable(true);
        paint = new Paint();
        // 去锯齿
        paint.setAntiAlias(true);
        // 线宽
        paint.setStrokeWidth(1);
        initialized = true;
        minWidth = dpToPx(getContext(), 18f);
        minHeight = dpToPx(getContext(), 18f);
    }

    private boolean isPressedState() {
        if (pressedEnabled) {
            return isPressed();
        }
        return false;
    }

    /**
     * With barWidth 4 and spaceRatio 3, index 2 lands at startX + 32.
     */
    private float getBarX(int index) {
        if (index <= 0) {
            return startX;
        }
        return startX + index * (barWidth + barWidth * spaceRatio);
    }

    /**
     * Rounds half up: 18dp at density 2.75 gives 49.5, which becomes 50.
     */
    public int dpToPx(Context context, float d) {
        float ds = context.getResources().getDisplayMetrics().density;
        return (int) (d * ds + 0.5f);
    }

    private void invalidateIfPlaying () {
        if (playCallback != null && !playCallback.isPlay()) {
            return ;
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean execute = true;
        // The callback is consulted here only while initialized is false.
        if (!initialized && playCallback != null) {
            execute = playCallback.isPlay();
        }
        // When this test fails, super.onDraw is skipped too, so the image is not drawn either.
        if (execute && frame >= 0 && frame < frameCount) {
            if (isPressedState()) {
                paint.setColor(pressedColor);
                paint.setStyle(pressedStyle);
            } else {
                paint.setColor(normalColor);
                paint.setStyle(normalStyle);
            }
            float[] heightList = barHeights[frame];
            for (int i = 0; i < heightList.length; i++) {
                float bx = getBarX(i);
                float bt = heightList[i] * scale + offsetY;
                canvas.drawRect(bx, bt, bx + barWidth, minHeight + offsetY, paint);
            }
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 3, minWidth and minHeight are 54; a 90 px height gives offsetY 18 and scale
        // 54/44, about 1.23. barWidth is 54/13, about 4.15, so four bars and three gaps of three
        // widths exactly fill minWidth.
        int w, h;
        w = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (w <= minWidth) {
            w = minWidth;
        }
        h = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (h <= minHeight) {
            h = minHeight;
        }
        setMeasuredDimension(w, h);
        offsetY = (h - minHeight) * 0.5f;
        scale = (minHeight * 1f / 44f);
        barWidth = minWidth * 1f / (spaceRatio * (barCount - 1) + barCount);
    }




    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // The frame wraps from 9 back to 0.
            frame = ++frame % frameCount;
            invalidateIfPlaying();
            // It reposts itself even when it does not redraw, so it keeps ticking every interval.
            postDelayed(frameRunnable, interval);
        }
    };

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalStyle(Paint.Style normalStyle) {
        this.normalStyle = normalStyle;
    }

    public void setPlayCallback(OnPlayFilterCallback playCallback) {
        this.playCallback = playCallback;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public void setPressedEnable(boolean enable) {
        this.pressedEnabled = enable;
    }

    public void setPressedStyle(Paint.Style pressedStyle) {
        this.pressedStyle = pressedStyle;
    }

    public void setSpaceRatio(float spaceRatio) {
        this.spaceRatio = spaceRatio;
    }
}
