/*
 * Wraps onMeasure, setGravity and setText of TextView so that an IndexOutOfBoundsException from
 * styled text is handled by replacing the text with its plain String form and retrying. setGravity
 * and setText first offer the call to SwordProxy when SwordSwitches.switches3 is non-null.
 */
package com.zaltatro.ktv.android.common.SysWidgetOveride;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 表情容错的TextView：出现越界异常时退回纯文本处理
 */
public class EmojiSafeTextView extends TextView {

    public EmojiSafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiSafeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unlike the other two overrides, this one has no proxy check; the retry runs once, and a
     * second IndexOutOfBoundsException propagates to the caller.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // 设置文本，目的是在恢复处理发生后文本能显示
            setText(getText().toString());
            // 重新执行measure
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public void setGravity(int gravity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(gravity, this, 222844378401308L).isSupported) {
            return;
        }


        try {
            super.setGravity(gravity);
        } catch (IndexOutOfBoundsException e) {
            // 设置文本，目的是在恢复处理发生后文本能显示
            setText(getText().toString());
            // 重新执行setGravity
            super.setGravity(gravity);
        }
    }

    public void setText(CharSequence text, BufferType type) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(text, type, this, 222848673368605L).isSupported) {
            return;
        }


        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            // The one-argument setText re-enters this override with a plain String, so the
            // fallback also passes through the proxy check.
            setText(text.toString());
        }
    }
}
