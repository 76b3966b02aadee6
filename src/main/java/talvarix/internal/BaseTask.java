/*
 * Abstract Runnable base whose run just calls the subclass's execute, so each task supplies only
 * that method.
 */
package talvarix.internal;

import java.util.concurrent.atomic.AtomicInteger;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class BaseTask implements Runnable {
    private static AtomicInteger instanceCounter;
    private String name;

    static {
        SdkLoadIndicator_58.trigger();
        instanceCounter = new AtomicInteger();
    }

    public BaseTask() {
        this("");
    }

    public BaseTask(String name) {
        this.name = name;
        // Static and shared by every subclass, so it counts all task constructions, named or not.
        instanceCounter.incrementAndGet();
    }

    protected abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
