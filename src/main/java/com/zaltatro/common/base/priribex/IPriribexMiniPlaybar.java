package com.zaltatro.common.base.priribex;

import android.content.res.Configuration;
import android.view.View;

/** The group-listening mini play bar as the framework sees it. */
public interface IPriribexMiniPlaybar {
    /** The bar's view, or null before it is made. */
    View getView();

    void onConfigurationChanged(Configuration newConfig);

    /** Shows the play progress; {@code isLive} tells a live room from a song. */
    void updateProgress(boolean isLive, long value);
}
