/*
 * Frame container that paints a mask colour over its children, cuts a clear horizontal band
 * through that mask, and forwards touches inside the band to a separate inner view. dispatchDraw
 * first draws the children. It then fills an offscreen layer with the mask colour, clears the band
 * from hollowTop to hollowBottom shifted up by heightOffset, and stores that shifted band in
 * hollowRect. dispatchTouchEvent hit-tests against hollowRect, so a band set by setHollowRange is
 * touchable exactly as drawn only after the next draw pass. Touches outside the band are consumed
 * by onTouchEvent and never reach views below.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 中间镂空容器
 */
public class MiddleHollowLayout extends FrameLayout {
    /**
     * Initial mask colour, used until setMaskBackgroundColor replaces it.
     */
    private final @ColorInt int defaultMaskColor = Color.parseColor("#80000000");

    private final PointF hollowOrigin = new PointF(0f, 0f);

    private final Paint paint;

    /**
     * Band used for touch hit-testing, in this view's coordinates; rewritten by setHollowRange and
     * again by every dispatchDraw.
     */
    private RectF hollowRect = new RectF();

    private @ColorInt int maskColor = defaultMaskColor;

    /**
     * CLEAR mode zeroes the destination pixels, which cuts the band out of the mask inside the
     * saved layer.
     */
    private PorterDuffXfermode clearXfermode;

    //  镂空起点 和 镂空终点
    int hollowTop, hollowBottom;

    //保存的layer id
    int saveLayerId;

    /**
     * Size captured during the last dispatchDraw; both are zero before the first draw.
     */
    private int viewWidth,viewHeight;

    private View innerView;
    /**
     * Vertical shift subtracted from the band when drawing and hit-testing, and added back when
     * mapping touches into innerView.
     */
    private int heightOffset;

    public MiddleHollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        hollowTop = 0;
        hollowBottom = 0;
    }

    public MiddleHollowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        hollowTop = 0;
        hollowBottom = 0;
    }

    public void setHollowRange(int top, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(top, bottom, this, 578879988067892L).isSupported) {
            return;
        }
        hollowTop = top;
        hollowBottom = bottom;
        // Uses the width from the last draw, which is zero before the first draw; invalidate then
        // redraws, and the redraw recomputes hollowRect with heightOffset applied.
        hollowRect.set(0,hollowTop,viewWidth,hollowBottom);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 578875693100595L).isSupported) {
            return;
        }
        super.dispatchDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The mask goes into its own layer so CLEAR erases only mask pixels, not the children
        // drawn beneath it; restoreToCount composites the layer back over them.
        saveLayerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(maskColor);
        paint.setXfermode(clearXfermode);
        // For example, hollowTop 300, hollowBottom 500 and heightOffset 100 clear the rows from y
        // 200 to y 400.
        canvas.drawRect(0, hollowTop - heightOffset, viewWidth, hollowBottom - heightOffset, paint);
        // Reset so later draws with this paint are not erasing.
        paint.setXfermode(null);
        canvas.restoreToCount(saveLayerId);
        hollowRect.set(0,hollowTop - heightOffset,viewWidth,hollowBottom - heightOffset);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 578897167937584L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isInnerRect = hollowRect.contains(event.getX(), event.getY());
        if((getVisibility() == VISIBLE) && (innerView != null) && isInnerRect){
            Rect rect = new Rect();
            innerView.getGlobalVisibleRect(rect);
            // For example, rect.top 200 and heightOffset 100 give y = -100, so a touch at y 250
            // reaches innerView at y 150.
            float x = -rect.left;
            float y = -rect.top + heightOffset;
            event.offsetLocation(x,y);
            innerView.dispatchTouchEvent(event);
            // Restores the caller's coordinates on the same MotionEvent object before returning.
            event.offsetLocation(-x,-y);
            // Claims the event whether or not innerView handled it.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 578892872969783L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isInnerRect = hollowRect.contains(ev.getX(), ev.getY());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 578888578002486L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isInnerRect = hollowRect.contains(event.getX(), event.getY());
        super.onTouchEvent(event);
        // Always consumes, so touches on the mask do not fall through to views below; super still
        // runs, so a listener from setMaskClickListener fires.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Only stored; it takes effect on the next draw because nothing is invalidated here.
     */
    public void setInMultiWindowModeHeightOffset(int heightOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(heightOffset, this, 578905757872178L).isSupported) {
            return;
        }
        this.heightOffset = heightOffset;
    }

    public void setInnerView(View view){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 578884283035189L).isSupported) {
            return;
        }
        innerView = view;
    }

    /**
     * @param colorValue 蒙板背景色
     */
    public void setMaskBackgroundColor(@ColorInt int colorValue) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorValue, this, 578871398133298L).isSupported) {
            return;
        }
        // Applied on the next dispatchDraw; no redraw is requested here.
        maskColor = colorValue;
    }

    /**
     * 设置蒙板背景点击事件
     */
    public void setMaskClickListener(OnClickListener onClickListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onClickListener, this, 578901462904881L).isSupported) {
            return;
        }
        // The listener goes to innerView, when one is set, and to this layout, so taps in the band
        // and on the mask both reach it; an inner view set later does not get it.
        View innerView = this.innerView;
        if(innerView != null){
            innerView.setOnClickListener(onClickListener);
        }
        setOnClickListener(onClickListener);
    }
}
