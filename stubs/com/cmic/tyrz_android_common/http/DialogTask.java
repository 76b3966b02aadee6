// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: (shrunk-renamed class) the callback of an HttpRequester request.
package com.cmic.tyrz_android_common.http;

public interface DialogTask {
    void onSuccess(ActivityNameChecker result);

    void onError(AiUserSongRequester error);
}
