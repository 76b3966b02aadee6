package com.zaltatro.song.delegate;

import android.view.Menu;
import android.view.MenuItem;

import com.zaltatro.android.common.entity.KGMusic;

/**
 * A contributor to a song's pop-up menu: it may add its items when the menu is built for a target
 * (the song object, its hash, and a runnable that refreshes the menu), update and handle its items
 * for the song, learn when an item is shown, and is told when the menu shows and is released.
 * Adding items and the exposure callback are optional; by default a delegate adds nothing and
 * ignores the exposure.
 */
public interface IMenuDelegate {

    default void onCreateMenu(Menu menu, Object target, long hash, Runnable invalidate) {
    }

    void updateMenuItem(MenuItem item, KGMusic music);

    /** True when the click on the item was handled here. */
    boolean onMenuItemClick(MenuItem item, KGMusic music);

    default void onMenuItemExposed(MenuItem item, KGMusic music) {
    }

    void onShow();

    void release();
}
