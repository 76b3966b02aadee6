package com.zaltatro.ktv.android.common.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import text.link.ClickLinkMovement;

/**
 * Marks the talk (topic) title inside a feed description as a coloured, tappable span.
 */
public class TalkSpanBuilder {

    /**
     * Colours the first occurrence of talkTitle in text on the given spannable (built from the
     * same text, e.g. with emoji) and makes it call listener when tapped. The spannable comes
     * back unchanged when the title is empty or not found.
     */
    public static SpannableString buildTalkSpan(String talkTitle, final int color, String text,
                                                SpannableString spannable, final View.OnClickListener listener) {
        if (spannable == null) {
            spannable = new SpannableString(text != null ? text : "");
        }
        if (TextUtils.isEmpty(talkTitle) || text == null) {
            return spannable;
        }
        int start = text.indexOf(talkTitle);
        int end = start + talkTitle.length();
        if (start < 0 || end > spannable.length()) {
            return spannable;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Touch handling for a TextView holding talk spans: a touch on a span goes to the span; any
     * other tap goes to otherClick when given.
     */
    public static View.OnTouchListener createTouchListener(final View.OnClickListener otherClick) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!(v instanceof TextView)) {
                    return false;
                }
                TextView textView = (TextView) v;
                CharSequence text = textView.getText();
                if (text instanceof Spannable && textView.getLayout() != null
                        && ClickLinkMovement.getInstance().onTouchEvent(textView, (Spannable) text, event)) {
                    return true;
                }
                if (otherClick != null && event.getAction() == MotionEvent.ACTION_UP) {
                    otherClick.onClick(v);
                    return true;
                }
                return false;
            }
        };
    }
}
