/*
 * Declares a mini bar contract: showing check, close, Activity attachment and a dismiss Runnable.
 */
package com.zaltatro.ktv.android.oblerex.delegate;

import android.app.Activity;

public interface AbsObleRexMiniBarDelegate {
    boolean isShowing();

    void close();

    void attachToActivity(Activity activity);

    void setOnDismissTask(Runnable onDismissTask);
}
