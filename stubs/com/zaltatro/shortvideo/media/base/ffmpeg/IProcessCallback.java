// Stand-in for the short-video media engine (native media library, not rebuilt here): callback of an ffmpeg processing task.
package com.zaltatro.shortvideo.media.base.ffmpeg;

public interface IProcessCallback {
    void onSuccess();

    void onFail();

    default void onProgress(int progress) {
    }

    default void onCancel() {
    }
}
