/*
 * A KtvBaseLyricView that shows a single cell. On init it anchors the start offset to the first
 * item and limits each cell to one line, and after each cell measure it sets the cell height to
 * the view's full height.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

import app.textdisplay.ItemPosition;

public class SingleCellLyricView extends KtvBaseLyricView{


    public SingleCellLyricView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SingleCellLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAfterCellMeasure() {
        super.onAfterCellMeasure();
        // Runs after the parent's measuring, so the view's height overrides whatever cell height
        // the parent set.
        setCellHeight(getHeight());
    }

    @Override
    protected void onInit() {
        super.onInit();
        setStartOffsetMode(ItemPosition.FIRST);
        setMaxCellLine(1);
    }
}
