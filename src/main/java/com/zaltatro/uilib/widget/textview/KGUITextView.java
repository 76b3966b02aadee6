package com.zaltatro.uilib.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view with rounded corners, an optional border, alpha that follows its state (normal,
 * pressed or selected, disabled) and a marquee mode.
 */
public class KGUITextView extends AppCompatTextView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float corner;
    private int borderWidth;
    private float normalAlpha = 1.0f;
    private float pressedAlpha = 1.0f;
    private float disableAlpha = 1.0f;

    public KGUITextView(Context context) {
        this(context, null);
    }

    public KGUITextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public KGUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** The radius of all four corners, in pixels; 0 for square corners. */
    public void setCorner(float corner) {
        if (this.corner != corner) {
            this.corner = Math.max(0f, corner);
            invalidate();
        }
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** The border's width in pixels; 0 draws no border. */
    public void setBorderWidth(int width) {
        this.borderWidth = Math.max(0, width);
        borderPaint.setStrokeWidth(this.borderWidth);
        invalidate();
    }

    /** The alpha while the view is enabled and not pressed. */
    public void setNormalAlpha(float alpha) {
        this.normalAlpha = alpha;
        applyStateAlpha();
    }

    /** The alpha while the view is pressed or selected. */
    public void setPressedAlpha(float alpha) {
        this.pressedAlpha = alpha;
        applyStateAlpha();
    }

    /** The alpha while the view is disabled. */
    public void setDisableAlpha(float alpha) {
        this.disableAlpha = alpha;
        applyStateAlpha();
    }

    private void applyStateAlpha() {
        if (!isEnabled()) {
            setAlpha(disableAlpha);
        } else if (isPressed() || isSelected()) {
            setAlpha(pressedAlpha);
        } else {
            setAlpha(normalAlpha);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyStateAlpha();
    }

    /**
     * With focused true the text runs as a single-line marquee that scrolls without the view
     * holding focus; false ends it with an ellipsis.
     */
    public void setMarqueeFocused(boolean focused) {
        if (focused) {
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        setSelected(focused);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        if (corner > 0) {
            clipPath.reset();
            clipPath.addRoundRect(rect, corner, corner, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
        if (borderWidth > 0 && Color.alpha(borderPaint.getColor()) != 0) {
            float half = borderWidth / 2f;
            rect.inset(half, half);
            float r = Math.max(0f, corner - half);
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }
}
