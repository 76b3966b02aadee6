package com.zaltatro.common.app;

/**
 * Describes the process the app runs in, as AppState.init receives it: its type code and name, and
 * which role the process plays.
 */
public interface IProcessDesc {

    int type();

    String name();

    boolean isProcessActive();

    boolean isPersistentProcess();

    boolean isMultiProcess();

    boolean isCoreProcess();

    boolean isFirstLaunch();

    boolean isForeProcess();

    boolean isUiProcess();

    boolean isSupportProcess();

    boolean isPushProcess();

    boolean isDaemonProcess();

    boolean isMasterProcess();

    boolean isSpecialProcess();
}
