package com.norratra.ad.dynamic.vl.widget.operator;

/**
 * Something that redraws its last frame, e.g. when a bitmap it draws has finished loading.
 */
public interface Refreshable {
    void refresh();
}
