package com.zaltatro.uilib.widget.recyclerview.sticky;

/**
 * Says which data rows of a list stick to its top, and which take a whole row of a grid or
 * staggered layout. Positions are data indexes (a header row, if any, not counted).
 */
public interface StickyJudgeable {
    boolean isStickyItem(int position);

    boolean isFullSpanItem(int position);
}
