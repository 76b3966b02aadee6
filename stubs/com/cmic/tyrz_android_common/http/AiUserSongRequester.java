// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: (shrunk-renamed class) the failure of an HttpRequester request.
package com.cmic.tyrz_android_common.http;

public class AiUserSongRequester extends HttpError {
    public AiUserSongRequester(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
