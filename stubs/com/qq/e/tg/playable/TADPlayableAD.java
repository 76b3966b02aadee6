// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TADPlayableAD: the playable ad; with no ad service its start answers onError (no fill) on the main thread.
package com.qq.e.tg.playable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


public class TADPlayableAD {
    /** Code of the no-fill answer. */
    private static final int NO_FILL = 5004;

    private final TADPlayableADListener listener;

    public TADPlayableAD(Context context, String appId, String posId, TADPlayableADListener listener) {
        this.listener = listener;
        answerNoFill();
    }

    public void initPlayableSDK(String wxAppId, String iLinkAppId) {
        answerNoFill();
    }

    private void answerNoFill() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL));
        }
    }
}
