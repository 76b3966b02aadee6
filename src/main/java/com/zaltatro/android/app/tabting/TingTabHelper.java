package com.zaltatro.android.app.tabting;

import com.zaltatro.common.utils.DebugLog;

/**
 * Helper of the ting (music) bottom tab. BottomTabManager.refreshTabs calls refresh() after it has
 * rebuilt the tab list; no caller shows more than that, so refresh() only notes the rebuild. It posts
 * no TabRefreshEvent: the tab bar answers that event by rebuilding the list again.
 */
public class TingTabHelper {

    private TingTabHelper() {
    }

    public static void refresh() {
        DebugLog.d("TingTabHelper", "bottom tabs rebuilt");
    }
}
