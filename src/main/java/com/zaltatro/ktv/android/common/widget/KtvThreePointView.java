/*
 * Three dots that fill with a foreground colour as a progress value runs from 0 to 3000, working
 * as a countdown indicator. refreshConfig runs on each size change and from the size-setting
 * config overloads; it sets the paint colours and computes the dot centres, either centred on the
 * middle or packed against the right edge when gravity is 1. refresh(progress) turns the progress
 * into a clip rectangle that grows from left to right. onDraw paints the dots in the back colour,
 * then repaints them through that clip in the fore colour. In reverse mode only the first one to
 * three dots are drawn, their number rising with progress, and the view hides itself once progress
 * reaches 3000 or goes negative.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvThreePointView extends View {
    private int backPointColor = Color.WHITE;
    private int forePointColor = Color.YELLOW;
    /**
     * The constructor overwrites this with 10dp in pixels. It is the dot diameter and also the
     * edge-to-edge gap between dots in the centred layout.
     */
    private int pointSize = 14; //小球的直径
    private Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean isReversalCountDown;//是否反向变化
    /**
     * refresh() keeps this between 1 and 3, and onDraw resets values outside 0..points.length to
     * points.length.
     */
    private int reversalCountDownShowPointNum = 3;//反向显示小球个数
    /**
     * With non-negative size and margin, index 0 is the leftmost dot in both layouts.
     */
    private Point[] points = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0)}; //小球位置
    /**
     * Stays empty until refresh() sets it, so until then nothing is painted in the fore colour.
     */
    private Rect clipRect; //前景色剪切矩形
    /**
     * The centre of the view, written in refreshConfig only when width and height are both
     * positive.
     */
    private int cx = 0, cy = 0; //绘制中心坐标

    private int gravity = 0; //生长方向, 1为向右
    /**
     * Used only by the gravity 1 layout and its clip width.
     */
    private int pointMargin = 0;//小球间距

    public KtvThreePointView(Context context) {
        this(context, null);
    }

    public KtvThreePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvThreePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipRect = new Rect();
        pointSize = DeviceInfoUtils.dpToPx(context, 10.0F);
        backPointColor = Color.WHITE;
        forePointColor = getResources().getColor(R.color.ktv_common_yellow);
    }

    private int measureHeight(int heightMeasureSpec) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(heightMeasureSpec, this, 227693396550685L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        // Anything other than EXACTLY (AT_MOST or UNSPECIFIED) gives one dot diameter, e.g. 30px
        // for a 10dp dot at density 3.
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            return pointSize;
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(widthMeasureSpec, this, 227689101583388L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            // Six diameters hold three dots with one-diameter gaps and a half-diameter border on
            // each side: 30px dots give 180px.
            return 6 * pointSize;
        }
    }

    private void refreshConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227697691517982L).isSupported) {
            return;
        }
        backPaint.setColor(backPointColor);
        forePaint.setColor(forePointColor);

        int width = getWidth();
        int height = getHeight();

        // Before the first layout the width or height is 0, so the centre and points keep their
        // old values and only the paints are updated.
        if (width > 0 && height > 0) {
            //设置圆心位置
            cx = width / 2;
            cy = height / 2;

            if (gravity != 1) { //生长方向向左,默认值
                for (int i = 0; i < points.length; i++) {
                    Point point = points[i];
                    // Centres are spaced two diameters apart around cx: width 180 and dot 30 put
                    // them at 30, 90 and 150.
                    point.x = cx + 2 * (i - 1) * pointSize;
                    point.y = cy;
                }
            } else { //生长方向向右
                for (int i = points.length - 1; i >= 0; i--) {
                    Point point = points[i];
                    // n counts dots from the right edge, with 1 for the last dot.
                    int n = points.length - i; //从右向左的个数
                    // Each step left adds one diameter plus pointMargin: width 180, dot 30 and
                    // margin 6 give x values of 93, 129 and 165 for indices 0, 1 and 2.
                    point.x = (int) (width - pointSize * (n - 0.5f) - pointMargin * (n - 1));
                    point.y = cy;
                }
            }
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isReversalCountDown) {
            //正向绘制
            for (int i = 0; i < points.length; i++) {
                Point point = points[i];
                canvas.drawCircle(point.x, point.y, pointSize / 2, backPaint);
            }

            // save/restore limits the clip to the fore-colour pass, so later drawing on this
            // canvas is not clipped.
            canvas.save();
            canvas.clipRect(clipRect);
            for (int i = 0; i < points.length; i++) {
                Point point = points[i];
                canvas.drawCircle(point.x, point.y, pointSize / 2, forePaint);
            }
            canvas.restore();
        } else {
            //反向绘制
            if (reversalCountDownShowPointNum > points.length || reversalCountDownShowPointNum < 0) {
                reversalCountDownShowPointNum = points.length;
            }
            // Draws points[0] up to count-1, which are the leftmost dots.
            for (int i = 0; i < reversalCountDownShowPointNum; i++) {
                Point point = points[i];
                canvas.drawCircle(point.x, point.y, pointSize / 2, backPaint);
            }

            canvas.save();
            canvas.clipRect(clipRect);
            for (int i = 0; i < reversalCountDownShowPointNum; i++) {
                Point point = points[i];
                canvas.drawCircle(point.x, point.y, pointSize / 2, forePaint);
            }
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The dot positions depend on the size, so they are recomputed here.
        refreshConfig();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(changedView, visibility, this, 227727756289565L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes made by refresh() reach this listener through the same callback.
        if (null != onVisibilityChanged) {
            onVisibilityChanged.onVisibilityChanged(visibility);
        }
    }

    private OnVisibilityChanged onVisibilityChanged;
    private boolean mRefreshToGone;

    //============================外部调用=======================================
    public void setOnVisibilityChanged(OnVisibilityChanged onVisibilityChanged) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(onVisibilityChanged, this, 227684806616091L).isSupported) {
            return;
        }
        this.onVisibilityChanged = onVisibilityChanged;
    }

    public void config(int pointBackColor, int pointForeColor) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(pointBackColor, pointForeColor, this, 227706281453080L).isSupported) {
            return;
        }
        // The paints take these colours only in refreshConfig, so they show after the next size
        // change or size-setting config call.
        this.backPointColor = pointBackColor;
        this.forePointColor = pointForeColor;
        invalidate();
    }

    public void config(int pointSize) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pointSize, this, 227710576420377L).isSupported) {
            return;
        }
        // Repositions the dots but, unlike the three-argument overload, does not remeasure,
        // although the wrap size depends on pointSize.
        this.pointSize = pointSize;
        refreshConfig();
    }

    public void config(int pointSize, int pointBackColor, int pointForeColor) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(pointSize, pointBackColor, pointForeColor, this, 227701986485279L).isSupported) {
            return;
        }
        this.pointSize = pointSize;
        this.backPointColor = pointBackColor;
        this.forePointColor = pointForeColor;
        refreshConfig();
        requestLayout(); //size改变了需要调用这个
    }

    public void setReversalCountDown(boolean reversalCountDown) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(reversalCountDown, this, 227680511648794L).isSupported) {
            return;
        }
        // Read by refresh(), which sets the visible dot count, and by onDraw.
        isReversalCountDown = reversalCountDown;
    }

    /**
     * 按给定进度(0~3000)刷新显示
     *
     * @param progress 进度, 小于0时隐藏
     */
    public void refresh(long progress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 227723461322268L).isSupported) {
            return;
        }
        // Negative progress hides the view without changing the clip.
        if (progress < 0) {
            setVisibility(mRefreshToGone ? View.GONE : View.INVISIBLE);
        } else {
            // Clamping keeps the clip's right edge from going past the full width.
            if (progress > 3000) {
                progress = 3000;
            }

            // The left edge of the first centred dot: cx 90 and dot 30 give 15.
            int left = (int) (cx - 2.5 * pointSize); //倒计时最左侧位置
            int top = (int) (cy - 0.5 * pointSize);
            // The clip grows across six diameters, so each 1000 of progress uncovers one dot and
            // its gap: progress 1000 gives a right edge of 75, which is the left edge of the
            // second dot.
            int right = (int) (left + (6 * pointSize * progress) / 3000f);
            int bottom = (int) (cy + 0.5 * pointSize);

            if (gravity == 1) { //向右生长
                // The right-growing clip starts at the first dot's left edge and spans three
                // diameters plus two margins. With centres 93, 129 and 165, dot 30 and margin 6,
                // left is 78 and progress 3000 gives a right edge of 180.
                left = (int) (points[0].x - 0.5f * pointSize);
                right = (int) (left + (pointSize * points.length + pointMargin * (points.length - 1)) *
                        progress / 3000f);
            }

            clipRect.set(left, top, right, bottom);
            // Full progress hides the view; whether it becomes GONE or INVISIBLE depends on
            // refreshToGone.
            if (progress >= 3000) {
                setVisibility(mRefreshToGone ? View.GONE : View.INVISIBLE);
            } else {
                //设置可以显示了
                if (isReversalCountDown) {
                    // In reverse mode, progress from 0 to 1000 shows one dot, up to 2000 two dots,
                    // and above that three.
                    if (progress <= 1000) {
                        reversalCountDownShowPointNum = 1;
                    } else if (progress <= 2000) {
                        reversalCountDownShowPointNum = 2;
                    } else {
                        reversalCountDownShowPointNum = 3;
                    }
                }
                setVisibility(View.VISIBLE);
            }
            invalidate();
        }
    }

    /**
     * 生长方向, 1为向右, 其他为默认
     *
     * @param gravity 生长方向
     */
    public void setGravity(@IntRange(from = Integer.MIN_VALUE) int gravity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(gravity, this, 227714871387674L).isSupported) {
            return;
        }
        // The dot centres follow the new gravity only when refreshConfig runs again, while
        // refresh() reads it at once for the clip.
        this.gravity = gravity;
    }

    /**
     * 刷新到底或隐藏时是否设为GONE, 否则为INVISIBLE
     */
    public void refreshToGone(boolean remove) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(remove, this, 227732051256862L).isSupported) {
            return;
        }
        mRefreshToGone = remove;
    }

    /**
     * 设置小球间距
     *
     * @param pointMargin 小球间距
     */
    public void setPointMargin(@IntRange(from = Integer.MIN_VALUE) int pointMargin) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pointMargin, this, 227719166354971L).isSupported) {
            return;
        }
        // Like gravity, this affects positions only after the next refreshConfig.
        this.pointMargin = pointMargin;
    }

    public interface OnVisibilityChanged {
        void onVisibilityChanged(int visibility);
    }
}
