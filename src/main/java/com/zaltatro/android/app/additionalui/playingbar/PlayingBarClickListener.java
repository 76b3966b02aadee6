/*
 * Click listener bound to a fixed position and tag; each click passes the clicked view, position
 * and tag to the playing bar's callback, and does nothing while that callback is null.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.view.View;

public class PlayingBarClickListener implements View.OnClickListener {
    private PlayingBar playingBar;
    private int position;
    private String tag;

    public PlayingBarClickListener(PlayingBar playingBar, int position, String tag) {
        this.playingBar = playingBar;
        this.position = position;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (playingBar.callback != null) {
            playingBar.callback.onTabAction(v, position, tag);
        }
    }
}
