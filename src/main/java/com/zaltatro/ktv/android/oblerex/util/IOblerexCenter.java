package com.zaltatro.ktv.android.oblerex.util;

/**
 * The KTV room center page.
 */
public interface IOblerexCenter
{
    /** Scrolls the page to the top and refreshes it, unless a refresh is already running. */
    void triggerRefresh();
}
