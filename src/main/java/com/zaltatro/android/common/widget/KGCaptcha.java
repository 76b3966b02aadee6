/*
 * Text view that shows a random captcha code and checks user input against it. refresh builds a
 * new code of length characters, drawn from digits only or from digits plus uppercase letters
 * depending on numOnly, and displays it. verify compares case-insensitively. refresh must run
 * before verify, since code stays null until then.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 验证码控件
 *
 */
public class KGCaptcha extends TextView {
    private int length = 4; // 验证码长度
    private String code;
    private String letters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String digits = "0123456789";
    private boolean numOnly; // 是否仅数字

    public KGCaptcha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGCaptcha(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean verify(String code) {
        return this.code.toLowerCase().equals(code.toLowerCase());
    }

    public void refresh() {
        StringBuilder sb = new StringBuilder();
        char[] cs;
        if (!numOnly)
            cs = letters.toCharArray();
        else
            cs = digits.toCharArray();
        // Each character is drawn independently, so with the 36-symbol set a 4-character code has
        // 36^4 outcomes.
        Random rnd = new SecureRandom();
        for (int i = 0; i < length; ++i)
            sb.append(cs[rnd.nextInt(cs.length)]);
        code = sb.toString();
        setText(code);
    }

    /**
     * Takes effect only at the next refresh.
     */
    public void setNumOnly(boolean numOnly) {
        this.numOnly = numOnly;
    }
}
