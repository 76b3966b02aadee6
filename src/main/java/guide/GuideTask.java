/*
 * Runs one piece of work after a delay and tracks whether it is still waiting. schedule marks the
 * task pending and posts it, and run clears the mark before calling execute. Each public method
 * except run first lets SwordProxy take the call and skips its own body when the proxy reports it
 * supported.
 */
package guide;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class GuideTask implements Runnable {
  /**
   * Set by schedule, cleared by run, and read through isPending.
   */
  private boolean pending;

  public static void cancel(GuideTask task) {
    if (SwordSwitches.switches3 == null
      || !SwordProxy.proxy1Arg(task, null, 220529390994457L).isSupported) {
      if (task != null) {
        // A pending task is dropped from the main thread's queue, so it does not run.
        if (task.isPending()) {
          ThreadUtils2.postOnMainThread(task);
        }
      }
    }
  }

  /**
   * A null task is ignored; delayMs must be zero or more.
   */
  public static void schedule(GuideTask task, @IntRange(from = 0L) long delayMs) {
    if (SwordSwitches.switches3 == null
      || !SwordProxy.proxy2Arg(task, delayMs, null, 220525096027160L).isSupported) {
      if (task != null) {
        task.setPending(true);
        ThreadUtils2.postDelayed(task, delayMs);
      }
    }
  }

  public abstract void execute();

  public boolean isPending() {
    boolean pending;
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 220516506092062L);
      if (result.isSupported) {
        // The proxy's boolean replaces the field's value.
        pending = ((Boolean) result.result).booleanValue();
        return pending;
      }
    }

    pending = this.pending;
    return pending;
  }

  public void setPending(boolean pending) {
    if (SwordSwitches.switches3 == null
      || !SwordProxy.proxy1Arg(pending, this, 220520801059359L).isSupported) {
      this.pending = pending;
    }
  }

  @Override
  public final void run() {
    // Cleared before execute, so a schedule call made inside execute leaves the task pending.
    this.pending = false;
    this.execute();
  }
}
