/*
 * Contract for raising the volume in one step and later restoring it, each call given a Context.
 */
package com.zaltatro.android.app.eq.onekey;

import android.content.Context;

public interface BaseOneKeyIncreaseVolume {
    void increaseVolume(Context context);

    void restoreVolume(Context context);
}
