package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A one-line song title that scrolls (marquee) when started. After each layout it tells its
 * listener whether the text is wider than the view (onMarqueeStateChanged), and passes clicks on
 * (onMarqueeClick). A start asked for while the view is not laid out yet stays pending until the
 * owner starts it again (isMarqueePending).
 */
public class KGMarqueeTextView3 extends TextView {

    public interface OnMarqueeListener {
        void onMarqueeStateChanged(boolean enable);

        void onMarqueeClick(View view);
    }

    /** The title follows the user's DIY skin colours (the player page sets it). */
    public boolean diySkinEnable = false;

    private OnMarqueeListener marqueeListener;
    private boolean marqueePending = false;
    private Boolean lastOverflow = null;

    public KGMarqueeTextView3(Context context) {
        this(context, null);
    }

    public KGMarqueeTextView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGMarqueeTextView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontalFadingEdgeEnabled(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marqueeListener != null) {
                    marqueeListener.onMarqueeClick(v);
                }
            }
        });
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        this.marqueeListener = listener;
        this.lastOverflow = null;
        requestLayout();
    }

    /** Starts scrolling; before the view has a width the start is kept pending. */
    public void startMarquee() {
        if (getWidth() <= 0 || !isAttachedToWindow()) {
            marqueePending = true;
            return;
        }
        marqueePending = false;
        setSelected(true);
    }

    public void stopMarquee() {
        marqueePending = false;
        setSelected(false);
    }

    public boolean isMarqueePending() {
        return marqueePending;
    }

    public void setFakeBoldText(boolean fakeBold) {
        getPaint().setFakeBoldText(fakeBold);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (marqueeListener == null || getWidth() <= 0) {
            return;
        }
        CharSequence text = getText();
        float textWidth = text == null ? 0f : getPaint().measureText(text, 0, text.length());
        boolean overflow = textWidth > getWidth() - getPaddingLeft() - getPaddingRight();
        if (lastOverflow == null || lastOverflow != overflow) {
            lastOverflow = overflow;
            marqueeListener.onMarqueeStateChanged(overflow);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        lastOverflow = null;
    }
}
