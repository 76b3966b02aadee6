// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// ICreativeServiceCallback: the answer of an AI creative request.
package com.qq.e.tg.ai.cr;

public interface ICreativeServiceCallback {
    void onFailed(int code, String message);

    void onSuccess(CreativeInfoResponse response);
}
