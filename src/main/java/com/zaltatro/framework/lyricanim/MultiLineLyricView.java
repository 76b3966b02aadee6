/*
 * Builds and drives the player's multi-line lyric. setLyricData turns each row of LyricData into a
 * cell, hands the cells to the inner MultipleLineLyricView through an adapter, and shows the
 * default message when there are none. syncLyric2 then moves the current row by playing time,
 * while onTouchEvent turns vertical drags into a slid-to row and taps into one of three click
 * callbacks. The style setters either keep colors and sizes in fields that the private RowCell
 * reads at draw time, or write them into the shared LyricDisplayConfig, and then invalidate. The
 * sliding flag and slidIndex are shared between touch handling and syncLyric2, so playing time
 * does not move the row during a drag.
 */
package com.zaltatro.framework.lyricanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric4.LyricDisplayConfig;
import com.zaltatro.framework.lyric4.MultipleLineLyricView;
import com.zaltatro.framework.lyric4.adapter.CellAdapter;
import com.zaltatro.framework.lyric4.cell.lyric.BaseTorroLio;

import java.util.ArrayList;
import java.util.List;

import app.lyric.LyricLanguage;
import app.lyric.render.ClimaxBadge;
import lyric.CompositeTorroLio;
import lyric.TorroLio;

/**
 * Multi-line lyric of the player (the non-KTV sibling of lyric3.KtvMultiLineLyricView): a fading
 * MultipleLineLyricView draws one cell per lyric row (origin plus translation/romanization line)
 * and keeps the playing row current; a SingleTorroLio animation cell lies over it, a message is
 * shown while there is no lyric, and the time of the slid-to row is shown while sliding. Touch:
 * a vertical drag slides the rows (when sliding is allowed), a tap after a slide clicks the
 * slid-to row (new cell), another tap clicks the lyric, a tap without lyric rows the blank area.
 */
public class MultiLineLyricView extends FrameLayout {

    private final MultipleLineLyricView fadingLyricView;
    private final SingleTorroLio animationCell;
    private final TextView defaultMsgView;
    private final TextView seekTimeView;
    /**
     * The row cells built by setLyricData; the adapter reads them from here, and onTouchEvent uses
     * their count to clamp slides and hands one to the new-cell click.
     */
    private final List<TorroLio> cells = new ArrayList<>();
    private final int touchSlop;

    private LyricData lyricData;
    /**
     * The default row colors are white at half opacity (alpha 0x80), and the playing and sung
     * colors are opaque white.
     */
    private int textColor = 0x80FFFFFF;
    private int lineTextColor = 0x80FFFFFF;
    private boolean lineTextKeepSize;
    private int selectedLineColor = 0xFFFFFFFF;
    private int highLightColor = 0xFFFFFFFF;
    private int translationColor = 0x80FFFFFF;
    /**
     * A size of zero or less (default -1) makes RowCell draw the extra line at 0.7 times the text
     * size.
     */
    private int translationSize = -1;
    private int romanizationColor = 0x80FFFFFF;
    private int romanizationSize = -1;
    private int pressColor;
    private boolean boldHighLightWord;
    /**
     * With the default of 1, a row is long once its measured width exceeds the full content width;
     * 0.8 would shrink rows already past 80% of it.
     */
    private float breakFactor = 1f;
    private boolean txtLyricNotAutoScroll;
    private boolean disableAutoScroll;
    private boolean canSlide = true;
    private boolean cellClickEnable = true;
    private float fadeRatio = 2f;
    private boolean fadeEnable;

    private BaseLyricView.OnLyricViewClickListener onLyricViewClickListener;
    private BaseLyricView.OnNewCellClickListener onNewCellClickListener;
    private BaseLyricView.OnLyricViewBlankAreaClickListener onBlankAreaClickListener;

    // Touch: where the press started, the row current then, and the row slid to (-1: none).
    private float downY;
    private int downIndex = -1;
    private boolean sliding;
    /**
     * Kept after the finger lifts, so the next tap can click the slid-to row; setLyricData,
     * syncLyric2 and that click reset it to -1.
     */
    private int slidIndex = -1;

