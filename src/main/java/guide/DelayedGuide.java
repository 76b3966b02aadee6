/*
 * Shows a guide through show(): it tears down any earlier guide, lets the subclass's canShowOn
 * display it, then arms one reusable GuideTask that calls onShown and dismiss after delayMs. The
 * concrete methods run their bodies only when SwordProxy does not report isSupported.
 */
package guide;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class DelayedGuide {
  private GuideTask task;

  public abstract boolean canShowOn(@NonNull View view);

  public void cancelPending() {
    if (SwordSwitches.switches3 == null
      || !SwordProxy.proxy0Arg(this, 220503621190171L).isSupported) {
      GuideTask.cancel(this.task);
    }
  }

  public void dismiss() {
    if (SwordSwitches.switches3 == null
      || !SwordProxy.proxy0Arg(this, 220495031255577L).isSupported) {
      this.cancelPending();
      this.dismissPopup();
    }
  }

  public abstract void dismissPopup();

  public void onShown() {
    if (SwordSwitches.switches3 == null
      || !SwordProxy.proxy0Arg(this, 220499326222874L).isSupported) {

    }
  }

  /**
   * The task is created once and reused; when it fires, run has already cleared its pending flag,
   * so dismiss's cancelPending leaves it alone.
   */
  public void scheduleDismiss(@IntRange(from = 0L) long delayMs) {
    if (SwordSwitches.switches3 == null
      || !SwordProxy.proxy1Arg(delayMs, this, 220507916157468L).isSupported) {
      if (this.task == null) {
        this.task = new GuideTask() {
          @Override
          public void execute() {
            if (SwordSwitches.switches3 == null
              || !SwordProxy.proxy0Arg(this, 220512211124765L).isSupported) {
              DelayedGuide.this.onShown();
              DelayedGuide.this.dismiss();
            }
          }
        };
      }

      GuideTask.schedule(this.task, delayMs);
    }
  }

  public void show(View anchor, @IntRange(from = 0L) long delayMs) {
    if (SwordSwitches.switches3 != null
      && SwordProxy.proxy2Arg(anchor, delayMs, this, 220490736288280L).isSupported) {

    } else {
      this.dismiss();
      // canShowOn runs before the delay check, so with delayMs 0 the guide still appears but no
      // timed dismissal is armed.
      if (anchor != null && this.canShowOn(anchor) && delayMs > 0L) {
        this.scheduleDismiss(delayMs);
      }
    }
  }
}
