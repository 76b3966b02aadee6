/*
 * Builds the shared popup window for guides and, through AbsGuideController, gates when a guide
 * may appear on a fragment. A controller is a Runnable whose run checks the fragment and its
 * delegate, then creates the DelayedGuide, registers itself as lifecycle observer and shows it.
 * Lifecycle events 4 or 5 later dismiss that guide and unregister the observer. All methods except
 * run and the constructor first consult SwordProxy and skip their own body when it reports
 * isSupported.
 */
package guide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver;
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class GuideHelper extends DelayedGuide {
  public static PopupWindow createPopupWindow(Context context, View view) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(context, view, null, 220477851385885L);
      if (result.isSupported) {
        return (PopupWindow) result.result;
      }
    }
    // Width and height -2 are WRAP_CONTENT, so the window sizes to its content; focusable plus
    // outside-touchable with a background drawable lets a touch outside dismiss it.
    PopupWindow window = new PopupWindow(context);
    window.setBackgroundDrawable(new ColorDrawable());
    window.setFocusable(true);
    window.setOutsideTouchable(true);
    window.setContentView(view);
    window.setWidth(-2);
    window.setHeight(-2);
    window.setAnimationStyle(R.style.PopUpWindowInRightAnimationV2);
    return window;
  }


  public abstract static class AbsGuideController implements KGLifeCycleObserver, Runnable {
    private final long delayMs;
    private final AbsFrameworkFragment fragment;
    /**
     * Set by run to whatever createController returned, possibly null; onLifeCycleChanged
     * dismisses it when non-null.
     */
    private DelayedGuide controller;
    private final View anchor;

    public AbsGuideController(AbsFrameworkFragment fragment, View anchor,
      @IntRange(from = 0L) long delayMs) {
      this.fragment = fragment;
      this.delayMs = delayMs;
      this.anchor = anchor;
    }

    public abstract DelayedGuide createController();

    /**
     * Subclasses may override this; returning false makes checkDelegate report false without
     * asking the delegate.
     */
    public boolean canShowGuide() {
      if (SwordSwitches.switches3 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 220353297332760L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      return true;
    }

    /**
     * True only when canShowGuide holds, delegate is non-null and it reports isCovered; run
     * refuses to show a guide on true.
     */
    public boolean checkDelegate(ViewPagerFrameworkDelegate delegate) {
      if (SwordSwitches.switches3 != null) {
        SwordProxyResult result = SwordProxy.proxy1Arg(delegate, this, 220349002364959L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      if (canShowGuide()) {
        if (delegate == null) {
          return false;
        }
        return delegate.isCovered();
      }
      return false;
    }

    public void unschedule() {
      if (SwordSwitches.switches3 == null
        || !SwordProxy.proxy0Arg(this, 220357592300057L).isSupported) {
        // Passes this controller, whose run performs the show checks, to ThreadUtils2.runWhenIdle.
        ThreadUtils2.runWhenIdle(this);
      }
    }

    @Override
    public void onLifeCycleChanged(KGLifeCycleOwner owner, @KGLifeCycleObserver.Event int event) {
      if (SwordSwitches.switches3 == null
        || !SwordProxy.proxy2Arg(owner, event, this, 220344707397662L).isSupported) {
        // The guide is dismissed before the observer is removed, so a controller handles such an
        // event at most once.
        if (event == 4 || event == 5) {
          if (controller != null) {
            controller.dismiss();
          }
          owner.removeLifeCycleObserver(this);
        }
      }
    }

    @Override
    public void run() {
      AbsFrameworkFragment fragment = this.fragment;
      ViewPagerFrameworkDelegate delegate;
      if (fragment != null) {
        delegate = fragment.getDelegate();
      } else {
        delegate = null;
      }
      // A null delegate also covers a null fragment, so fragment is non-null inside this branch;
      // for example a delegate with one stacked fragment (size 1) or a fragment that is not
      // resumed skips the guide.
      if (delegate != null && !delegate.isBlockingGuide() && !this.checkDelegate(delegate) && delegate.getFragmentStackSize() == 0 && fragment.isResumed() && fragment.hasResume()) {
        if (DebugLog.getReportLogEnabled()) {
          StringBuilder builder = new StringBuilder();
          builder.append("show guide in: ");
          builder.append(fragment.getClass().getSimpleName());
          builder.append(",isOnStackTop:");
          builder.append(fragment.isOnStackTop());
          builder.append(", currentTop: ");
          builder.append(TopFragmentProvider.getCurrentFragment());
          DebugLog.logDebugPair("AbsGuideController", builder.toString());
        }

        DelayedGuide guide = this.createController();
        this.controller = guide;
        if (guide != null) {
          // Registered before show so an event 4 or 5 arriving while the guide is up, or while its
          // delay is pending, dismisses it.
          fragment.addLifeCycleObserver(this);
          guide.show(this.anchor, this.delayMs);
        }
      } else if (DebugLog.getReportLogEnabled()) {
        DebugLog.logDebugPair("AbsGuideController", "don't show  return , resume:" + fragment.isResumed());
      }

    }
  }
}
