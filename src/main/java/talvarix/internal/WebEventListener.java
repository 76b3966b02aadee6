/*
 * KcWebView hands downloads here; true from handleCustomScheme stops the WebView loading that URL.
 */
package talvarix.internal;

import android.webkit.WebView;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface WebEventListener
{

    void startDownload(String url, String contentDisposition);
    
    boolean handleCustomScheme(WebView view, String url);

}
