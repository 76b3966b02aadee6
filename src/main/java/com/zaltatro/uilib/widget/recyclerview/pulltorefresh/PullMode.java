package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

/**
 * Which ends of a pull-to-refresh view can be pulled: none, the start (top or left), the end
 * (bottom or right), or both.
 */
public enum PullMode {
    DISABLED,
    PULL_FROM_START,
    PULL_FROM_END,
    BOTH
}
