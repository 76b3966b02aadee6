// Stand-in for the phone-vendor push SDK (com.hihonor.push.sdk, not served by any registry): no push service, so no device is supported and no token is given.
// HonorPushCallback: the answer of a push client call.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
