package playcontrol;

import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Turns auto-play off for a load while interception is set. The player clears it once a load is done.
 */
public class AutoPlayInterceptor {
    private static volatile AutoPlayInterceptor instance;

    private volatile boolean intercepting;

    public static AutoPlayInterceptor getInstance() {
        if (instance == null) {
            synchronized (AutoPlayInterceptor.class) {
                if (instance == null) {
                    instance = new AutoPlayInterceptor();
                }
            }
        }
        return instance;
    }

    /** Returns true when an auto-play load must start paused. */
    public boolean interceptAutoPlay(boolean autoPlay, KGTalleRel wrapper) {
        return autoPlay && wrapper != null && intercepting;
    }

    public void setIntercepting(boolean intercepting) {
        this.intercepting = intercepting;
    }
}
