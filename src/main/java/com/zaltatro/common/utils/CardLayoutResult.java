package com.zaltatro.common.utils;

import android.content.Context;

/** Layout size helper of the chat cards: converts dp to pixels for the screen's density. */
public class CardLayoutResult {

    /** dp in pixels, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
