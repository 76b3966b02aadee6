/*
 * Draws a small badge: a filled circle or pill in dotColor, with optional centered text in
 * textColor. onMeasure sizes the view from the text bounds plus padding and stores the same
 * rectangle in bounds, which onDraw fills and uses to center the text. Changes to text or text
 * size request layout so the size is recomputed, while color changes only redraw. One TextPaint
 * serves both the shape and the text, with its color switched between them.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TipDotView extends View {
    /**
     * Shape rectangle in view coordinates, refreshed on each measure and read by onDraw.
     */
    private RectF bounds = new RectF();
    private int dotColor;
    private int padding;
    private String text;
    private Rect textBounds = new Rect();
    private int textColor;
    private TextPaint textPaint = new TextPaint();

    public TipDotView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    public TipDotView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attributeSet, this, 558191130294835L).isSupported) {
            return;
        }
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Defaults are an opaque red dot (Color.RED) and white text (Color.WHITE); padding is 6
        // passed through SystemUtils.dipToPxWith.
        this.dotColor = -65536;
        this.textColor = -1;
        this.padding = SystemUtils.dipToPxWith(context, 6.0f);
        float f = 10.0f;
        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.TipDotView);
            // getDimension returns pixels, and setTextSize below treats its value as pixels, so an
            // attribute such as 10sp is converted only once. With no attributes the size is a raw
            // 10 px.
            f = array.getDimension(R.styleable.TipDotView_tipTextSize, 10.0f);
            array.recycle();
        }
        setTextSize(f);
    }

    private void setRawTextSize(float f) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(f, this, 558216900099121L).isSupported) {
            return;
        }
        // Layout is requested only when the size actually changes, because text size drives the
        // measured size.
        if (f != this.textPaint.getTextSize()) {
            this.textPaint.setTextSize(f);
            requestLayout();
        }
    }

    public void applyTextSize(int i, float f) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(i, f, this, 558212605131824L).isSupported) {
            return;
        }
        Context context = getContext();
        // Converts f from the given TypedValue unit to pixels, using system metrics when there is
        // no context. For example, unit 2 (sp) with 10 at a scaled density of 3 gives 30 px.
        setRawTextSize(TypedValue.applyDimension(i, f, (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics()));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The radius is half the height, so a square view gets a full circle and a wider one gets
        // a pill with fully rounded ends.
        int radius = (int) (((double) measuredHeight) * 0.5d);
        this.textPaint.setColor(this.dotColor);
        // The circle is centered at (radius, radius); for example, the 5 by 5 empty dot gets
        // radius 2 at (2, 2).
        if (measuredWidth == measuredHeight) {
            float f = (float) radius;
            canvas.drawCircle(f, f, f, this.textPaint);
        } else {
            canvas.drawRoundRect(this.bounds, (float) radius, (float) radius, this.textPaint);
        }
        if (!TextUtils.isEmpty(this.text)) {
            this.textPaint.setColor(this.textColor);
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // top is negative and bottom is positive, so centerY − (top + bottom)/2 lowers the
            // baseline until the font's box is centered. For example, centerY 13, top −10 and
            // bottom 3 give a baseline of 16.
            canvas.drawText(this.text, this.bounds.centerX(), (int) ((((double) this.bounds.centerY()) - (((double) fontMetrics.top) * 0.5d)) - (((double) fontMetrics.bottom) * 0.5d)), this.textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dotWidth;
        int dotHeight;
        // Example with a padding of 18 px: text "9" with bounds 6 by 8 gives a 26 by 26 circle,
        // and "99+" at 20 by 8 gives 38 by 26, a pill. Text narrower than it is tall is widened to
        // a square so a single digit stays round.
        if (!TextUtils.isEmpty(this.text)) {
            this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
            int width = this.textBounds.width();
            int height = this.textBounds.height();
            int paddedHeight = this.padding + height;
            if (width >= height) {
                dotHeight = paddedHeight;
                dotWidth = width + this.padding;
            } else {
                dotHeight = paddedHeight;
                dotWidth = paddedHeight;
            }
        } else {
            // With null or empty text the view is a fixed 5 by 5 pixel dot.
            dotHeight = 5;
            dotWidth = 5;
        }
        this.bounds.left = 0.0f;
        this.bounds.top = 0.0f;
        this.bounds.right = (float) dotWidth;
        this.bounds.bottom = (float) dotHeight;
        // The size comes from the content alone; the parent's measure specs are not consulted.
        setMeasuredDimension(dotWidth, dotHeight);
    }

    public void setDotColor(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 558195425262132L).isSupported) {
            return;
        }
        this.dotColor = i;
        invalidate();
    }

    public void setText(String str) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(str, this, 558204015196726L).isSupported) {
            return;
        }
        // Text changes the size, so layout is requested rather than only a redraw; null or empty
        // text shows the plain dot.
        this.text = str;
        requestLayout();
    }

    public void setTextColor(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 558199720229429L).isSupported) {
            return;
        }
        this.textColor = i;
        invalidate();
    }

    public void setTextSize(float f) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(f, this, 558208310164023L).isSupported) {
            return;
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so f is taken as pixels; use applyTextSize for sp
        // or dp.
        applyTextSize(0, f);
    }
}
