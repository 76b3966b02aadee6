package com.zaltatro.page.core;

import android.view.View;

/**
 * How the page framework paints a page's title bar (FrameworkCallbacks.Callback.b()): the primary
 * background of an ordinary title bar and the secondary one of a title bar over content.
 */
public interface TitleBackgroundMode {

    void applyPrimaryBackground(View title);

    void applySecondaryBackground(View title);
}
