package com.zaltatro.android.common.delegate.downfeesong;

/**
 * The "downloads finished" prompt bar as DownFeeSongPromptDelegate drives it (implemented by
 * DownFeeSongFinishViewDelegate): it follows the host page's lifecycle.
 */
public interface DownFeeSongFinishViewInterface {
    void onDestroy();

    void onFragmentPause();

    void onFragmentResume();

    void onPause();

    void onResume();
}
