// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: (shrunk-renamed class) the successful response of HttpRequester: its body text.
package com.cmic.tyrz_android_common.http;

public class ActivityNameChecker extends HttpResponse {
    public ActivityNameChecker(int code, String body) {
        super(code, body);
    }
}
