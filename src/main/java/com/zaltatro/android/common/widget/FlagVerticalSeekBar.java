package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import resids.SkinColorRes;
import com.zaltatro.common.R;

/**
 * Vertical seek bar that draws a text flag above the thumb. It reports progress and touch start
 * and end to its own listener.
 */
public class FlagVerticalSeekBar extends VerticalSeekBar {

    private OnSeekBarChangeListener seekBarListener;

    // The flag drawable
    protected Drawable flagDrawable;

    // The rect of the thumb
    private Rect flagBounds;

    /**
     * The flag's bottom sits 5 px below the thumb's top, so the two overlap.
     */
    private int flagMargin = 5;

    /**
     * The initial value is not View.VISIBLE, so no flag is drawn until
     * setFlagVisibility(View.VISIBLE).
     */
    private int flagVisibility = 1;

    // Draw flag text
    private String flagText = "0";

    private Paint flagPaint;

    public FlagVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public FlagVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFlagResources(context);
    }

    /**
     * Width 40 with the thumb centred at x 100 gives left 80 and right 120. Height 30 with thumb
     * top 50 gives top 25 and bottom 55. Odd widths lose 1 px.
     */
    private void drawFlagDrawable(Canvas canvas) {
        int flagWidth = flagDrawable.getIntrinsicWidth();
        int flagHeight = flagDrawable.getIntrinsicHeight();
        int centerX = flagBounds.centerX();
        Rect flagRect = new Rect();
        flagRect.left = centerX - (flagWidth / 2);
        flagRect.top = flagBounds.top - flagHeight + flagMargin;
        flagRect.right = centerX + (flagWidth / 2);
        flagRect.bottom = flagBounds.top + flagMargin;
        flagDrawable.setBounds(flagRect);
        flagDrawable.draw(canvas);
    }

    /**
     * Draw flag text
     */
    private void drawFlagText(Canvas canvas) {
        if (flagText == null) {
            return;
        }
        Paint.FontMetricsInt fm = flagPaint.getFontMetricsInt();
        // Centres the text vertically in the flag. Bounds 25..55 with fm.top -20 and fm.bottom 5
        // give 25 + (30 - 5 - 20) / 2 + 20 = 47.
        int baseline = flagDrawable.getBounds().top
                + ((flagDrawable.getBounds().bottom - flagDrawable.getBounds().top - fm.bottom) + fm.top) / 2
                - fm.top;
        flagPaint.setTextAlign(Paint.Align.CENTER);
        // The text is drawn 5 px above the centred baseline.
        canvas.drawText(flagText, flagDrawable.getBounds().centerX(), baseline - 5, flagPaint);
    }

    private void initFlagResources(Context context) {
        if (thumb != null) {
            // getBounds returns the thumb's own Rect, so flagBounds follows the thumb present at
            // construction as its bounds change.
            flagBounds = thumb.getBounds();
        }
        flagDrawable = context.getResources().getDrawable(R.drawable.kg_eq_value_notify_bg);
        initFlagPaint(context);
    }

    /**
     * Initialize the flag drawing tools
     */
    private void initFlagPaint(Context context) {
        flagPaint = new Paint();
        flagPaint.setTextSize(context.getResources().getDimension(R.dimen.textExMinSize));
        flagPaint.setColor(context.getResources().getColor(SkinColorRes.defaultColor));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    void refreshThumbPosition(float progress, boolean fromUser) {
        // Forwarded on every thumb refresh, whether or not the user caused it.
        super.refreshThumbPosition(progress, fromUser);
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    /**
     * Get flag text
     */
    public String getFlagText() {
        return flagText;
    }

    /**
     * Get flag drawable visibility
     */
    public int getFlagVisibility() {
        return flagVisibility;
    }

    @Override
    protected void onTouchStart() {
        if (seekBarListener != null) {
            seekBarListener.onStartTrackingTouch(this);
        }
    }

    @Override
    protected void onTouchEnd() {
        if (seekBarListener != null) {
            seekBarListener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable d = thumb;
        if (d != null && flagVisibility == View.VISIBLE) {
            canvas.save();
            // Flag coordinates come from the thumb bounds, which are offset here by the padding.
            canvas.translate(paddingLeft, paddingTop);
            drawFlagDrawable(canvas);
            drawFlagText(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set flag text
     */
    public void setFlagText(String text) {
        flagText = text;
        invalidate();
    }

    /**
     * Set flag drawable visibility
     */
    public void setFlagVisibility(int visibility) {
        // Takes View visibility constants. Only View.VISIBLE draws the flag.
        flagVisibility = visibility;
        invalidate();
    }

    /**
     * Sets the listener notified of seek bar changes
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        seekBarListener = l;
    }

    /**
     * Set the flag drawable
     */
    public void setTextflag(Drawable flag) {
        // Drawn at its intrinsic size. The text is centred on the bounds this drawable gets in
        // drawFlagDrawable.
        flagDrawable = flag;
        invalidate();
    }

    public interface OnSeekBarChangeListener {

        /**
         * Notification that the progress level has changed.
         *
         * @param seekBar  The SeekBar whose progress has changed
         * @param progress The current progress level
         * @param fromUser True if the progress change was initiated by the user.
         */
        void onProgressChanged(FlagVerticalSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStartTrackingTouch(FlagVerticalSeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStopTrackingTouch(FlagVerticalSeekBar seekBar);

    }
}
