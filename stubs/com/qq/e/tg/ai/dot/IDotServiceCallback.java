// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// IDotServiceCallback: the answer of an AI dot request.
package com.qq.e.tg.ai.dot;

public interface IDotServiceCallback {
    void onFailed(int code, String message);

    void onSuccess(DotInfoResponse response);
}
