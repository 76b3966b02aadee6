package com.zaltatro.welvanix.lyricvideoeffect;

/**
 * Progress of making a share video (ShareVideoGenerator reports through it): started, progress,
 * the saved file's path, or an error code with its reason.
 */
public interface ShareVideoCallback {
    void onStart();

    void onProgressUpdate(int progress);

    void onSuccess(String path);

    void onFail(int code, String reason);
}
