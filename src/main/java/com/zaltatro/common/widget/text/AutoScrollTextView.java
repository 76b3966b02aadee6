/*
 * Draws one line of text on a plain View, centred when it fits and scrolled left in an endless
 * loop when it is at least as wide as the view. onLayout computes the baseline from cached font
 * metrics and then calls updateScrolling. updateScrolling either builds a fresh repeating
 * ValueAnimator through startScroll, or tears the animator down and centres the text. The animator
 * callback, the layout pass and onDraw share scrollX, displayText and baseY. setText resets the
 * position and requests layout, so the choice is made again.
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

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AutoScrollTextView extends View {
    private Paint paint;
    private float scrollX; // 当前文字的x坐标
    private String text; // 原始文本
    /**
     * While scrolling this holds text, eight spaces and text again; otherwise it holds text alone.
     */
    private String displayText; // 显示文本（可能包含重复部分）
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private float baseY; // 文字的基线Y坐标
    private ValueAnimator animator; // 动画对象
    private static final float SCROLL_DURATION_PER_DIP = 50f; // 每DIP滚动的时间（毫秒）

    public AutoScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AutoScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // 在这里初始化画笔
    private void initPaint() {
        // When SwordSwitches.switches6 is set and the proxy reports the call as supported, the
        // method returns without doing its own work.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555021444383281L).isSupported) {
            return;
        }
        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(SystemUtils.dipToPx(9.0F)); // 默认文本大小为9dp

        // 动画对象将在startScroll中创建
        // 初始化FontMetrics
        paint.getFontMetrics(fontMetrics);
    }

    // 更新文本位置（居中显示）
    private void updateTextPosition() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555047214187063L).isSupported) {
            return;
        }
        // 还原为原始统一样式
        displayText = text;

        // 居中显示
        scrollX = (this.getWidth() - paint.measureText(displayText)) / 2f;
        // The centre offset goes negative when the text is wider than the view: a 100 px view with
        // 160 px text gives -30. It is clamped to keep the start of the text visible.
        if (scrollX < 0) {
            scrollX = 0;
        }
        invalidate();
    }

    // 重置滚动动画（只重置不启动）
    private void resetScroll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555042919219766L).isSupported) {
            return;
        }
        // 还原为原始统一样式
        displayText = text;

        // Leaves the animator alone; onDetachedFromWindow calls stopScroll after this.
        scrollX = 0f;
        invalidate();
    }

    public void updateScrolling() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555030034317875L).isSupported) {
            return;
        }
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        float textWidth = paint.measureText(text);
        // Equal width also scrolls, and so does any text before the first layout, when getWidth()
        // is 0.
        if (textWidth >= getWidth()) {
            startScroll();
        } else {
            stopScroll();
            updateTextPosition();
        }
    }

    // 启动滚动动画
    public void startScroll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555034329285172L).isSupported) {
            return;
        }
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        // 停止可能正在进行的动画
        stopScroll();

        // 构建首尾相接的重复文本
        displayText = text + "        " + text;

        // Scrolling starts at the left edge. The distance measured next is one copy plus the same
        // gap, so after a full cycle the second copy sits where the first began and the restart at
        // 0 looks seamless.
        scrollX = 0f;

        // 计算滚动总距离（原始文本 + 间隔）
        float textWidth = this.paint.measureText(text + "        ");

        // 滚动时间与dp宽度成正比：50ms * dp宽度
        long duration = (long) (SCROLL_DURATION_PER_DIP * SystemUtils.pxToDipWith(getContext(), textWidth));

        // Progress runs linearly from 0 to 1 over a duration of 50 ms per dip of distance; a 120
        // dip loop takes 6000 ms.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // 从0滚动到-textWidth（包含间隔）
            scrollX = -textWidth * progress;
            invalidate();
        });

        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    // 停止滚动动画
    public void stopScroll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555038624252469L).isSupported) {
            return;
        }
        if (animator != null) {
            // Listeners are removed and the reference is cleared even when the animator has
            // already stopped, so startScroll always builds a fresh instance.
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
                invalidate();
            }
            animator = null;
        }
    }

    // 应用生命周期回调
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the unscrolled text and requests layout, so onLayout recomputes the baseline and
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

        // Nothing has been drawn until text is set and copied into displayText by a reset or a
        // position update.
        if (displayText == null) {
            return;
        }

        // 普通文本绘制
        canvas.drawText(displayText, scrollX, baseY, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Height here is descent minus ascent, while the baseline subtracts bottom. With ascent
        // -18, descent 5 and bottom 6 in a 40 px view, baseY is (40 + 23) / 2 - 6 = 25.5.
        if (getHeight() > 0) {
            // 文字高度
            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            // 计算文字基线，垂直居中
            baseY = ((getHeight() + textHeight) / 2f) - fontMetrics.bottom;
        }
        // Runs on every layout, so a size change restarts the loop from 0 when the text still
        // overflows.
        updateScrolling();
    }

    // 自定义方法设置文本
    public void setText(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 555025739350578L).isSupported) {
            return;
        }
        this.text = text;
        // The text is shown unscrolled at once; the layout pass then starts or stops scrolling.
        resetScroll();
        requestLayout();
    }
}
