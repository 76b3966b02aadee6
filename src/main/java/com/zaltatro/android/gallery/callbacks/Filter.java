package com.zaltatro.android.gallery.callbacks;

import android.app.Activity;

import com.zaltatro.android.gallery.data.MediaItem;

/**
 * A rule a picked item must pass; a rejected item gets its message shown.
 */
public interface Filter {
    boolean accept(MediaItem item);

    void showRejectedMessage(Activity activity, MediaItem item);
}
