/*
 * Runs a looper thread for surface animation frames and lends out one lazily built Handler on that
 * looper; quit first drops all pending callbacks and messages on it, so no queued frame runs
 * during shutdown.
 */
package surface.animation;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 用于在surface中绘制动画
 */
public class AnimatorThread extends HandlerThread {

    private Handler handler;

    public AnimatorThread() {
        this("SurfaceAnimatorThread");
    }

    public AnimatorThread(String str) {
        super(str);
    }

    private void removeCallbacks() {
        // When the SwordProxy call reports isSupported, the method returns before its body; the
        // same guard opens many methods in these files.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111050674523671L).isSupported) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Handler getHandler() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 111042084589077L);
            if (swordProxyResult.isSupported) {
                return (Handler) swordProxyResult.result;
            }
        }
        // getLooper blocks until the started thread has a looper, so call this only after start().
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    @Override
    public boolean quit() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 111046379556374L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        removeCallbacks();
        return super.quit();
    }
}
