package com.zaltatro.common.app.monitor.base;

import android.os.IInterface;

/**
 * A callback the monitor service holds (IMonitor.registerCallback/unregisterCallback); only its
 * binder crosses over. No callback methods are called anywhere in the tree.
 */
public interface MonitorCallback extends IInterface {
}
