/*
 * Draws one string, set through setData, scrolling leftwards in a loop, optionally preceded by the
 * TextView's left compound drawable. Two copies of the content scroll at the same speed, with
 * separate offsets xOffset and xOffset2. Each copy jumps back to the right edge once it has left
 * the view and the other copy has travelled far enough, which keeps a gap between them.
 * initSetting computes the content width, the thresholds and the baseline after each measure and
 * each setData. run() reposts itself every 16 ms to request a redraw, onDraw advances the offsets
 * on each drawn frame, and startScroll and stopScroll, also driven by screen on/off, control that
 * loop.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MarqueeTextView2 extends TextView implements Runnable {
    private static final String TAG = MarqueeTextView2.class.getSimpleName();
    /**
     * Scroll distance of the first copy. It is drawn at x = -xOffset, so larger values move it
     * further left.
     */
    private float xOffset = 0;
    /**
     * The same for the second copy; it starts negative, so this copy begins to the right of the
     * view.
     */
    private float xOffset2 = 0;
    /**
     * How far one copy must travel before the other copy may re-enter at the right edge.
     */
    private float showXOffset = 0;
    private float baseLineY;
    /**
     * Once an offset reaches this, that copy, measuredTextWidth wide, has fully left on the left
     * side.
     */
    private float maxXOffset;
    /**
     * Volatile, so a write by startScroll or stopScroll is seen by the reads in run() and onDraw.
     */
    private volatile boolean isStop = false;
    private String mText;
    private Paint paint;
    private float mTextSize;
    private int width;
    private Drawable mLeftDrawable;
    private float measuredTextWidth;
    /**
     * Pixels moved per drawn frame. init replaces this default with density * 1.2, for example 2.4
     * at density 2.
     */
    private float mSpeed=2.4f;//每16ms滚动的像素点
    /**
     * When true, scrolling goes on even if the content fits; needMarquee is only consulted when
     * this is false.
     */
    private boolean mAlwaysMarquee=true;

    public MarqueeTextView2(Context context) {
        super(context);
        init(null);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(attrs, this, 310324272053796L).isSupported) {
            return;
        }
        float density = getContext().getResources().getDisplayMetrics().density;

        // Only the custom marquee_textsize attribute sets the paint size, defaulting to 12 sp.
        // TextView's own text size and colour are not used for the drawn string, which is always
        // white.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MarqueeTextView2, 0, 0);
        try {
            mTextSize = typedArray.getDimension(R.styleable.MarqueeTextView2_marquee_textsize, SystemUtils.spToPx(getContext(), 12));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
        mSpeed= density * 1.2f;

        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mTextSize);
        paint.setColor(Color.WHITE);

        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);

        setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        // Index 0 of getCompoundDrawables is the left drawable. It may be null, and the drawing
        // code checks for that.
        if (getCompoundDrawables() != null && getCompoundDrawables().length >= 1) {
            mLeftDrawable = getCompoundDrawables()[0];
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The offsets, thresholds and baseline depend on the measured size, so they are recomputed
        // after every measure.
        initSetting();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(screenState, this, 310332861988390L).isSupported) {
            return;
        }
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_ON) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    private void initSetting() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310337156955687L).isSupported) {
            return;
        }
        // With no text, the earlier offsets and thresholds are left unchanged.
        if (TextUtils.isEmpty(mText)) return;
        this.width = getMeasuredWidth();
        int height = getMeasuredHeight();
        DebugLog.logDebugPair(TAG, mText + ":" + "height=" + height);
        DebugLog.logDebugPair(TAG, mText + ":" + "width=" + width);

        // Content width is both paddings plus the text width, plus the drawable's width and twice
        // the drawable padding. This matches where onDraw places the text after the drawable.
        measuredTextWidth = getPaddingLeft() + getPaddingRight() + paint.measureText(mText);
        if (mLeftDrawable != null) {
            measuredTextWidth += mLeftDrawable.getIntrinsicWidth() + getCompoundDrawablePadding() * 2;
        }
        // The extra mSpeed lets a copy take one more step past its own width before it counts as
        // gone.
        maxXOffset = measuredTextWidth + mSpeed;
        // Example: width 400 and content 600 give showXOffset 400, leaving a 200 px gap between
        // the copies. Width 400 and content 200 give showXOffset 100, and the second copy starts
        // at x = 500, 300 px after the first copy ends.
        if (measuredTextWidth > width) {
            showXOffset = measuredTextWidth - width / 2;
        } else {
            showXOffset = measuredTextWidth / 2;
        }

        xOffset = 0;
        // Puts the second copy showXOffset beyond the right edge, so it reaches the edge after the
        // first copy has moved showXOffset.
        xOffset2 = -(width + showXOffset);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the glyph box vertically: half the view height, plus half the font height, minus
        // the part below the baseline.
        baseLineY = height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        DebugLog.logDebugPair(TAG, mText + ": baseLineY=" + baseLineY);
    }

    private boolean needMarquee() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310341451923488L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Compares against the current measured width, not the cached width field.
        return measuredTextWidth>getMeasuredWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so TextView's own text is not drawn; only mText is.
        if (canvas == null || TextUtils.isEmpty(mText)) return;
        if (mLeftDrawable != null) {
            canvas.save();
            canvas.translate(-xOffset + getCompoundDrawablePadding(), (getMeasuredHeight() - mLeftDrawable.getIntrinsicHeight()) / 2);
            mLeftDrawable.draw(canvas);
            canvas.restore();
        }
        float x = -xOffset;
        if (mLeftDrawable != null) {
            x += mLeftDrawable.getIntrinsicWidth() + getCompoundDrawablePadding() * 2;
        }
        canvas.drawText(mText, x, baseLineY, paint);
        // Each drawn frame advances the first copy by mSpeed until it reaches maxXOffset, where it
        // waits for drawSecondText to send it back to -width. Once the first copy has passed
        // showXOffset and the second copy has gone, the second copy is reset to -width. When
        // stopped, or when no scroll is needed, the repost loop is cancelled and the text stays at
        // its current offset.
        if (!isStop && (mAlwaysMarquee||needMarquee())) {
            if (xOffset >= maxXOffset) {
                drawSecondText(canvas);
            } else if (xOffset >= showXOffset) {
                xOffset += mSpeed;
                if (xOffset2 >= maxXOffset) {
                    xOffset2 = -(width);
                }
                drawSecondText(canvas);
            } else {
                xOffset += mSpeed;
                drawSecondText(canvas);
            }
        } else {
            removeCallbacks(this);
        }

    }

    private void drawSecondText(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310350041858082L).isSupported) {
            return;
        }
        if (mLeftDrawable != null) {
            canvas.save();
            canvas.translate(-xOffset2 + getCompoundDrawablePadding(), (getMeasuredHeight() - mLeftDrawable.getIntrinsicHeight()) / 2);
            mLeftDrawable.draw(canvas);
            canvas.restore();
        }

        float x = -xOffset2;
        if (mLeftDrawable != null) {
            x += mLeftDrawable.getIntrinsicWidth() + getCompoundDrawablePadding() * 2;
        }
        canvas.drawText(mText, x, baseLineY, paint);

        // Mirrors onDraw. The second copy advances until it passes maxXOffset. The first copy, if
        // already gone, re-enters at the right edge (x = width) once the second copy has travelled
        // showXOffset or has gone itself.
        if (xOffset2 >= maxXOffset) {
            if (xOffset >= maxXOffset) {
                xOffset = -(width);
            }
        } else {
            if (xOffset2 >= showXOffset) {
                if (xOffset >= maxXOffset) {
                    xOffset = -(width);
                }
                xOffset2 += mSpeed;
            } else {
                xOffset2 += mSpeed;
            }
        }
    }

    public void setData(String data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 310328567021093L).isSupported) {
            return;
        }
        // Re-initialising resets both offsets, so each new string scrolls from its start. Before
        // the first measure, the width used is 0.
        mText = data;
        initSetting();
        postInvalidate();
    }

    public void startScroll() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310354336825379L).isSupported) {
            return;
        }
        isStop = false;
        // Removing first leaves a single pending run, so repeated calls don't speed up the loop.
        removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310358631792676L).isSupported) {
            return;
        }
        isStop = true;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        // Only requests a redraw. The offsets move in onDraw, so the speed is mSpeed per drawn
        // frame, roughly every 16 ms.
        postInvalidate();
        if (!isStop) {
            postDelayed(this, 16);
        }
    }

    public void setAlwaysMarquee(boolean alwaysMarquee) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(alwaysMarquee, this, 310345746890785L).isSupported) {
            return;
        }
        // Takes effect on the next drawn frame. Turning it off for text that fits ends the loop in
        // onDraw, and only startScroll restarts it.
        mAlwaysMarquee = alwaysMarquee;
    }
}
