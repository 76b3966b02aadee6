package com.zaltatro.modulecmt.impl.ui.emoji;

import android.net.Uri;

/**
 * One tab of the emoji group tab bar (EmojiGroupTabInnerLayout): its id (also the key of its "new"
 * badge), icon, name, and whether its faces are built in.
 */
public interface EmojiGroupTabEntity {
    String getTabId();

    Uri getTabImageUri();

    String getTabName();

    boolean isLocal();
}
