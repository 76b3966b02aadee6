package com.zaltatro.android.app;

import android.app.Activity;

/**
 * Gives the activity behind a page or helper that holds it only through this interface.
 */
public interface ActivityIndexer {

    Activity getActivity();
}
