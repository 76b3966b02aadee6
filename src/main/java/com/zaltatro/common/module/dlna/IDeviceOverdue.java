package com.zaltatro.common.module.dlna;

/**
 * A found device whose announcement expires: overdue devices are dropped from the list.
 */
public interface IDeviceOverdue {
    boolean isOverdue();

    /** Seconds until the device becomes overdue. */
    int getRemainingSeconds();
}
