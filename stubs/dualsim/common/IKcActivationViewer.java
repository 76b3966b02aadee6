// Stand-in for dualsim.common.IKcActivationViewer of the carrier free-data-card SDK (no registry serves it): a web view showing the activation page.
package dualsim.common;

import android.webkit.WebView;

public interface IKcActivationViewer {
    String getTargetUrl();

    WebView getWebView();
}
