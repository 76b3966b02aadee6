/*
 * Groups several TorroLio cells into one line. The state setters update this object and then every
 * cell, and drawing is handed to the cells in list order. The layout, move, animation and scale
 * calls each walk the cells downwards from a starting y, so the list order is also the vertical
 * order. updatePosition, applyAnimation and applyScale read each cell's current bounds, so they
 * assume updateBounds has already sized the cells.
 */
package lyric;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * A lyric line made of several cells stacked top to bottom (the origin line, then its
 * translation, transliteration or Chinese line). Each child lies below the previous one, offset
 * by its own top margin.
 */
public class CompositeTorroLio extends TorroLio {

    private final List<TorroLio> cells = new ArrayList<>();

    public CompositeTorroLio(Context context) {
        super(context);
    }

    public void addCell(TorroLio cell) {
        if (cell != null) {
            // Copies the line already set on this composite, so a cell added after setLyricLine
            // matches the others; null cells are ignored.
            if (lyricLine != null) {
                cell.setLyricLine(lyricLine);
            }
            cells.add(cell);
        }
    }

    public List<TorroLio> getCells() {
        // Returns the live list, not a copy, so changes made to it change what is drawn and laid
        // out.
        return cells;
    }

    @Override
    public void setLyricLine(com.zaltatro.framework.lyric4.LyricDisplayConfig lyricLine) {
        super.setLyricLine(lyricLine);
        for (TorroLio cell : cells) {
            cell.setLyricLine(lyricLine);
        }
    }

    @Override
    public void setActiveLineIndex(int index) {
        super.setActiveLineIndex(index);
        for (TorroLio cell : cells) {
            cell.setActiveLineIndex(index);
        }
    }

    @Override
    public void setHighlighting(boolean highlighting) {
        super.setHighlighting(highlighting);
        for (TorroLio cell : cells) {
            cell.setHighlighting(highlighting);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The composite draws nothing itself; only the cells do.
        for (TorroLio cell : cells) {
            cell.drawContent(canvas);
        }
    }

    @Override
    protected void drawProgressContent(Canvas canvas, float rate) {
        for (TorroLio cell : cells) {
            cell.drawProgressContent(canvas, rate);
        }
    }

    /** Splits the height evenly between the children, each below the previous one. */
    @Override
    public void updateBounds(int left, int top, int right, int bottom) {
        // Returns early on an empty list, which also keeps the division below from dividing by
        // zero.
        if (cells.isEmpty()) {
            return;
        }
        // Integer division drops the remainder, and margins are added on top: top 0, bottom 300
        // and three cells with margin 10 give 10..110, 120..220 and 230..330.
        int height = (bottom - top) / cells.size();
        int y = top;
        for (TorroLio cell : cells) {
            y += cell.getMarginTop();
            cell.layout(left, y, right, y + height);
            y += height;
        }
    }

    @Override
    public void updatePosition(int x, int y) {
        for (TorroLio cell : cells) {
            y += cell.getMarginTop();
            cell.moveTo(x, y);
            y += cell.getBounds().height();
        }
    }

    @Override
    public void applyAnimation(int x, int y, float alpha) {
        for (TorroLio cell : cells) {
            y += cell.getMarginTop();
            cell.animateTo(x, y, alpha);
            y += cell.getBounds().height();
        }
    }

    @Override
    public void applyScale(int x, int y, float scale) {
        for (TorroLio cell : cells) {
            y += cell.getMarginTop();
            cell.scaleTo(x, y, scale);
            // Steps by the scaled height truncated to int while margins stay unscaled: height 100
            // at scale 0.85 advances 85.
            y += (int) (cell.getBounds().height() * scale);
        }
    }
}
