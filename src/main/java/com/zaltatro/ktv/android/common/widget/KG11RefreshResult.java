package com.zaltatro.ktv.android.common.widget;

/**
 * The tip a pull-to-refresh shows when the refresh ends: its text and whether it reads as good
 * news (new content) or as a failure.
 */
public class KG11RefreshResult {
    private final String text;
    private final boolean positive;

    public KG11RefreshResult(String text, boolean positive) {
        this.text = text;
        this.positive = positive;
    }

    public String getText() {
        return text;
    }

    public boolean isPositive() {
        return positive;
    }
}
