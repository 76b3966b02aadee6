/*
 * Mutable holder for the listeners and trace task attached to one dialog, handed out and released
 * by CallbackTransitManager. Callers store values through the setters and read them back through
 * the getters. clear() drops every reference at once, and CallbackTransitManager calls it before
 * discarding the holder. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches5 is set, and a supported result replaces the method body.
 */
package app.ssa;

import android.content.DialogInterface;

import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.widget.OnDialogClickListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DialogCallbacks {
	/**
	 * All seven fields start null and are stored and returned unchecked, so any getter may return
	 * null.
	 */
	private DialogInterface.OnDismissListener dismissListener;
	private FunctionTraceTask statTask;

	/**
	 * These four click listeners share one type; which button a listener serves depends only on
	 * which setter stored it.
	 */
	private OnDialogClickListener positiveListener;
	private OnDialogClickListener negativeListener;
	private OnDialogClickListener neutralListener;
	private OnDialogClickListener cancelListener;
  private OnPopDialogClickListener popClickListener;

	public OnDialogClickListener getCancelListener() {
    // When the proxy supports the call, its result is cast and returned in place of the field.
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441453918985775L);
      if (r.isSupported) {
        return (OnDialogClickListener) r.result;
      }
    }
		// Null if no cancel listener was set or clear() has run since.
		return this.cancelListener;
	}

	public OnDialogClickListener getPositiveListener() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441428149181993L);
      if (r.isSupported) {
        return (OnDialogClickListener) r.result;
      }
    }
		return this.positiveListener;
	}

	public OnDialogClickListener getNeutralListener() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441445329051181L);
      if (r.isSupported) {
        return (OnDialogClickListener) r.result;
      }
    }
		return this.neutralListener;
	}

	public OnDialogClickListener getNegativeListener() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441436739116587L);
      if (r.isSupported) {
        return (OnDialogClickListener) r.result;
      }
    }
		return this.negativeListener;
	}

	public DialogInterface.OnDismissListener getDismissListener() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441410969312301L);
      if (r.isSupported) {
        return (DialogInterface.OnDismissListener) r.result;
      }
    }
		return this.dismissListener;
	}

	public FunctionTraceTask getStatTask() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441419559246895L);
      if (r.isSupported) {
        return (FunctionTraceTask) r.result;
      }
    }
		return this.statTask;
	}

  public OnPopDialogClickListener getPopClickListener() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441462508920873L);
      if (r.isSupported) {
        return (OnPopDialogClickListener) r.result;
      }
    }
    return this.popClickListener;
  }

	/**
	 * Nulls every field so the holder keeps no listener or trace task alive; afterwards every
	 * getter returns null until a setter runs again.
	 */
	public void clear() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441471098855467L);
      if (r.isSupported) {
        // If the proxy handles clear, no field is reset and the old listeners stay reachable.
        return;
      }
    }
		this.dismissListener = null;
		this.statTask = null;
		this.positiveListener = null;
		this.negativeListener = null;
		this.neutralListener = null;
		this.cancelListener = null;
    this.popClickListener = null;
	}

	/**
	 * Replaces any earlier cancel listener; passing null removes it, the same as clear does for
	 * this field.
	 */
	public void setCancelListener(OnDialogClickListener cancelListener) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(cancelListener, this, 441458213953576L);
      if (r.isSupported) {
        return;
      }
    }
		this.cancelListener = cancelListener;
	}

	public void setPositiveListener(OnDialogClickListener positiveListener) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(positiveListener, this, 441432444149290L);
      if (r.isSupported) {
        return;
      }
    }
		this.positiveListener = positiveListener;
	}

	public void setNeutralListener(OnDialogClickListener neutralListener) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(neutralListener, this, 441449624018478L);
      if (r.isSupported) {
        return;
      }
    }
		this.neutralListener = neutralListener;
	}

	/**
	 * Only the last negative listener set is kept; earlier ones are dropped without notice.
	 */
	public void setNegativeListener(OnDialogClickListener negativeListener) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(negativeListener, this, 441441034083884L);
      if (r.isSupported) {
        return;
      }
    }
		this.negativeListener = negativeListener;
	}

	public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(dismissListener, this, 441415264279598L);
      if (r.isSupported) {
        return;
      }
    }
		this.dismissListener = dismissListener;
	}

	/**
	 * The getter returns exactly the object stored here until it is replaced or clear() runs.
	 */
	public void setStatTask(FunctionTraceTask statTask) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(statTask, this, 441423854214696L);
      if (r.isSupported) {
        return;
      }
    }
		this.statTask = statTask;
	}

  /**
   * The pop listener has its own type and is kept apart from the four OnDialogClickListener
   * fields, but clear() nulls it as well.
   */
  public void setPopClickListener(OnPopDialogClickListener popClickListener) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(popClickListener, this, 441466803888170L);
      if (r.isSupported) {
        return;
      }
    }
    this.popClickListener = popClickListener;
  }
}
