package com.zaltatro.framework.lyric4.adapter;

import lyric.TorroLio;

/**
 * Supplies the cells of a lyric view, one per lyric line.
 */
public interface CellAdapter<T> {

    TorroLio getCell(int position);

    int getCount();
}
