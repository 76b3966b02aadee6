package com.zaltatro.fanxing.slide;

import android.content.Intent;

/**
 * A Fragment that wants the new intents its host activity receives: FragmentSwipeBackActivity passes
 * each one to every attached Fragment implementing this.
 */
public interface NewIntentHandler {
    void onNewIntent(Intent intent);
}
