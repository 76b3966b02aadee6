package com.zaltatro.framework.scan;

import android.text.TextUtils;

/**
 * Character checks on scanned file names and tags.
 */
public class SpecialCharUtil {

    /**
     * True when the text is made only of digits, spaces and symbols: it has no letter of any
     * script (Latin, CJK, ...). Null or empty text gives false.
     */
    public static boolean isNumberOrSpecialChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isLetter(cp)) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }
}
