// Stand-in for dualsim.common.IKcApplyViewer of the carrier free-data-card SDK (no registry serves it): a web view showing the apply page.
package dualsim.common;

import android.webkit.WebView;

public interface IKcApplyViewer {
    String getTargetUrl();

    WebView getWebView();
}
