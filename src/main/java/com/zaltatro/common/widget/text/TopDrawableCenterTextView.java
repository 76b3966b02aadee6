/*
 * Text view that moves its drawing so a top compound drawable and the text below it are centred as
 * one block in the view's height. onDraw adds the top drawable's bounds width, the compound
 * drawable padding and the font's descent-minus-ascent height, then translates the canvas by half
 * the remaining space before the superclass draws. Without a top drawable it draws unchanged.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TopDrawableCenterTextView extends KGUITextView {
    public TopDrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopDrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 555081573925943L).isSupported;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top
            // drawable.
            Drawable drawableTop = drawables[1];
            if(drawableTop != null) {
                Paint paint = getPaint();
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float textHeight = fontMetrics.descent - fontMetrics.ascent;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("devuser_xxxx","textHeight: " + textHeight);
                }
                int compoundDrawablePadding = getCompoundDrawablePadding();
                float actualContent = drawableTop.getBounds().width() + compoundDrawablePadding + textHeight;
                // Example: height 200, top and bottom padding 10 each, drawable width 48, drawable
                // padding 8 and text height 24 give a content height of 80. The shift is then (200
                // - 80 - 20) / 2 = 50px. The shift is negative when the content does not fit.
                float startHeight = (getHeight() - actualContent  - getPaddingTop() - getPaddingBottom())/ 2;
                canvas.translate(0, startHeight);
            }
        }

        super.onDraw(canvas);
    }
}
