package com.zaltatro.uilib.widget.textview.span;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Finds the parts of a text that become clickable spans. Type 1 finds web links; parse() records
 * each one as a SpanSegment (its text and its range in the parsed text).
 */
public class TextSpanParser {
    private final int type;
    private final ArrayList<SpanSegment> segments = new ArrayList<>();

    public TextSpanParser(int type) {
        this.type = type;
    }

    public void parse(CharSequence content) {
        segments.clear();
        if (content == null || type != 1) {
            return;
        }
        Matcher m = Patterns.WEB_URL.matcher(content);
        while (m.find()) {
            segments.add(new SpanSegment(m.group(), m.start(), m.end()));
        }
    }

    public ArrayList<SpanSegment> getSegments() {
        return segments;
    }

    public static class SpanSegment {
        private final CharSequence text;
        private final int start;
        private final int end;

        public SpanSegment(CharSequence text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public CharSequence getText() {
            return text;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
