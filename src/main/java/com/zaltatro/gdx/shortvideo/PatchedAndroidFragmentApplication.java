/*
 * A libGDX fragment application that, when renderOnPause is true, queues one extra frame draw on a
 * background thread as the fragment pauses. The task is submitted before super.onPause runs, so it
 * sleeps 100 ms and then draws while the pause proceeds on the calling thread.
 */
package com.zaltatro.gdx.shortvideo;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.zaltatro.common.utils.DebugLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PatchedAndroidFragmentApplication extends AndroidFragmentApplication {
    private boolean renderOnPause = false;
    /**
     * A single thread, so frame tasks from repeated pauses run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            try {
                // 等待100毫秒后再绘制一帧
                Thread.sleep(100);
                if(DebugLog.DEBUG){
                    DebugLog.e("PatchedAndroidFragmentApplication", "run: ");
                }
            } catch (InterruptedException ignored) {
            }
            // Runs even if the sleep is interrupted, because the catch falls through to the draw.
            graphics.onDrawFrame(null);
        }
    };

    @Override
    public void onPause() {
        if (renderOnPause) {
            executor.submit(frameTask);
        }
        if(DebugLog.DEBUG){
            DebugLog.e("PatchedAndroidFragmentApplication", "super.onPause(): ");
        }
        super.onPause();
    }
}
