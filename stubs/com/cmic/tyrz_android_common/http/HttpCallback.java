// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: the outcome callback of a download.
package com.cmic.tyrz_android_common.http;

public interface HttpCallback {
    void onSuccess(HttpResponse httpResponse);

    void onError(HttpError error);
}
