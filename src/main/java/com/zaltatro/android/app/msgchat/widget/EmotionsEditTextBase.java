/*
 * Guards an edit text against ArrayIndexOutOfBoundsException thrown while measuring, changing
 * gravity or setting text. It does this by replacing the content with its plain-string form and
 * trying once more, which drops any spans in the text. It also reports height changes after the
 * first layout through an optional listener.
 */
package com.zaltatro.android.app.msgchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.base.KugouEditText;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EmotionsEditTextBase extends KugouEditText {

    protected OnSizeChangedListener sizeChangedListener;

    public EmotionsEditTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionsEditTextBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // If the retry below throws again, that exception is not caught and propagates.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 布局异常时重置文本后重试
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first size assignment, so the listener fires only for later changes,
        // and it fires on width-only changes as well.
        if (oldh > 0 && sizeChangedListener != null) {
            sizeChangedListener.onHeightChanged();
        }
    }

    @Override
    public void setGravity(int gravity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(gravity, this, 235909669110302L).isSupported) {
            return;
        }
        try {
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException e) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sizeChangedListener, this, 235905374143005L).isSupported) {
            return;
        }
        this.sizeChangedListener = sizeChangedListener;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(text, type, this, 235913964077599L).isSupported) {
            return;
        }
        try {
            super.setText(text, type);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Retries with the plain string through the public setText, which dispatches back into
            // this override; a SecurityException is reported and not rethrown.
            setText(text.toString());
        } catch (SecurityException e) {
            DebugLog.reportException(e);
        }
    }

    public interface OnSizeChangedListener {
        void onHeightChanged();
    }
}
