/*
 * Draws a spinning two-arc loading indicator inside a FrameLayout and reports the time it is shown
 * to LoadingApmHelper. startLoading creates or reuses a repeating ValueAnimator whose updates set
 * startAngle and currentAngle and call invalidate. onDraw paints two arcs half a circle apart, but
 * only while isShowingLoading is set, and opens APM tracking on the first such draw. endLoading
 * cancels the animator, clears the flag, redraws blank and ends tracking, while setDelayShow picks
 * the delay or positive arc color from PullToUpperLoadingHelper. Most methods first return early
 * when SwordSwitches.switches3 is non-null and SwordProxy reports the call as supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import android.animation.AnimatorListenerAdapter;

public class PullToUpperLoadingArcView extends FrameLayout implements LoadingApmHelper.LoadingView {
    private final String TAG = "PullToUpperLoadingArcView";
    /**
     * Stroke width in pixels; like the other dp constants it is converted once, when the class is
     * initialised.
     */
    private static final int WIDTH_ARC = SystemUtils.dipToPx(2.0f);
    /**
     * How far the arc rectangle reaches past each edge of the canvas, so the stroke is drawn
     * around the view's bounds rather than inside them.
     */
    private static final int INTERVAL_ARC = SystemUtils.dipToPx(4.0f);
    private static final int ANGLE_ONE_CIRCLE = 360;
    /**
     * Evaluates to (360 / 360) * 45 = 45 degrees, the widest sweep each arc reaches.
     */
    private static final int MAX_ANGLE = (ANGLE_ONE_CIRCLE / 360) * 45;
    private RectF rectArc = null;
    private Paint paint = null;
    private ValueAnimator valueAnimator = null;
    /**
     * Rotation of the first arc in degrees, taken straight from the animator value, so it runs
     * from 0 to 720 in each cycle.
     */
    private int startAngle = 0;
    /**
     * Sweep of each arc in degrees; it grows from 0 to MAX_ANGLE after startLoading and then stays
     * there.
     */
    private int currentAngle = 0;

    /**
     * Gates drawing: onDraw paints nothing while this is false, so the next invalidate after
     * endLoading leaves the view blank.
     */
    private boolean isShowingLoading = false;
    private boolean isDelayShow = false;
    /**
     * Non-null while an APM observation is open; checkStartApm creates it and stopApm clears it.
     */
    private LoadingApmHelper mLoadingApmHelper;

    public PullToUpperLoadingArcView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PullToUpperLoadingArcView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullToUpperLoadingArcView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called on every loading draw; the null check on mLoadingApmHelper means only the first draw
     * after a start, or after stopApm, creates a helper.
     */
    private void checkStartApm() {
        //不为空说明本次已经开启了APM观测，不在重新启动
        if ((SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225494373262365L).isSupported) || mLoadingApmHelper != null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(TAG, "开始初始化APM:" + getPageId());
        }
        mLoadingApmHelper = new LoadingApmHelper(this);
    }

    private void initAnimator() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225524438033948L).isSupported) {
            return;
        }
        if (valueAnimator == null) {
            // Counts from 0 to 720 in 2000 ms and repeats forever, so startAngle makes one full
            // turn per second.
            valueAnimator = ValueAnimator.ofInt(0, ANGLE_ONE_CIRCLE * 2);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatorIntValue = ((Integer) animation.getAnimatedValue()).intValue();
                    startAngle = (int) animatorIntValue;
                    // The sweep follows the value only until it reaches 45: value 180 gives
                    // 180*45/360 = 22 and value 360 gives 45, after which the guard stops further
                    // growth.
                    if (currentAngle < MAX_ANGLE) {
                        currentAngle = (int) ((animatorIntValue * MAX_ANGLE) / ANGLE_ONE_CIRCLE);
                    }

                    invalidate();
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(animation, this, 229819405393948L).isSupported) {
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("log.test.value", "onRepeat");
                    }
                    // Pins the sweep at full width on each repeat, in case the first cycle's
                    // updates ended before it reached 45.
                    currentAngle = MAX_ANGLE;
                }
            });
        }
        // Runs on every startLoading, even when the animator is reused, so each start grows the
        // arcs again from zero width.
        currentAngle = 0;
    }

    private void initArcFrame(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 225511553132057L).isSupported) {
            return;
        }
        // Built only on the first loading draw, from that canvas size grown by INTERVAL_ARC on
        // every side; for example, a 40x40 px canvas with a 12 px interval gives (-12, -12, 52,
        // 52).
        if (rectArc == null) {
            int extendIntervalWidth = INTERVAL_ARC;
            rectArc = new RectF(-extendIntervalWidth,
                    -extendIntervalWidth, canvas.getWidth() + extendIntervalWidth, canvas
                    .getHeight() + extendIntervalWidth);
        }
    }

    private void initPaint(int color) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 225507258164760L).isSupported) {
            return;
        }
        // The Paint is made once with a round-capped, anti-aliased stroke, but its color is set on
        // every call, so a change of delay mode or skin shows on the next draw.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            //两头改为圆
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(WIDTH_ARC);
            paint.setAntiAlias(true);
        }
        paint.setColor(color);
    }

    private void initViews() {
        // A ViewGroup skips onDraw by default; clearing this flag lets the arcs be painted.
        setWillNotDraw(false);
    }

    private void stopApm() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225498668229662L).isSupported) {
            return;
        }
        if (mLoadingApmHelper != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "结束APM：" + getPageId());
            }
            mLoadingApmHelper.onEnd();
            mLoadingApmHelper = null;
        }
    }

    public void endLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225520143066651L).isSupported) {
            return;
        }
        // If startLoading never ran there is nothing to cancel or redraw, so only the flag is
        // cleared and APM is not ended.
        if (valueAnimator == null) {
            isShowingLoading = false;
            return;
        }

        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // The flag is cleared before invalidate so that the next onDraw returns early and the arcs
        // disappear.
        isShowingLoading = false;
        invalidate();
        stopApm();
    }

    @Override
    public int getPageId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225528733001245L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ActivityUtils.getPageId(this);
    }

    @Override
    public long getTimestamp() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225537322935839L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return ActivityUtils.getTimestamp(this);
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225533027968542L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShowingLoading) {
            return;
        }
        initPaint(isDelayShow ? PullToUpperLoadingHelper.getDelayArcColor() : PullToUpperLoadingHelper.getPositiveArcColor());
        initArcFrame(canvas);
        // Both arcs share the same sweep; the second is offset by 180 degrees, so the two spin
        // opposite each other.
        canvas.drawArc(rectArc, startAngle, currentAngle, false, paint);
        canvas.drawArc(rectArc, startAngle + ANGLE_ONE_CIRCLE / 2, currentAngle, false, paint);
        // Tracking starts from a draw rather than from startLoading, so it begins once the
        // indicator has actually been painted.
        checkStartApm();
    }

    public void setDelayShow(boolean isDelayShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isDelayShow, this, 225502963196959L).isSupported) {
            return;
        }
        this.isDelayShow = isDelayShow;
        invalidate();
        // The helper is told about a color change only when switching into delay mode while an
        // observation is open; switching back sends nothing.
        if (this.isDelayShow && this.mLoadingApmHelper != null) {
            this.mLoadingApmHelper.onColorChanged();
        }
    }

    public void startLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225515848099354L).isSupported) {
            return;
        }
        initAnimator();
        // Cancelling first makes a running animation restart from value 0 instead of carrying on.
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator.start();
        // The flag is set after start; the first animator update then calls invalidate, and onDraw
        // sees the flag.
        isShowingLoading = true;
    }
}
