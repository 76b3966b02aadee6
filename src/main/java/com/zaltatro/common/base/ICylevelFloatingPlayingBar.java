/*
 * Contract for a floating playing bar whose visibility is set with floating, delay and immediacy
 * flags.
 */
package com.zaltatro.common.base;

public interface ICylevelFloatingPlayingBar {
    void updateVisibility(boolean show, boolean floatingMode, boolean needDelay, boolean updateNow);
}
