package com.zaltatro.android.useraccount.vippage;

import app.label.FeeUseridMatchUtils;

/**
 * Decides whether the VIP page entry shows the new layout (the level-less SVIP badge): the user id
 * must match the regex the vip user-id match config holds under this manager's key.
 */
public class VipViewEnterLayoutManager {

    /** Key in the vip user-id match config (key name from the class name). */
    private static final String MATCH_KEY = "vipViewEnterLayout";

    /** True when the user id matches the configured regex list; no config or no match gives false. */
    public static boolean isHitRegexList() {
        return FeeUseridMatchUtils.matchesUserIdKey(MATCH_KEY);
    }
}
