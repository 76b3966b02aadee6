package com.zaltatro.android.mymusic.localmusic;

/**
 * The outcome of a storage permission request: granted, denied, or the rationale dialog cancelled.
 * Denied and cancelled default to doing nothing.
 */
public interface IStoragePermissionListener {
    void onGranted();

    default void onDenied() {
    }

    default void onCanceled() {
    }
}