    public MultiLineLyricView(Context context) {
        super(context);
        // The scaled slop is the distance a finger may move before a press counts as a drag, so
        // small jitters still end as taps.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fadingLyricView = new MultipleLineLyricView(context);
        // Children are added bottom to top, so the animation cell, message and seek time all draw
        // over the rows, with the seek time topmost.
        addView(fadingLyricView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animationCell = new SingleTorroLio(context);
        // Invisible rather than gone, so it keeps its measured height at the vertical center while
        // hidden.
        animationCell.setVisibility(View.INVISIBLE);
        addView(animationCell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        defaultMsgView = new TextView(context);
        defaultMsgView.setGravity(Gravity.CENTER);
        addView(defaultMsgView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        seekTimeView = new TextView(context);
        seekTimeView.setVisibility(View.GONE);
        addView(seekTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public SingleTorroLio getAnimationCell() {
        return animationCell;
    }

    public MultipleLineLyricView getFadingLyricView() {
        return fadingLyricView;
    }

    /** The display settings of the fading view's cells. */
    public LyricDisplayConfig getAttachInfo() {
        return fadingLyricView.getAttachInfo();
    }

    /** A lyric without row times (txt lyric) then stays where it is while playing. */
    public void setTxtLyricNotAutoScroll(boolean notAutoScroll) {
        this.txtLyricNotAutoScroll = notAutoScroll;
    }

    /** A row wider than this share of the view width is drawn smaller to fit. */
    public void setBreakFactor(float breakFactor) {
        this.breakFactor = breakFactor;
        // Only the fading view is redrawn, because RowCell reads breakFactor while drawing.
        fadingLyricView.invalidate();
    }

    public void setDefaultMsg(String msg) {
        defaultMsgView.setText(msg);
    }

    public void setDefaultMessageStyle(int color) {
        defaultMsgView.setTextColor(color);
    }

    /** Color of the rows not playing. */
    public void setTextColor(int color) {
        this.textColor = color;
        getAttachInfo().setTextColor(color);
        fadingLyricView.invalidate();
    }

    /** Color of a long row drawn over several lines; keepSize: such rows are not drawn larger. */
    public void setLineTextColor(int color, boolean keepSize) {
        this.lineTextColor = color;
        this.lineTextKeepSize = keepSize;
        fadingLyricView.invalidate();
    }

    /** Color of the playing row. */
    public void setSelectedLineColor(int color) {
        this.selectedLineColor = color;
        fadingLyricView.invalidate();
    }

    /** Color of the sung words of the playing row. */
    public void setTextHighLightColor(int color) {
        this.highLightColor = color;
        animationCell.setHighLightTextColor(color);
        fadingLyricView.invalidate();
    }

    public void setTranslationStyle(int color, int size) {
        this.translationColor = color;
        this.translationSize = size;
        // The size also goes to the config, while the color stays in a field that RowCell reads;
        // the same split holds for romanization.
        getAttachInfo().setTranslationSize(size);
        fadingLyricView.invalidate();
    }

    public void setRomanizationStyle(int color, int size) {
        this.romanizationColor = color;
        this.romanizationSize = size;
        getAttachInfo().setTransliterationSize(size);
        fadingLyricView.invalidate();
    }

    /** Color of the row while pressed. */
    public void setPressColor(int color) {
        this.pressColor = color;
    }

    public void setCellRowMargin(int rowMargin) {
        getAttachInfo().setLineSpacing(rowMargin);
        fadingLyricView.invalidate();
    }

    /** The sung words of the playing row are drawn bold. */
    public void setBoldHighLightWord(boolean bold) {
        this.boldHighLightWord = bold;
        fadingLyricView.invalidate();
    }

    public void setCellClickEnable(boolean enable) {
        this.cellClickEnable = enable;
    }

    public void setEnableFadingEdge(boolean enable) {
        fadingLyricView.setVerticalFadingEdgeEnabled(enable);
        // The length depends on the view height, so it is set here and again in onSizeChanged.
        applyFadingEdge();
    }

    /** Fade of the rows towards the edges: the fading edge is the view height divided by the ratio. */
    public void setFadeRatio(float ratio, boolean enable) {
        this.fadeRatio = ratio;
        this.fadeEnable = enable;
        fadingLyricView.setVerticalFadingEdgeEnabled(enable);
        applyFadingEdge();
    }

    private void applyFadingEdge() {
        // Example: a height of 600 with a ratio of 2 gives a fading edge of 300 pixels. Before
        // layout, the height is 0 and nothing is set, so onSizeChanged applies it once the size is
        // known.
        if (fadingLyricView.isVerticalFadingEdgeEnabled() && fadeRatio > 0 && getHeight() > 0) {
            fadingLyricView.setFadingEdgeLength((int) (getHeight() / fadeRatio));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyFadingEdge();
    }

    public void setClimaxBadge(ClimaxBadge badge) {
        getAttachInfo().setClimaxBadge(badge);
        // Passing null turns the badge off as well as clearing it.
        getAttachInfo().setClimaxBadgeEnabled(badge != null);
        fadingLyricView.invalidate();
    }

    public void setTextSize(int textSize) {
        getAttachInfo().setTextSize(textSize);
        animationCell.setTextSize(textSize);
        defaultMsgView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
        // Row height is derived from text size times zoom, both in the fading view's layout and in
        // the slide pitch, so a new size needs a new layout.
        fadingLyricView.requestLayout();
        fadingLyricView.invalidate();
    }

    /** The playing row is drawn this much larger, without bounce; the animation cell stays hidden. */
    public void setLineZoomWithoutBounceAnim(float lineZoom) {
        // The zoom scales both the height of every row slot and the text size of the playing row
        // in RowCell.
        getAttachInfo().setZoomScale(lineZoom);
        animationCell.setTextAnimType(1);
        animationCell.setVisibility(View.INVISIBLE);
        fadingLyricView.invalidate();
    }

    public void setLanguage(LyricLanguage language) {
        getAttachInfo().setLanguage(language);
        fadingLyricView.invalidate();
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    /** While set, playing time no longer moves the current row. */
    public void setDisableAutoScroll(boolean disable) {
        this.disableAutoScroll = disable;
    }

    public void setOnLyricSlideListener(MultipleLineLyricView.OnLyricSlideListener listener) {
        fadingLyricView.setOnLyricSlideListener(listener);
    }

    public void setOnLyricViewClickListener(BaseLyricView.OnLyricViewClickListener listener) {
        this.onLyricViewClickListener = listener;
    }

    public void setOnNewCellClickListener(BaseLyricView.OnNewCellClickListener listener) {
        this.onNewCellClickListener = listener;
    }

    public void setOnLyricViewBlankAreaClickListener(BaseLyricView.OnLyricViewBlankAreaClickListener listener) {
        this.onBlankAreaClickListener = listener;
    }

    /** Origin always; the other languages when the lyric has their words. */
    public List<LyricLanguage> getCanUseType() {
        // Origin comes first, then Translation, Transliteration and Chinese, in that order, each
        // only when the lyric's word array for it is not null.
        List<LyricLanguage> result = new ArrayList<>(3);
        result.add(LyricLanguage.Origin);
        if (lyricData != null) {
            if (lyricData.getTranslateWords() != null) result.add(LyricLanguage.Translation);
            if (lyricData.getTransliterationWords() != null) result.add(LyricLanguage.Transliteration);
            if (lyricData.getChineseWords() != null) result.add(LyricLanguage.Chinese);
        }
        return result;
    }

    /** One cell per row (its origin words, and under them the row in the chosen language). */
    public void setLyricData(LyricData data) {
        this.lyricData = data;
        cells.clear();
        // A null lyric, or one without words, leaves no cells, so the view shows the default
        // message and the current index becomes -1.
        String[][] words = data != null ? data.getWords() : null;
        if (words != null) {
            for (int i = 0; i < words.length; i++) {
                CompositeTorroLio cell = new CompositeTorroLio(getContext());
                // Each RowCell keeps only its row number and reads the words from lyricData when
                // it draws, so it follows whatever lyric is set at that time.
                cell.addCell(new RowCell(getContext(), i));
                cells.add(cell);
            }
        }
        // setAdapter copies the cells into the fading view's own list right away, so later changes
        // to this list show only after the next setLyricData.
        fadingLyricView.setAdapter(new CellAdapter<TorroLio>() {
            @Override
            public TorroLio getCell(int position) {
                return cells.get(position);
            }

            @Override
            public int getCount() {
                return cells.size();
            }
        });
        slidIndex = -1;
        // The first row is current until playing time or a slide moves it.
        fadingLyricView.setCurrentIndex(cells.isEmpty() ? -1 : 0);
        defaultMsgView.setVisibility(cells.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Makes the row playing at the given time current (unless auto scroll is off or sliding). */
    public void syncLyric2(long playTime) {
        // During a drag the slid-to row stays current; syncLyric2 takes over again on the first
        // call after the slide ends.
        if (disableAutoScroll || sliding || lyricData == null) {
            return;
        }
        long[] begins = lyricData.getRowBeginTime();
        if (begins == null || begins.length == 0) {
            // Without row times there is nothing to move to, so the rows are only redrawn, and not
            // even that when txt lyrics must not auto scroll.
            if (!txtLyricNotAutoScroll) {
                fadingLyricView.invalidate();
            }
            return;
        }
        int index = 0;
        // The scan stops at the first begin time later than playTime and keeps the last row
        // already begun. Example: begins of 0, 5000 and 9000 with playTime 6000 give row 1; a time
        // before the first begin still gives row 0.
        for (int i = 0; i < begins.length && begins[i] <= playTime; i++) {
            index = i;
        }
        // Any pending slid-to row is dropped here, so a tap after the row moved with playback
        // clicks the lyric and not a stale row.
        slidIndex = -1;
        // The index is clamped to the last cell, since the lyric may list more begin times than
        // word rows.
        fadingLyricView.setCurrentIndex(Math.min(index, Math.max(cells.size() - 1, 0)));
    }

    /** Shows the time of the slid-to row beside it. */
    public void showSeekTime(String timeText, long position) {
        seekTimeView.setText(timeText);
        // The color is read at each call, so a later setSelectedLineColor shows on the next
        // showSeekTime.
        seekTimeView.setTextColor(selectedLineColor);
        seekTimeView.setVisibility(View.VISIBLE);
    }

    public void hideSeekTime() {
        seekTimeView.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so the overlay views never receive touches and
        // all gestures go through onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MultipleLineLyricView.OnLyricSlideListener slideListener = fadingLyricView.getOnLyricSlideListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // The slide is measured from the row current at the press; -1 (no rows) counts as
                // 0 in the move step.
                downIndex = fadingLyricView.getCurrentIndex();
                sliding = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // A slide begins only once the finger has moved past the touch slop, sliding is
                // allowed and there are rows; until then a move changes nothing.
                if (!sliding && canSlide && !cells.isEmpty() && Math.abs(dy) > touchSlop) {
                    sliding = true;
                    if (slideListener != null) slideListener.onSlideStart();
                }
                if (sliding) {
                    // The pitch is the same row height plus spacing that the fading view uses to
                    // stack rows, so the rows follow the finger. Math.max keeps it at least 1 to
                    // avoid dividing by zero.
                    int pitch = Math.max(1, (int) (getAttachInfo().getTextSize() * getAttachInfo().getZoomScale()) + getAttachInfo().getLineSpacing());
                    // Dragging down (positive dy) moves to earlier rows. Example: text size 40,
                    // zoom 1.2 and spacing 20 give a pitch of 68; dy 150 gives 2 rows back from
                    // downIndex, and the result is clamped to 0 and the last row.
                    int index = Math.max(0, Math.min(cells.size() - 1, Math.max(downIndex, 0) - (int) (dy / pitch)));
                    slidIndex = index;
                    fadingLyricView.setCurrentIndex(index);
                    long[] begins = lyricData != null ? lyricData.getRowBeginTime() : null;
                    // The slid-to time is reported only for rows that have a begin time.
                    if (slideListener != null && begins != null && index < begins.length) {
                        slideListener.onSliding(begins[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Ending a slide keeps slidIndex, so the following tap, not this lift, is the one
                // that clicks the slid-to row.
                if (sliding) {
                    sliding = false;
                    if (slideListener != null) slideListener.onSlideStop();
                } else if (cells.isEmpty()) {
                    if (onBlankAreaClickListener != null) onBlankAreaClickListener.onBlankAreaClick();
                } else if (slidIndex >= 0 && onNewCellClickListener != null) {
                    onNewCellClickListener.onNewCellClick(cells.get(slidIndex));
                    slidIndex = -1;
                } else if (onLyricViewClickListener != null) {
                    onLyricViewClickListener.onLyricViewClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // A cancelled slide ends without onSlideStop, and only a listener that also
                    // implements OnLyricSlideEndListener hears of it.
                    if (slideListener instanceof MultipleLineLyricView.OnLyricSlideEndListener) {
                        ((MultipleLineLyricView.OnLyricSlideEndListener) slideListener).onSlideCancel();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * One lyric row: its origin words in the row's bounds, and, when another language is chosen
     * and the lyric has it, that language's row below them (in the row spacing). Drawn in the
     * row colors and the config's alignment.
     */
    private class RowCell extends BaseTorroLio {
        private final int row;
        private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        RowCell(Context context, int row) {
            super(context);
            this.row = row;
        }

        private String text(String[][] words) {
            // Returns null when the array is missing, the row is past its end or the row is null,
            // so lyrics whose language arrays are shorter than the origin draw only the origin
            // line.
            if (words == null || row >= words.length || words[row] == null) return null;
            return TextUtils.join("", words[row]);
        }

        private String subText() {
            // Origin, or a cell with no config yet, gives no extra line.
            LyricLanguage chosen = lyricLine != null ? lyricLine.getLanguage() : LyricLanguage.Origin;
            if (chosen == LyricLanguage.Translation) return text(lyricData.getTranslateWords());
            if (chosen == LyricLanguage.Transliteration) return text(lyricData.getTransliterationWords());
            if (chosen == LyricLanguage.Chinese) return text(lyricData.getChineseWords());
            return null;
        }

        @Override
        public void drawContent(Canvas canvas) {
            // The playing row is drawn fully sung (rate 1) and every other row not sung (rate 0).
            drawProgressContent(canvas, highlighting ? 1f : 0f);
        }

        @Override
        protected void drawProgressContent(Canvas canvas, float rate) {
            if (lyricData == null || lyricLine == null) return;
            String text = text(lyricData.getWords());
            if (!TextUtils.isEmpty(text)) {
                // Only the playing row is zoomed; the other rows use the config's plain text size.
                float size = lyricLine.getTextSize() * (highlighting ? lyricLine.getZoomScale() : 1f);
                paint.setTextSize(size);
                int width = contentRect.width();
                float textWidth = paint.measureText(text);
                boolean longRow = width > 0 && textWidth > width * breakFactor;
                if (longRow) {
                    // A long row is drawn smaller to fit; with keepSize the playing row is not zoomed.
                    float base = highlighting && lineTextKeepSize ? lyricLine.getTextSize() : size;
                    // The factor width times breakFactor over the measured width brings the text
                    // to the allowed width. Example: with width 500, factor 1 and text measured at
                    // 650 with size 40, the new size is about 30.8.
                    paint.setTextSize(base * width * breakFactor / textWidth);
                }
                int color;
                // A highlighted row uses the sung color only at full progress, and the playing-row
                // color below it.
                if (highlighting) color = rate >= 1f ? highLightColor : selectedLineColor;
                else color = longRow ? lineTextColor : textColor;
                paint.setTypeface(highlighting && boldHighLightWord ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // The baseline sits one descent above the bottom of the content, so the lowest
                // glyph parts end at the row's bottom edge.
                drawLine(canvas, text, color, contentRect.bottom - paint.descent());
            }
            String sub = subText();
            if (!TextUtils.isEmpty(sub)) {
                boolean roman = lyricLine.getLanguage() == LyricLanguage.Transliteration;
                // romanizationSize applies only to Transliteration; Translation and Chinese both
                // use translationSize and translationColor.
                float size = roman ? romanizationSize : translationSize;
                paint.setTextSize(size > 0 ? size : lyricLine.getTextSize() * 0.7f);
                paint.setTypeface(Typeface.DEFAULT);
                drawLine(canvas, sub, roman ? romanizationColor : translationColor,
                        contentRect.bottom + lyricLine.getSubLineMarginTop() + paint.getTextSize());
            }
        }

        private void drawLine(Canvas canvas, String text, int color, float baseline) {
            paint.setColor(color);
            // Whichever alpha is lower wins, so a fading cell never makes a half-transparent color
            // more opaque. Example: color alpha 128 with cell alpha 64 draws at 64.
            paint.setAlpha(Math.min(color >>> 24, alpha));
            float textWidth = paint.measureText(text);
            // The cell's own mode wins only when it is not 0, so a cell cannot force centering
            // against a config set to left or right.
            int align = alignMode != 0 ? alignMode : lyricLine.getAlignMode();
            float x;
            if (align == 1) x = contentRect.left;
            else if (align == 2) x = contentRect.right - textWidth;
            else x = contentRect.left + (contentRect.width() - textWidth) / 2f;
            canvas.drawText(text, x, baseline, paint);
        }

        @Override
        public void updateBounds(int left, int top, int right, int bottom) {
            // Drawing reads contentRect, which layout has already set.
        }

        @Override
        public void updatePosition(int x, int y) {
            setPosition(x, y);
        }

        @Override
        public void applyAnimation(int x, int y, float alpha) {
            setPosition(x, y);
            setAlpha((int) (alpha * 255));
        }

        @Override
        public void applyScale(int x, int y, float scale) {
            // The scale is not applied to the drawing here; the playing row's size comes only from
            // the config zoom in drawProgressContent.
            setPosition(x, y);
        }
    }
}
