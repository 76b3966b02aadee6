/*
 * Holds one process-wide singleton that lazily creates and hands out two flavors of dialog
 * callback holder and LocalMusicUris object, chosen by a boolean support flag. getCallbacks and
 * getOperation build the requested object on first use and return the same one on later calls.
 * releaseCallbacks and releaseOperation clear or reset it and drop the reference, so the next get
 * builds a fresh one. Every method, private ones included, first offers the call to SwordProxy
 * when SwordSwitches.switches5 is set.
 */
package app.ssa;

import com.zaltatro.common.useraccount.LocalMusicUris;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CallbackTransitManager {
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	private static volatile CallbackTransitManager instance;
	private final String tag = "SsaCallbackTransitMgr";
	/**
	 * Each of these four fields stays null until its get method first runs and returns to null
	 * after the matching release call.
	 */
	private DialogCallbacks supportCallbacks;
	private DialogCallbacks callbacks;
	private LocalMusicUris supportOperation;
	private LocalMusicUris operation;

	private void ensureCallbacks() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441509753561644L);
      if (r.isSupported) {
        return;
      }
    }
		if (this.callbacks == null) {
			this.callbacks = new DialogCallbacks();
		}
	}

	private void ensureOperation() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441514048528941L);
      if (r.isSupported) {
        return;
      }
    }
		if (this.operation == null) {
			// The plain flavor passes false to LocalMusicUris; the support flavor below passes
			// true.
			this.operation = new LocalMusicUris(false);
		}
	}

  private void ensureSupportCallbacks() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441501163627050L);
      if (r.isSupported) {
        return;
      }
    }
    if (this.supportCallbacks == null) {
      this.supportCallbacks = new DialogCallbacks();
    }
  }

  private void ensureSupportOperation() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(this, 441505458594347L);
      if (r.isSupported) {
        return;
      }
    }
    if (this.supportOperation == null) {
      this.supportOperation = new LocalMusicUris(true);
    }
  }

	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private CallbackTransitManager() {

	}

	public static CallbackTransitManager getInstance() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy0Arg(null, 441479688790061L);
      if (r.isSupported) {
        return (CallbackTransitManager) r.result;
      }
    }
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (CallbackTransitManager.class) {
				if (instance == null) {
					instance = new CallbackTransitManager();
				}
			}
		}
		return instance;
	}

	private void logState(String msg) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(msg, this, 441518343496238L);
      if (r.isSupported) {
        return;
      }
    }
		// Nothing is logged unless DebugLog.isDebug is set.
		if (!DebugLog.isDebug) return;
		// Logs the message, then the string form of each of the four fields, which shows null for
		// any not yet created or already released.
		DebugLog.logInfoWithStack(tag, "testLog-->:" + msg);
		DebugLog.logInfoWithStack(tag, "mSupportFunc:" + this.supportCallbacks);
		DebugLog.logInfoWithStack(tag, "mFunc:" + this.callbacks);
		DebugLog.logInfoWithStack(tag, "mSupprtOperation:" + this.supportOperation);
		DebugLog.logInfoWithStack(tag, "mOperation:" + this.operation);
	}

	/**
	 * For example, getCallbacks(true) called twice returns the same holder until
	 * releaseCallbacks(true) runs, after which the next call creates a new one.
	 */
	public DialogCallbacks getCallbacks(boolean support) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(support, this, 441483983757358L);
      if (r.isSupported) {
        return (DialogCallbacks) r.result;
      }
    }
		if (support) {
      this.ensureSupportCallbacks();
      return this.supportCallbacks;
		}
		this.ensureCallbacks();
		return this.callbacks;
	}

	public LocalMusicUris getOperation(boolean support) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(support, this, 441492573692456L);
      if (r.isSupported) {
        return (LocalMusicUris) r.result;
      }
    }
		if (support) {
      this.ensureSupportOperation();
      return this.supportOperation;
		}
    this.ensureOperation();
    return this.operation;
	}

	public void releaseCallbacks(boolean support) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(support, this, 441488278724655L);
      if (r.isSupported) {
        return;
      }
    }
		if (support) {
			// clear() empties the old holder before the reference drops, so a caller still keeping
			// that object no longer reaches its listeners.
			if (supportCallbacks != null)
				supportCallbacks.clear();
			supportCallbacks = null;
		} else {
			if (callbacks != null)
				callbacks.clear();
			callbacks = null;
		}
		// Logged after the release so the output shows the field already null.
		this.logState("end-releaseFunc:" + support);
	}

	public void releaseOperation(boolean support) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult r = SwordProxy.proxy1Arg(support, this, 441496868659753L);
      if (r.isSupported) {
        return;
      }
    }
		if (support) {
			// reset() runs on the old object first; a later getOperation with the same flag builds
			// a new LocalMusicUris.
			if (supportOperation != null)
				supportOperation.reset();
			supportOperation = null;
		} else {
			if (operation != null)
				operation.reset();
			operation = null;
		}
		this.logState("end-releaseOpera:" + support);
	}
}
