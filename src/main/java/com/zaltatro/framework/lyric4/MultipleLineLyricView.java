package com.zaltatro.framework.lyric4;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.framework.lyric4.adapter.CellAdapter;

import java.util.ArrayList;
import java.util.List;

import lyric.TorroLio;

/**
 * Lyric view of several lines: one cell per line from its CellAdapter, stacked with the line
 * spacing of its LyricDisplayConfig, the current line marked as active. Sliding over it is
 * reported to its OnLyricSlideListener.
 */
public class MultipleLineLyricView extends View {

    /** Sliding over the lyric: start, each move with the time slid to, stop. */
    public interface OnLyricSlideListener {
        void onSlideStart();

        void onSliding(long position);

        void onSlideStop();
    }

    /** A slide listener that is also told when the slide is cancelled. */
    public interface OnLyricSlideEndListener extends OnLyricSlideListener {
        void onSlideCancel();
    }

    private final LyricDisplayConfig attachInfo = new LyricDisplayConfig();
    private final List<TorroLio> cells = new ArrayList<>();
    private CellAdapter<?> adapter;
    private OnLyricSlideListener onLyricSlideListener;
    private int currentIndex = -1;

    public MultipleLineLyricView(Context context) {
        super(context);
    }

    public MultipleLineLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleLineLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The display settings the cells of this view read. */
    public LyricDisplayConfig getAttachInfo() {
        return attachInfo;
    }

    public void setOnLyricSlideListener(OnLyricSlideListener listener) {
        this.onLyricSlideListener = listener;
    }

    public OnLyricSlideListener getOnLyricSlideListener() {
        return onLyricSlideListener;
    }

    /** Builds the cells again from the adapter. */
    public void setAdapter(CellAdapter<?> adapter) {
        this.adapter = adapter;
        cells.clear();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                TorroLio cell = adapter.getCell(i);
                if (cell != null) {
                    cell.setLyricLine(attachInfo);
                }
                cells.add(cell);
            }
        }
        requestLayout();
        invalidate();
    }

    /** Marks the given line as the current one. */
    public void setCurrentIndex(int index) {
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = (int) (attachInfo.getTextSize() * attachInfo.getZoomScale());
        int spacing = (int) attachInfo.getLineSpacing();
        // The current line sits in the middle of the view, the others above and below it.
        int top = getHeight() / 2 - rowHeight / 2 - Math.max(currentIndex, 0) * (rowHeight + spacing);
        // Pin-top mode: the first rows start at the top instead of the middle, until the current row reaches the middle.
        if (pinTopMode) top = Math.min(top, getPaddingTop());
        for (int i = 0; i < cells.size(); i++) {
            TorroLio cell = cells.get(i);
            if (cell != null) {
                cell.setActiveLineIndex(currentIndex);
                cell.setHighlighting(i == currentIndex);
                cell.layout(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + rowHeight);
                cell.draw(canvas);
            }
            top += rowHeight + spacing;
        }
    }

    private boolean pinTopMode;

    /** Alignment of the cells: 0 center, 1 left, 2 right. */
    public void setCellAlignMode(int mode) {
        attachInfo.setAlignMode(mode);
        invalidate();
    }

    /** The rows are shown from the top of the view rather than around its middle. */
    public void setPinTopMode(boolean pinTopMode) {
        this.pinTopMode = pinTopMode;
        invalidate();
    }

    /** The rows fade towards the edges (the vertical fading edge is on). */
    public boolean isFadeSupported() {
        return isVerticalFadingEdgeEnabled();
    }

    /** Brings the current row back into its place (the view always lays out around it). */
    public void scrollToCurrentLine() {
        invalidate();
    }
}
