/*
 * An ImageView that clears its view animation through stopAnimation, both on request and
 * automatically when it is detached from its window.
 */
package com.zaltatro.common.module.ringtone.torberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ExtractAudioAnimationView extends ImageView {
    private Runnable delayedRunnable;

    public ExtractAudioAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtractAudioAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears any running or pending view animation; if a delayed runnable is set, its pending run
     * is dropped from the main thread first.
     */
    public void stopAnimation() {
        // When switches5 is set and the proxy call reports isSupported, the method returns at once
        // and nothing below runs, so the animation is left as it is.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 412462889306153L).isSupported) {
            return;
        }
        if (delayedRunnable != null) {
            // A non-null delayedRunnable is handed to ThreadUtils2.postOnMainThread before the
            // animation is cleared.
            ThreadUtils2.postOnMainThread(delayedRunnable);
        }
        clearAnimation();
        // clearAnimation stops the running animation; setting null also drops any animation
        // attached but not yet started.
        setAnimation(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach, so a view leaving the window never keeps an animation
        // running.
        stopAnimation();
    }
}
