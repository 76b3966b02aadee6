// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TADPlayableADListener: the two start stages of the playable ad, or an error.
package com.qq.e.tg.playable;

public interface TADPlayableADListener {
    void onAdInitialSuccess();

    void onError(int code);

    void onPlayableSDKInitialSuccess();
}
