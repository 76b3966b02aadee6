/*
 * Draws one line of text on a plain View and, when the measured text is at least as wide as the
 * view, scrolls it left in an endless loop. Layout drives the decision: onLayout computes the
 * baseline from the cached font metrics and then calls updateScrolling. updateScrolling either
 * starts a repeating ValueAnimator or stops it and places the text statically, left-aligned or
 * centred. The animator callback, the layout pass and onDraw share scrollX, displayText and baseY.
 * The text, colour and size setters reset the position and request layout, so the choice is made
 * again.
 */
package com.zaltatro.common.widget.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AutoScrollCommonTextView extends View {
    private Paint paint;
    private float scrollX; // 当前文字的x坐标
    private String text; // 原始文本
    /**
     * Holds either text itself or, while scrolling, text followed by eight spaces and text again,
     * so the second copy fills the gap as the first leaves the left edge.
     */
    private String displayText; // 显示文本（可能包含重复部分）
    /**
     * Read once from the paint and re-read when the text size changes, because onLayout uses it to
     * compute baseY.
     */
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private float baseY; // 文字的基线Y坐标
    private ValueAnimator animator; // 动画对象
    /**
     * Only stored here; updateTextPosition reads it the next time the text is placed statically.
     */
    private boolean textAlignLeft = false; //字符串是否左对齐显示

    /**
     * Milliseconds of animation per dip of scroll distance, since the product is passed to
     * setDuration; a 100 dip loop lasts 5000 ms.
     */
    private static final float SCROLL_DURATION_PER_DIP = 50f; // 每DIP滚动的时间

    public AutoScrollCommonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AutoScrollCommonTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // 在这里初始化画笔
    private void initPaint() {
        // When SwordSwitches.switches6 is set and the proxy reports the call as supported, the
        // method returns before doing its own work; most methods below open with the same guard.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554965609807412L).isSupported) {
            return;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(SystemUtils.dipToPx(6.0F)); // 默认文本大小为6dp
        // 初始化FontMetrics
        paint.getFontMetrics(fontMetrics);
    }

    private void updateTextPosition() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555004264513589L).isSupported) {
            return;
        }
        // 还原为原始统一样式
        displayText = text;
        // Centres by splitting the spare width: a 200 px view with 120 px text gives scrollX 40.
        // Wider text gives a negative value, which is clamped to 0 so the start of the text stays
        // visible.
        float textWidth = paint.measureText(displayText);
        if(textAlignLeft){
            scrollX = 0;
        } else {
            scrollX = (this.getWidth() - textWidth) / 2f;
        }
        if (scrollX < 0) {
            scrollX = 0;
        }
        invalidate();
    }

    // 重置滚动动画（只重置不启动）
    private void resetScroll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554999969546292L).isSupported) {
            return;
        }
        // 还原为原始统一样式
        displayText = text;
        // Does not touch the animator; onDetachedFromWindow calls stopScroll separately after
        // this.
        scrollX = 0f;
        invalidate();
    }

    public void updateScrolling() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554987084644401L).isSupported) {
            return;
        }
        // When the text is reported empty, any running animation and the current position are left
        // as they are.
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        float textWidth = paint.measureText(text);
        // Text exactly as wide as the view also scrolls, and before the view has a width
        // getWidth() is 0, so this branch is taken.
        if (textWidth >= this.getWidth()) {
            startScroll();
        } else {
            stopScroll();
            updateTextPosition();
        }
    }

    public void startScroll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554991379611698L).isSupported) {
            return;
        }
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        // Cancels a previous animation so a second animator does not run alongside the new one.
        stopScroll();

        // 构建首尾相接的重复文本
        displayText = text + " " + " " + " " + " " + " " + " " + " " + " " + text;

        // The distance measured next is one copy plus the same eight-space gap. After moving left
        // by exactly that much, the second copy sits where the first began, so restarting at 0 on
        // each repeat shows no jump.
        scrollX = 0f;


        // 计算滚动宽度（原始文本 + 间隔）
        float textWidth = paint.measureText(text + " " + " " + " " + " " + " " + " " + " " + " ");

        // Duration grows with the distance converted to dip, keeping a steady speed of one dip per
        // 50 ms; a 120 dip loop runs 6000 ms.
        float duration = SCROLL_DURATION_PER_DIP * SystemUtils.pxToDipWith(getContext(), textWidth);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // Linear progress from 0 to 1 maps scrollX from 0 to -textWidth.
            scrollX = -textWidth * progress;
            invalidate();
        });

        animator.setDuration((long) duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopScroll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554995674578995L).isSupported) {
            return;
        }
        // Only a running animator is cancelled; the field keeps its reference until startScroll
        // replaces it.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the unscrolled text and asks for layout, so onLayout recomputes the baseline and
        // decides again whether to scroll.
        resetScroll();
        requestLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetScroll();
        stopScroll();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (displayText == null) {
            return;
        }

        // 普通文本绘制
        canvas.drawText(displayText, scrollX, baseY, paint);
    }

    @Override
    public void onLayout(boolean changed, @IntRange(from = Integer.MIN_VALUE) int left, @IntRange(from = Integer.MIN_VALUE) int top, @IntRange(from = Integer.MIN_VALUE) int right, @IntRange(from = Integer.MIN_VALUE) int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getHeight() > 0) {
            // 文字高度
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            // 计算文字基线，垂直居中
            baseY = ((getHeight() + textHeight) / 2f) - fontMetrics.bottom - SystemUtils.dipToPx(0.3f);
        }
        // Runs on every layout, so a size change re-evaluates scrolling and restarts the loop from
        // 0 if the text still overflows.
        updateScrolling();
    }

    // 自定义方法设置文本
    public void setText(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 554969904774709L).isSupported) {
            return;
        }
        // The text is shown unscrolled at once; the layout pass then starts or stops scrolling.
        this.text = text;
        resetScroll();
        requestLayout();
    }

        // 自定义方法设置文本是否左对齐
    public void setTextAlignLeft(boolean left) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(left, this, 554982789677104L).isSupported) {
            return;
        }
        this.textAlignLeft = left;
    }

    // 自定义方法设置文本颜色
    public void setTextColor(@IntRange(from = Integer.MIN_VALUE) int textColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(textColor, this, 554978494709303L).isSupported) {
            return;
        }
        this.paint.setColor(textColor);
        resetScroll();
        requestLayout();
    }

    // 自定义方法设置文本大小，单位为dp
    public void setTextSize(@IntRange(from = 0) int textSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(textSize, this, 554974199742006L).isSupported) {
            return;
        }
        // Size arrives in dip and is converted to pixels; the metrics are re-read so the next
        // onLayout computes baseY for the new size.
        this.paint.setTextSize(SystemUtils.dipToPx(textSize));
        this.paint.getFontMetrics(this.fontMetrics); // 重新获取FontMetrics
        resetScroll();
        requestLayout();
    }
}
