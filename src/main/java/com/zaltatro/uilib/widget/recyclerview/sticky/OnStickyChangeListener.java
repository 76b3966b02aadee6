package com.zaltatro.uilib.widget.recyclerview.sticky;

/**
 * Told by a sticky-header decoration, on each draw of the list, whether the sticky header shows:
 * onStickyChange with the header's vertical offset (0, or negative while the next sticky row pushes
 * it up), or onNoSticky when no sticky row is above the first visible one.
 */
public interface OnStickyChangeListener {
    void onStickyChange(int offset);

    void onNoSticky();
}
