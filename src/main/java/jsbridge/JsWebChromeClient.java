package jsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the pages that talk to the app through a JavaScript interface: it is created
 * with the name the interface is registered under in the page (addJavascriptInterface) and the
 * interface class. The calls themselves go through addJavascriptInterface, so the page callbacks
 * keep WebChromeClient's default handling for subclasses to extend.
 */
public class JsWebChromeClient extends WebChromeClient {
    private final String interfaceName;
    private final Class interfaceClass;

    public JsWebChromeClient(String interfaceName, Class interfaceClass) {
        this.interfaceName = interfaceName;
        this.interfaceClass = interfaceClass;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public Class getInterfaceClass() {
        return interfaceClass;
    }

    /**
     * Removes the interfaces some system WebViews register on their own, so page scripts cannot
     * reach them. A null WebView is left alone.
     */
    public static void removeJavascriptInterface(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
