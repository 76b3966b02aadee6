package com.zaltatro.ktv.framework.common.utils;

import android.text.SpannableStringBuilder;

/**
 * Styled text (a song or singer name with its search hits marked) kept with the song it belongs to.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny() {
        super();
    }

    public Spanny(CharSequence text) {
        super(text);
    }
}
