/*
 * Holds one lazily created shared instance that owns an IoPointRegistry and a LinkedBlockingDeque
 * of HookPoint entries. The queue is exposed to callers, which add and take entries directly.
 */
package hook;

import com.zaltatro.hook.HookPoint;
import io.IoPointRegistry;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class HookManager {
    private static volatile HookManager instance;
    private IoPointRegistry dispatcher;
    private Queue<HookPoint> hookQueue;

    public HookManager() {
        dispatcher = new IoPointRegistry();
        hookQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even when several
     * threads call this at the same time.
     */
    public static HookManager getInstance() {
        if (instance == null) {
            synchronized (HookManager.class) {
                if (instance == null) {
                    instance = new HookManager();
                }
            }
        }
        return instance;
    }

    public Queue<HookPoint> getHookQueue() {
        return hookQueue;
    }
}
