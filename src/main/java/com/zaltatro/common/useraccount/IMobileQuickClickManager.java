/*
 * Takes a quick-login listener and handles a click given an activity passed as a plain Object.
 */
package com.zaltatro.common.useraccount;

public interface IMobileQuickClickManager {
    void setQuickLoginListener(IMobileQuickLoginListener listener);

    void onQuickClick(Object activity);
}
