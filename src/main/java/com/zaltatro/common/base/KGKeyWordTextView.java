/*
 * Colours the characters of the displayed text that also appear in signText, using signTextColor.
 * The setText override records the raw text and buffer type and, only when both text and signText
 * are non-empty, hands a spannable from buildSignSpannable to the parent. The attribute
 * constructor reads signText and signTextColor from the styleable, and the two setters store a new
 * value and run setText on the stored text again so the spans are rebuilt.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KGKeyWordTextView extends android.widget.TextView {

    private String signText;
    /**
     * Plain copy of the last text given to setText; buildSignSpannable always works from this, not
     * from the parent's current content.
     */
    private String text;
    private int signTextColor;
    /**
     * Buffer type from the last setText, reused when readAttributes applies the spannable.
     */
    private TextView.BufferType bufferType;

    public KGKeyWordTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        readAttributes(paramAttributeSet);
    }

    private void readAttributes(AttributeSet attr) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(attr, this, 417393511835181L).isSupported) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.KGKeyWordTextView);
        this.signText = typedArray.getString(R.styleable.KGKeyWordTextView_signText);
        // The fallback is the view's current default text colour, so without the signTextColor
        // attribute the matched characters keep their normal colour.
        this.signTextColor = typedArray.getColor(R.styleable.KGKeyWordTextView_signTextColor, getTextColors().getDefaultColor());
        setText(this.buildSignSpannable(), bufferType);
    }

    /**
     * Empty text gives an empty builder, and empty signText gives the text without styling.
     */
    private SpannableStringBuilder buildSignSpannable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 417402101769775L);
            if (result.isSupported) {
                return (SpannableStringBuilder) result.result;
            }
        }
        if (TextUtils.isEmpty(text))
            return new SpannableStringBuilder("");

        if (TextUtils.isEmpty(signText))
            return new SpannableStringBuilder(text);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan span1 = new ForegroundColorSpan(signTextColor);
        // Each sign character is matched on its own and quoted, so characters such as '.' or '*'
        // match literally rather than as regex syntax. A character repeated in signText just
        // repeats the same scan.
        for (int i = 0; i < signText.length(); i++) {
            char signChar = signText.charAt(i);
            Pattern pattern = Pattern.compile(Pattern.quote(String.valueOf(signChar)));
            Matcher matcher = pattern.matcher(text);
            while (true) {
                if (!matcher.find())
                    break;
                int start = matcher.start();
                int end = matcher.end();
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a
                // match does not join the span. The same span1 object is passed on every call.
                spannableStringBuilder.setSpan(span1, start, end, 33);
            }
        }
        return spannableStringBuilder;
    }

    public void setSignText(String signText) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(signText, this, 417406396737576L).isSupported) {
            return;
        }
        this.signText = signText;
        setText(text);
    }

    public void setSignTextColor(int signTextColor) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(signTextColor, this, 417410691704873L).isSupported) {
            return;
        }
        this.signTextColor = signTextColor;
        setText(text);
    }

    @Override
    public void setText(CharSequence paramCharSequence, TextView.BufferType bufferType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(paramCharSequence, bufferType, this, 417397806802478L).isSupported) {
            return;
        }
        text = paramCharSequence.toString();
        this.bufferType = bufferType;
        // When either string is empty, super.setText is not called and the view keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(signText) && !TextUtils.isEmpty(text)) {
            SpannableStringBuilder spannableStringBuilder = buildSignSpannable();
            super.setText(spannableStringBuilder, this.bufferType);
        }
    }


}
