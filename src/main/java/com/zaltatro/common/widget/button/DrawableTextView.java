package com.zaltatro.common.widget.button;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button (compound drawables as any TextView) that can show a sub text after its label,
 * such as the "(上次登录)" mark of the login page's last-used button.
 */
public class DrawableTextView extends TextView {
    private CharSequence subText;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows subText after the label, in place of an earlier sub text; null or empty removes it. */
    public void setSubText(CharSequence subText) {
        CharSequence label = getText();
        if (!TextUtils.isEmpty(this.subText) && label.toString().endsWith(this.subText.toString())) {
            label = label.subSequence(0, label.length() - this.subText.length());
        }
        this.subText = subText;
        setText(TextUtils.isEmpty(subText) ? label : TextUtils.concat(label, subText));
    }
}
