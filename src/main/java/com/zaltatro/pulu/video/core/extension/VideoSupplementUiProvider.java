/*
 * Serializable factory that builds a supplement UI binder for a root view. EMPTY ignores the root
 * and returns VideoSupplementUiBinder.EMPTY.
 */
package com.zaltatro.pulu.video.core.extension;

import android.view.View;

import java.io.Serializable;

public interface VideoSupplementUiProvider extends Serializable {
    VideoSupplementUiBinder createBinder(View root);

    VideoSupplementUiProvider EMPTY = new VideoSupplementUiProvider() {
        @Override
        public VideoSupplementUiBinder createBinder(View root) {
            return VideoSupplementUiBinder.EMPTY;
        }
    };
}
