/*
 * A single-line marquee text view that draws its text twice, first as an outline in the stroke
 * color and then filled, which produces outlined scrolling text. Stroke color and width come from
 * StrokeTextView attributes. The constructor puts the paint into stroke mode and sets up endless
 * marquee scrolling. Scrolling is tied to the hasFocus flag through the isFocused override rather
 * than to real focus. Most methods first consult SwordProxy and skip their body when it reports
 * the call supported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 带有描边效果的跑马灯TextView
 */
public class MarqueeStrokeTextView extends TextView {

    /**
     * Default outline color, also used as the default when reading the attribute.
     */
    protected int strokeColor = 1711276032;
    protected float strokeWidth = 1.0f;
    /**
     * Reported by isFocused in place of actual focus, and changed only through setHasFocus.
     */
    private boolean hasFocus;
    /**
     * True only inside the outline pass of onDraw, where it blocks invalidate.
     */
    private boolean drawingStroke;
    private boolean strokeEnabled = true;

    public MarqueeStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStrokeAttributes(context, attrs);
        applyStrokePaint();
    }

    private void readStrokeAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 545744314885681L).isSupported) {
            return;
        }
        // Without attrs the field defaults stay. The width attribute is read as a dimension, so
        // units such as dp are converted to pixels.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            strokeColor = a.getColor(R.styleable.StrokeTextView_strokeTextColor, 1711276032);
            strokeWidth = a.getDimension(R.styleable.StrokeTextView_strokeTextWidth, 1.0f);
            a.recycle();
        }
    }

    private void initMarquee() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 545791559526452L).isSupported) {
            return;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    public void applyStrokePaint() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 545748609852978L).isSupported) {
            return;
        }
        Paint textPaint = getPaint();
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStyle(Paint.Style.STROKE);
        initMarquee();
    }

    public int getStrokeColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 545782969591858L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return strokeColor;
    }

    @Override
    public void invalidate() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 545757199787572L).isSupported) {
            return;
        }
        // setTextColor inside onDraw calls invalidate. Ignoring those calls during the outline
        // pass keeps each draw from scheduling another draw.
        if (drawingStroke) {
            return;
        }
        super.invalidate();
    }

    @Override
    public boolean isFocused() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 545774379657264L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // TextView's marquee consults isFocused, so this flag, not real focus, decides whether the
        // text scrolls.
        return hasFocus;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Outline pass: the paint switches to stroke style with the stroke color and width and the
        // text is drawn. The paint then switches back to fill with text color -1 for the second
        // super.onDraw. With strokeEnabled false, only the single normal draw runs.
        if (strokeEnabled) {
            drawingStroke = true;
            Paint textPaint = getPaint();
            textPaint.setStyle(Paint.Style.STROKE);
            setTextColor(getStrokeColor());
            textPaint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            textPaint.setStyle(Paint.Style.FILL);
            setTextColor(-1);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(focused, direction, previouslyFocusedRect, this, 545765789722166L).isSupported) {
            return;
        }
        // Focus loss is swallowed, and only focus gains reach TextView.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hasWindowFocus, this, 545770084689463L).isSupported) {
            return;
        }
        // Window focus loss is dropped in the same way, so leaving the window is never passed on.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setHasFocus(boolean hasFocus) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hasFocus, this, 545778674624561L).isSupported) {
            return;
        }
        // Forwards only a real change. The super window-focus callback lets TextView react while
        // isFocused already returns the new value.
        if (this.hasFocus != hasFocus) {
            this.hasFocus = hasFocus;
            super.onWindowFocusChanged(hasFocus);
        }
    }

    public void setHasStroke(boolean hasStroke) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hasStroke, this, 545761494754869L).isSupported) {
            return;
        }
        // Takes effect on the next draw, because no invalidate is issued here.
        this.strokeEnabled = hasStroke;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(layoutParams, this, 545752904820275L).isSupported) {
            return;
        }
        super.setLayoutParams(layoutParams);
    }

    public void setStrokeColor(int strokeColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(strokeColor, this, 545787264559155L).isSupported) {
            return;
        }
        // Also waits for a later redraw. onDraw reads the color through getStrokeColor on every
        // draw.
        this.strokeColor = strokeColor;
    }
}
