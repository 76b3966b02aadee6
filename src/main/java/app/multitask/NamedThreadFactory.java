/*
 * Creates pool threads named from a prefix and a per-factory counter, in the security manager's
 * thread group if one is set and otherwise in the creating thread's group. Each thread is forced
 * to be non-daemon and to run at normal priority. For example, the first thread made for
 * "FAMultiTask-Downgraded-Worker" is "FAMultiTask-Downgraded-Worker-Thread-1".
 */
package app.multitask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final ThreadGroup threadGroup;
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String prefix) {
        SecurityManager sm = System.getSecurityManager();
        this.threadGroup = (sm != null) ? sm.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = prefix + "-Thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(r, this, 603047769402423L);
            if (result.isSupported) {
                return (Thread) result.result;
            }
        }
        // The counter starts at 1 and is atomic, so concurrent calls never repeat a name. A stack
        // size of 0 asks for the VM's default.
        Thread thread = new Thread(threadGroup, r, namePrefix + threadCounter.getAndIncrement(), 0);
        // New threads inherit the daemon flag and the priority of the thread that creates them, so
        // both are reset here to keep pool threads independent of their caller.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
