// Stand-in for dualsim.common.IKcActivationInterface of the carrier free-data-card SDK (no registry serves it): the activation page's bridge.
package dualsim.common;

import android.os.Handler;

public interface IKcActivationInterface {
    void clearCallback();

    String getActivationUrl();

    void onDestory();

    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    boolean onJsConfirm(String url, String message);

    void setCallback(Callback callback);

    void setShellCallback(Handler.Callback callback);

    interface Callback {
        void loadUrl(String url);
    }
}
