package com.zaltatro.common.base.uistructure.hostframe;

import android.view.KeyEvent;

/**
 * A page shown inside a host frame: it has a page id, and the host hands it the key events
 * (KeyEvent.Callback; a page returns true when it consumed the event).
 */
public interface IFramePage extends KeyEvent.Callback {
    int getPageID();
}
