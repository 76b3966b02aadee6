// Stand-in for the short-video media engine (native camera recorder/renderer, not rebuilt here): camera state callback (state 0: camera open).
package com.zaltatro.shortvideo.media.record;

public interface OnCameraStateListener {
    void OnStateChange(int state);
}
