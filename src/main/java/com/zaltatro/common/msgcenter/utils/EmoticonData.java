package com.zaltatro.common.msgcenter.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The chat emoticon table and its text markers: names[i] (the marker text, e.g. "[name]") is drawn
 * with the drawable icons[i]; resIds is the same table. The app carries no emoticon drawables in
 * this tree, so the table is empty and no marker is recognised until it is filled.
 */
public class EmoticonData {

    public static final int[] icons = new int[0];
    public static final String[] names = new String[0];
    public static final int[] resIds = icons;

    /** One recognised marker: text[start, end) is drawn as resId. */
    public static class EmoticonItem {
        public final int resId;
        public final int start;
        public final int end;

        public EmoticonItem(int resId, int start, int end) {
            this.resId = resId;
            this.start = start;
            this.end = end;
        }
    }

    /** A marker's place in the text: [start, end). */
    public static class Span {
        public final int start;
        public final int end;

        public Span(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /** A marker's place in the text: [start, end). */
    public static class AbTestResult {
        public final int start;
        public final int end;

        public AbTestResult(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    private static int indexOfName(String marker) {
        for (int i = 0; i < names.length && i < icons.length; i++) {
            if (names[i].equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    /** The table's markers in the text, in order; each as [open ... close]. */
    private static ArrayList<int[]> scan(String text, String open, String close) {
        ArrayList<int[]> found = new ArrayList<>();
        if (text == null || open == null || close == null || open.isEmpty() || close.isEmpty()) {
            return found;
        }
        int from = 0;
        while (from < text.length()) {
            int start = text.indexOf(open, from);
            if (start < 0) {
                break;
            }
            int closeAt = text.indexOf(close, start + open.length());
            if (closeAt < 0) {
                break;
            }
            int end = closeAt + close.length();
            int index = indexOfName(text.substring(start, end));
            if (index >= 0) {
                found.add(new int[]{index, start, end});
                from = end;
            } else {
                from = start + open.length();
            }
        }
        return found;
    }

    public static ArrayList<EmoticonItem> parseEmoticons(String text) {
        ArrayList<EmoticonItem> items = new ArrayList<>();
        for (int[] m : scan(text, "[", "]")) {
            items.add(new EmoticonItem(icons[m[0]], m[1], m[2]));
        }
        return items;
    }

    public static ArrayList<Span> findEmoticons(String text, String open, String close) {
        ArrayList<Span> spans = new ArrayList<>();
        for (int[] m : scan(text, open, close)) {
            spans.add(new Span(m[1], m[2]));
        }
        return spans;
    }

    public static ArrayList<AbTestResult> findSegments(String text, String open, String close) {
        ArrayList<AbTestResult> segments = new ArrayList<>();
        for (int[] m : scan(text, open, close)) {
            segments.add(new AbTestResult(m[1], m[2]));
        }
        return segments;
    }

    /** The text with its markers drawn as emoticons the height of the view's text. */
    public static SpannableString buildEmoticonSpan(Context context, TextView textView, String text) {
        if (text == null) {
            text = "";
        }
        SpannableString span = new SpannableString(text);
        int size = textView != null ? (int) textView.getTextSize() : 0;
        for (EmoticonItem item : parseEmoticons(text)) {
            Drawable drawable = context.getResources().getDrawable(item.resId);
            if (drawable == null) {
                continue;
            }
            int w = size > 0 ? size : drawable.getIntrinsicWidth();
            int h = size > 0 ? size : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, w, h);
            span.setSpan(new ImageSpan(drawable), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
