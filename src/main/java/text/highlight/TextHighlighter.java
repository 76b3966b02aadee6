/*
 * Colours the first occurrence of a search string inside a text with one foreground colour,
 * returning the text unchanged when either string is empty or no match exists.
 */
package text.highlight;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class TextHighlighter {
    
    public static CharSequence highlight(String paramString1, String paramString2, int paramInt) {
        if (!TextUtils.isEmpty(paramString1) && !TextUtils.isEmpty(paramString2)) {
            // Only the first match is coloured; "hello world" with "o" colours index 4 only.
            int i = paramString1.indexOf(paramString2);
            if (i < 0)
                return paramString1;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(paramInt);
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(paramString1);
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; for "wor" in "hello world" the span
            // covers 6 to 9.
            spannableStringBuilder2.setSpan(foregroundColorSpan, i, paramString2.length() + i, 17);
            return (CharSequence)spannableStringBuilder2;
        } 
        // Null or empty input is returned as is, so a null text yields null.
        return paramString1;
    }
}
