/*
 * A bar animation: while running, a runnable re-posts itself every 200 ms and invalidates the
 * view. Each draw paints white rounded bars with fresh random heights, each bar symmetric about
 * the vertical center. play removes any pending runnable before posting it again, and stop clears
 * the flag and removes the runnable. An optional callback can suppress redraws: when it reports
 * not playing, selfInvalidate clears isPlay and skips the invalidate, though the runnable keeps
 * re-posting itself.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;

public class ScoreWaveView extends View {
    private Paint mPaint = new Paint();
    /**
     * Bar width is 4dp, with corner radius half of that so the ends are fully round; the gap
     * between bars is 8dp.
     */
    private int rectWidth;
    private int rectRx;
    private int margin;
    /**
     * Delay in milliseconds between redraws.
     */
    private static final int M_INTERVAL = 200;

    public ScoreWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rectWidth = DeviceInfoUtils.dpToPx(context, 4.0f);
        rectRx = rectWidth / 2;
        margin = DeviceInfoUtils.dpToPx(context, 8.0f);

        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffffffff);
    }

    SecureRandom random = new SecureRandom();

    private Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            selfInvalidate();
            // Posted after every selfInvalidate, so the loop runs until stop removes the callback.
            postDelayed(mSwitchRunnable, M_INTERVAL);
        }
    };

    private void selfInvalidate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228032698972188L).isSupported) {
            return;
        }
        // With no callback set, the view always redraws.
        if (mCallback != null && !mCallback.isPlay()) {
            isPlay = false;
            return;
        }
        super.invalidate();
    }

    RectF rectF = new RectF();

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 228036993939485L).isSupported) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Adding one margin to the width allows for the last bar having no gap after it; e.g.
        // width 100 with 4px bars and 8px gaps gives 108/12 = 9 bars, the last spanning 96 to 100.
        int count = (width + margin) / (rectWidth + margin);
        // 每根竖条上下对称，高度随机
        for (int i = 0; i < count; i++) {
            rectF.left = i * (rectWidth + margin);
            // Top is random in [0, height/2.65); for height 100 it is 0..36, giving bar heights
            // from 28 to 100. nextInt needs a positive bound, so a height under 3px makes it
            // throw.
            rectF.top = random.nextInt((int) (height / 2.65f));
            rectF.right = rectF.left + rectWidth;
            rectF.bottom = height - rectF.top;
            canvas.drawRoundRect(rectF, rectRx, rectRx, mPaint);
        }
        // The bars are painted first, then the standard View drawing runs on top of them.
        super.draw(canvas);
    }

    private boolean isPlay;

    public boolean isPlay() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228015519103000L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPlay;
    }

    public void play() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228024109037594L).isSupported) {
            return;
        }
        isPlay = true;
        // Removing any pending runnable first keeps repeated play calls to a single loop.
        stop();
        post(mSwitchRunnable);
    }

    private OnScoreWaveViewPlayCallback mCallback;

    public void setPlayCallback(OnScoreWaveViewPlayCallback caller) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(caller, this, 228019814070297L).isSupported) {
            return;
        }
        mCallback = caller;
    }

    public void stop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228028404004891L).isSupported) {
            return;
        }
        isPlay = false;
        removeCallbacks(mSwitchRunnable);
    }

    public interface OnScoreWaveViewPlayCallback {
        boolean isPlay();
    }
}
