/*
 * KcWebView hands an implementation to JsBridge that loads the given URL in the same view.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface JsCallback
{
    void onLoadUrl(String url);
}
