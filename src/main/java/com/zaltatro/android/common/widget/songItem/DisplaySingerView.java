/*
 * Draws one line of text: a singer name, an optional " - album" part and an optional right-hand
 * label (a BPM value or a play count). The singer and album parts are fitted into the width left
 * of the label. setText wipes all cached state and invalidates. onMeasure fixes the line height
 * and baseline from the paint's font metrics and, in wrap-content mode, takes its width from
 * measureContentWidth. onDraw first calls ellipsizeTexts, which rebuilds displaySinger and
 * displayAlbum and their pixel widths, then draws the pieces left to right on one shared baseline.
 * When spanText and highlightPaint are both set, the singer part is drawn as alternating plain and
 * highlighted runs taken from the span data.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;

import com.zaltatro.common.R;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import plugin2.ReflectionUtils;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import localmusic.LocalMusicUtil;

public class DisplaySingerView extends View implements ISkinViewUpdate {
    private String text;
    private String albumName;

    private Rect textBounds;
    private Paint textPaint;
    private Paint highlightPaint;

    private String displaySinger;
    private String displayAlbum;

    private String singerEllipsis;
    private String albumEllipsis;
    private String suffix;

    /**
     * Pixel width of "...", cached once in initPaints with the paint's text size at that time.
     */
    private float ellipsisWidth;
    private float dashWidth;
    /**
     * Pixel widths of the singer and album parts as last prepared, ellipsis included. Zero means
     * that part is absent, and onDraw then skips it.
     */
    private float displaySingerWidth;
    private float displayAlbumWidth;
    /**
     * Width reserved at the right for extraText, including the spacing gap. Zero means no right
     * label is drawn.
     */
    private float rightTextWidth;
    private SpannableString spanText;
    private String extraText = "";

    private int spanEnd;
    private int textHeight;
    private int baseline;
    private int spanCount;
    private int lastLength;
    private boolean wrapContent;
    /**
     * Static, so all instances share one value. initPaints overwrites it with 10dp in pixels
     * whenever a view is constructed.
     */
    private static int spacing = 10;

    /**
     * Rebuilds the singer and album parts from text and albumName. If together they are wider than
     * the room left of the right label, it truncates one or both. truncateText gets the target
     * width with the ellipsis width already subtracted.
     */
    private void ellipsizeTexts() {
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(albumName)) {
            return;
        }

        // albumName is cleared on the field itself, not just skipped for this pass, so the album
        // stays hidden until new state is set.
        if (!SharedPreferencesForeProcess.isDisplaySingerAlbum()) {
            albumName = null;
        }

        String totalText = "";
        if (!TextUtils.isEmpty(text)) {
            displaySinger = text;
            displaySingerWidth = textPaint.measureText(this.text);
            totalText += this.displaySinger;
        }

        // The unknown-album placeholder is treated like a missing album. Only a real album name
        // gets the " - " prefix.
        if (!TextUtils.isEmpty(albumName) && !albumName.equals("未知专辑")) {
            displayAlbum = " - " + albumName;
            displayAlbumWidth = textPaint.measureText(this.displayAlbum);
            totalText += displayAlbum;
        }

        if (TextUtils.isEmpty(totalText)) return;
        // Example: measured width 300 and rightTextWidth 60 give maxWidth 240. singerThirdWidth is
        // then 160 (two thirds) and albumSecondThirdWidth is 80 (one third).
        float maxWidth = getMeasuredWidth() - rightTextWidth;
        float singerThirdWidth = 2 * maxWidth / 3.0f;
        float albumSecondThirdWidth = maxWidth - singerThirdWidth;

        float measureWidth = textPaint.measureText(totalText);
        if (measureWidth > maxWidth) {
            // Case choice, with maxWidth 240: an album of 100px fits in two thirds, so the singer
            // gets 240 - 100 - ellipsis. If the album is wider but the singer is under 80px, the
            // album gets what the singer leaves. Otherwise the singer is capped at one third and
            // the album at two thirds.
            if (displayAlbumWidth <= singerThirdWidth) {
                String target = SystemUtils.truncateText(textPaint, displaySinger, maxWidth - displayAlbumWidth - ellipsisWidth);
                // The ellipsis is set and the width remeasured only when truncation really
                // shortened the text. An empty result keeps the untruncated singer.
                if (!TextUtils.isEmpty(target) && !target.equals(displaySinger)) {
                    displaySinger = target;
                    singerEllipsis = "...";
                    displaySingerWidth = ellipsisWidth + textPaint.measureText(target);
                }
            } else if (displaySingerWidth < albumSecondThirdWidth) {
                String target = SystemUtils.truncateText(textPaint, displayAlbum, maxWidth - displaySingerWidth - ellipsisWidth);
                if (!TextUtils.isEmpty(target) && !target.equals(displayAlbum)) {
                    displayAlbum = target;
                    albumEllipsis = "...";
                    displayAlbumWidth = ellipsisWidth + textPaint.measureText(target);
                }
            } else {
                String target = SystemUtils.truncateText(textPaint, displaySinger, albumSecondThirdWidth - ellipsisWidth);
                if (!TextUtils.isEmpty(target) && !target.equals(displaySinger)) {
                    displaySinger = target;
                    singerEllipsis = "...";
                    displaySingerWidth = ellipsisWidth + textPaint.measureText(target);
                }

                target = SystemUtils.truncateText(textPaint, displayAlbum, singerThirdWidth - ellipsisWidth);
                if (!TextUtils.isEmpty(target) && !target.equals(displayAlbum)) {
                    displayAlbum = target;
                    albumEllipsis = "...";
                    displayAlbumWidth = ellipsisWidth + textPaint.measureText(target);
                }
            }
        }
    }

    /**
     * Does the same preparation as ellipsizeTexts but without truncation. It returns the full
     * width of the singer plus album parts and excludes the right label. It also leaves
     * displaySinger, displayAlbum and their widths set as a side effect.
     */
    private float measureContentWidth() {
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(albumName)) {
            return 0.0f;
        }

        if (!SharedPreferencesForeProcess.isDisplaySingerAlbum()) {
            albumName = null;
        }

        String totalText = "";
        if (!TextUtils.isEmpty(text)) {
            displaySinger = text;
            displaySingerWidth = textPaint.measureText(this.text);
            totalText += this.displaySinger;
        }

        if (!TextUtils.isEmpty(albumName) && !albumName.equals("未知专辑")) {
            displayAlbum = " - " + albumName;
            displayAlbumWidth = textPaint.measureText(this.displayAlbum);
            totalText += displayAlbum;
        }

        return TextUtils.isEmpty(totalText) ? 0.0f : textPaint.measureText(totalText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ellipsizeTexts();
        float startX = 0;
        if (displaySingerWidth > 0) {
            if (spanText != null && highlightPaint != null) {
                boolean isSingerEllipsis = false;
                // The singer was truncated when the shown part is shorter than text. Only then is
                // the trailing ellipsis drawn after the highlighted runs.
                if (this.displaySinger.length() < this.text.length()) {
                    String subText = this.text.substring(this.displaySinger.length());
                    if (subText.length() > 0) {
                        isSingerEllipsis = true;
                    }
                }
                // Reads the SpannableString's internal span array by reflection. Each span takes
                // three ints, with its start at offset 0 and its end at offset 1.
                int[] spanIndexs = (int[]) ReflectionUtils.getFieldValue(spanText, "mSpanData");
                String tempText = displaySinger;
                if (spanIndexs != null) {
                    String subText = null;
                    String highlightText = null;
                    int start = 0;
                    for (int i = 0; i < this.spanCount; i++) {
                        int index = i * 3;
                        int start1 = spanIndexs[index];
                        int end = spanIndexs[index + 1];
                        try {
                            // Spans are clipped to the visible singer text. One starting past it
                            // collapses to an empty range at the current position; one ending past
                            // it is cut at its length. Example: for "Alice" with a span 2..8,
                            // plain "Al" is drawn, then highlighted "ice".
                            if (start1 > this.displaySinger.length() - 1) {
                                end = start;
                                start1 = end;
                            } else if (end > this.displaySinger.length() - 1) {
                                end = this.displaySinger.length();
                            }
                            if (start1 > 0) {
                                subText = this.displaySinger.substring(start, start1);
                            }
                            highlightText = this.displaySinger.substring(start1, end);
                            start = end;
                        } catch (Exception e) {
                            DebugLog.e("DisplaySingerView", "displaySingerName: " + this.displaySinger + ", displayAlbumName: " + this.displayAlbum);
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(subText)) {
                            canvas.drawText(subText, startX, baseline, textPaint);
                            startX += textPaint.measureText(subText);
                        }
                        if (!TextUtils.isEmpty(highlightText)) {
                            canvas.drawText(highlightText, startX, baseline, highlightPaint);
                            startX += highlightPaint.measureText(highlightText);
                        }
                        // tempText is whatever follows the last processed span. It is drawn in the
                        // plain paint after the loop.
                        tempText = this.displaySinger.substring(start);
                    }
                }
                if (!TextUtils.isEmpty(tempText)) {
                    canvas.drawText(tempText, startX, baseline, textPaint);
                    startX += textPaint.measureText(tempText);
                }
                if (isSingerEllipsis && !TextUtils.isEmpty(singerEllipsis)) {
                    canvas.drawText(singerEllipsis, startX, baseline, textPaint);
                }
            } else {
                // This path has no highlight, so the singer and its ellipsis are drawn as one
                // string from x = 0.
                canvas.drawText(displaySinger + (!TextUtils.isEmpty(singerEllipsis) ? singerEllipsis : ""), 0, baseline, textPaint);
            }
        }

        if (displayAlbumWidth > 0) {
            // The album starts right after the singer part, whose width already includes any
            // ellipsis.
            canvas.drawText(displayAlbum + (!TextUtils.isEmpty(albumEllipsis) ? albumEllipsis : ""), displaySingerWidth, baseline, textPaint);
        }

        if (rightTextWidth > 0) {
            // The label sits one spacing gap after the text parts, not at the right edge of the
            // view.
            canvas.drawText(extraText, displaySingerWidth + displayAlbumWidth + spacing, baseline, textPaint);
        }
    }


    public DisplaySingerView(Context context) {
        super(context);
        initPaints();
    }


    public DisplaySingerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
    }

    /**
     * Sets up the plain paint and caches metrics. textHeight, from the bounds of "g", later feeds
     * the baseline in onMeasure.
     */
    private void initPaints() {
        spacing = SystemUtils.dipToPx(10.0f);
        textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.kg_small_text_size));
        textPaint.setAntiAlias(true);
        textPaint.setAlpha(255);

        textBounds = new Rect();
        textPaint.getTextBounds("g", 0, 1, textBounds);
        textHeight = textBounds.height();

        ellipsisWidth = textPaint.measureText("...");
        dashWidth = textPaint.measureText(" - ");
    }

    /**
     * 设置文本，内容未变化时不重绘
     */
    public void setText(String text) {
        // A null text throws here. An unchanged text returns without resetting or redrawing.
        if (text.equals(this.text)) {
            return;
        }

        resetState();
        this.text = text;
        invalidate();
    }


    public void setText(CharSequence text) {
        // Compares the given CharSequence against the stored String. On a mismatch the text is
        // stored as a plain String, so spans on the input are not kept.
        if (text.equals(this.text)) {
            return;
        }

        resetState();
        this.text = text.toString();
        invalidate();
    }


    /**
     * Clears all text, truncation and span state. rightTextWidth, extraText, baseline and
     * wrapContent are left untouched, so the right label survives text changes.
     */
    private void resetState() {
        displaySingerWidth = 0;
        displayAlbumWidth = 0;
        text = null;
        albumName = null;
        displaySinger = null;
        displayAlbum = null;
        singerEllipsis = null;
        albumEllipsis = null;
        spanCount = 0;
        spanEnd = 0;
        lastLength = 0;
        spanText = null;
        suffix = null;
    }

    public float getmDisplaySingerWidth() {
        return displaySingerWidth;
    }

    public void setBold(boolean isBold) {
        // Changes only the typeface and does not invalidate, so it shows on the next draw. The
        // cached ellipsis width is not remeasured.
        textPaint.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }


    @Override public void updateSkin() {
        int textColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        textPaint.setColor(textColor);
        invalidate();
    }


    public void setWrapContent(boolean wrapContent) {
        if (this.wrapContent != wrapContent) {
            this.wrapContent = wrapContent;
            requestLayout();
        }
    }

    /**
     * 根椐实际内容调整布局
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The line height spans the font's top to bottom.
        int lineHeight = (int) Math.abs(metrics.bottom - metrics.top);
        // The baseline is computed once, on the first measure, and kept afterwards. Example:
        // textHeight 30 and lineHeight 40 give baseline 30 + (40 - 30) / 2 = 35.
        if (this.baseline <= 0) {
            this.baseline = textHeight + ((lineHeight - textHeight) / 2);
        }


        if (wrapContent) {
            float contentWidth = measureContentWidth();
            // The content width is rounded half up and then limited by the width spec's mode and
            // size.
            measuredWidthSize = resolveSize((int) (contentWidth + 0.5f), widthMeasureSpec);
        }

        // The height is always one text line, whatever heightMeasureSpec asks.
        setMeasuredDimension(measuredWidthSize, lineHeight);

    }

    /// 歌曲bpm值
    public void setBpmValue(@FloatRange(to = 3.4028234663852886E38) float bpm) {
        final String bpmText;
        // An invalid BPM still shows a label, the "unknown" text, so right-side width is reserved
        // either way.
        if (!LocalMusicUtil.isValidBpm(bpm)) {
            bpmText = "BPM 未知";
        } else {
            bpmText = "BPM " + LocalMusicUtil.formatBpm(bpm);
        }
        rightTextWidth = spacing + textPaint.measureText(bpmText);
        extraText = bpmText;
        invalidate();
    }

    public void setPlayCountValue(String playCount) {
        // The label is the count followed by the plays suffix. Its reserved width includes the
        // spacing gap placed before it.
        rightTextWidth = spacing + textPaint.measureText(playCount + "次播放");
        extraText = playCount + "次播放";
        invalidate();
    }
}
