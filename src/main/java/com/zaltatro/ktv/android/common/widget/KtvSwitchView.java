/*
 * A two-state toggle drawn by hand: a rounded track filled with one of two colours and a round
 * knob at the left end when off or the right end when on. onLayout sizes the track rectangle and
 * knob radius from the view bounds, and onDraw reads the check flag to pick the track colour and
 * knob side. A click flips the flag unless the listener vetoes it. onSwitchCheck is called only
 * from onClick, while setChecked changes the flag and redraws without it.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.context2.AppState;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvSwitchView extends View implements View.OnClickListener {
    private Paint mPaint;//画笔
    private RectF mRect;//背景矩形
    private boolean check;//是否开启
    private float mCircleMargin;
    private float mCircleRadius;

    private int mCheckBg;
    private int mUnCheckBg;
    private int mCircleColor;
    private OnCheckChangeListener mOnCheckChangeListener;

    public KtvSwitchView(Context context) {
        this(context, null);
    }

    public KtvSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. The knob margin is 1dp converted to pixels, and onLayout
     * later turns it into the knob radius.
     */
    private void init() {
        // When SwordSwitches.switches3 is set and the proxy reports isSupported, the method
        // returns before any field is set up.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227259604847640L).isSupported) {
            return;
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mRect = new RectF();

        mCircleMargin = DeviceInfoUtils.dpToPx(AppState.getContext(), 1.0F);
        mCircleColor = Color.WHITE;
        mCheckBg = Color.parseColor("#FB5050");
        mUnCheckBg = Color.parseColor("#DBDBDB");

        setOnClickListener(this);
    }

    public boolean isCheck() {
        // Returns the proxy's Boolean when it reports isSupported, otherwise the plain flag.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 227276784716828L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return check;
    }

    @Override
    public void onClick(View v) {
        // needFilter receives the state the switch is about to move to. Returning true drops the
        // click with no redraw and no onSwitchCheck call, and without a listener every click
        // toggles.
        if (null != mOnCheckChangeListener && mOnCheckChangeListener.needFilter(!check)) {
            return;
        }

        if (check) {
            check = false;
        } else {
            check = true;
        }
        invalidate();

        // Runs after the flag is flipped, so the listener sees the new state already stored in
        // check.
        if (null != mOnCheckChangeListener) {
            mOnCheckChangeListener.onSwitchCheck(check);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景
        if (check) {
            mPaint.setColor(mCheckBg);
        } else {
            mPaint.setColor(mUnCheckBg);
        }
        // The corner radius is half the height in integer division, e.g. 31px high gives 15, which
        // makes the ends semicircular.
        canvas.drawRoundRect(mRect, getHeight() / 2, getHeight() / 2, mPaint);

        //小球
        mPaint.setColor(mCircleColor);
        // The knob centre sits one margin plus one radius in from the chosen edge: with width 60,
        // margin 3 and radius 12, the checked x is 45 and the unchecked x is 15.
        if (check) {
            canvas.drawCircle(getWidth() - mCircleMargin - mCircleRadius, getHeight() / 2, mCircleRadius, mPaint);
        } else {
            canvas.drawCircle(mCircleMargin + mCircleRadius, getHeight() / 2, mCircleRadius, mPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mRect.set(0, 0, getWidth(), getHeight());
        // The knob fills the height minus one margin above and one below, e.g. height 30 and
        // margin 3 give radius 12.
        mCircleRadius = (getHeight() - 2 * mCircleMargin) / 2;
    }

    //========================外部调用=================================
    public void setCheckBgColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mCheckBg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mCheckBg, this, 227263899814937L).isSupported) {
            return;
        }
        this.mCheckBg = mCheckBg;
    }

    public void setUnCheckBgColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mUnCheckBg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mUnCheckBg, this, 227268194782234L).isSupported) {
            return;
        }
        this.mUnCheckBg = mUnCheckBg;
    }

    public void setChecked(boolean c) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(c, this, 227255309879839L).isSupported) {
            return;
        }
        // Unlike onClick, this calls neither needFilter nor onSwitchCheck.
        this.check = c;
        invalidate();
    }

    public void setCircleMargin(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int circleMargin) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(circleMargin, this, 227272489749531L).isSupported) {
            return;
        }
        // The argument is in dp and is converted to pixels; the knob radius is derived from the
        // margin only in onLayout.
        mCircleMargin = DeviceInfoUtils.dpToPx(AppState.getContext(), circleMargin);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(onCheckChangeListener, this, 227281079684125L).isSupported) {
            return;
        }
        mOnCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Callback pair used by onClick: needFilter can veto a toggle, and onSwitchCheck reports one
     * that happened.
     */
    public interface OnCheckChangeListener {
        void onSwitchCheck(boolean checked);

        boolean needFilter(boolean willCheck);
    }
}
