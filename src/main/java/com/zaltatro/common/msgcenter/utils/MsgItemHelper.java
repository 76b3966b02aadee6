package com.zaltatro.common.msgcenter.utils;

import com.zaltatro.common.R;

/**
 * What the message center lists make of a message tag: "mchat:..." chat and singer ("singer:...")
 * conversations are the ones folded under the official-number entry. Static
 * members; Java callers also reach them through {@link #instance}.
 */
public class MsgItemHelper {
    public static final MsgItemHelper instance = new MsgItemHelper();

    private MsgItemHelper() {
    }

    /** True for a tag starting with "mchat:" or "singer:"; false for null. */
    public static boolean isChatOrSingerTag(String tag) {
        return tag != null && (tag.startsWith("mchat:") || tag.startsWith("singer:"));
    }

    /** The icon of a folded chat/singer entry that has none of its own: the official-number icon. */
    public static int getCylevelIconRes() {
        return R.drawable.tt_msg_official_icon;
    }

    /**
     * Whether the official-number entries are merged into one "__official_number__" row. No
     * switch for it is held in the tree, so it stays off.
     */
    public static boolean isOfficialNumberMergeEnabled() {
        return false;
    }
}
