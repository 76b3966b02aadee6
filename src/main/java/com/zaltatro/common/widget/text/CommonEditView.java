/*
 * An EditText that hands text changes to one optional listener in place of the base onTextChanged.
 * It also offers a setter that puts the cursor after newly set text.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonEditView extends EditText {

    public CommonEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Package-private and nullable; while it is null, changes reaching the override below are not
     * passed on.
     */
    OnTextChangedListener textChangedListener;

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(text, start, lengthBefore, lengthAfter, this, 554939840003126L).isSupported) {
            return;
        }
        // super.onTextChanged is not called, so this listener is the only receiver through this
        // override.
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    /**
     * 设置默认的文本内容
     *
     * @param text 文本内容
     */
    public void setEditText(CharSequence text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 554935545035829L).isSupported) {
            return;
        }
        setText(text);
        // The cursor moves to the end only for non-empty input, using the length of the content
        // now held by the view.
        if (text != null && text.length() > 0) {
            setSelection(getText().length());
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(textChangedListener, this, 554944134970423L).isSupported) {
            return;
        }
        this.textChangedListener = textChangedListener;
    }

    /**
     * 文本内容变化监听器
     */
    public interface OnTextChangedListener {

        /**
         * 文本内容发生变化时调用
         *
         * @param text 改变的内容
         */
        void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
    }
}
