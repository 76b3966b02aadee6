package com.norratra.ad.player2;

import android.view.View;

import org.jetbrains.annotations.Nullable;

/**
 * Shows, hides and reports progress for a player control, whose view may be null.
 */
public interface PlayerControl {
    void show();

    void hide();

    @Nullable
    View getView();

    boolean isVisible();

    void setProgress(int progress);
}
