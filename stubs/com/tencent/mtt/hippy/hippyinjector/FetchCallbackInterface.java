// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): hears of the fetch requests
// that script makes.
package com.tencent.mtt.hippy.hippyinjector;

public interface FetchCallbackInterface {
    boolean startFetch(String url);

    void resolve(Object value, String url);

    void reject(Object error, String url);
}
