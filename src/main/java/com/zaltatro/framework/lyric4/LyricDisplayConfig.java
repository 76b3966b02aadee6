package com.zaltatro.framework.lyric4;

import android.graphics.Bitmap;

import app.lyric.LyricLanguage;
import app.lyric.render.ClimaxBadge;

/**
 * Display settings a lyric view hands to its cells and renderers: language, alignment, sizes,
 * colors, stroke and shadow, plus the current-line icon and the climax badge. A size of -1 means
 * no override for that language.
 */
public class LyricDisplayConfig {

    private LyricLanguage language = LyricLanguage.Origin;
    private boolean wordMode = true;
    private int alignMode = 0;
    private int backgroundColor = 0;
    private int textColor = 0xFFFFFFFF;
    private float textSize;
    private float zoomScale = 1f;
    private float translationSize = -1;
    private float transliterationSize = -1;
    private float chineseSize = -1;
    private boolean bold;
    private boolean heavy;
    private float strokeWidth;
    private int strokeColor;
    private boolean shadowEnabled;
    private float shadowOffset;
    private int lineSpacing;
    private int subLineMarginTop;
    private String[] defaultTxtLyricTitles;

    // Current-line icon: the line that shows it, the active line, its bitmap and color.
    private int iconLineIndex = -1;
    private int activeLineIndex = -1;
    private Bitmap iconBitmap;
    private int iconColor = 0xFFFFFFFF;
    // 1: right to left (icon on the right edge, rotated).
    private int direction = 0;
    // Visibility against the cell limits: fully inside, or any overlap.
    private boolean strictVisible;
    private boolean overlapVisible;
    // Climax: badge shown on the highlighted cell, and the time range it covers.
    private boolean climaxBadgeEnabled;
    private ClimaxBadge climaxBadge;
    private long climaxStart = -1;
    private long climaxEnd = -1;

    public LyricLanguage getLanguage() { return language; }
    public void setLanguage(LyricLanguage language) { this.language = language; }
    public boolean isWordMode() { return wordMode; }
    public void setWordMode(boolean wordMode) { this.wordMode = wordMode; }
    public int getAlignMode() { return alignMode; }
    public void setAlignMode(int alignMode) { this.alignMode = alignMode; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
    public float getZoomScale() { return zoomScale; }
    public void setZoomScale(float zoomScale) { this.zoomScale = zoomScale; }
    public float getTranslationSize() { return translationSize; }
    public void setTranslationSize(float translationSize) { this.translationSize = translationSize; }
    public float getTransliterationSize() { return transliterationSize; }
    public void setTransliterationSize(float transliterationSize) { this.transliterationSize = transliterationSize; }
    public float getChineseSize() { return chineseSize; }
    public void setChineseSize(float chineseSize) { this.chineseSize = chineseSize; }
    public boolean isBold() { return bold; }
    public void setBold(boolean bold) { this.bold = bold; }
    public boolean isHeavy() { return heavy; }
    public void setHeavy(boolean heavy) { this.heavy = heavy; }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }
    public boolean isShadowEnabled() { return shadowEnabled; }
    public void setShadowEnabled(boolean shadowEnabled) { this.shadowEnabled = shadowEnabled; }
    public float getShadowOffset() { return shadowOffset; }
    public void setShadowOffset(float shadowOffset) { this.shadowOffset = shadowOffset; }
    public int getLineSpacing() { return lineSpacing; }
    public void setLineSpacing(int lineSpacing) { this.lineSpacing = lineSpacing; }
    public int getSubLineMarginTop() { return subLineMarginTop; }
    public void setSubLineMarginTop(int subLineMarginTop) { this.subLineMarginTop = subLineMarginTop; }
    public String[] getDefaultTxtLyricTitles() { return defaultTxtLyricTitles; }
    public void setDefaultTxtLyricTitles(String[] defaultTxtLyricTitles) { this.defaultTxtLyricTitles = defaultTxtLyricTitles; }

    /** Whether a line starting at the given time lies in the climax range. */
    public boolean isInClimax(long start) {
        return climaxStart >= 0 && start >= climaxStart && (climaxEnd < 0 || start <= climaxEnd);
    }
    public void setClimaxRange(long start, long end) { this.climaxStart = start; this.climaxEnd = end; }

    /** Icon color. */
    public int M() { return iconColor; }
    public void setIconColor(int iconColor) { this.iconColor = iconColor; }
    /** Index of the line that shows the icon. */
    public int i() { return iconLineIndex; }
    public void setIconLineIndex(int iconLineIndex) { this.iconLineIndex = iconLineIndex; }
    /** Index of the active line. */
    public int l() { return activeLineIndex; }
    public void setActiveLineIndex(int activeLineIndex) { this.activeLineIndex = activeLineIndex; }
    /** Icon bitmap. */
    public Bitmap g() { return iconBitmap; }
    public void setIconBitmap(Bitmap iconBitmap) { this.iconBitmap = iconBitmap; }
    /** Direction: 1 is right to left. */
    public int d() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    /** A cell counts as visible only when it lies fully within the limits. */
    public boolean U() { return strictVisible; }
    public void setStrictVisible(boolean strictVisible) { this.strictVisible = strictVisible; }
    /** A cell counts as visible when it overlaps the limits at all. */
    public boolean Z() { return overlapVisible; }
    public void setOverlapVisible(boolean overlapVisible) { this.overlapVisible = overlapVisible; }
    /** Whether the climax badge is drawn on the highlighted cell. */
    public boolean Y() { return climaxBadgeEnabled && climaxBadge != null; }
    public void setClimaxBadgeEnabled(boolean climaxBadgeEnabled) { this.climaxBadgeEnabled = climaxBadgeEnabled; }
    /** The climax badge. */
    public ClimaxBadge o() { return climaxBadge; }
    public void setClimaxBadge(ClimaxBadge climaxBadge) {
        this.climaxBadge = climaxBadge;
        if (climaxBadge != null) climaxBadge.setLyric(this);
    }
}
