/*
 * Declares reset, event intake, and enabled and busy queries shared by operation components.
 */
package com.zaltatro.monitorupload;

public interface IBasicOpt {
    void reset();

    void onEvent(Object event);

    boolean isEnabled();
    boolean isBusy();
}
